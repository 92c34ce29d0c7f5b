/*
 * Supplies raw byte sequences for a receipt printer, one command per method, and builds a new
 * array on every call so a caller can change or concatenate one result without affecting later
 * calls.
 */
package com.solmelor.order.acitivities;

public class BluetoothPrinterCmd {
    public static byte[] INIT() {
        return (new byte[]{0x1B,0x40,0x00,0x1B,0x74,0x10});
    }     //Initialise printer

    /**
     * These three bytes equal the last three bytes of INIT, since 16 is 0x10, so sending INIT
     * already includes this sequence.
     */
    public static byte[] CODEPAGE_WPC1252() { return (new byte[]{0x1B,0x74,16});}

    public static byte[] LINE_SPACING_60() { return (new byte[]{0x1B,0x33,0x3C});}		//Line spacing
    public static byte[] LINE_SPACING_30() { return (new byte[]{0x1B,0x33,0x1E});}		//Line spacing

    /**
     * The three alignment methods start from the same three bytes and differ only in the last one,
     * which is 0 OR-ed with 1 here, 0 for left and 2 for right, so it ends up exactly that value.
     */
    public static byte[] ALIGN_CENTER() { byte[] b = {0x1B,0x61,0}; b[2] |= 1; return b;}
    public static byte[] ALIGN_LEFT() { byte[] b = {0x1B,0x61,0}; b[2] |= 0; return b;}
    public static byte[] ALIGN_RIGHT() { byte[] b = {0x1B,0x61,0}; b[2] |= 2; return b;}


    public static byte[] FONT_NORMAL() { return (new byte[]{0x1B,0x21,0x00});}			//Standard (Font A)
    public static byte[] FONT_HIGH() { return (new byte[]{0x1B,0x21,0x10});}				//Double height
    public static byte[] FONT_SMALL() { return (new byte[]{0x1B,0x21,0x01});}				//Font B

    public static byte[] BOLD() { return (new byte[]{0x1B,0x45,0x01});}
    public static byte[] UNBOLD() { return (new byte[]{0x1B,0x45,0x00});}

    /**
     * This group uses the 0x1D,0x21 prefix with one size byte, while the FONT_ methods above use
     * 0x1B,0x21; the two groups are separate commands.
     */
    public static byte[] FONT_HIGH_POS() { return (new byte[]{0x1D,0x21,0x01});}		//double height (H), original width (W)
    public static byte[] FONT_LARGE_POS() { return (new byte[]{0x1D,0x21,0x11});}		//double height (H), double width (W)
    public static byte[] FONT_MEDIUM_POS() { return (new byte[]{0x1D,0x21,0x10});}		//original height(H), double width (W)
    public static byte[] FONT_NORMAL_POS() { return (new byte[]{0x1D,0x21,0x00});}		//original height(H), original width(W)
    public static byte[] LINE_FEED() { return (new byte[]{0x1D,0x56,0x42,0x00});}

    public static byte[] codepage() {
        // Java zero-fills a new array, so each |= below acts as a plain assignment; the compound
        // assignment also narrows the int 0xFE to the byte value -2 without a cast.
        byte[] a = new byte[5];
        a[0] = 0x1F;
        a[1] = 0x1B;
        a[2] = 0x1F;
        a[3] |= 0xFE;
        a[4] |= 0x01;
        return a;
    }

    public static byte[] latino() {
        byte[] a = new byte[5];
        a[0] = 0x1F;
        a[1] = 0x1B;
        a[2] = 0x1F;
        a[3] |= 0xFF;
        a[4] |= 0x12;
        return a;
    }

    public static byte[] logo() {
        // a[3] is already 0 from the zero-filled array, so OR-ing it with 0x00 leaves the
        // four-byte result with a zero last byte.
        byte[] a = new byte[4];
        a[0] = 0x1C;
        a[1] = 0x70;
        a[2] =0x01;
        a[3] |= 0x00;
        return a;
    }
}
