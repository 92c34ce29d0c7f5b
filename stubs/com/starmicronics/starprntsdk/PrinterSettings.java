/*
 * Stand-in for PrinterSettings of Star's StarPRNT SDK sample code, which no registry serves: the
 * printer the user picked, with its paper width in dots.
 */
package com.starmicronics.starprntsdk;

public class PrinterSettings {
    private final int mModelIndex;
    private final String mModelName;
    private final String mPortName;
    private final String mPortSettings;
    private final int mPaperSize;

    public PrinterSettings(int modelIndex, String modelName, String portName, String portSettings, int paperSize) {
        mModelIndex = modelIndex;
        mModelName = modelName;
        mPortName = portName;
        mPortSettings = portSettings;
        mPaperSize = paperSize;
    }

    public int getModelIndex() {
        return mModelIndex;
    }

    public String getModelName() {
        return mModelName;
    }

    public String getPortName() {
        return mPortName;
    }

    public String getPortSettings() {
        return mPortSettings;
    }

    public int getPaperSize() {
        return mPaperSize;
    }
}
