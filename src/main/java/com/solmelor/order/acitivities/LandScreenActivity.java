/*
 * Main screen for browsing orders by date. It shows orders for a selected day, lets the user step
 * that day or pick one from a calendar, and offers a drawer and bottom bar that open the site,
 * company, settings, blocked-slot and item screens. Loading runs as a chain of network calls:
 * server date and time, then the user's site list, then that site's orders for the selected day,
 * then the site's print and VAT settings. The selected date, current site, orders and settings are
 * all kept in GlobalCache.Current, which later steps read back. Local broadcasts ask the screen to
 * refetch, redraw or show a new-order banner.
 */
package com.solmelor.order.acitivities;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solmelor.order.R;
import com.solmelor.order.appconstant.ProfilePrefInfo;
import com.solmelor.order.appconstant.SettingPrefInfo;
import com.solmelor.order.controllers.retrofit.TaController;
import com.solmelor.order.fragment.CalenderFragment;
import com.solmelor.order.fragment.OrderPagerFragment;
import com.solmelor.order.helper.ApiConstnat;
import com.solmelor.order.helper.AuthorityApiHelper;
import com.solmelor.order.helper.GetSiteInfoHelper;
import com.solmelor.order.interfaces.ApiCallback;
import com.solmelor.order.pojo.Authorise.TaSiteSettingInfo;
import com.solmelor.order.pojo.SiteInfo;
import com.solmelor.order.pojo.TaGetDataChanges.RestResponseInfo;
import com.solmelor.order.pojo.TaOrderList.RestOrderInfo;
import com.solmelor.order.utils.CalenderUtils;
import com.solmelor.order.utils.GlobalCache;
import com.solmelor.order.utils.GlobalConstants;
import com.solmelor.order.utils.ServicesForNewOrderNotification;
import com.solmelor.order.viewMod.NavigationHandler;
import com.solmelor.order.viewMod.ProgressDialogUtility;
import com.solmelor.order.viewMod.ShowDialog;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.aviran.cookiebar2.CookieBar;

public class LandScreenActivity extends BaseActivity {
    private DrawerLayout drawer;
    private TextView cancel_calender;
    private TextView toolbar_date;
    /**
     * Strip with the date controls. Every navigation path except logout makes it visible, and
     * nothing in this class hides it.
     */
    private LinearLayout calender_controller;
    private Toolbar toolbar;
    /**
     * Shown in place of toolbar while the calendar is open; toggleToolBar switches which of the
     * two is the support action bar.
     */
    private Toolbar back_toolbar;
    private ActionBarDrawerToggle toggle;
    /**
     * Blocking dialog for the server-time and logout calls. It is only created in their onstart
     * callbacks, so it stays null until one of them starts, which is why onPause checks it.
     */
    private ProgressDialog pgDia;
    private BottomNavigationView bottom_bar;

    /**
     * One receiver instance is registered for four actions in registerBroadcastMessages. The
     * single unregister in onDestroy removes it from all four.
     */
    MessageReceiver messageReceiver = new MessageReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These window flags keep the display on while this screen is up and let the screen switch
        // the display on and appear above the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.activity_land_screen);

        toolbar = findViewById(R.id.toolbar);
        back_toolbar = findViewById(R.id.back_toolbar);
        drawer = findViewById(R.id.drawer_layout);
        cancel_calender = findViewById(R.id.cancel_calender);
        toolbar_date = findViewById(R.id.toolbar_date);
        calender_controller = findViewById(R.id.calender_controller);
        bottom_bar = findViewById(R.id.bottom_navigation);

        PrinterQueue.Init();

        log("On Create.................");


        // Tapping the toolbar dismisses any CookieBar banner that animationshow put up.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CookieBar.dismiss(LandScreenActivity.this);
            }
        });

        // A failure anywhere in this block skips its remaining steps, so the drawer toggle, menu
        // icon or date text may be missing while the activity carries on.
        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("");
            toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();
            toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_menu, null));
            // Shows the weekday, day of month and short month name of the selected date, using the
            // default locale.
            toolbar_date.setText(new SimpleDateFormat("EEE, dd MMM").format(GlobalCache.Current.SelectedDate));

        } catch (Exception ex) {
            ex.getStackTrace();
        }

        // The arrow buttons move GlobalCache.Current.SelectedDate by one day and reload orders
        // through dateChanged.
        findViewById(R.id.shift_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateChanged(-1); //Previous day
            }
        });
        findViewById(R.id.shift_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateChanged(1); //Next day
            }
        });

        // Leaving the calendar restores the main toolbar and unlocks the drawer, then puts a new
        // order pager back in the content area.
        cancel_calender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleToolBar(false);
                calender_controller.setVisibility(View.VISIBLE);

                OrderPagerFragment order = new OrderPagerFragment();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction;
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_content, order, OrderPagerFragment.class.getCanonicalName());
                try {
                    fragmentTransaction.commit();
                    fragmentTransaction.addToBackStack(null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });

        // Orders only reveals the date controls. Items opens the item list with request 1299, and
        // that screen's return reselects Orders in onActivityResult. Returning true makes the
        // tapped item show as selected.
        bottom_bar.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                if (item.getItemId() == R.id.action_orders) {
                    calender_controller.setVisibility(View.VISIBLE);
                } else if (item.getItemId() == R.id.action_items) {
                    Intent intent = new Intent(LandScreenActivity.this, MenuItemListActivity.class);
                    startActivityForResult(intent, 1299);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                }
                return true;
            }
        });
        //=============== Navigation Handler ==============
        NavigationHandler.getInstance().init(drawer, new NavigationHandler.OnHandleInput() {
            @Override
            public void onClickItem(String tag) {
                switch (tag) {
                    case NavigationHandler.BOOKING_DIARY:
                        calender_controller.setVisibility(View.VISIBLE);
                        drawer.closeDrawer(Gravity.START); //CLOSE Drawer
                        findViewById(R.id.selcte_site_header).setVisibility(View.GONE);
                        break;

                    case NavigationHandler.BLOCK_TIME_SLOT:
                        calender_controller.setVisibility(View.VISIBLE);
                        drawer.closeDrawer(Gravity.START); //CLOSE Drawer
                        findViewById(R.id.selcte_site_header).setVisibility(View.GONE);
                        blockTimeSlot(); // open Block Time
                        break;

                    case NavigationHandler.CHANGE_SITE:
                        calender_controller.setVisibility(View.VISIBLE);
                        drawer.closeDrawer(Gravity.START); //CLOSE Drawer
                        findViewById(R.id.selcte_site_header).setVisibility(View.GONE);
                        changeSite();
                        break;
                    case NavigationHandler.CHANGE_SETTINGS:
                        calender_controller.setVisibility(View.VISIBLE);
                        drawer.closeDrawer(Gravity.START);
                        findViewById(R.id.selcte_site_header).setVisibility(View.GONE);
                        showSetting();
                        break;
                    case NavigationHandler.CHANGE_COMPANY:
                        calender_controller.setVisibility(View.VISIBLE);
                        drawer.closeDrawer(Gravity.START);
                        findViewById(R.id.selcte_site_header).setVisibility(View.GONE);
                        changeCompany();
                        break;
                    case NavigationHandler.LOGOUT:
                        drawer.closeDrawer(Gravity.START);
                        getUserLoggedOut();
                        break;
                }
            }
        });
        // Opens the month calendar in place of the order pager.
        findViewById(R.id.get_calender).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transactCalenderFragment();
            }
        });
        //============== Check Device Version ================
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            whitelist();
        }
        // Starts the load chain: server time, then sites, then orders, then site settings.
        getServerTimeDate(); // get Date_Time from Authority
        registerBroadcastMessages();

        StartSyncService();
        // Runs only on API levels above R, that is 31 and up.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R){
            permissionInit();
        }

    }

    /**
     * Starts or stops ServicesForNewOrderNotification according to the SyncData setting. From API
     * 26 the start goes through startForegroundService, as the platform requires for a service
     * that will run in the foreground. The stop path is a plain startService that carries
     * ACTION_STOP to the service.
     */
    private void StartSyncService() {

        if (SettingPrefInfo.Current.SyncData()) {

            Intent serviceIntent = new Intent(LandScreenActivity.this, ServicesForNewOrderNotification.class);
            serviceIntent.setAction(GlobalConstants.ACTION_START);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LandScreenActivity.this.startForegroundService(serviceIntent);
            } else {
                LandScreenActivity.this.startService(serviceIntent);
            }
        } else {

            Intent serviceIntent = new Intent(LandScreenActivity.this, ServicesForNewOrderNotification.class);
            serviceIntent.setAction(GlobalConstants.ACTION_STOP);
            LandScreenActivity.this.startService(serviceIntent);
        }
    }

    //================================= API 23 =======================================
    @TargetApi(Build.VERSION_CODES.M)
    void whitelist() {
        String packageName = getPackageName();
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);

        boolean isWhiteListing = false;
        isWhiteListing = pm.isIgnoringBatteryOptimizations(packageName);
        if (!isWhiteListing) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + packageName));
            startActivityForResult(intent, 10005);
        }
    }

    /**
     * Registers the one receiver under four filters. ACTION_START has no branch in
     * MessageReceiver, so that broadcast arrives and does nothing.
     */
    private void registerBroadcastMessages() {
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver,
                new IntentFilter(GlobalConstants.ACTION_START));
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver,
                new IntentFilter(GlobalConstants.UPDATE_UI));
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver,
                new IntentFilter(GlobalConstants.SHOW_ANIMATION));
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver,
                new IntentFilter(GlobalConstants.REFRESH_DATA));
    }

    /**
     * Every resume rebuilds the order pager, so coming back from another screen redraws it from
     * the cached data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateUI();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("onPause", "call onPause method ");
        // Offline the server time is never asked for, so there may be no dialog yet
        if (pgDia != null) {
            pgDia.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The try keeps a failed unregister from skipping super.onDestroy.
        log("onDestroy", "call onDestroy method");
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
            log("onDestroy", "unregisterReceiver");

        } catch (Exception ex) {
            log("onDestroyError", "unregisterReceiver " + ex.getMessage());
        }
        super.onDestroy();
    }

    /**
     * Request code 2. The return from settings only triggers a reload if it reports result code 8
     * or 10.
     */
    private void showSetting() {
        Intent intent = new Intent(this, SettingsPage.class);
        startActivityForResult(intent, 2);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result code decides first, whatever the request code. A result of 8 or 10 from any
        // child screen rereads the drawer's site name from GlobalCache and reloads through
        // performBookingDiaryClick. Otherwise only the item list's return (1299) acts: it selects
        // Orders in the bottom bar, which runs the listener and shows the date controls.
        if (resultCode == 8 || resultCode == 10) {
            ((TextView) findViewById(R.id.menu_site_name)).setText(GlobalCache.Current.getSiteInfo().getSiteName());
            performBookingDiaryClick();
        } else {
            switch (requestCode) {
                case 1299:
                    bottom_bar.setSelectedItemId(R.id.action_orders);

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Switches to the back toolbar with the drawer locked, drops any CalenderFragment already
     * present, then shows a new one tagged with its class name. commitAllowingStateLoss lets this
     * run even after state has been saved, but the change is then lost if the activity is later
     * restored.
     */
    void transactCalenderFragment() {
        toggleToolBar(true);
        // The old calendar is only searched for when the back stack is not empty.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0)
            if (getSupportFragmentManager().findFragmentByTag(CalenderFragment.class.getCanonicalName()) != null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction f = fragmentManager.beginTransaction();
                f.remove(fragmentManager.findFragmentByTag(CalenderFragment.class.getCanonicalName()));
                try {
                    f.commitAllowingStateLoss();
                    fragmentManager.popBackStack(CalenderFragment.class.getCanonicalName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } catch (Exception ex) {
                }
            }

        CalenderFragment calender = new CalenderFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction;
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_content, calender, CalenderFragment.class.getCanonicalName());
        try {
            fragmentTransaction.commitAllowingStateLoss();
            fragmentTransaction.addToBackStack(CalenderFragment.class.getCanonicalName());
            log("frag_stack", "" + getSupportFragmentManager().getBackStackEntryCount());
        } catch (Exception ex) {
        }
    }

    /**
     * Back closes an open drawer first. Otherwise it never pops fragments and always asks whether
     * to leave; Yes ends every activity in this task with finishAffinity.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        } else {
            new AlertDialog.Builder(this)
                    .setMessage("Do you want to exit application?")
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finishAffinity();
                            finish();
                        }
                    })
                    .show();
        }
    }

    /**
     * @param expect true => shows the back toolbar and locks the drawer
     */
    public void toggleToolBar(boolean expect) {

        if (expect) {
            back_toolbar.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.GONE);
            // The back toolbar becomes the action bar, and with the drawer locked closed a swipe
            // cannot open it.
            setSupportActionBar(back_toolbar);
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            back_toolbar.setVisibility(View.GONE);
            toolbar.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            // The old toggle is removed before a new one is bound to the main toolbar, so the
            // drawer never drives two toggles. syncState then matches the icon to the drawer
            // state, and the menu icon is set over it.
            drawer.removeDrawerListener(toggle);
            toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();
            toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_menu, null));
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }

    }

    /**
     * Sets the selected date in GlobalCache and updates the toolbar label. Unlike dateChanged, it
     * does not reload orders.
     */
    public void setToolbar(Date date) {
        try {
            GlobalCache.Current.SelectedDate = date;
            toolbar_date.setText(new SimpleDateFormat("EEE, dd MMM").format(GlobalCache.Current.SelectedDate));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Request code 8. onActivityResult reacts to result code 8 or 10 whichever screen returns it.
     */
    private void changeSite() {
        Intent intent = new Intent(this, ChangeSiteActivity.class);
        startActivityForResult(intent, 8);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Request code 10, which follows the same result-code handling as changeSite.
     */
    private void changeCompany() {
        Intent intent = new Intent(this, ChangeCompanyActivity.class);
        startActivityForResult(intent, 10);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Request code 15 has no branch in onActivityResult, so only result codes 8 or 10 returned
     * from here cause a reload.
     */
    private void blockTimeSlot() {
        Intent intent = new Intent(this, BlockTimeSlotActivity.class);
        startActivityForResult(intent, 15);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


    //============================ GET AUTHORITY SIDE DATE ============================================
    public void getServerTimeDate() {
        AuthorityApiHelper
                .getInstance(this).getServerTimeDate(new AuthorityApiHelper.onReturnApiCallback() {

                    @Override
                    public void onstart() {
                        pgDia = new ProgressDialog(LandScreenActivity.this);
                        pgDia.setMessage("Loading…");
                        pgDia.setCancelable(false);
                        // pgDia was assigned just above, so only the isShowing test decides here.
                        if (pgDia != null && !pgDia.isShowing()) {
                            pgDia.show();
                        }
                    }

                    @Override
                    public void onComplete(String value) {
                        pgDia.dismiss();
                        GlobalCache.Current.processServerDateTime(value);
                        getSiteCode();

                    }

                    @Override
                    public void onError(String message) {
                        if (message.equals(ApiConstnat.getError(2002)) || message.equals(ApiConstnat.getError(2001))) {
                            if (pgDia != null && pgDia.isShowing()) {
                                pgDia.dismiss();
                            }
                            getUserLoggedOutFromApp();
                        } else if (!message.equalsIgnoreCase("")) {
                            if (pgDia != null && pgDia.isShowing()) {
                                pgDia.dismiss();
                            }
                            ShowDialog.getDialog(LandScreenActivity.this)
                                    .showGenarelDialog("Error", message, "OK", new ShowDialog.onDiaClickListener() {
                                        @Override
                                        public void onOkClick() {

                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Loads the user's sites, makes the first one in the list the current site, caches the whole
     * list, shows the site name in the drawer and fetches orders. A null or empty list ends the
     * chain without a message and sets no site. Errors are handled the same way as in
     * getServerTimeDate.
     */
    private void getSiteCode() {

        GetSiteInfoHelper.getInstance(this).getSiteInfoListByUser(new GetSiteInfoHelper.onApiProcessSiteListCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(List<SiteInfo> list) {
                if (list != null && list.size() > 0) {
                    GlobalCache.Current.setSiteInfo(list.get(0));
                    GlobalCache.Current.setSiteList(list);
                    ((TextView) findViewById(R.id.menu_site_name)).setText(GlobalCache.Current.getSiteInfo().getSiteName());
                    refreshData();
                }
            }

            @Override
            public void onError(String message) {
                if (message.equals(ApiConstnat.getError(2002)) || message.equals(ApiConstnat.getError(2001))) {
                    getUserLoggedOutFromApp();
                } else if (!message.equalsIgnoreCase("")) {
                    ShowDialog.getDialog(LandScreenActivity.this)
                            .showGenarelDialog("Error", message, "OK", new ShowDialog.onDiaClickListener() {
                                @Override
                                public void onOkClick() {

                                }
                            });
                }
            }
        });
    }

    public void refreshData() {
        // With no site yet (the start failed, e.g. offline), a refresh runs the start again
        if (GlobalCache.Current.getSiteInfo() == null) {
            getServerTimeDate();
            return;
        }
        // Clears IsCurrentDate on every refresh, whatever date is selected.
        GlobalCache.Current.IsCurrentDate = false;
        toolbar_date.setText(new SimpleDateFormat("EEE, dd MMM").format(GlobalCache.Current.SelectedDate));
        // The API takes the date as four-digit year, two-digit month and two-digit day joined by
        // hyphens, while the toolbar shows the same date in display form.
        getOrderList(new SimpleDateFormat("yyyy-MM-dd").format(GlobalCache.Current.SelectedDate));
        NavigationHandler.getInstance().highlightTag(NavigationHandler.BOOKING_DIARY);
    }

    /**
     * Fetches the current site's orders for one day. The site code is stored as text and must
     * parse as an int, or parseInt throws. On success the cached list is cleared before
     * setOrderListAll stores the new data, the pager is rebuilt and site settings are fetched
     * next. On failure, codes 2001 or 2002 send the user to login, a description containing
     * ApiConstnat.host_name gets the no-internet dialog, and any other failure shows nothing.
     */
    private void getOrderList(String date) {
        ProgressDialogUtility.showProgressDialog(this, "Loading...");
        TaController.GetOrderList(ProfilePrefInfo.Current.AuthToken(),
                Integer.parseInt(GlobalCache.Current.getSiteInfo().getSiteCode()), date,
                new ApiCallback<List<RestOrderInfo>>() {
                    @Override
                    public void onFetch(List<RestOrderInfo> data) {
                        ProgressDialogUtility.dismissProgressDialog();
                        GlobalCache.Current.orderList.clear();
                        GlobalCache.Current.setOrderListAll(data);
                        updateUI();
                        GetTaSiteSettingInfo();
                    }

                    @Override
                    public void onFailure(RestResponseInfo error) {
                        ProgressDialogUtility.dismissProgressDialog();
                        if (error.getErrorCode() == 2001 || error.getErrorCode() == 2002) {
                            getUserLoggedOutFromApp();
                        } else if (error.getDescription().contains(ApiConstnat.host_name)) {
                            ShowDialog.getDialog(LandScreenActivity.this)
                                    .showGenarelDialog("OOPS! NO INTERNET", "Please check your internet " +
                                                    "connection", "OK",
                                            new ShowDialog.onDiaClickListener() {
                                                @Override
                                                public void onOkClick() {
                                                }
                                            });
                        }
                    }
                });
    }

    /**
     * Closes every activity in this task and opens login. Unlike getUserLoggedOut, it sends no
     * logout request and does not stop the notification service.
     */
    private void getUserLoggedOutFromApp() {
        finishAffinity();
        Intent intent = new Intent(this, LogInActivity.class);
        startActivity(intent);
    }

    /**
     * Does the same as the booking diary drawer entry, then reloads. refreshData already
     * highlights the booking diary, so the final highlight repeats it.
     */
    public void performBookingDiaryClick() {
        calender_controller.setVisibility(View.VISIBLE);
        drawer.closeDrawer(Gravity.START); //CLOSE Drawer
        findViewById(R.id.selcte_site_header).setVisibility(View.GONE);
        refreshData();
        NavigationHandler.getInstance().highlightTag(NavigationHandler.BOOKING_DIARY);
    }

    /**
     * Sends the logout request. On success it opens login, finishes this screen and sends
     * ACTION_STOP to the notification service. An error carrying the 2001 or 2002 text also goes
     * to login but sends no stop; any other non-empty error shows a dialog and keeps the user
     * here.
     */
    public void getUserLoggedOut() {
        AuthorityApiHelper
                .getInstance(this).getLogOutUser(new AuthorityApiHelper.onReturnApiCallback() {

                    @Override
                    public void onstart() {
                        pgDia = new ProgressDialog(LandScreenActivity.this);
                        pgDia.setMessage("Loading…");
                        pgDia.setCancelable(false);
                        if (pgDia != null && !pgDia.isShowing()) {
                            pgDia.show();
                        }
                    }

                    @Override
                    public void onComplete(String value) {
                        if (pgDia != null && pgDia.isShowing()) {
                            pgDia.dismiss();
                        }
                        Intent intent = new Intent(LandScreenActivity.this, LogInActivity.class);
                        startActivity(intent);
                        finish();
                        Intent serviceIntent = new Intent(LandScreenActivity.this, ServicesForNewOrderNotification.class);
                        serviceIntent.setAction(GlobalConstants.ACTION_STOP);
                        LandScreenActivity.this.startService(serviceIntent);

                    }

                    @Override
                    public void onError(String message) {
                        if (message.equals(ApiConstnat.getError(2002)) || message.equals(ApiConstnat.getError(2001))) {
                            if (pgDia != null && pgDia.isShowing()) {
                                pgDia.dismiss();
                            }
                            Intent intent = new Intent(LandScreenActivity.this, LogInActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (!message.equalsIgnoreCase("")) {
                            if (pgDia != null && pgDia.isShowing()) {
                                pgDia.dismiss();
                            }
                            ShowDialog.getDialog(LandScreenActivity.this)
                                    .showGenarelDialog("Error", message, "OK", new ShowDialog.onDiaClickListener() {
                                        @Override
                                        public void onOkClick() {

                                        }
                                    });
                        }
                    }
                });
    }


    /**
     * Builds the calendar data through CalenderUtils and stores the result in GlobalCache. It is
     * called from onStart, so the data is rebuilt each time the screen becomes visible.
     */
    private void getReadyCalender() {

        try {

            CalenderUtils.getInstance().init(new CalenderUtils.onCalenderGen() {

                @Override
                public void onComplete(List<CalenderUtils.CalendarData> calender) {
                    GlobalCache.Current.setCalenderList(calender);

                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        getReadyCalender();
    }

    /**
     * Maps local broadcast actions to screen actions: REFRESH_DATA refetches from the server,
     * SHOW_ANIMATION shows the banner, and UPDATE_UI only rebuilds the pager from cached data. Any
     * other action does nothing. LocalBroadcastManager delivers these broadcasts on the main
     * thread.
     */
    private class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(GlobalConstants.REFRESH_DATA)) {
                log("REFRESH_DATA.......................");
                refreshData();
            } else if (intent.getAction().equals(GlobalConstants.SHOW_ANIMATION)) {
                log("SHOW_ANIMATION.......................");
                animationshow();
            } else if (intent.getAction().equals(GlobalConstants.UPDATE_UI)) {
                log("UPDATE_UI.......................");
                updateUI();
            }
        }
    }


    /**
     * runOnUiThread runs the banner at once when called on the main thread and otherwise posts it
     * there. The banner lasts five seconds or until the toolbar is tapped.
     */
    public void animationshow() {

        runOnUiThread(new Runnable() {
            public void run() {
                CookieBar.build(LandScreenActivity.this)
                        .setMessage("New orders created.")
                        .setMessageColor(R.color.colorWhite)
                        .setIcon(R.mipmap.ic_launcher)
                        .setDuration(5000) // 5 seconds
                        .show();
            }
        });
    }

    /**
     * Replaces the content area with a new OrderPagerFragment. It is called on resume, after each
     * order fetch and on UPDATE_UI, so each of these recreates the pager. commitAllowingStateLoss
     * avoids an exception when a broadcast arrives after state has been saved.
     */
    public void updateUI() {

        OrderPagerFragment order = new OrderPagerFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction;
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_content, order, OrderPagerFragment.class.getCanonicalName());
        try {
            fragmentTransaction.commitAllowingStateLoss();
            fragmentTransaction.addToBackStack(OrderPagerFragment.class.getCanonicalName());
            log("frag_stack", "" + getSupportFragmentManager().getBackStackEntryCount());
        } catch (Exception ex) {
            log("frag_stack_errow", "" + ex.getMessage());
        }

    }

    /**
     * Moves the selected date by offset days, and Calendar.add carries over month and year: one
     * day forward from a month's last day lands on the first of the next month. The new date is
     * written to GlobalCache before refreshData, which formats it and fetches orders for it.
     */
    private void dateChanged(@IntRange(from = -1, to = 1) int offset) {
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(GlobalCache.Current.SelectedDate);
            cal.add(Calendar.DATE, offset);
            GlobalCache.Current.SelectedDate = new Date(cal.getTimeInMillis());
            toolbar_date.setText(new SimpleDateFormat("EEE, dd MMM").format(cal.getTimeInMillis()));
            refreshData();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Last step of the load chain. It stores the current site's kitchen and order receipt print
     * counts and its VAT number. Both the company code and the site code must parse as ints. Error
     * codes 2001 or 2002 send the user to login, and any other failure shows its description in a
     * toast.
     */
    public void GetTaSiteSettingInfo() {
        TaController.GetTaSiteSettingInfo(
                ProfilePrefInfo.Current.AuthToken(), Integer.parseInt(ProfilePrefInfo.Current.CompanyCode()),
                Integer.parseInt(GlobalCache.Current.getSiteInfo().getSiteCode()), new ApiCallback<TaSiteSettingInfo>() {
                    @Override
                    public void onFetch(TaSiteSettingInfo data) {
                        GlobalCache.Current.setKitchenReceiptPrintCount(data.getKitchenReceiptPrintCount());
                        GlobalCache.Current.setOrderReceiptPrintCount(data.getOrderReceiptPrintCount());
                        GlobalCache.Current.setVATNumber(data.getvATNumber());
                    }

                    @Override
                    public void onFailure(RestResponseInfo error) {
                        if (error.getErrorCode() == 2001 || error.getErrorCode() == 2002) {
                            finishAffinity();
                            Intent intent = new Intent(LandScreenActivity.this, LogInActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(LandScreenActivity.this, error.getDescription(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }




    /**
     * Hands this activity to PermissionList.forPermission. Answers to permission requests made by
     * this activity arrive in onRequestPermissionsResult below.
     */
    public void permissionInit(){
        PermissionList permissionList = new PermissionList();
        permissionList.forPermission(this);
    }
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only positive request codes are passed to GlobalCache.Current.managePermissions. When it
        // returns false, one toast reports that some permissions were denied.
        if (requestCode > 0) {
            boolean isPermissionGranted = GlobalCache.Current.managePermissions.processPermissionsResult(requestCode, permissions, grantResults);
            if (!isPermissionGranted) {
                Toast.makeText(this, "Some of the Permissions are denied.", Toast.LENGTH_LONG).show();
            }
        }
    }

}
