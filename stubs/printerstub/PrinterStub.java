/*
 * Stand-in for a network receipt printer (a Star printer's raw TCP port), which is a device. It
 * listens on 127.0.0.1 and keeps each connection's bytes as one job: in memory, and appended to a
 * file after a header line, so a print can be looked at.
 *
 * By hand: java -cp ... printerstub.PrinterStub [port [file]]  (or -Dprinter.port, -Dprinter.file;
 * defaults 9100 and printer-jobs.prn), then set the app's printer port name to TCP:127.0.0.1:port.
 */
package printerstub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PrinterStub {
    private final ServerSocket serverSocket;
    private final File file;
    private final List<byte[]> jobs = new ArrayList<>();

    private PrinterStub(ServerSocket serverSocket, File file) {
        this.serverSocket = serverSocket;
        this.file = file;
    }

    /** Starts listening on 127.0.0.1 at port (0 for any free port); jobs are appended to file. */
    public static PrinterStub start(int port, File file) throws IOException {
        PrinterStub stub = new PrinterStub(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()), file);
        Thread thread = new Thread(stub::acceptLoop, "printer-stub");
        thread.setDaemon(true);
        thread.start();
        return stub;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public synchronized List<byte[]> getJobs() {
        return new ArrayList<>(jobs);
    }

    /** All jobs' bytes read as Latin-1, so the text commands' letters show as they are. */
    public synchronized String getText() {
        StringBuilder text = new StringBuilder();
        for (byte[] job : jobs) {
            text.append(new String(job, StandardCharsets.ISO_8859_1));
        }
        return text.toString();
    }

    public synchronized void clear() {
        jobs.clear();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                receive(socket.getInputStream());
            } catch (IOException e) {
                // A client gave up half way: go on with the next one.
            }
        }
    }

    private void receive(InputStream in) throws IOException {
        ByteArrayOutputStream job = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            job.write(buffer, 0, n);
        }
        byte[] bytes = job.toByteArray();
        synchronized (this) {
            jobs.add(bytes);
            if (file != null) {
                try (OutputStream out = new FileOutputStream(file, true)) {
                    out.write(("\n==== job " + jobs.size() + ", " + bytes.length + " bytes ====\n").getBytes(StandardCharsets.US_ASCII));
                    out.write(bytes);
                }
            }
        }
        System.out.println("printer-stub: job of " + bytes.length + " bytes");
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("printer.port", 9100);
        File file = new File(args.length > 1 ? args[1] : System.getProperty("printer.file", "printer-jobs.prn"));
        PrinterStub stub = start(port, file);
        System.out.println("printer-stub: listening on 127.0.0.1:" + stub.getPort() + ", jobs go to " + file.getAbsolutePath());
        Thread.currentThread().join();
    }
}
