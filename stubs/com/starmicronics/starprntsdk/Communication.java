/*
 * Stand-in for Communication of Star's StarPRNT SDK sample code, which no registry serves. It
 * sends the commands over a plain TCP socket to a "TCP:host[:port]" port name (port 9100 when none
 * is given) in place of the served StarIO library, which only talks to real Star printers.
 */
package com.starmicronics.starprntsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class Communication {

    public enum Result {
        Success,
        ErrorUnknown,
        ErrorOpenPort,
        ErrorWritePort,
    }

    public static class CommunicationResult {
        private final Result mResult;
        private final int mCode;

        public CommunicationResult(Result result, int code) {
            mResult = result;
            mCode = code;
        }

        public Result getResult() {
            return mResult;
        }

        public int getCode() {
            return mCode;
        }
    }

    public interface SendCallback {
        void onStatus(CommunicationResult communicationResult);
    }

    /**
     * Sends on a new thread and reports the result on the main looper, as the SDK sample does.
     */
    public static void sendCommands(Object lock, byte[] commands, String portName, String portSettings, int timeout, int endCheckedBlockTimeout, Context context, SendCallback callback) {
        // portSettings, endCheckedBlockTimeout and context are ignored here, and Success means
        // only that the bytes were written; the SDK sample also waits for the printer to report
        // the job done.
        new Thread(() -> {
            CommunicationResult result;
            synchronized (lock) {
                result = send(commands, portName, timeout);
            }
            new Handler(Looper.getMainLooper()).post(() -> callback.onStatus(result));
        }).start();
    }

    private static CommunicationResult send(byte[] commands, String portName, int timeout) {
        if (portName == null || !portName.regionMatches(true, 0, "TCP:", 0, 4)) {
            return new CommunicationResult(Result.ErrorOpenPort, -1);
        }
        String address = portName.substring(4);
        int port = 9100;
        int colon = address.lastIndexOf(':');
        try (Socket socket = new Socket()) {
            if (colon >= 0) {
                port = Integer.parseInt(address.substring(colon + 1));
                address = address.substring(0, colon);
            }
            try {
                socket.connect(new InetSocketAddress(address, port), timeout);
                socket.setSoTimeout(timeout);
            } catch (IOException | IllegalArgumentException e) {
                return new CommunicationResult(Result.ErrorOpenPort, -1);
            }
            OutputStream out = socket.getOutputStream();
            out.write(commands);
            out.flush();
            return new CommunicationResult(Result.Success, 0);
        } catch (NumberFormatException e) {
            return new CommunicationResult(Result.ErrorOpenPort, -1);
        } catch (IOException e) {
            return new CommunicationResult(Result.ErrorWritePort, -1);
        }
    }
}
