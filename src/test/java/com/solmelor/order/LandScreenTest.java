/*
 * Exercises the landing screen against the local order server after a log-in. It covers the order
 * tabs, moving between days and through the calendar, pull to refresh, changing site and company
 * from the drawer, log-out and the back prompt, the menu item screen, an offline start and an
 * invalid token. Helpers lay views out at 720 by 4000 so that list rows exist, advance the main
 * looper by half a second, turn a screen to landscape through a configuration change, and fire the
 * swipe layout's refresh listener by reflection. Most results are read from GlobalCache and
 * ProfilePrefInfo, which the screens fill as answers arrive, and the base class's waitUntil polls
 * them while network threads reply.
 */
package com.solmelor.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.solmelor.order.acitivities.ChangeCompanyActivity;
import com.solmelor.order.acitivities.ChangeSiteActivity;
import com.solmelor.order.acitivities.LandScreenActivity;
import com.solmelor.order.acitivities.LogInActivity;
import com.solmelor.order.acitivities.MenuItemListActivity;
import com.solmelor.order.adapter.MenuItemListAdapter;
import com.solmelor.order.appconstant.ProfilePrefInfo;
import com.solmelor.order.controllers.retrofit.TaController;
import com.solmelor.order.fragment.CalenderFragment;
import com.solmelor.order.fragment.OrderListFragment;
import com.solmelor.order.fragment.OrderPagerFragment;
import com.solmelor.order.interfaces.ApiCallback;
import com.solmelor.order.pojo.TaGetDataChanges.RestResponseInfo;
import com.solmelor.order.pojo.TaMenuItemList.MenuItemRequest;
import com.solmelor.order.pojo.TaMenuItemList.ResultInfoItemList;
import com.solmelor.order.pojo.TaOrderList.RestOrderInfo;
import com.solmelor.order.utils.CalenderUtils;
import com.solmelor.order.utils.GlobalCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LandScreenTest extends AppTestBase {

    /**
     * idleFor moves the looper clock forward by 500 ms. That runs delayed work, such as fragment
     * transactions and tab changes, which a plain idle would leave pending.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * The 4000-pixel height leaves room for the longer lists here, such as the all-orders tab and
     * the calendar grid, whose rows must exist before they can be found by position.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 4000);
    }

    /** The order list shown on one tab of the current pager (0 open, 1 completed, 2 all). */
    private static RecyclerView orderList(LandScreenActivity activity, int tab) {
        // The pager fragment is added with its class's canonical name as its tag. Each lookup
        // therefore finds the pager shown now, including a new one after the calendar or a
        // recreation.
        Fragment pagerFragment = activity.getSupportFragmentManager().findFragmentByTag(OrderPagerFragment.class.getCanonicalName());
        ViewPager pager = pagerFragment.getView().findViewById(R.id.bookings_pager);
        ((TabLayout) pagerFragment.getView().findViewById(R.id.tab_layout)).getTabAt(tab).select();
        settle();
        // Asks the pager's adapter for the page at this position. With the tab selected and the
        // looper settled, that page's view is in place.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
        RecyclerView list = page.getView().findViewById(R.id.booking_list);
        layOut(list);
        return list;
    }

    /** Turns the screen to landscape as Android does and gives back the activity shown after it. */
    private static <T extends Activity> T turn(ActivityController<T> screen) {
        // Copies the current configuration and swaps width and height. configurationChange then
        // recreates the activity unless it handles orientation itself, so callers must use the
        // returned activity, not the one they held.
        Configuration portrait = screen.get().getResources().getConfiguration();
        Configuration landscape = new Configuration(portrait);
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        landscape.screenWidthDp = portrait.screenHeightDp;
        landscape.screenHeightDp = portrait.screenWidthDp;
        screen.configurationChange(landscape);
        settle();
        return screen.get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Text the toolbar shows for today plus offset days, in the pattern EEE, dd MMM of the default
     * locale.
     */
    private static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, offset);
        return new SimpleDateFormat("EEE, dd MMM").format(calendar.getTime());
    }

    /**
     * Reads the menu for company 1, site 1 straight from the server. This checks what a switch tap
     * stored there, not what the screen shows.
     */
    private static List<ResultInfoItemList> menuOnServer() {
        MenuItemRequest request = new MenuItemRequest();
        request.setCompanyCode(1);
        request.setSiteCode(1);
        return fetch(cb -> TaController.GetMenuItemList(ProfilePrefInfo.Current.AuthToken(), request, cb));
    }

    @Test
    public void afterLogInShowsFirstSiteOrdersInTabs() {
        logIn("staff", "staff123", "1");
        // All checks below run on the landscape activity, so everything must survive the
        // recreation.
        LandScreenActivity activity = turn(openLanding());

        assertEquals("Sunrise Kitchen High Street", text(activity.findViewById(R.id.drawer_layout), R.id.menu_site_name));
        assertEquals(day(0), text(activity.findViewById(R.id.toolbar), R.id.toolbar_date));
        // The VAT number and the receipt print count come from the site settings that openLanding
        // waited for.
        assertEquals("GB123456789", GlobalCache.Current.getVATNumber());
        assertEquals(2, GlobalCache.Current.getOrderReceiptPrintCount());
        // logIn stores the admin flag only when the answer's company code is 0. For this user the
        // option stays hidden, while drawerChangesSiteAndCompany uses it as admin.
        assertEquals(View.GONE, activity.findViewById(R.id.change_company).getVisibility());

        RecyclerView open = orderList(activity, 0);
        // Counts follow the server's seed for site 1 today: 4 open, 1 completed in tab 1, and 6 in
        // all in tab 2.
        assertEquals(4, open.getAdapter().getItemCount());
        View row = open.findViewHolderForAdapterPosition(1).itemView; // TA102, paid later, on delivery
        assertEquals("13:00", text(row, R.id.time));
        assertEquals("Oliver Green", text(row, R.id.name_of_client));
        assertEquals("# TA102", text(row, R.id.site_name));
        assertEquals("£13.70", text(row, R.id.price));
        assertEquals("Delivery", text(row, R.id.collection));
        assertEquals("Accepted", text(row, R.id.status));
        // The pay-later marker shows and the printed marker is hidden for this order; the
        // completed order below shows the printed marker.
        assertEquals(View.VISIBLE, row.findViewById(R.id.pay_later_layout).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.isPrinted).getVisibility());

        RecyclerView completed = orderList(activity, 1);
        assertEquals(1, completed.getAdapter().getItemCount());
        row = completed.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Completed", text(row, R.id.status));
        assertEquals(View.VISIBLE, row.findViewById(R.id.isPrinted).getVisibility());
        assertEquals(6, orderList(activity, 2).getAdapter().getItemCount());
    }

    /** Away to the calendar and back, then the screen made again as Android does after it dropped it. */
    @Test
    public void ordersComeBackAfterCalendarAndRecreation() {
        logIn("staff", "staff123", "1");
        ActivityController<LandScreenActivity> landing = openLanding();
        LandScreenActivity activity = landing.get();
        // Opening the calendar takes the order pager away, and cancelling puts a new pager back,
        // which must load the orders again.
        activity.findViewById(R.id.get_calender).performClick();
        settle();
        activity.findViewById(R.id.cancel_calender).performClick();
        settle();
        assertEquals(4, orderList(activity, 0).getAdapter().getItemCount());
        // the pages belong to the pager shown, not to the screen, so old ones do not pile up
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof OrderListFragment));

        // recreate destroys and rebuilds the activity, so from here on landing.get() is the new
        // instance and the old variable is not used.
        landing.recreate();
        settle();
        // The new pager's list gets an adapter only once its page view exists and the orders are
        // bound, so the count is read after this wait.
        waitUntil(() -> orderList(landing.get(), 0).getAdapter() != null);
        assertEquals(4, orderList(landing.get(), 0).getAdapter().getItemCount());
    }

    @Test
    public void daysCalendarAndPullToRefreshLoadOrders() throws Exception {
        logIn("staff", "staff123", "1");
        LandScreenActivity activity = openLanding().get();

        // One day back, the seed has a single order. The check reads it from the all tab.
        activity.findViewById(R.id.shift_left).performClick();
        waitUntil(() -> GlobalCache.Current.getOrderListAll().size() == 1);
        assertEquals(day(-1), text(activity.findViewById(R.id.toolbar), R.id.toolbar_date));
        assertEquals("# TA107", text(orderList(activity, 2).findViewHolderForAdapterPosition(0).itemView, R.id.site_name));

        activity.findViewById(R.id.shift_right).performClick();
        // Back to today gives the six seeded orders; one more step reaches tomorrow, which has
        // none.
        waitUntil(() -> GlobalCache.Current.getOrderListAll().size() == 6);
        activity.findViewById(R.id.shift_right).performClick();
        waitUntil(() -> GlobalCache.Current.getOrderListAll().isEmpty());
        assertEquals(day(1), text(activity.findViewById(R.id.toolbar), R.id.toolbar_date));
        RecyclerView empty = orderList(activity, 0);
        // The empty-state view is found from the list's grandparent.
        assertEquals(View.VISIBLE, ((View) empty.getParent().getParent()).findViewById(R.id.no_booking).getVisibility());

        // the calendar: a tap on today loads today's orders and brings the orders back
        activity.findViewById(R.id.get_calender).performClick();
        settle();
        // The back toolbar shows while the calendar replaces the orders.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.back_toolbar).getVisibility());
        CalenderFragment calender = (CalenderFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(CalenderFragment.class.getCanonicalName());
        RecyclerView grid = calender.getView().findViewById(R.id.date_calender);
        // Positions come from GlobalCache's calendar list, the list openLanding waited for, and
        // are used directly as grid positions.
        List<CalenderUtils.CalendarData> days = GlobalCache.Current.getCalenderList();
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        int position = 0;
        while (!(days.get(position).getDate() + "/" + days.get(position).getMonth() + "/" + days.get(position).getYear()).equals(today))
            position++;
        // Scrolling and then laying out create the view holder for today's cell, so the lookup
        // that follows does not come back empty.
        grid.scrollToPosition(position);
        layOut(grid);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        waitUntil(() -> GlobalCache.Current.getOrderListAll().size() == 6);
        assertEquals(day(0), text(activity.findViewById(R.id.toolbar), R.id.toolbar_date));
        // After a day is picked, the orders come back and the main toolbar is visible again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());

        // pull to refresh shows an order that reached the server meanwhile
        JsonObject order = new JsonObject();
        // A bare order with only site code 1 and delivery type code 1. server.placeOrder adds it
        // to today's orders, so the next load returns seven.
        order.addProperty("SiteCode", 1);
        order.addProperty("DeliveryTypeCode", 1);
        server.placeOrder(order);
        settle();
        // The list's direct parent is the all tab's SwipeRefreshLayout.
        pull((SwipeRefreshLayout) orderList(activity, 2).getParent());
        waitUntil(() -> GlobalCache.Current.getOrderListAll().size() == 7);
    }

    /**
     * What SwipeRefreshLayout does when a pull ends (after its spinner's animation, which
     * Robolectric never draws): it calls the refresh listener the app set on it.
     */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        // mListener is the private field where setOnRefreshListener keeps the listener. If the
        // library renames it, getDeclaredField throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void drawerChangesSiteAndCompany() {
        // The admin account, whose drawer offers a change of company.
        logIn("admin", "admin123", "1");
        LandScreenActivity activity = openLanding().get();

        activity.findViewById(R.id.change_site).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangeSiteActivity.class.getName(), intent.getComponent().getClassName());
        ChangeSiteActivity sites = Robolectric.buildActivity(ChangeSiteActivity.class, intent).setup().get();
        RecyclerView siteList = sites.findViewById(R.id.siteList);
        layOut(siteList);
        // Tapping the second site finishes the site screen with result code 8. receiveResult hands
        // that result to the landing screen, which then loads the new site, whose only order is
        // 201.
        siteList.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(sites.isFinishing());
        assertEquals(8, shadowOf(sites).getResultCode());
        shadowOf(activity).receiveResult(intent, 8, shadowOf(sites).getResultIntent());
        waitUntil(() -> GlobalCache.Current.getOrderListAll().size() == 1
                && GlobalCache.Current.getOrderListAll().get(0).getOrderCode() == 201);
        assertEquals("Sunrise Kitchen Station Road", text(activity.findViewById(R.id.drawer_layout), R.id.menu_site_name));

        activity.findViewById(R.id.change_company).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangeCompanyActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ChangeCompanyActivity> companyScreen = Robolectric.buildActivity(ChangeCompanyActivity.class, intent).setup();
        // The company list comes from the server, so the wait for its adapter runs before the
        // turn. The checks then run on the recreated screen.
        waitUntil(() -> ((RecyclerView) companyScreen.get().findViewById(R.id.siteList)).getAdapter() != null);
        ChangeCompanyActivity companies = turn(companyScreen);
        RecyclerView companyList = companies.findViewById(R.id.siteList);
        assertEquals(2, companyList.getAdapter().getItemCount());
        layOut(companyList);
        // The tap goes to the row's site_name view, not to the row itself.
        companyList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.site_name).performClick();
        waitUntil(companies::isFinishing);
        assertEquals(10, shadowOf(companies).getResultCode());
        // The picked company is stored before the landing screen gets result code 10. It then
        // loads that company's site, whose one order is 301.
        assertEquals("2", ProfilePrefInfo.Current.CompanyCode());
        shadowOf(activity).receiveResult(intent, 10, shadowOf(companies).getResultIntent());
        waitUntil(() -> GlobalCache.Current.getOrderListAll().size() == 1
                && GlobalCache.Current.getOrderListAll().get(0).getOrderCode() == 301);
        assertEquals("Harbour Grill Quayside", text(activity.findViewById(R.id.drawer_layout), R.id.menu_site_name));
    }

    @Test
    public void logOutEndsSessionAndBackAsksFirst() {
        String token = logIn("staff", "staff123", "1");
        LandScreenActivity activity = openLanding().get();

        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit application?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Choosing the negative button keeps the app open.
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.log_out).performClick();
        // Log-out finishes the landing screen and starts log-in.
        waitUntil(activity::isFinishing);
        assertEquals(LogInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        RestResponseInfo[] failure = new RestResponseInfo[1];
        // The old token is used directly afterwards. The server refuses it with error code 2001,
        // so log-out ended the session on the server too.
        TaController.GetOrderList(token, 1, "2024-01-01", new ApiCallback<List<RestOrderInfo>>() {
            @Override
            public void onFetch(List<RestOrderInfo> data) {
            }

            @Override
            public void onFailure(RestResponseInfo responseInfo) {
                failure[0] = responseInfo;
            }
        });
        waitUntil(() -> failure[0] != null);
        assertEquals(2001, failure[0].getErrorCode());
    }

    @Test
    public void itemsShowPricesFilterAndSwitchOnServer() {
        logIn("staff", "staff123", "1");
        LandScreenActivity activity = openLanding().get();
        BottomNavigationView bar = activity.findViewById(R.id.bottom_navigation);

        // The items tab starts the menu screen and stays selected until that screen returns.
        activity.findViewById(R.id.action_items).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MenuItemListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(R.id.action_items, bar.getSelectedItemId());

        MenuItemListActivity items = Robolectric.buildActivity(MenuItemListActivity.class, intent).setup().get();
        RecyclerView list = items.findViewById(R.id.recy_item_list);
        waitUntil(() -> list.getAdapter() != null);
        // Five menu items in the seed. The asserted prices keep one decimal place, for example
        // 9.0.
        assertEquals(5, list.getAdapter().getItemCount());
        layOut(list);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Margherita Pizza", text(row, R.id.tvitem_name));
        assertEquals("£9.0", text(row, R.id.tvdine_price));
        assertEquals("£8.5", text(row, R.id.tvcollect_price));
        assertEquals("£9.5", text(row, R.id.tvdelivery_price));

        ((TextView) items.findViewById(R.id.edit_search)).setText("burger");
        layOut(list);
        // Filtering to burger leaves one row, the second item in the server's list, which is index
        // 1 in menuOnServer below.
        assertEquals(1, list.getAdapter().getItemCount());
        Switch onOff = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_swith);
        assertTrue(onOff.isChecked());
        onOff.performClick();
        // The toast confirms the switch reached the server, and the server read that follows shows
        // the item now inactive.
        waitUntil(() -> "Item status is successfully updated.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(menuOnServer().get(1).getIsActive());
        list.getAdapter().notifyItemChanged(0); // the row bound again, as after a scroll
        layOut(list);
        assertFalse(((Switch) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_swith)).isChecked());

        // an item that the server sends without its IsActive flag shows as off
        ResultInfoItemList noFlag = new Gson().fromJson("{\"FoodItemName\": \"Soup\"}", ResultInfoItemList.class);
        // A new adapter over one item parsed from JSON that has no IsActive. Gson leaves the field
        // unset, and the switch must come out off.
        list.setAdapter(new MenuItemListAdapter(items, List.of(noFlag)));
        layOut(list);
        assertFalse(((Switch) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_swith)).isChecked());

        items.findViewById(R.id.iv_back).performClick();
        assertTrue(items.isFinishing());
        // Back finishes the menu screen. Handing its result to the landing screen selects the
        // orders tab again.
        shadowOf(activity).receiveResult(intent, shadowOf(items).getResultCode(), shadowOf(items).getResultIntent());
        assertEquals(R.id.action_orders, bar.getSelectedItemId());
    }

    /** Started with no network, as the first screen after log-in; back online, a pull loads it. */
    @Test
    public void offlineLandingSaysSoThenLoadsOnPull() throws Exception {
        logIn("staff", "staff123", "1");
        // Site info is cleared so that the site name checked at the end can only come from the
        // load made once the network is back.
        GlobalCache.Current.setSiteInfo(null);
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With every network removed, the connectivity service reports none, so the landing screen
        // shows its no-connection dialog at start.
        shadowOf(connectivity).clearAllNetworks();
        ActivityController<LandScreenActivity> landing = Robolectric.buildActivity(LandScreenActivity.class).setup();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.Message);
        assertEquals(landing.get().getString(R.string.no_internet_connection_error), message.getText().toString());
        // The screen is paused and resumed while still offline, as when the user leaves and
        // returns.
        landing.pause().resume();

        // Adds a connected mobile network, so the connectivity check passes when the pull comes.
        shadowOf(connectivity).addNetwork(ShadowNetwork.newInstance(0), ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        settle();
        pull((SwipeRefreshLayout) orderList(landing.get(), 2).getParent());
        waitUntil(() -> GlobalCache.Current.getOrderListAll().size() == 6);
        // The site name can only appear after that load, because the cached site info was cleared
        // above.
        assertEquals("Sunrise Kitchen High Street", text(landing.get().findViewById(R.id.drawer_layout), R.id.menu_site_name));
    }

    @Test
    public void invalidTokenGoesBackToLogIn() {
        logIn("staff", "staff123", "1");
        openLanding();
        // Any request with this token now fails on authorisation.
        ProfilePrefInfo.Current.PutAuthToken("no-such-token");

        MenuItemListActivity items = Robolectric.buildActivity(MenuItemListActivity.class).setup().get();
        // The menu screen's first load fails, so it finishes and starts log-in.
        waitUntil(items::isFinishing);
        assertEquals(LogInActivity.class.getName(), shadowOf(items).getNextStartedActivity().getComponent().getClassName());

        LandScreenActivity activity = Robolectric.buildActivity(LandScreenActivity.class).setup().get();
        waitUntil(activity::isFinishing);
        // The landing screen may start other screens first, such as the battery-optimisation
        // request, whose intent has no component. The loop drains them until the log-in intent;
        // next ends null if log-in was never started.
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && (next.getComponent() == null || !LogInActivity.class.getName().equals(next.getComponent().getClassName())));
        assertNotNull(next);
    }
}
