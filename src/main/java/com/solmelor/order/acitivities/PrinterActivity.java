/*
 * Shows the current order's customer and reference details and lets the user print an order
 * receipt or a kitchen receipt, or pick a printer first. printerConfiguration reads the saved
 * printer choice and sets IsPrinterConfigured, which both print buttons check before calling
 * printOrder. Picking a printer opens a dialog that launches either a Bluetooth device list or the
 * Star SDK port search for a result, and onActivityResult then reads the configuration again.
 * printOrder shows a progress dialog, builds a PrinterHelper on a worker thread and hands it to
 * the shared PrinterQueue, whose IPrinted callback dismisses the dialog and reports through
 * PrintingDone.
 */
package com.solmelor.order.acitivities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solmelor.order.R;
import com.solmelor.order.appconstant.ReceiptTypeEnum;
import com.solmelor.order.appconstant.SettingPrefInfo;
import com.solmelor.order.interfaces.IPrinted;
import com.solmelor.order.pojo.TaGetOrderDetail.OrderInfo;
import com.solmelor.order.utils.GlobalCache;
import com.solmelor.order.utils.NotificationHelper;
import com.starmicronics.starprntsdk.CommonActivity;
import com.starmicronics.starprntsdk.Communication;
import com.starmicronics.starprntsdk.PrinterSettingManager;

public class PrinterActivity extends BaseActivity {

    TextView first_name,last_name,ref_no,status,collection_label,collection;
    TextView selected_print;
    /**
     * Rebuilt on every callPrinter call and kept here so the Star and Bluetooth handlers can
     * dismiss it.
     */
    Dialog selectPrinterDialog;
    LinearLayout print_kitchen,select_printer_layout, order_print;
    ProgressDialog pgDia;
    /**
     * Written only by printerConfiguration and read by both print click handlers.
     */
    boolean IsPrinterConfigured = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.printer_activity);

        first_name = findViewById(R.id.first_name);
        last_name = findViewById(R.id.last_name);
        ref_no = findViewById(R.id.ref_no);
        status = findViewById(R.id.status);
        collection_label = findViewById(R.id.collection_label);
        collection = findViewById(R.id.collection);

        // The order must already be in GlobalCache before this activity starts, since its customer
        // and fields are read with no null checks.
        OrderInfo orderInfo = GlobalCache.Current.getOrderInfo();

        first_name.setText(orderInfo.getCustomer().getFirstName());
        last_name.setText(orderInfo.getCustomer().getLastName());
        ref_no.setText(orderInfo.getOrderRefNo());
        status.setText(orderInfo.getOrderStatusName());
        collection.setText(orderInfo.getOrderDateTimeFormatted());
        collection_label.setText(orderInfo.getDeliveryTypeName());

        selected_print = findViewById(R.id.selected_print);
        // Left blank until printerConfiguration, at the end of onCreate, fills it with a printer
        // name or a prompt.
        selected_print.setText("");
        select_printer_layout = findViewById(R.id.select_printer_layout);
        order_print = findViewById(R.id.order_print);
        print_kitchen = findViewById(R.id.print_kitchen);

        findViewById(R.id.cancel).setOnClickListener(view -> {
            finish();
        });

        order_print.setOnClickListener(view -> {
            order_receipt_Click();
        });

        print_kitchen.setOnClickListener(view -> {
            kitchen_receipt_Click();
        });

        select_printer_layout.setOnClickListener(view -> {
            selectPrinter();
        });
        // Runs after all views are bound, so the label exists and the flag is set before any click
        // reaches the print handlers.
        printerConfiguration();
    }

    private void printerConfiguration(){

        String printerName="";
        // A type of "Bluetooth" in any case uses the name and address kept in preferences; any
        // other type, including the "Star" set by star_print_Click, asks the Star SDK for its
        // saved model.
        if(SettingPrefInfo.Current.PrinterType().equalsIgnoreCase("Bluetooth")){
            // Shown as two lines: the device name above its address.
            printerName = SettingPrefInfo.Current.PrinterName()+"\n"+SettingPrefInfo.Current.PrinterAddress();
        }else{
            // When the SDK has no usable settings the exception is only logged, printerName stays
            // empty, and the unconfigured branch below runs.
            try {
                PrinterSettingManager printerSettingManager = new PrinterSettingManager(PrinterActivity.this);
                printerName = printerSettingManager.getPrinterSettings().getModelName();
            } catch (Exception e) {
                Log.d("NoPrinterSelected","Error "+e);
            }
        }
        // An empty name from either branch shows the red prompt; any non-empty name is shown in
        // grey.
        if(!printerName.equalsIgnoreCase("")){
            selected_print.setText(printerName);
            selected_print.setTextColor(Color.parseColor("#6A6B6C"));
            // The flag follows each reading, so a printer choice left unfinished clears it.
            IsPrinterConfigured = true;
        }else{
            IsPrinterConfigured = false;
            log("Please configure the printer........");
            selected_print.setText("Please configure the printer");
            selected_print.setTextColor(Color.parseColor("#f44336"));
        }
    }

    /**
     * Both receipt handlers share the same guard and differ only in the ReceiptTypeEnum passed to
     * printOrder.
     */
    private void order_receipt_Click() {
        log("order_receipt_Click........");
        if(IsPrinterConfigured){
            printOrder(ReceiptTypeEnum.OrderReceipt);
        }else{
            Toast.makeText(PrinterActivity.this, "Please configure the printer.", Toast.LENGTH_LONG).show();
        }
    }

    private void kitchen_receipt_Click() {
        log("kitchen_receipt_Click........");
        if(IsPrinterConfigured){
            printOrder(ReceiptTypeEnum.KitchenReceipt);
        }else{
            Toast.makeText(PrinterActivity.this, "Please configure the printer.", Toast.LENGTH_LONG).show();
        }
    }

    private void selectPrinter() {
        callPrinter();
    }

    private void bluetooth_Click() {
        // The chooser is dismissed before leaving; request code 3 lets onActivityResult tell this
        // return apart from the Star search, which uses code 1.
        selectPrinterDialog.dismiss();
        Intent intent = new Intent(this, BluethoothDeviceListActivity.class);
        startActivityForResult(intent, 3);
    }

    private void star_print_Click() {
        selectPrinterDialog.dismiss();
        Intent intent = new Intent(this, CommonActivity.class);
        // These extras tell the SDK's CommonActivity which layout, title and toolbar buttons to
        // show for the port search.
        intent.putExtra("bundle_key_activity_layout", R.layout.activity_printer_search);
        intent.putExtra("bundle_key_toolbar_title",    "Search Port");
        intent.putExtra("bundle_key_show_home_button", true);
        intent.putExtra("bundle_key_show_reload_button", true);
        intent.putExtra("bundle_key_is_main_printer",    0);
        // The type and name are stored before the search starts, so the next configuration reading
        // takes the SDK branch whatever the search returns.
        SettingPrefInfo.Current.PutPrinterType("Star");
        SettingPrefInfo.Current.PutPrinterName("");
        startActivityForResult(intent, 1);
    }

    private void callPrinter() {
        selectPrinterDialog = new Dialog(PrinterActivity.this);
        selectPrinterDialog.setContentView(R.layout.printer_select);
        // Not cancelable, so only the cancel button or one of the two choices closes the dialog.
        selectPrinterDialog.setCancelable(false);
        TextView star_print = selectPrinterDialog.findViewById(R.id.star_print);
        TextView bluetooth_print = selectPrinterDialog.findViewById(R.id.bluetooth_print);
        ImageButton dialog_cancel = selectPrinterDialog.findViewById(R.id.dialog_cancel);

        star_print.setOnClickListener(view -> {
            star_print_Click();
        });

        bluetooth_print.setOnClickListener(view -> {
            bluetooth_Click();
        });

        dialog_cancel.setOnClickListener(view -> {
            selectPrinterDialog.dismiss();
        });
        selectPrinterDialog.show();
    }

    /**
     * Called on the UI thread, so the progress dialog is shown here; building and queuing the job
     * happen on a new thread. The IPrinted callback dismisses the dialog on a finished print,
     * while showToast dismisses it when the queue refuses the job or construction throws.
     */
    private void printOrder(ReceiptTypeEnum ReceiptType) {
        pgDia = showProgressBar();
        try{
            Thread printThread = new Thread(new Runnable() {
                public void run() {
                    try {

                        final boolean showToast = false;
                        PrinterHelper printerHelper = new PrinterHelper(PrinterActivity.this,
                                showToast, GlobalCache.Current.getOrderInfo(), ReceiptType, new IPrinted() {
                            @Override
                            public void Done(Communication.CommunicationResult communicationResult, String errorMessage) {
                                if (pgDia != null) {
                                    pgDia.dismiss();
                                }
                                PrintingDone(communicationResult, errorMessage);
                            }
                        }, 1);

                        // PrintJob returns false while the queue is stopping or already printing,
                        // so a tap during a running print is rejected instead of queued.
                        if(!PrinterQueue.Current.PrintJob(printerHelper)) {
                            log("Printer is busy. Please try again later.");
                            showToast("Printer is busy. Please try again later.");
                        }
                    } catch (Exception e) {
                        log("printOrderMethod"+e.getMessage());
                        showToast(e.getMessage());
                    }
                }
            });
            printThread.start();
        }catch(Exception ex){
            pgDia.dismiss();
            Toast.makeText(PrinterActivity.this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Printing done
     */
    public void PrintingDone(Communication.CommunicationResult communicationResult, String errorMessage) {

        // The outcome is raised as a notification; on failure the error text is appended only when
        // it is non-null and non-empty.
        if (communicationResult.getResult() == Communication.Result.Success) {
            NotificationHelper nHelp = new NotificationHelper(this);
            nHelp.showMessageNotificaion("Order is successfully printed");
        } else {
            //Failed Print
            log("Printing failed..................");
            NotificationHelper nHelp = new NotificationHelper(this);
            if (errorMessage != null && !errorMessage.equals("")) {
                nHelp.showMessageNotificaion("Please check your printer and try again. Error : " + errorMessage);
            } else {
                nHelp.showMessageNotificaion("Please check your printer and try again.");
            }
        }
    }

    /**
     * Callable from the worker thread because both the Toast and the dialog dismissal are posted
     * to the main looper.
     */
    private void showToast(String msg){
        Looper mainLooper = Looper.getMainLooper();
        Handler handler = new Handler(mainLooper);
        handler.post(new Runnable() {
            public void run() {
                Toast.makeText(PrinterActivity.this, msg, Toast.LENGTH_LONG).show();
                if (pgDia != null) {
                    pgDia.dismiss();
                }
            }
        });
    }

    /**
     * Show progress bar
     */
    private ProgressDialog showProgressBar() {
        // One ProgressDialog is reused per activity, so repeated prints re-show the same instance.
        if (pgDia == null) {
            pgDia = new ProgressDialog(this);
        }
        pgDia.setMessage("Printing…");
        pgDia.setCancelable(false);
        pgDia.show();

        return pgDia;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Both request codes re-read the configuration whatever resultCode is, so backing out of a
        // search also refreshes the label.
        if (requestCode == 1) //Star printer selection. Configuration is read again.
        {
            printerConfiguration();
        }else if (requestCode == 3) //Bluetooth printer selection. Configuration is read again.
        {
            printerConfiguration();
        }
    }
}
