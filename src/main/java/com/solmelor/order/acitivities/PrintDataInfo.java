/*
 * Pairs a run of printer command bytes with text. Create starts with no commands, Init starts with
 * BluetoothPrinterCmd.INIT(), and with appends more bytes in place and returns the same object for
 * chaining.
 */
package com.solmelor.order.acitivities;

public class PrintDataInfo {
    public byte[] cmd;
    public String text;

    public static PrintDataInfo Create(String txt) {
        PrintDataInfo info = new PrintDataInfo();
        info.cmd = new byte[0];
        info.text = txt;
        return info;
    }

    public static PrintDataInfo Init() {
        PrintDataInfo info = new PrintDataInfo();
        info.cmd = BluetoothPrinterCmd.INIT();
        info.text = "";
        return info;
    }

    public PrintDataInfo with(byte[] d2) {

        // Joins the existing bytes and then d2, so 2 bytes plus 3 bytes give 5 bytes, the first 2
        // taken from cmd.
        byte[] newCmd = new byte[cmd.length + d2.length];

        for (int i = 0; i < newCmd.length; i++) {
            if (i < cmd.length) {
                newCmd[i] = cmd[i];
            } else {
                newCmd[i] = d2[i - cmd.length];
            }
        }
        cmd = newCmd;

        return this;
    }
}
