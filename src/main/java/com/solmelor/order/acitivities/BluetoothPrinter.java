package com.solmelor.order.acitivities;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.solmelor.order.appconstant.SettingPrefInfo;
import com.starmicronics.starprntsdk.Communication;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.UUID;

/**
 * One connection to the Bluetooth printer stored in the settings, over the serial port profile.
 * PrinterHelper reports the result itself, so neither constructor argument is kept.
 */
public class BluetoothPrinter {
    /**
     * The standard serial port profile service UUID.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private BluetoothSocket socket;
    private OutputStream outputStream;

    public BluetoothPrinter(Context context, Communication.SendCallback callback) {
    }

    /**
     * Must run before printBluetoothData, which writes to the stream kept here. socket.connect()
     * blocks until it connects or throws IOException.
     */
    public void Initialize() throws IOException {
        socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(SettingPrefInfo.Current.PrinterAddress()).createRfcommSocketToServiceRecord(SPP_UUID);
        socket.connect();
        outputStream = socket.getOutputStream();
    }

    /**
     * Writes each entry's command bytes, then its text in code page 1252, which
     * BluetoothPrinterCmd.INIT selects.
     */
    public void printBluetoothData(ArrayList<PrintDataInfo> printDataInfoList) throws IOException {
        for (PrintDataInfo printDataInfo : printDataInfoList) {
            // Each entry's command bytes go out before its text, so they act on that text.
            outputStream.write(printDataInfo.cmd);
            outputStream.write(printDataInfo.text.getBytes(Charset.forName("windows-1252")));
        }
        outputStream.flush();
    }

    /**
     * Does nothing when no socket was made. A close failure is only printed.
     */
    public void disconnectBT() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
