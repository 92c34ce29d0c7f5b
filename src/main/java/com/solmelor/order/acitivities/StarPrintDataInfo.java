package com.solmelor.order.acitivities;

/**
 * One block of a Star receipt: its text with the font size and Typeface style that the raster
 * receipt draws it in. withSize() and withStyle() set a value and return this, so calls can be
 * chained.
 */
public class StarPrintDataInfo {
    public String text;
    /**
     * Stays 0 until withSize is called. style likewise starts at 0, which is Typeface.NORMAL.
     */
    public int textSize;
    public int style;

    public static StarPrintDataInfo Create(String txt) {
        StarPrintDataInfo info = new StarPrintDataInfo();
        info.text = txt;
        return info;
    }

    public StarPrintDataInfo withSize(int size) {
        textSize = size;
        return this;
    }

    public StarPrintDataInfo withStyle(int style) {
        this.style = style;
        return this;
    }
}
