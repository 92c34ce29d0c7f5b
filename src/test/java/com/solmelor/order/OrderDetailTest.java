/*
 * Robolectric tests of the order-detail screen against the seeded order server. Before each test
 * the staff user logs in and today's orders for site 1 are cached in GlobalCache.Current. Each
 * order is opened the way a list row opens it: the code is written to GlobalCache and the activity
 * is built without extras. The tests check the fields shown, the status options offered in the
 * update sheet, and each choice's path through the time picker, cancel or confirm screens. After
 * every change, the status is checked three ways: the activity's result code 1200, the cached
 * list, and the order as a fresh server session reads it.
 */
package com.solmelor.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solmelor.order.acitivities.AcceptTimeSlotList;
import com.solmelor.order.acitivities.CancelOrderActivity;
import com.solmelor.order.acitivities.LandScreenActivity;
import com.solmelor.order.acitivities.LogInActivity;
import com.solmelor.order.acitivities.OrderDetailActivity;
import com.solmelor.order.acitivities.PrinterActivity;
import com.solmelor.order.appconstant.ProfilePrefInfo;
import com.solmelor.order.controllers.retrofit.TaController;
import com.solmelor.order.fragment.OrderPagerFragment;
import com.solmelor.order.pojo.Authorise.Authorise;
import com.solmelor.order.pojo.TaOrderList.RestOrderInfo;
import com.solmelor.order.utils.GlobalCache;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Order detail (seed orders of site 1, all dated today but 107) and its status changes. */
public class OrderDetailTest extends AppTestBase {

    /** Logged in through the server as LogInActivity stores it, with site 1's orders cached as the land screen keeps them. */
    @Before
    public void logInAndLoadList() {
        // The token goes into the order-list request for site 1, dated today as yyyy-MM-dd; the
        // list is cached because the detail and land screens read orders from GlobalCache, not
        // from the server.
        String token = logIn("staff", "staff123", "1");
        GlobalCache.Current.setOrderListAll(fetch(cb -> TaController.GetOrderList(token, 1, new SimpleDateFormat("yyyy-MM-dd").format(new Date()), cb)));
    }

    @Test
    public void detailShowsTheOrder() {
        OrderDetailActivity activity = open(101);
        // Order 101 is a collection order with a special request and a car registration, and it is
        // paid up front, so both the pay-later and voucher blocks are hidden.
        assertEquals("Emma Brown", text(activity, R.id.name));
        assertEquals("07700 900101", text(activity, R.id.mobile));
        assertEquals("emma.brown@example.com", text(activity, R.id.email));
        assertEquals("Received", text(activity, R.id.status));
        // The label is compared verbatim, including the space before the colon and the trailing
        // space.
        assertEquals("Collection : ", text(activity, R.id.collection_on));
        // The seeded orders are dated today, so the expected date is built from today in the same
        // "EEEE, dd MMM yyyy" pattern, followed by " @ 12:30".
        assertEquals(new SimpleDateFormat("EEEE, dd MMM yyyy").format(new Date()) + " @ 12:30", text(activity, R.id.collection));
        assertEquals("TA101", text(activity, R.id.refrence_no));
        assertEquals("No onions please", text(activity, R.id.special_request));
        assertEquals("Car Reg No :", text(activity, R.id.car_ref_label));
        assertEquals("AB12 CDE", text(activity, R.id.car_ref_number));
        // The lines are read as the visible texts in layout order, so each line's extras sit
        // between that line and the next one.
        assertEquals(List.of("2 X Margherita Pizza", "£19.00", "Extra cheese", "£1.00", "1 X Fries", "£2.50"),
                shownTexts(activity.findViewById(R.id.order_list)));
        // The item count sums the line quantities, not the extras: 2 Margherita + 1 Fries = 3.
        assertEquals("3", text(activity, R.id.total_item));
        assertEquals("£21.50", text(activity, R.id.total_amount));
        assertEquals(View.GONE, activity.findViewById(R.id.pay_later_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.voucherPromo_layout).getVisibility());

        // Order 102 is a delivery order, so the same label and value views show the address
        // instead of a car registration.
        activity = open(102);
        assertEquals("Accepted", text(activity, R.id.status));
        assertEquals("Delivery Address :", text(activity, R.id.car_ref_label));
        assertEquals("4 Park Lane Flat 2 Leeds LS2 7HT", text(activity, R.id.car_ref_number));
        assertEquals("Not available", text(activity, R.id.special_request));
        // An extra without a price shows no price
        assertEquals(List.of("1 X Chicken Burger", "£9.20", "Bacon", "£1.20", "No mayo", "1 X Lemonade", "£2.00"),
                shownTexts(activity.findViewById(R.id.order_list)));
        assertEquals("£13.70", text(activity, R.id.total_amount));
        // a row that showed a line's extras shows none once bound to a line without any
        RecyclerView lines = activity.findViewById(R.id.order_list);
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) lines.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(lines, 0);
        adapter.bindViewHolder(row, 0);
        layOut(row.itemView);
        adapter.bindViewHolder(row, 1);
        layOut(row.itemView);
        assertEquals(List.of("1 X Lemonade", "£2.00"), shownTexts(row.itemView));
        // Pay-later orders show the extra block that order 101 hides.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pay_later_layout).getVisibility());
        assertEquals("Pay Later", text(activity, R.id.pay_later_text));

        // Order 103 is dine-in, so the label becomes the table number; it also carries a voucher,
        // shown as code-dash-description, and a tip.
        activity = open(103);
        assertEquals("Table No :", text(activity, R.id.car_ref_label));
        assertEquals("7", text(activity, R.id.car_ref_number));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.voucherPromo_layout).getVisibility());
        assertEquals("SAVE10-10% off your order", text(activity, R.id.voucherPromo));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tip_layout).getVisibility());
        assertEquals("£2.00", text(activity, R.id.tip_text));
    }

    /** The sheet offers what fits the status; each choice changes the server and the cached list, and closes with 1200. */
    @Test
    public void statusChangesReachServerAndCachedList() {
        // Order 106 is still at status 1, so the sheet offers accept, cancel and reject as well as
        // print.
        OrderDetailActivity activity = open(106);
        assertEquals(List.of("Accept Order", "Cancel Order", "Reject Order", "Print Order"), options(activity));
        choose(activity, "Accept Order"); // dine-in: at once, with its own time
        assertChanged(activity, 106, 2);
        // Dine-in acceptance skips the time picker, so the server holds this fixed time instead of
        // one picked from a list.
        assertEquals(48600, serverOrder(106).get("OrderTime").getAsInt());

        activity = open(102);
        // An accepted delivery order can only move forward, be cancelled or be printed.
        assertEquals(List.of("Ready For Delivery", "Cancel Order", "Print Order"), options(activity));
        choose(activity, "Ready For Delivery");
        assertChanged(activity, 102, 3);

        activity = open(103);
        // A dine-in order at status 3 can be completed or undone, but not cancelled.
        assertEquals(List.of("Order Completed", "Undo Ready For Dine-in", "Print Order"), options(activity));
        choose(activity, "Undo Ready For Dine-in");
        assertChanged(activity, 103, 2);
        // Reopening reads the cached list that the undo just updated; "Order Completed" is still
        // offered at status 2, and choosing it moves the order to 4.
        activity = open(103);
        choose(activity, "Order Completed");
        assertChanged(activity, 103, 4);

        activity = open(101);
        choose(activity, "Reject Order");
        // Rejecting goes through a confirmation dialog, and only its OK button sends the change.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Reject Order", ((TextView) confirm.findViewById(R.id.Title)).getText().toString());
        assertEquals(1, serverOrder(101).get("OrderStatusCode").getAsInt()); // nothing sent before confirming
        confirm.findViewById(R.id.tv_btn_ok).performClick();
        assertChanged(activity, 101, 6);
    }

    /** A row of the land screen's list opens the detail; its result 1200 redraws the list with the new status. */
    @Test
    public void listRowOpensDetailAndShowsNewStatusAfter() {
        // The land screen reads the company code from preferences, so it is set before the screen
        // is built.
        ProfilePrefInfo.Current.PutCompanyCode("1");
        LandScreenActivity land = openLanding().get();

        // Clicking the row stores the order code in GlobalCache.SelectedOrderCode and starts the
        // detail screen, which is why the detail is built from that intent.
        listRow(land, "# TA102").performClick();
        assertEquals(102, GlobalCache.Current.SelectedOrderCode);
        Intent detailIntent = shadowOf(land).getNextStartedActivity();
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, detailIntent).setup().get();
        waitUntil(() -> GlobalCache.Current.getOrderInfo().getOrderCode() == 102);
        choose(activity, "Ready For Delivery");
        assertChanged(activity, 102, 3);

        // The detail's result code and intent are handed back as Android does on return, and that
        // is what makes the land screen redraw the row with status 3, shown as "Ready".
        shadowOf(land).receiveResult(detailIntent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        assertEquals("Ready", ((TextView) listRow(land, "# TA102").findViewById(R.id.status)).getText().toString());
    }

    @Test
    public void acceptOfCollectionTakesPickedReadyTime() {
        OrderDetailActivity activity = open(101);
        choose(activity, "Accept Order");
        Intent pickTime = shadowOf(activity).getNextStartedActivity();
        assertEquals(AcceptTimeSlotList.class.getName(), pickTime.getComponent().getClassName());

        AcceptTimeSlotList slots = Robolectric.buildActivity(AcceptTimeSlotList.class, pickTime).setup().get();
        ListView list = slots.findViewById(R.id.timeSlotList);
        // The first choice echoes the order's own collection time, and position 2 is the 15-minute
        // slot.
        assertEquals("As requested (12:30)", list.getAdapter().getItem(0));
        assertEquals("15 minutes", list.getAdapter().getItem(2));
        // The clock is read just before the click: 15 minutes is 900 seconds, so the picked time
        // must lie between now + 900 and now + 905, which allows up to 5 seconds to pass between
        // the reading and the click.
        int now = GlobalCache.Current.getCurrentTime();
        shadowOf(list).performItemClick(2);
        assertTrue(slots.isFinishing());
        Intent picked = shadowOf(slots).getResultIntent();
        int readyAt = picked.getIntExtra("OrderTime", 0);
        assertTrue(readyAt >= now + 900 && readyAt <= now + 905);

        // Handing the picked time back to the detail screen sends the acceptance, and the server
        // and the cache must both hold exactly that time.
        shadowOf(activity).receiveResult(pickTime, shadowOf(slots).getResultCode(), picked);
        assertChanged(activity, 101, 2);
        assertEquals(readyAt, serverOrder(101).get("OrderTime").getAsInt());
        assertEquals(readyAt, cached(101).getOrderTime());
    }

    @Test
    public void cancelSendsReasonAmountAndNotes() {
        OrderDetailActivity activity = open(101);
        choose(activity, "Cancel Order");
        Intent cancelIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CancelOrderActivity.class.getName(), cancelIntent.getComponent().getClassName());

        CancelOrderActivity cancel = Robolectric.buildActivity(CancelOrderActivity.class, cancelIntent).setup().get();
        Spinner reasons = cancel.findViewById(R.id.reason_spinner);
        // The refund reasons arrive from the server after setup, so the spinner has no adapter
        // until that answer is handled.
        waitUntil(() -> reasons.getAdapter() != null);
        assertEquals(3, reasons.getAdapter().getCount());
        assertEquals("21.50", ((EditText) cancel.findViewById(R.id.refund_amount)).getText().toString()); // paid less refunded
        // Spinner position 1 shows "Item out of stock", but the server records reason code 2, so
        // positions and reason codes differ.
        reasons.setSelection(1);
        waitUntil(() -> "Item out of stock".equals(((TextView) reasons.getSelectedView()).getText().toString()));
        ((EditText) cancel.findViewById(R.id.notes)).setText("Oven broken");
        cancel.findViewById(R.id.submit).performClick();
        // Submitting raises a confirmation dialog, and only its OK button finishes the cancel
        // screen with a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn_ok).performClick();
        assertTrue(cancel.isFinishing());

        // The cancel result reaches the detail screen, which then sets status 5 and sends the
        // reason, the refund amount and the notes.
        shadowOf(activity).receiveResult(cancelIntent, shadowOf(cancel).getResultCode(), shadowOf(cancel).getResultIntent());
        assertChanged(activity, 101, 5);
        JsonObject order = serverOrder(101);
        assertEquals(2, order.get("RefundReasonCode").getAsInt());
        assertEquals(21.5, order.get("RefundTotal").getAsDouble(), 0.001);
        assertEquals("Oven broken", order.get("Notes").getAsString());
    }

    /** An order of a past day offers only printing, which opens the printer screen. */
    @Test
    public void printOrderOpensPrinterScreen() {
        // Order 107 is the one seed order not dated today, and for it printing is the only option.
        OrderDetailActivity activity = open(107);
        assertEquals(List.of("Print Order"), options(activity));
        choose(activity, "Print Order");
        assertEquals(PrinterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void authErrorGoesToLogInOtherFailureShowsDescription() {
        // Code 999 matches no seeded order: the load failure is shown as "Unknown Error." and the
        // screen stays open, unlike the session failure below.
        GlobalCache.Current.SelectedOrderCode = 999;
        OrderDetailActivity unknown = Robolectric.buildActivity(OrderDetailActivity.class).setup().get();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Unknown Error.", ShadowToast.getTextOfLatestToast());
        assertFalse(unknown.isFinishing());

        OrderDetailActivity activity = open(106);
        server.reset(); // ends the session: the server answers 2001
        choose(activity, "Accept Order");
        // When the session is rejected, the detail screen finishes and opens log-in instead of
        // changing the order, so the server keeps status 1.
        waitUntil(activity::isFinishing);
        assertEquals(LogInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, serverOrder(106).get("OrderStatusCode").getAsInt());
    }

    // ---- helpers

    /** Opens an order's detail as its list row does (the code in the cache, no extras) and waits for it. */
    private static OrderDetailActivity open(int orderCode) {
        // The code must be in the cache before the build, because the activity takes it from there
        // at creation; waiting for the matching loaded order keeps a previous order's info from
        // being read.
        GlobalCache.Current.SelectedOrderCode = orderCode;
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class).setup().get();
        waitUntil(() -> GlobalCache.Current.getOrderInfo().getOrderCode() == orderCode);
        return activity;
    }

    /** The row of the land screen's open-orders list whose reference reads ref. */
    private static View listRow(LandScreenActivity land, String ref) {
        // Half a second of main-looper time lets the posted fragment and pager setup run before
        // the views are looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The pager fragment is looked up by the tag it was added with, its class's canonical
        // name; instantiateItem on page 0 returns that page's fragment, which holds the
        // open-orders list.
        Fragment pager = land.getSupportFragmentManager().findFragmentByTag(OrderPagerFragment.class.getCanonicalName());
        ViewPager pages = pager.getView().findViewById(R.id.bookings_pager);
        RecyclerView list = ((Fragment) pages.getAdapter().instantiateItem(pages, 0)).getView().findViewById(R.id.booking_list);
        // Only rows that are laid out exist as children, so a row must fit in the 720 by 4000 area
        // to be found.
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The returned view is the row's container_all view, which is the part that carries
            // the click handling.
            if (((TextView) list.getChildAt(i).findViewById(R.id.site_name)).getText().toString().equals(ref)) return list.getChildAt(i).findViewById(R.id.container_all);
        }
        throw new AssertionError("no row " + ref);
    }

    private static void layOut(View view) {
        // Exact measure specs force a fixed 720 by 4000 size, regardless of the layout params the
        // view has.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 4000);
    }

    private static LinearLayout openSheet(Activity activity) {
        // The update button opens the option sheet, whose LL_ButtonLay holds one child per option,
        // each with its label in a confirm view.
        activity.findViewById(R.id.update).performClick();
        return ShadowDialog.getLatestDialog().findViewById(R.id.LL_ButtonLay);
    }

    private static List<String> options(Activity activity) {
        List<String> labels = new ArrayList<>();
        LinearLayout buttons = openSheet(activity);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            TextView label = buttons.getChildAt(i).findViewById(R.id.confirm);
            // Children without a confirm label are skipped, so only real options are listed, in
            // sheet order.
            if (label != null) labels.add(label.getText().toString());
        }
        // The sheet is closed with abort, so the next openSheet starts from a fresh dialog and
        // nothing has been sent to the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.abort).performClick();
        return labels;
    }

    private static void choose(Activity activity, String option) {
        LinearLayout buttons = openSheet(activity);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            TextView label = buttons.getChildAt(i).findViewById(R.id.confirm);
            if (label != null && label.getText().toString().equals(option)) {
                // The click goes to the whole option row, not to its label.
                buttons.getChildAt(i).performClick();
                return;
            }
        }
        fail("no option " + option);
    }

    private static void assertChanged(Activity activity, int orderCode, int status) {
        // The activity finishes only once the update has been handled, so the cached and server
        // statuses are read after that point.
        waitUntil(activity::isFinishing);
        assertEquals(1200, shadowOf(activity).getResultCode());
        assertEquals(status, cached(orderCode).getOrderStatusCode());
        assertEquals(status, serverOrder(orderCode).get("OrderStatusCode").getAsInt());
    }

    private static RestOrderInfo cached(int orderCode) {
        // The cached order is found by its code through getRestOrderInfoIndex, not by its position
        // in the list.
        return GlobalCache.Current.getOrderListAll().get(GlobalCache.Current.getRestOrderInfoIndex(orderCode));
    }

    /** The order as the server holds it now, read past the app with a session of its own. */
    private static JsonObject serverOrder(int orderCode) {
        try {
            // Every read logs in anew, so it still works after the app's own session has been
            // ended.
            String token = AppTestBase.<Authorise>fetch(cb -> TaController.Authorise("staff", "staff123", cb)).getAuthToken();
            // The detail is fetched by a raw GET to
            // TaOrder/GetOrderDetail/{token}?OrderCode={code}, and the order sits under
            // ResultInfo.
            return serverAnswer("TaOrder/GetOrderDetail/" + token + "?OrderCode=" + orderCode).getAsJsonObject("ResultInfo");
        } catch (Exception e) {
            // Checked exceptions are wrapped so this helper can be called inside assertions and
            // waitUntil lambdas.
            throw new RuntimeException(e);
        }
    }

    private static JsonObject serverAnswer(String path) throws Exception {
        // The URL is read directly and decoded as UTF-8, so the app's own request code plays no
        // part in these checks; try-with-resources closes the stream.
        try (InputStreamReader in = new InputStreamReader(new URL(Constants.API_DOMAIN + path).openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the visible text views under a view, in order. */
    private static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is GONE or INVISIBLE drops its whole subtree; the walk is depth-first, so
        // the texts come out in layout order.
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
