/*
 * Stand-in for PrinterSettingManager of Star's StarPRNT SDK sample code, which no registry serves.
 * Keeps the one printer in the app's preferences.
 */
package com.starmicronics.starprntsdk;

import android.content.Context;
import android.content.SharedPreferences;

public class PrinterSettingManager {
    private static final String PREF_NAME = "printer_settings";

    private final SharedPreferences mPrefs;

    public PrinterSettingManager(Context context) {
        mPrefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when no printer was stored, as the SDK sample does; callers then fail on it.
     */
    public PrinterSettings getPrinterSettings() {
        if (!mPrefs.contains("portName")) {
            return null;
        }
        return new PrinterSettings(
                mPrefs.getInt("modelIndex", 0),
                mPrefs.getString("modelName", ""),
                mPrefs.getString("portName", ""),
                mPrefs.getString("portSettings", ""),
                mPrefs.getInt("paperSize", 0));
    }

    public void storePrinterSettings(PrinterSettings settings) {
        mPrefs.edit()
                .putInt("modelIndex", settings.getModelIndex())
                .putString("modelName", settings.getModelName())
                .putString("portName", settings.getPortName())
                .putString("portSettings", settings.getPortSettings())
                .putInt("paperSize", settings.getPaperSize())
                .apply();
    }
}
