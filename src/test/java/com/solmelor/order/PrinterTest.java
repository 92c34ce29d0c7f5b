/*
 * Robolectric tests of printing from PrinterActivity against a local Star printer stub on a TCP
 * port and Robolectric's Bluetooth shadows. Each test first logs in, sets a site header, caches
 * today's orders and makes order 101 the current order, then picks a printer type in settings. The
 * print buttons send jobs through the shared PrinterQueue.Current, which reports its outcome as a
 * notification, and a printed order is flagged in the cached list and later on the server. The
 * queue takes the next job only after a second of main-looper time, so tests that print more than
 * once call letQueueMoveOn between jobs.
 */
package com.solmelor.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.solmelor.order.acitivities.BluethoothDeviceListActivity;
import com.solmelor.order.acitivities.PrinterActivity;
import com.solmelor.order.acitivities.PrinterHelper;
import com.solmelor.order.acitivities.PrinterQueue;
import com.solmelor.order.appconstant.ReceiptTypeEnum;
import com.solmelor.order.appconstant.SettingPrefInfo;
import com.solmelor.order.controllers.retrofit.TaController;
import com.solmelor.order.pojo.SiteInfo;
import com.solmelor.order.pojo.TaGetOrderDetail.OrderInfo;
import com.solmelor.order.pojo.TaOrderList.RestOrderInfo;
import com.solmelor.order.utils.GlobalCache;
import com.starmicronics.starprntsdk.CommonActivity;
import com.starmicronics.starprntsdk.Communication;
import com.starmicronics.starprntsdk.PrinterSettingManager;
import com.starmicronics.starprntsdk.PrinterSettings;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import printerstub.PrinterStub;

/**
 * Printing from PrinterActivity: picking a printer, and receipts reaching the printer stand-in
 * (Star, over TCP) or Robolectric's Bluetooth socket, reported to the order server.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrinterTest extends AppTestBase {
    /**
     * The text of the notification posted when a job succeeds.
     */
    private static final String PRINTED = "Order is successfully printed";
    /**
     * Static, so the stub is started once, on any free port (0), and shared across tests; each
     * test clears its recorded jobs.
     */
    private static PrinterStub printer;
    private Application app;
    private String token;

    @Before
    public void logInWithOrder101() throws Exception {
        if (printer == null) printer = PrinterStub.start(0, null);
        printer.clear();
        app = RuntimeEnvironment.getApplication();
        PrinterQueue.Init(); // as LandScreenActivity does
        token = logIn("staff", "staff123", "1");
        // The site name given here must appear in the order receipt's header.
        GlobalCache.Current.setSiteInfo(new SiteInfo("1", "12 High Street, Leeds LS1 4AB", "1", "Sunrise Kitchen High Street", "0113 496 0001"));
        // The cached list is the one whose printed flag the print marks locally.
        GlobalCache.Current.orderList = new CopyOnWriteArrayList<>(orders());
        // The detail of order 101 becomes the current order, which is what both print buttons
        // print.
        OrderInfo order = fetch(cb -> TaController.GetOrderDetail(token, 101, cb));
        GlobalCache.Current.setOrderInfo(order);
    }

    private List<RestOrderInfo> orders() {
        // LocalDate.toString gives ISO yyyy-MM-dd, the same day format the order list is requested
        // with.
        return fetch(cb -> TaController.GetOrderList(token, 1, LocalDate.now().toString(), cb));
    }

    private static boolean printed(List<RestOrderInfo> orders, int orderCode) {
        // True only when the order is in the list and is flagged as printed; an absent order
        // counts as not printed.
        return orders.stream().anyMatch(o -> o.getOrderCode() == orderCode && o.isPrinted());
    }

    private String notification() {
        List<Notification> all = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // Only the first notification is read, and "" stands for none; a notification without
        // EXTRA_TEXT reads as "null".
        return all.isEmpty() ? "" : String.valueOf(all.get(0).extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** PrinterQueue hands over to the next job one second after a job ends. */
    private static void letQueueMoveOn() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void useStarPrinter(int modelIndex, String modelName, int port, int paperSize) {
        SettingPrefInfo.Current.PutPrinterType("Star");
        // The port name tells the Star library to use TCP to the stub on the loopback address.
        new PrinterSettingManager(app).storePrinterSettings(new PrinterSettings(modelIndex, modelName, "TCP:127.0.0.1:" + port, "", paperSize));
    }

    private static BluetoothDevice bondedPrinter() {
        // BLUETOOTH_CONNECT is granted so the device name and the bonded set can be read; the
        // adapter then reports exactly this one bonded device.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName("BT Printer");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of(device));
        return device;
    }

    private static int count(String text, String part) {
        // The limit of -1 keeps trailing empty strings, so the count is right even at the ends:
        // "xAx" split on "x" gives 3 parts, which is 2 matches. The part is a regular expression,
        // so it must not contain regex metacharacters.
        return text.split(part, -1).length - 1;
    }

    @Test
    public void pickingAStarOrBluetoothPrinterShowsIt() {
        BluetoothDevice device = bondedPrinter();
        PrinterActivity activity = Robolectric.buildActivity(PrinterActivity.class).setup().get();
        TextView selected = activity.findViewById(R.id.selected_print);
        // With no printer stored, both buttons refuse with the same toast.
        assertEquals("Please configure the printer", selected.getText().toString());
        activity.findViewById(R.id.order_print).performClick();
        assertEquals("Please configure the printer.", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.print_kitchen).performClick();
        assertEquals("Please configure the printer.", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.select_printer_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.star_print).performClick();
        Intent search = shadowOf(activity).getNextStartedActivityForResult().intent;
        CommonActivity common = Robolectric.buildActivity(CommonActivity.class, search).setup().get();
        ((EditText) common.findViewById(R.id.port_name)).setText("TCP:127.0.0.1:" + printer.getPort());
        ((Spinner) common.findViewById(R.id.model_spinner)).setSelection(3);
        ((Spinner) common.findViewById(R.id.paper_size_spinner)).setSelection(3);
        common.findViewById(R.id.save_printer).performClick();
        // The result carries no data: the printer screen reads the settings that the save button
        // stored.
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, null);
        assertEquals("SP700", selected.getText().toString());

        activity.findViewById(R.id.select_printer_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bluetooth_print).performClick();
        Intent list = shadowOf(activity).getNextStartedActivityForResult().intent;
        BluethoothDeviceListActivity devices = Robolectric.buildActivity(BluethoothDeviceListActivity.class, list).setup().get();
        ListView deviceList = devices.findViewById(R.id.device_list);
        // The row view comes from the adapter, because performItemClick needs a view, and picking
        // the bonded device finishes the list screen.
        deviceList.performItemClick(deviceList.getAdapter().getView(0, null, deviceList), 0, 0);
        assertTrue(devices.isFinishing());
        shadowOf(activity).receiveResult(list, Activity.RESULT_OK, null);
        // A Bluetooth choice is shown as the device name and address on two lines.
        assertEquals("BT Printer\n" + device.getAddress(), selected.getText().toString());
    }

    /** A StarDotImpact model gets text commands, so the receipt can be read in the bytes. */
    @Test
    public void starDotImpactPrinterGetsReadableReceiptsAndOrderIsMarkedPrinted() {
        useStarPrinter(3, "SP700", printer.getPort(), 210);
        PrinterActivity activity = Robolectric.buildActivity(PrinterActivity.class).setup().get();
        activity.findViewById(R.id.order_print).performClick();
        // Both conditions are needed: the notification shows that the queue finished, and the job
        // count shows that the stub received exactly one job.
        waitUntil(() -> PRINTED.equals(notification()) && printer.getJobs().size() == 1);
        String receipt = printer.getText();
        for (String part : new String[]{"Sunrise Kitchen High Street", "Emma Brown", "Order Ref# : TA101", "Margherita Pizza", "Total:", "Paid by Card"})
            assertTrue(part, receipt.contains(part));
        // The cached flag is set at once, while the server's flag is set later and is polled
        // through fresh order lists.
        assertTrue(printed(GlobalCache.Current.orderList, 101));
        waitUntil(() -> printed(orders(), 101));

        // The kitchen receipt as the new-order service queues it, with its copy count
        letQueueMoveOn();
        printer.clear();
        AtomicReference<Communication.Result> result = new AtomicReference<>();
        // The last argument is the copy count, so the kitchen receipt's customer name and request
        // each appear twice, and a kitchen receipt carries no total.
        PrinterQueue.Current.AddToQueue(new PrinterHelper(app, true, GlobalCache.Current.getOrderInfo(),
                ReceiptTypeEnum.KitchenReceipt, (r, message) -> result.set(r.getResult()), 2));
        waitUntil(() -> result.get() != null && printer.getJobs().size() == 1);
        assertEquals(Communication.Result.Success, result.get());
        String kitchen = printer.getText();
        assertEquals(2, count(kitchen, "Emma Brown"));
        assertEquals(2, count(kitchen, "No onions please"));
        assertFalse(kitchen.contains("Total:"));
    }

    /** Other Star models get the receipt drawn as a raster image. */
    @Test
    public void starRasterPrinterGetsTheReceiptAsAnImage() {
        useStarPrinter(0, "TSP100", printer.getPort(), 576);
        PrinterActivity activity = Robolectric.buildActivity(PrinterActivity.class).setup().get();
        activity.findViewById(R.id.print_kitchen).performClick();
        waitUntil(() -> PRINTED.equals(notification()) && printer.getJobs().size() == 1);
        byte[] job = printer.getJobs().get(0);
        // A raster job holds image data rather than text, so it is large and none of the receipt's
        // words can be found in the bytes.
        assertTrue("raster job of " + job.length + " bytes", job.length > 5000);
        assertFalse(printer.getText().contains("Emma Brown"));

        // a 2" printer has fewer columns than the options' first line takes elsewhere
        letQueueMoveOn();
        printer.clear();
        // Clearing notifications keeps the success check from matching the first job's
        // notification.
        app.getSystemService(NotificationManager.class).cancelAll();
        useStarPrinter(0, "TSP100", printer.getPort(), 384);
        activity.findViewById(R.id.order_print).performClick();
        waitUntil(() -> PRINTED.equals(notification()) && printer.getJobs().size() == 1);
    }

    @Test
    public void bluetoothPrinterGetsOrderAndKitchenReceipts() throws Exception {
        BluetoothDevice device = bondedPrinter();
        SettingPrefInfo.Current.PutPrinterType("Bluetooth");
        SettingPrefInfo.Current.PutPrinterName("BT Printer");
        SettingPrefInfo.Current.PutPrinterAddress(device.getAddress());
        PrinterActivity activity = Robolectric.buildActivity(PrinterActivity.class).setup().get();
        // The serial-port service UUID, used to get the same shadowed socket that the print
        // connects to.
        UUID spp = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

        String[] texts = new String[2];
        int[] buttons = {R.id.order_print, R.id.print_kitchen};
        for (int i = 0; i < 2; i++) {
            ShadowBluetoothDevice.reset(); // Robolectric keeps one socket, which the print closes
            BluetoothSocket socket = device.createRfcommSocketToServiceRecord(spp);
            // The 64 KiB pipe buffer must hold the whole receipt, because a full PipedInputStream
            // blocks its writer until the test reads.
            PipedInputStream sink = new PipedInputStream(1 << 16);
            shadowOf(socket).setOutputStream(new PipedOutputStream(sink));
            app.getSystemService(NotificationManager.class).cancelAll();
            activity.findViewById(buttons[i]).performClick();
            waitUntil(() -> PRINTED.equals(notification()));
            byte[] bytes = new byte[sink.available()];
            sink.read(bytes);
            texts[i] = new String(bytes, StandardCharsets.ISO_8859_1);
            letQueueMoveOn();
        }
        assertTrue(texts[0].contains("Emma Brown") && texts[0].contains("Total:") && texts[0].contains("\u00a321.50"));
        // The kitchen receipt carries the "Powered By" footer but no total, unlike the order
        // receipt.
        assertTrue(texts[1].contains("Emma Brown") && texts[1].contains("Powered By") && !texts[1].contains("Total:"));
        waitUntil(() -> printed(orders(), 101));
    }

    @Test
    public void unreachablePrinterFailsAndFreesTheQueue() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket gives a port that was free and now has nothing
        // listening, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        useStarPrinter(3, "SP700", closedPort, 210);
        PrinterActivity activity = Robolectric.buildActivity(PrinterActivity.class).setup().get();
        activity.findViewById(R.id.order_print).performClick();
        waitUntil(() -> "Please check your printer and try again.".equals(notification()));
        // A failed job leaves the order unflagged in the cache.
        assertFalse(printed(GlobalCache.Current.orderList, 101));

        // No looper time has passed since the failure, so the queue still holds the failed job and
        // refuses a new one as busy.
        activity.findViewById(R.id.order_print).performClick();
        waitUntil(() -> "Printer is busy. Please try again later.".equals(ShadowToast.getTextOfLatestToast()));

        letQueueMoveOn();
        useStarPrinter(3, "SP700", printer.getPort(), 210);
        activity.findViewById(R.id.order_print).performClick();
        // After the one-second handover, a job to the reachable stub succeeds, which shows the
        // failure released the queue.
        waitUntil(() -> PRINTED.equals(notification()) && printer.getJobs().size() == 1);
    }
}
