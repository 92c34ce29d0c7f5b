/*
 * Drives the app under Robolectric against the order server and a local printer stub. Each test
 * logs in, turns settings on through the switches or the preference object, and starts the sync
 * service from the start request the app itself queued. It then moves the main looper's clock one
 * poll interval at a time so the service's timer fires without real waiting. Results are checked
 * where they land: GlobalCache, the landing screen's order list, MESSAGE_NOTIFICATION
 * notifications, the vibrator and media player shadows, and the bytes the printer received.
 * Replies arrive on other threads, so checks after a poll wait for a condition instead of
 * asserting at once.
 */
package com.solmelor.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solmelor.order.acitivities.LandScreenActivity;
import com.solmelor.order.acitivities.SettingsPage;
import com.solmelor.order.appconstant.ProfilePrefInfo;
import com.solmelor.order.appconstant.SettingPrefInfo;
import com.solmelor.order.controllers.retrofit.TaController;
import com.solmelor.order.fragment.OrderPagerFragment;
import com.solmelor.order.pojo.TaOrderList.RestOrderInfo;
import com.solmelor.order.utils.GlobalCache;
import com.solmelor.order.utils.ServicesForNewOrderNotification;
import com.starmicronics.starprntsdk.PrinterSettingManager;
import com.starmicronics.starprntsdk.PrinterSettings;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import printerstub.PrinterStub;

/**
 * The settings switches, and the sync service they start: polling the order server, new orders
 * shown and announced, auto-print through the printer queue, failures as notifications.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // receipts measure their text
public class SettingsSyncTest extends AppTestBase {
    /**
     * Static so every test in the class reuses one listening stub. Port 0 lets the system pick a
     * free port, which the tests read back with getPort.
     */
    private static PrinterStub printer;
    private Application app;

    @Before
    public void logIn() throws Exception {
        // Started on the first test only; clear then drops the jobs earlier tests left, so job
        // counts start at zero in each test.
        if (printer == null) printer = PrinterStub.start(0, null);
        printer.clear();
        app = RuntimeEnvironment.getApplication();
        logIn("staff", "staff123", "1");
    }

    /** The next start request that the app made of the sync service. */
    private Intent serviceRequest(String action) {
        // Takes the oldest queued start request off the shadow's list, so each call consumes one
        // request. With none queued the intent is null and the next line throws, which also fails
        // the test.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(ServicesForNewOrderNotification.class.getName(), intent.getComponent().getClassName());
        assertEquals(action, intent.getAction());
        return intent;
    }

    /** The service as Android starts it on the app's ACTION_START request. */
    private ServiceController<ServicesForNewOrderNotification> startedService() {
        // Builds the service with the app's own start intent, then runs onCreate and
        // onStartCommand with start id 1; the first test later sends the stop request to this same
        // controller as start id 2.
        return Robolectric.buildService(ServicesForNewOrderNotification.class, serviceRequest("ACTION_START")).create().startCommand(0, 1);
    }

    private static void poll() {
        // Moves the paused main looper's clock forward one poll interval, so main-thread tasks due
        // by then, such as the service's next poll, run at once.
        ShadowLooper.idleMainLooper(Constants.POLL_TIME, TimeUnit.SECONDS);
    }

    private String notification() {
        // Gives the text of the first notification on the MESSAGE_NOTIFICATION channel, or an
        // empty string when there is none, so waitUntil conditions can compare it with equals.
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if (n.getChannelId().equals("MESSAGE_NOTIFICATION")) return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        return "";
    }

    @Test
    public void switchesKeepTheirValuesAndSyncStartsAndStopsPolling() throws Exception {
        // settings open from the landing screen's drawer, which told the sync service to stop
        LandScreenActivity landing = openLanding().get();
        // Opening the landing screen queued a stop request; it must be consumed here, or
        // startedService would read it instead of the start request queued later.
        serviceRequest("ACTION_STOP");
        landing.findViewById(R.id.setting_company).performClick();
        Intent opened = shadowOf(landing).getNextStartedActivity();
        assertEquals(SettingsPage.class.getName(), opened.getComponent().getClassName());
        // Each switch starts off after login and one click turns it on; the same array is checked
        // again on a fresh page, which proves the values were saved, not just held by the views.
        int[] ids = {R.id.switch_vibrate, R.id.switch_ringtone, R.id.switch_kitchen_print, R.id.switch_order_print, R.id.switch_sync};
        SettingsPage page = Robolectric.buildActivity(SettingsPage.class, opened).setup().get();
        for (int id : ids) {
            assertFalse(((Switch) page.findViewById(id)).isChecked());
            page.findViewById(id).performClick();
        }
        SettingPrefInfo settings = SettingPrefInfo.Current;
        assertTrue(settings.Vibrate() && settings.Ringtone() && settings.KitchenAutoPrintOn() && settings.OrderAutoPrintOn() && settings.SyncData());
        // A second activity built from the same intent has to read the switch states back from
        // storage.
        SettingsPage again = Robolectric.buildActivity(SettingsPage.class, opened).setup().get();
        for (int id : ids) assertTrue(((Switch) again.findViewById(id)).isChecked());

        // sync on: the service runs in the foreground and asks for changes every POLL_TIME seconds
        ServiceController<ServicesForNewOrderNotification> service = startedService();
        assertEquals("Auto sync service is running", shadowOf(service.get()).getLastForegroundNotification()
                .extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Emptied so the wait below can only pass once a poll's answer has written a new value.
        GlobalCache.Current.LastChangeDate = "";
        poll();
        waitUntil(() -> !GlobalCache.Current.LastChangeDate.isEmpty());

        // sync off: the timer stops
        again.findViewById(R.id.switch_sync).performClick();
        assertFalse(settings.SyncData());
        // Turning sync off queued a stop request, which is delivered to the running service as
        // start id 2.
        service.withIntent(serviceRequest("ACTION_STOP")).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        // A marker that a completed poll would overwrite. After two intervals, a real-time pause
        // and a final idle let any late reply post its update before the check.
        GlobalCache.Current.LastChangeDate = "stopped";
        poll();
        poll();
        Thread.sleep(500); // time for an answer, had a request gone out
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("stopped", GlobalCache.Current.LastChangeDate);
    }

    private static JsonObject newOrder() {
        JsonObject customer = new JsonObject();
        customer.addProperty("FirstName", "Grace");
        customer.addProperty("LastName", "Hopper");
        JsonObject item = new JsonObject();
        item.addProperty("FoodItemName", "Chicken Burger");
        item.addProperty("Quantity", 1);
        item.addProperty("UnitPrice", 7.0);
        item.addProperty("SubTotal", 7.0);
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject order = new JsonObject();
        order.addProperty("SiteCode", 1);
        order.addProperty("ItemCount", 1);
        order.addProperty("GrossTotal", 7.0);
        order.add("Customer", customer);
        order.add("ItemList", items);
        return order;
    }

    /** Open orders in the first tab of the order pager that the landing screen shows now. */
    private static int openOrdersShown(LandScreenActivity activity) {
        // The pager fragment is found by its canonical class name used as the tag; position 0 of
        // its adapter is the open orders tab.
        Fragment pagerFragment = activity.getSupportFragmentManager().findFragmentByTag(OrderPagerFragment.class.getCanonicalName());
        ViewPager pager = pagerFragment.getView().findViewById(R.id.bookings_pager);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        RecyclerView list = page.getView() == null ? null : page.getView().findViewById(R.id.booking_list);
        // -1 stands for a page whose view, list or adapter is not ready yet, so a waitUntil that
        // compares counts keeps waiting instead of throwing.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void newOrderIsShownAnnouncedAndAutoPrinted() {
        SettingPrefInfo settings = SettingPrefInfo.Current;
        settings.PutSyncData(true);
        settings.PutVibrate(true);
        settings.PutRingtone(true);
        settings.PutKitchenAutoPrintOn(true);
        settings.PutOrderAutoPrintOn(true);
        settings.PutPrinterType("Star");
        // Model index 3 is SP700 in the stub's model list, and the TCP port name points at the
        // local printer stub, so auto-printed jobs arrive there with paper size 210.
        new PrinterSettingManager(app).storePrinterSettings(new PrinterSettings(3, "SP700", "TCP:127.0.0.1:" + printer.getPort(), "", 210));
        // Registers the default notification sound as a known 1000 ms source so the shadow player
        // can play it; the listener collects each created player so the ringtone can be checked as
        // started.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        LandScreenActivity activity = openLanding().get();
        startedService();
        // Four open orders exist before the new one, so a count of five below means the placed
        // order was added.
        assertEquals(4, openOrdersShown(activity));

        // The code the server returns identifies the order both in the cache and in the list
        // fetched at the end.
        int code = server.placeOrder(newOrder()).get("OrderCode").getAsInt();
        poll();
        waitUntil(() -> openOrdersShown(activity) == 5);
        assertTrue(GlobalCache.Current.getRestOrderInfoIndex(code) >= 0);
        ArrayList<View> banner = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(banner, "New orders created.", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, banner.size());
        assertEquals(1500, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        // kitchen receipt once, then the order receipt twice (site 1's print counts), each reported
        waitUntil(() -> printer.getJobs().size() == 1);
        // The print queue waits a second before its next job, so the looper clock is moved on for
        // the order receipt to be sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the queue moves on after a second
        waitUntil(() -> printer.getJobs().size() == 2 && "Order is successfully printed".equals(notification()));
        String kitchen = new String(printer.getJobs().get(0), StandardCharsets.ISO_8859_1);
        String receipt = new String(printer.getJobs().get(1), StandardCharsets.ISO_8859_1);
        // split with limit -1 keeps trailing empty pieces, so pieces minus one counts the name:
        // "aGrace HopperbGrace Hopper" splits into three pieces, giving 2.
        assertEquals(1, kitchen.split("Grace Hopper", -1).length - 1);
        assertEquals(2, receipt.split("Grace Hopper", -1).length - 1);
        assertTrue(GlobalCache.Current.orderList.get(GlobalCache.Current.getRestOrderInfoIndex(code)).isPrinted());
        // The printed flag must reach the server too: site 1's list for today is fetched until it
        // shows the order as printed.
        waitUntil(() -> AppTestBase.<List<RestOrderInfo>>fetch(cb -> TaController.GetOrderList(ProfilePrefInfo.Current.AuthToken(), 1, LocalDate.now().toString(), cb))
                .stream().anyMatch(o -> o.getOrderCode() == code && o.isPrinted()));
    }

    @Test
    public void failedPrintOrCallNotifiesAndANewDayReloads() throws Exception {
        int closedPort;
        // The socket is closed right after binding, leaving a port nothing listens on, so the
        // kitchen print fails to connect and reports a printer error.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        SettingPrefInfo.Current.PutSyncData(true);
        SettingPrefInfo.Current.PutKitchenAutoPrintOn(true);
        SettingPrefInfo.Current.PutPrinterType("Star");
        new PrinterSettingManager(app).storePrinterSettings(new PrinterSettings(3, "SP700", "TCP:127.0.0.1:" + closedPort, "", 210));
        LandScreenActivity activity = openLanding().get();
        startedService();

        server.placeOrder(newOrder());
        poll();
        waitUntil(() -> "Please check your printer and try again.".equals(notification()));

        String token = ProfilePrefInfo.Current.AuthToken();
        // An unknown token makes the next poll's call fail, and the server's message is shown as
        // the notification.
        ProfilePrefInfo.Current.PutAuthToken("no-such-token");
        poll();
        waitUntil(() -> "Invalid AuthToken passed.".equals(notification()));

        // past midnight the landing screen loads the new day's orders
        ProfilePrefInfo.Current.PutAuthToken(token);
        // SelectedDate is set one day back and the cache emptied, so the next poll sees a new day;
        // it must reload seven orders and set SelectedDate back to the current date without
        // closing the landing screen.
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTime(GlobalCache.Current.getCurrentDate());
        yesterday.add(Calendar.DATE, -1);
        GlobalCache.Current.SelectedDate = yesterday.getTime();
        GlobalCache.Current.orderList.clear();
        poll();
        waitUntil(() -> GlobalCache.Current.getOrderListAll().size() == 7);
        assertEquals(GlobalCache.Current.getCurrentDate(), GlobalCache.Current.SelectedDate);
        assertFalse(activity.isFinishing());
    }
}
