/*
 * Runs a foreground service that polls an order server on a countdown timer, alerts staff, and
 * queues receipt printing for new or unprinted orders. An ACTION_START intent shows the persistent
 * notification and starts MyCount. Each time the count finishes, onFinish either calls
 * getDataChange or, when the day has rolled over, asks the UI to refresh, and then restarts the
 * timer. getDataChange sends the last change date held in GlobalCache, merges the returned orders
 * into the cached list when today is on view, and sends order codes through getOrderDetailAndPrint
 * and printReceipt into PrinterQueue. Results reach the UI as local broadcasts; errors appear as
 * one message notification gated by IsNotificationSent.
 */
package com.solmelor.order.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solmelor.order.Constants;
import com.solmelor.order.R;
import com.solmelor.order.acitivities.PrinterHelper;
import com.solmelor.order.acitivities.PrinterQueue;
import com.solmelor.order.appconstant.ProfilePrefInfo;
import com.solmelor.order.appconstant.ReceiptTypeEnum;
import com.solmelor.order.appconstant.SettingPrefInfo;
import com.solmelor.order.controllers.retrofit.TaController;
import com.solmelor.order.interfaces.ApiCallback;
import com.solmelor.order.interfaces.IPrinted;
import com.solmelor.order.pojo.TaGetDataChanges.DataChangeRequestInfo;
import com.solmelor.order.pojo.TaGetDataChanges.DataChangeResponseInfo;
import com.solmelor.order.pojo.TaGetDataChanges.LogInfo;
import com.solmelor.order.pojo.TaGetDataChanges.OrderListItem;
import com.solmelor.order.pojo.TaGetDataChanges.RestResponseInfo;
import com.solmelor.order.pojo.TaGetOrderDetail.OrderInfo;
import com.solmelor.order.pojo.TaOrderList.Customer;
import com.solmelor.order.pojo.TaOrderList.RestOrderInfo;
import com.starmicronics.starprntsdk.Communication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ServicesForNewOrderNotification extends Service {

    /**
     * Lock shared by every MyCount instance, so the bodies of Stop and Resume never run at the
     * same time, even on an old and a new timer.
     */
    private static Object syncCount = new Object();
    /**
     * Static so the timer outlives service instances. startCounter stops the previous timer before
     * replacing it, and onFinish restarts whatever instance this field holds.
     */
    public static MyCount myCount;

    /**
     * True while a message notification is shown. showMessageNotification displays only when this
     * is false, and cancelMessageNotification clears it, so at most one error message appears
     * between clears.
     */
    private Boolean IsNotificationSent = false;


    /**
     * START clears any stale error and enters the foreground before starting the poll timer; STOP
     * does the reverse. Any other action, or a null one, does nothing. START_NOT_STICKY means the
     * system does not restart a killed service by itself, so polling resumes only when
     * ACTION_START is sent again.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
       log("onStartCommand - called");
        String action = intent.getAction();
        if (action != null) {
            switch (action) {

                case GlobalConstants.ACTION_START:
                    log("ACTION_START.......................");
                    cancelMessageNotification();
                    showSyncServiceNotificaion();
                    startCounter();
                    break;
                case GlobalConstants.ACTION_STOP:
                    log("ACTION_STOP.......................");
                    cancelMessageNotification();
                    stopCounter();
                    stopForeground(true);

                    break;

            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through start intents.
        return null;
    }


    private void startCounter() {
        log("startCounter.......................");

        try
        {
            // Cancels and flags the previous timer so that only one countdown runs.
            if (myCount != null) {
                myCount.Stop();
            }

            // Counts POLL_TIME seconds and ticks every second. For example, a POLL_TIME of 30
            // gives 30000 ms and about 30 ticks before onFinish.
            myCount = new MyCount(Constants.POLL_TIME * 1000, 1000);

            // Resume is used instead of start, so the timer runs only when the SyncData setting is
            // on.
            myCount.Resume();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Leaves the field set. The stopped instance will not restart, because its stopping flag stays
     * true.
     */
    private void stopCounter() {
        if (myCount != null) {
            myCount.Stop();
        }
    }


    /**
     * Requests the orders that changed since GlobalCache.LastChangeDate for the company, the site
     * and today's date, then handles the reply asynchronously in the callback.
     */
    private void getDataChange() {
        log("getDataChange.......................");

        LogInfo logInfo = new LogInfo();
        logInfo.setAppType("Android");
        logInfo.setDeviceDetail(SettingPrefInfo.Current.getDeviceDetail());

        DataChangeRequestInfo requestInfo = new DataChangeRequestInfo();
        // The codes are stored as strings and parsed here. A non-numeric value throws
        // NumberFormatException, which the try in onFinish catches and logs.
        requestInfo.setCompanyCode(Integer.parseInt(ProfilePrefInfo.Current.CompanyCode()));
        requestInfo.setSiteCode(Integer.parseInt(GlobalCache.Current.getSiteInfo().getSiteCode()));
        requestInfo.setOrderDate(new SimpleDateFormat("yyyy-MM-dd").format(GlobalCache.Current.getCurrentDateTime()));
        requestInfo.setLastChangeDate(GlobalCache.Current.LastChangeDate);
        requestInfo.setLogInfo(logInfo);

        log("DataChangeRequestInfo.........LastChangeDate " + requestInfo.getLastChangeDate());
        log("DataChangeRequestInfo.........CompanyCode " + requestInfo.getCompanyCode());
        log("DataChangeRequestInfo.........SiteCode " + requestInfo.getSiteCode());
        log("DataChangeRequestInfo.........OrderDate " + requestInfo.getOrderDate());

        TaController.GetDataChanges(ProfilePrefInfo.Current.AuthToken(), requestInfo, new ApiCallback<DataChangeResponseInfo>() {
            @Override
            public void onFetch(DataChangeResponseInfo info) {
                log("GetDataChanges.........onFatch.......successfully-Size-" + info.getOrderList().size());

                List<OrderListItem> orderList = info.getOrderList();

                // Saving the server's change date makes the next poll ask only for changes made
                // after this reply.
                GlobalCache.Current.LastChangeDate = info.getChangeDate();

                boolean isPrintable = false;
                boolean newOrder = false;
                boolean isCurrentDate = false;
                // Today's date. It is compared with the date the UI shows to decide whether
                // returned orders belong in the cached list.
                Date currentDate = GlobalCache.Current.getCurrentDate();

                List<Integer> OrderListInteger = new ArrayList<Integer>();

                // Clears the error gate at the start of each successful reply, so a later error
                // can be shown again.
                cancelMessageNotification();

                for (int i = 0; i < orderList.size(); i++) {

                    OrderListItem item = orderList.get(i);

                    if(GlobalCache.Current.SelectedDate.equals(currentDate)){

                        int updateOrderIndex = GlobalCache.Current.getRestOrderInfoIndex (item.getOrderCode());

                        // An existing order is replaced in place, keeping list order, and an
                        // unseen one is appended; an order without a customer is stored with an
                        // empty one.
                        if(updateOrderIndex>=0){
                            RestOrderInfo listitem = getDataintoResultInfoitem(item);
                            GlobalCache.Current.orderList.set(updateOrderIndex,listitem);

                        }else {

                            RestOrderInfo listitem = getDataintoResultInfoitem(item);
                            GlobalCache.Current.orderList.add(listitem);
                        }
                        isCurrentDate = true;
                    }

                    // Each item falls into one of three cases. A new order also triggers the
                    // animation. A recent order with status code 1 is queued only if it is not yet
                    // printed. Anything else is skipped and does not set the alert flag. The first
                    // two cases set isPrintable even when auto print is off or the order is
                    // already printed, so the alerts still sound.
                    if (item.getIsNew()) {
                        newOrder = true;
                        log("New order received........." + item.getOrderCode());
                        // new order found, store the order code so it can be printed
                        if (SettingPrefInfo.Current.KitchenAutoPrintOn() || SettingPrefInfo.Current.OrderAutoPrintOn()) {
                            OrderListInteger.add(item.getOrderCode());
                        }
                    } else if (item.getOrderStatusCode() == 1 && GlobalCache.Current.IsRecentOrder(item.getCreatedOn())) {
                        // if auto print is on, check if the order is printed or not and if it is not printed, store the items
                        if ((item.isPrinted() == false) && (SettingPrefInfo.Current.KitchenAutoPrintOn() || SettingPrefInfo.Current.OrderAutoPrintOn())) {
                            OrderListInteger.add(item.getOrderCode());
                        }
                    } else {
                        continue;
                    }

                    isPrintable = true;

                }


                // An empty change list means nothing changed. When today is on view, the cached
                // list is rescanned instead, so recent status-1 orders keep being queued on every
                // poll until their cached printed flag is true.
                if (orderList.size() == 0) {
                    // if there is any unprinted items, keep the item and print it again
                    if(GlobalCache.Current.SelectedDate.equals(currentDate)) {

                        for (int i = 0; i < GlobalCache.Current.orderList.size(); i++) {
                            RestOrderInfo item = GlobalCache.Current.orderList.get(i);
                            if (item.isPrinted() == false && item.getOrderStatusCode() == 1 && GlobalCache.Current.IsRecentOrder(item.getCreatedOn())) {
                                if (SettingPrefInfo.Current.KitchenAutoPrintOn() || SettingPrefInfo.Current.OrderAutoPrintOn()) {
                                    log("print old orders if there was no new order................");
                                    OrderListInteger.add(item.getOrderCode());
                                }
                                isPrintable = true;
                            }
                        }
                    }
                }

                // One vibration and one ring per poll, however many orders matched.
                if (isPrintable) {
                    if (SettingPrefInfo.Current.Vibrate()) {
                        vebreater();
                    }
                    if (SettingPrefInfo.Current.Ringtone()) {
                        ring();
                    }
                }

                // SHOW_ANIMATION is sent only for orders flagged new, not for re-queued unprinted
                // ones.
                if(newOrder) {
                    log("New order received........................");
                    Intent i = new Intent(GlobalConstants.SHOW_ANIMATION);
                    LocalBroadcastManager.getInstance(ServicesForNewOrderNotification.this).sendBroadcast(i);
                }

                log("OrderListIntegerSize........................" + OrderListInteger.size());
                // call print API for each order in the list
                for (int i = 0; i < OrderListInteger.size(); i++) {
                    // An exception for one code shows a message but does not stop the remaining
                    // codes from being requested.
                    try {
                        getOrderDetailAndPrint(OrderListInteger.get(i));

                    } catch (Exception e) {
                        showMessageNotification("Error : " + e.getMessage());
                    }
                }

                // TryRecovery is called only on polls that queued nothing to print.
                if(OrderListInteger.size()==0){
                    PrinterQueue.Current.TryRecovery();
                }

                // UPDATE_UI goes out only if at least one returned order was merged into the
                // cached list.
                if(isCurrentDate){
                    Intent i = new Intent(GlobalConstants.UPDATE_UI);
                    LocalBroadcastManager.getInstance(ServicesForNewOrderNotification.this).sendBroadcast(i);
                }


            }

            @Override
            public void onFailure(RestResponseInfo info) {

                // Error codes 2001 and 2002 show the server's description alone; other codes get
                // an "Error : " prefix. Either way, the gate lets only the first message through
                // until the next successful reply.
                if (info.getErrorCode() == 2001 || info.getErrorCode() == 2002) {
                    showMessageNotification(info.getDescription());
                } else {
                    showMessageNotification("Error : " + info.getDescription());
                }
            }
        });
    }

    /**
     * Builds the cached-list form of a change item field by field. The customer is always a new
     * object filled from the item's customer, never the item's own instance.
     */
    private RestOrderInfo getDataintoResultInfoitem (OrderListItem item){

        try {

            RestOrderInfo listitem = new RestOrderInfo();
            listitem.setOrderTime(item.getOrderTime());


            listitem.setOrderDate(item.getOrderDate());
            listitem.setOrderCode(item.getOrderCode());
            listitem.setOrderRefNo(item.getOrderRefNo());


            listitem.setDeliveryTypeCode(item.getDeliveryTypeCode());
            listitem.setDescription(item.getDescription());
            listitem.setDuration(item.getDuration());


            listitem.setGrossTotal(item.getGrossTotal());

            listitem.setItemCount(item.getItemCount());
            listitem.setSpecialRequest(item.getSpecialRequest());
            listitem.setOrderStatusCode(item.getOrderStatusCode());
            listitem.setPaymentMethodCode(item.getPaymentMethodCode());
             listitem.setVoucherCode(item.getVoucherCode());
             listitem.setVoucherDescription(item.getVoucherDescription());
             listitem.setPrinted(item.isPrinted());


            listitem.setCreatedOn(item.getCreatedOn());
            listitem.setTableNo(item.getTableNo());


            // An order without a customer keeps an empty one, so it is still stored
            Customer customer = new Customer();
            if (item.getCustomer() != null) {
                customer.setFirstName(item.getCustomer().getFirstName());
                customer.setLastName(item.getCustomer().getLastName());
                customer.setTel(item.getCustomer().getTel());
                customer.setTitle(item.getCustomer().getTitle());
                customer.setAddress1(item.getCustomer().getAddress1());
                customer.setAddress2(item.getCustomer().getAddress2());
                customer.setCarRegNo(item.getCustomer().getCarRegNo());
                customer.setCity(item.getCustomer().getCity());
                customer.setPostCode(item.getCustomer().getPostCode());
            }

            listitem.setCustomer(customer);

            return listitem;

        } catch (Exception ex) {
            // Any other failure yields null instead of throwing out of the caller's loop.
            return null;
        }


    }

    /**
     * Plays the default notification sound on loop, then stops and releases it 30 seconds later.
     * Each call creates its own player, so calls less than 30 seconds apart play together. A
     * failure, such as MediaPlayer.create returning null for an unplayable sound, is caught and
     * only logged.
     */
    public void ring() {

        log("it's true Ringtone");

        try {

            Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            final MediaPlayer player = MediaPlayer.create(this, notificationSound);
            player.setLooping(true);
            player.start();


            // Handler() binds to the calling thread's Looper. Without a Looper it throws, and the
            // catch below logs the error.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    player.stop();
                    player.release();
                }
            }, 30 * 1000);


        } catch (Exception e) {

            log(e.getMessage());
        }

    }

    /**
     * Vibrates once for 1500 ms. API 26 and later take a VibrationEffect; older versions take the
     * duration directly.
     */
    public void vebreater() {

        log("it's true Vibrator");

        Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(1500, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(1500);
        }
    }

    /**
     * Fetches the full order and, on success, passes it to printReceipt. Failures show the
     * server's description through the single-message gate.
     */
    private void getOrderDetailAndPrint(int orderCode) {

        log("getOrderDetailAndPrint...................call method");

        TaController.GetOrderDetail(ProfilePrefInfo.Current.AuthToken(), orderCode, new ApiCallback<OrderInfo>() {
            @Override
            public void onFetch(OrderInfo info) {
                printReceipt(info);
            }

            @Override
            public void onFailure(RestResponseInfo info) {
                if (info.getErrorCode() == 2001 || info.getErrorCode() == 2002) {
                    showMessageNotification(info.getDescription());
                } else {
                    showMessageNotification(info.getDescription());
                }
            }
        });
    }

    /**
     * Queues up to two jobs for the same order, kitchen receipt first. Each job takes its copy
     * count from GlobalCache and reports to PrintingDone. If both auto-print settings are off,
     * nothing is queued.
     */
    private void printReceipt(OrderInfo info) {
        log("Print Receipt");

        try {
            if (SettingPrefInfo.Current.KitchenAutoPrintOn()) {
                log("Print Kitchen Receipt");

                PrinterHelper tool = new PrinterHelper(this, true, info, ReceiptTypeEnum.KitchenReceipt, new IPrinted() {
                    @Override
                    public void Done(Communication.CommunicationResult result, String message) {
                        PrintingDone(result, message);
                    }
                }, GlobalCache.Current.getKitchenReceiptPrintCount());

                PrinterQueue.Current.AddToQueue(tool);
            }

            if (SettingPrefInfo.Current.OrderAutoPrintOn()) {
                log("Print Order Receipt");
                PrinterHelper tool = new PrinterHelper(this, true, info, ReceiptTypeEnum.OrderReceipt, new IPrinted() {
                    @Override
                    public void Done(Communication.CommunicationResult result, String message) {
                        PrintingDone(result, message);
                    }
                }, GlobalCache.Current.getOrderReceiptPrintCount());

                PrinterQueue.Current.AddToQueue(tool);
            }
        } catch (Exception e) {
            showMessageNotification(e.getMessage());
        }
    }

    /**
     * Called once per finished print job. Success refreshes the UI and reports it; failure asks
     * the user to check the printer and adds msg when it is not empty. These notifications go
     * straight to NotificationHelper, bypassing the IsNotificationSent gate, so each job shows its
     * own result.
     */
    public void PrintingDone(Communication.CommunicationResult result, String msg) {
        if (result.getResult() == Communication.Result.Success) {
            Intent i = new Intent(GlobalConstants.UPDATE_UI);
            LocalBroadcastManager.getInstance(ServicesForNewOrderNotification.this).sendBroadcast(i);
        }


        if (result.getResult() == Communication.Result.Success) {
            NotificationHelper noti = new NotificationHelper(this);
            noti.showMessageNotificaion("Order is successfully printed");
        } else {
            log("Printing failed..................");
            NotificationHelper noti = new NotificationHelper(this);
            if (msg != null && !msg.equals("")) {
                noti.showMessageNotificaion("Please check your printer and try again. Error : " + msg);
            } else {
                noti.showMessageNotificaion("Please check your printer and try again.");
            }
        }
    }

    /**
     * Countdown that drives polling. It runs one interval, does one poll in onFinish, then
     * restarts through Resume. Once Stop sets stopping, the instance never starts again, so
     * startCounter has to create a new one.
     */
    public class MyCount extends CountDownTimer {
        boolean stopping = false;

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void Stop() {
            synchronized (syncCount) {
                stopping = true;
                cancel();
            }
        }

        public void Resume() {
            log("Counter - Resume requested");

            synchronized (syncCount) {
                // Cancelling first makes Resume on a running timer restart the interval from its
                // full length.
                cancel();
                // Do not allow for parallel processing of sync engine
                if (stopping == false && SettingPrefInfo.Current.SyncData()) {
                    start();
                }
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Logs the remaining whole seconds on each tick; for example, 12500 ms left logs 12.
            Log.e("remaining time", "" + (millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            log("MyCount_onFinish.......................");

            // check if date changed, if it changed refresh the data.
            // if the date is not changed, then get the data change and update the UI if it is the current date and existing view is current date
            try {
                Date currentDate = GlobalCache.Current.getCurrentDate();

                // Polls when the view was not on today at the last finish, or is still on today.
                // The remaining case, last on today but no longer equal to it, means the day
                // rolled over: the view moves to the new date and REFRESH_DATA reloads it instead
                // of polling. Example: viewing Monday at Monday's last poll leaves IsCurrentDate
                // true, so at Tuesday's first poll the view jumps to Tuesday.
                if(GlobalCache.Current.IsCurrentDate == false || GlobalCache.Current.SelectedDate.equals(currentDate)){
                    callDataChange();
                } else {
                    // current date changed, so refresh the data
                    GlobalCache.Current.SelectedDate = currentDate;
                    Intent i = new Intent(GlobalConstants.REFRESH_DATA);
                    LocalBroadcastManager.getInstance(ServicesForNewOrderNotification.this).sendBroadcast(i);
                }

                // Recorded after the branch, so the next onFinish knows whether the view was on
                // today this time.
                GlobalCache.Current.IsCurrentDate = GlobalCache.Current.SelectedDate.equals(currentDate);
            } catch (Exception e) {
                log("onFinish" + e.getMessage());
            }

            // Placed outside the try, so a failed poll does not end the cycle. Resume still
            // honours stopping and the SyncData setting, and it acts on the timer held in the
            // static field.
            myCount.Resume();
        }

        private void callDataChange() {

            // Warns through the single-message gate when there is no active, available and
            // connected network, then calls getDataChange.
            ConnectivityManager cm = (ConnectivityManager) ServicesForNewOrderNotification.this.getSystemService(CONNECTIVITY_SERVICE);
            if (cm.getActiveNetworkInfo() == null || !cm.getActiveNetworkInfo().isAvailable() || !cm.getActiveNetworkInfo().isConnected()) {
                log("ErrorcallDataChange()");
                showMessageNotification("Failed to connect API. Please check the internet.");

            }

            getDataChange();

        }
    }


    protected void log(String data) {
        // Sends every message to Logger under a fixed tag.
        Logger.v(this, "-ServicesForNewOrderNotification-", data);
    }

    /**
     * Always logs the message, but shows a notification only for the first message since the last
     * cancelMessageNotification. For example, two failing polls in a row show only the first
     * error.
     */
    private void showMessageNotification(String message) {
        log(message);

        if (!IsNotificationSent) {
            IsNotificationSent = true;

            NotificationHelper noti = new NotificationHelper(this);
            noti.showMessageNotificaion(message);
        }
    }

    /**
     * Removes the shown message and reopens the gate; does nothing when no message is shown.
     */
    private void cancelMessageNotification() {
        if (IsNotificationSent) {
            IsNotificationSent = false;

            NotificationHelper noti = new NotificationHelper(this);
            noti.cancelMessageNotificaion();
        }
    }

    /**
     * Builds the persistent notification and moves the service to the foreground with id 332. On
     * API 26 and later it needs a channel, and on API 29 and later it declares the data-sync
     * service type. startForeground runs only when the notification service is available.
     */
    private void showSyncServiceNotificaion() {
        log("showOrderMessageNotificaion.......................");

        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = new NotificationHelper(this).createChannelForSyncServiceLatestOS();
            builder = new NotificationCompat.Builder(this, channelId);
        } else {
            builder = new NotificationCompat.Builder(this);
        }

        builder.setContentTitle(getString(R.string.app_name))
                .setContentText("Auto sync service is running")
                .setAutoCancel(false)
                .setCategory(NotificationCompat.CATEGORY_SERVICE);

        builder.setSmallIcon(R.drawable.logo);
        builder.setColor(getResources().getColor(R.color.white));
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo));
        builder.setPriority(Notification.PRIORITY_HIGH);

        NotificationManager managerCompat = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (managerCompat != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(332, builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
            } else {
                startForeground(332, builder.build());
            }
        }
    }


}
