/*
 * Shows one order's details and lets staff move that order through its statuses. onCreate binds
 * the views and calls getOrderDetail, which fetches the order named by
 * GlobalCache.Current.SelectedOrderCode; displayOrderOnScreen then stores that order in
 * GlobalCache and fills the screen. The update button opens a ChangeBookingStatusDialog, and the
 * label the user picks is routed to one action method. Most actions build a StatusRequest through
 * createStatusRequest and send it through TaController with the shared callbackStatus. Accepting a
 * non-table order and cancelling first open another screen, and onActivityResult sends their
 * request when that screen returns. A successful status call updates the cached order, returns
 * result 1200 and closes the screen.
 */
package com.solmelor.order.acitivities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solmelor.order.R;
import com.solmelor.order.adapter.OrderItemListAdapter;
import com.solmelor.order.appconstant.ProfilePrefInfo;
import com.solmelor.order.controllers.retrofit.TaController;
import com.solmelor.order.interfaces.ApiCallback;
import com.solmelor.order.pojo.TaGetDataChanges.RestResponseInfo;
import com.solmelor.order.pojo.TaGetOrderDetail.OrderInfo;
import com.solmelor.order.pojo.TaOrderStatus.StatusRequest;
import com.solmelor.order.utils.GlobalCache;
import com.solmelor.order.viewMod.ChangeBookingStatusDialog;
import com.solmelor.order.viewMod.ProgressDialogUtility;
import com.solmelor.order.viewMod.ShowDialog;

public class OrderDetailActivity extends AppCompatActivity {

    /**
     * Dismissed in onStart if it is still showing, so a dialog left open is closed each time the
     * screen becomes visible again.
     */
    Dialog Dialog;
    RelativeLayout footer;
    TextView name, address, collection, status, email, car_ref_label, car_ref_number, total_item, pay_later_text,
            special_request, mobile, total_amount, order_create_on, collection_on, refrence_no, voucherPromo_lable, voucherPromo;
    RecyclerView order_list;
    private ProgressDialog pgDia;
    Toolbar toolbar;
    LinearLayout pay_later_layout, voucherPromo_layout, tip_layout;
    /**
     * Holds the target status of the request most recently built by createStatusRequest, and
     * callbackStatus writes it to the cache on success. A second status request sent before the
     * first one answers would overwrite it, so only one should be pending at a time.
     */
    int NewOrderStatusCode = 0;
    int showSiteSelection;
    TextView tip_text;

    @Override
    protected void onStart() {
        super.onStart();

        if (Dialog != null && Dialog.isShowing()) {
            Dialog.dismiss();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        setContentView(R.layout.activity_booking_details);

        footer = findViewById(R.id.footer);
        name = findViewById(R.id.name);
        mobile = findViewById(R.id.mobile);
        email = findViewById(R.id.email);
        status = findViewById(R.id.status);
        collection = findViewById(R.id.collection);
        refrence_no = findViewById(R.id.refrence_no);
        special_request = findViewById(R.id.special_request);
        car_ref_number = findViewById(R.id.car_ref_number);
        address = findViewById(R.id.address);
        total_item = findViewById(R.id.total_item);
        total_amount = findViewById(R.id.total_amount);
        order_list = findViewById(R.id.order_list);
        order_create_on = findViewById(R.id.order_create_on);
        collection_on = findViewById(R.id.collection_on);
        pgDia = new ProgressDialog(this);
        toolbar = findViewById(R.id.toolbar);
        pay_later_layout = findViewById(R.id.pay_later_layout);
        pay_later_text = findViewById(R.id.pay_later_text);
        car_ref_label = findViewById(R.id.car_ref_label);
        voucherPromo = findViewById(R.id.voucherPromo);
        voucherPromo_lable = findViewById(R.id.voucherPromo_lable);
        voucherPromo_layout = findViewById(R.id.voucherPromo_layout);
        tip_layout = findViewById(R.id.tip_layout);
        tip_text = findViewById(R.id.tip_text);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // Neither this button nor the cancel button sets a result. The caller only receives code
        // 1200, and only from callbackStatus.
        findViewById(R.id.done_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();

            }
        });

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

            }
        });

        findViewById(R.id.update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ChangeBookingStatusDialog dialog = new ChangeBookingStatusDialog(OrderDetailActivity.this, showSiteSelection);
                dialog.showSiteSelectionDialog(new ChangeBookingStatusDialog.onOptionSelected() {
                    @Override
                    public void clickStatus(String statusDisplay) {
                        // Each branch compares the picked label case-insensitively, and each one
                        // is checked separately.
                        if (statusDisplay.equalsIgnoreCase(ChangeBookingStatusDialog.ButtonStatusDisplay.Accept_Order.getStatusDisplay())) {
                            AcceptedMethod();
                        }
                        if (statusDisplay.equalsIgnoreCase(ChangeBookingStatusDialog.ButtonStatusDisplay.Reject.getStatusDisplay())) {
                            RejectMethod();
                        }
                        if (statusDisplay.equalsIgnoreCase(ChangeBookingStatusDialog.ButtonStatusDisplay.Cancel.getStatusDisplay())) {
                            Cancelled();
                        }
                        // The ready and undo-ready labels are built from the cached order's
                        // delivery type name, so a type named Collection gives Ready For
                        // Collection. These two checks depend on displayOrderOnScreen having
                        // stored the order first.
                        if (statusDisplay.equalsIgnoreCase("Ready For " + GlobalCache.Current.getOrderInfo().getDeliveryTypeName())) {
                            ReadyMethod();
                        }
                        if (statusDisplay.equalsIgnoreCase(ChangeBookingStatusDialog.ButtonStatusDisplay.Order_Completed.getStatusDisplay())) {
                            CompleteMethod();
                        }
                        if (statusDisplay.equalsIgnoreCase("Undo Ready For " + GlobalCache.Current.getOrderInfo().getDeliveryTypeName())) {
                            UndoReadyMethod();
                        }
                        if (statusDisplay.equalsIgnoreCase(ChangeBookingStatusDialog.ButtonStatusDisplay.Print_Order.getStatusDisplay())) {
                            ShowPrinterView();
                        }
                    }
                });

            }
        });

        getOrderDetail();

    }

    private void ShowPrinterView() {
        startActivity(new Intent(this, PrinterActivity.class));
    }

    private void AcceptedMethod() {
        // Delivery type 3, which displayOrderOnScreen shows as a table number, is accepted at once
        // with the order's existing time. Other types first pick a slot in AcceptTimeSlotList, and
        // onActivityResult sends the accept when that screen returns result 15.
        if (GlobalCache.Current.getOrderInfo().getDeliveryTypeCode() == 3) {
            StatusRequest statusRequest = createStatusRequest(2);
            statusRequest.setOrderTime(GlobalCache.Current.getOrderInfo().getOrderTime());
            ProgressDialogUtility.showProgressDialog(this, "Loading...");
            TaController.Accept(ProfilePrefInfo.Current.AuthToken(), statusRequest, OrderDetailActivity.this, callbackStatus);
        } else {
            Intent i = new Intent(this, AcceptTimeSlotList.class);
            startActivityForResult(i, 15);
        }
    }

    private void Cancelled() {
        Intent intent = new Intent(OrderDetailActivity.this, CancelOrderActivity.class);
        // CancelOrderActivity must return result 19 with refundReasonCode, refundAmount and notes
        // extras. onActivityResult builds the cancel request from these.
        startActivityForResult(intent, 19);
    }

    private void RejectMethod() {
        ShowDialog.getDialog(this).showAlertDialog("Reject Order", "Once rejected, you can not retrieve this order. A full refund will be processed automatically. Are you sure, do you want to reject order? ", new ShowDialog.onDiaClickListener() {
            @Override
            public void onOkClick() {
                // Runs only after the user confirms. Code 6 matches the Rejected label in
                // displayOrderOnScreen.
                StatusRequest status = createStatusRequest(6);
                ProgressDialogUtility.showProgressDialog(OrderDetailActivity.this, "Loading...");
                TaController.Reject(ProfilePrefInfo.Current.AuthToken(), status, OrderDetailActivity.this, callbackStatus);
            }
        });

    }

    private void ReadyMethod() {
        // Code 3 matches the Ready label in displayOrderOnScreen.
        StatusRequest statusRequest = createStatusRequest(3);
        ProgressDialogUtility.showProgressDialog(OrderDetailActivity.this, "Loading...");
        TaController.Ready(ProfilePrefInfo.Current.AuthToken(), statusRequest, OrderDetailActivity.this, callbackStatus);
    }

    private void CompleteMethod() {
        // Code 4 matches the Completed label in displayOrderOnScreen.
        StatusRequest completeStatus = createStatusRequest(4);
        ProgressDialogUtility.showProgressDialog(OrderDetailActivity.this, "Loading...");
        TaController.Complete(ProfilePrefInfo.Current.AuthToken(), completeStatus, OrderDetailActivity.this, callbackStatus);
    }

    private void UndoReadyMethod() {
        // Undoing ready puts the order back to 2, the Accepted code.
        StatusRequest status = createStatusRequest(2);
        ProgressDialogUtility.showProgressDialog(OrderDetailActivity.this, "Loading...");
        TaController.UndoReady(ProfilePrefInfo.Current.AuthToken(), status, OrderDetailActivity.this, callbackStatus);
    }

    /**
     * Records the target code for callbackStatus, then returns a request carrying only the
     * selected order code. Callers add the order time or refund fields themselves.
     */
    private StatusRequest createStatusRequest(int newOrderStatusCode) {
        NewOrderStatusCode = newOrderStatusCode;

        final StatusRequest statusRequest = new StatusRequest();
        statusRequest.setOrderCode(GlobalCache.Current.SelectedOrderCode);

        return statusRequest;
    }

    /**
     * Shared by every status call. On true it stores NewOrderStatusCode and the cached order time
     * in GlobalCache, sets result 1200 and finishes. On false it only hides the progress dialog
     * and leaves the screen open.
     */
    private final ApiCallback<Boolean> callbackStatus = new ApiCallback<Boolean>() {

        @Override
        public void onFetch(Boolean objectData) {

            ProgressDialogUtility.dismissProgressDialog();

            if (objectData) {
                GlobalCache.Current.updateOrderStatus(GlobalCache.Current.SelectedOrderCode, NewOrderStatusCode, GlobalCache.Current.getOrderInfo().getOrderTime());
                Intent intent = new Intent();
                setResult(1200, intent);
                finish();
            }
        }

        @Override
        public void onFailure(RestResponseInfo restResponseInfo) {

            ProgressDialogUtility.dismissProgressDialog();
            // Error codes 2001 and 2002 clear the whole task stack and open LogInActivity. Any
            // other error shows its description as a long toast.
            if (restResponseInfo.getErrorCode() == 2001 ||
                    restResponseInfo.getErrorCode() == 2002) {
                finishAffinity();
                startActivity(new Intent(OrderDetailActivity.this, LogInActivity.class));
            } else {
                Toast.makeText(OrderDetailActivity.this, restResponseInfo.getDescription(), Toast.LENGTH_LONG).show();
            }

        }
    };

    private void getOrderDetail() {
        // The progress dialog stays up until one of the callbacks below dismisses it.
        ProgressDialogUtility.showProgressDialog(this, "Loading...");
        TaController.GetOrderDetail(ProfilePrefInfo.Current.AuthToken(),
                GlobalCache.Current.SelectedOrderCode,
                new ApiCallback<OrderInfo>() {

                    @Override
                    public void onFetch(OrderInfo objectData) {
                        ProgressDialogUtility.dismissProgressDialog();

                        displayOrderOnScreen(objectData);

                    }

                    @Override
                    public void onFailure(RestResponseInfo restResponseInfo) {
                        ProgressDialogUtility.dismissProgressDialog();
                        if (restResponseInfo.getErrorCode() == 2001 ||
                                restResponseInfo.getErrorCode() == 2002) {
                            finishAffinity();
                            startActivity(new Intent(OrderDetailActivity.this, LogInActivity.class));
                        } else {
                            Toast.makeText(OrderDetailActivity.this, restResponseInfo.getDescription(), Toast.LENGTH_LONG).show();
                        }

                    }
                });

    }

    public void displayOrderOnScreen(OrderInfo orderInfo) {

        // Cached first so that the status handlers, the accept path and callbackStatus can read
        // this order's delivery type, name and time.
        GlobalCache.Current.setOrderInfo(orderInfo);

        name.setText(orderInfo.getCustomer().getFirstName() + " " + orderInfo.getCustomer().getLastName());
        mobile.setText(orderInfo.getCustomer().getTel_formatted());
        email.setText(orderInfo.getCustomer().getEmail());
        // At most one of these checks matches. A code outside 0 to 7 keeps the layout's text.
        // Codes 0, 5 and 7 set no colour, so the view keeps whatever colour it already had.
        if (orderInfo.getOrderStatusCode() == 0) {
            status.setText("Inprogress");
        }
        if (orderInfo.getOrderStatusCode() == 1) {
            status.setTextColor(Color.parseColor("#d2d2d2"));
            status.setText("Received");
        }
        if (orderInfo.getOrderStatusCode() == 2) {
            status.setTextColor(Color.parseColor("#5cb85c"));
            status.setText("Accepted");
        }
        if (orderInfo.getOrderStatusCode() == 3) {
            status.setTextColor(Color.parseColor("#3f52ff"));
            status.setText("Ready");
        }
        if (orderInfo.getOrderStatusCode() == 4) {
            status.setTextColor(Color.parseColor("#FFAA55"));
            status.setText("Completed");
        }
        if (orderInfo.getOrderStatusCode() == 5) {
            status.setText("Cancelled");
        }
        if (orderInfo.getOrderStatusCode() == 6) {
            status.setTextColor(Color.parseColor("#ed4023"));
            status.setText("Rejected");
        }
        if (orderInfo.getOrderStatusCode() == 7) {
            status.setText("Invalid");
        }

        // Nothing hides this row for other payment codes, so it relies on the row's initial
        // visibility in the layout.
        if (orderInfo.getPaymentMethodCode() == 2) {
            pay_later_layout.setVisibility(View.VISIBLE);
            pay_later_text.setText("Pay Later");
        }

        collection.setText(orderInfo.getOrderDateTimeFormatted());
        // These getters must not return null, since equalsIgnoreCase is called on their result. An
        // empty value shows Not available.
        if (!orderInfo.getOrderRefNo().equalsIgnoreCase("")) {
            refrence_no.setText(orderInfo.getOrderRefNo());
        } else {
            refrence_no.setText("Not available");
        }
        if (!orderInfo.getSpecialRequest().equalsIgnoreCase("")) {
            special_request.setText(orderInfo.getSpecialRequest());
        } else {
            special_request.setText("Not available");
        }

        // Type 3 relabels the row as a table number and type 2 as a delivery address. Any other
        // type keeps the layout's label and shows the car registration.
        if (orderInfo.getDeliveryTypeCode() == 3) {

            car_ref_label.setText("Table No :");
            car_ref_number.setText(orderInfo.getTableNo());

        } else if (orderInfo.getDeliveryTypeCode() == 2) {

            car_ref_label.setText("Delivery Address :");
            // The parts are joined with single spaces, so parts A, B, C and D give A B C D. An
            // empty part leaves two spaces side by side.
            car_ref_number.setText(orderInfo.getCustomer().getAddress1() + " " + orderInfo.getCustomer().getAddress2() + " " + orderInfo.getCustomer().getCity() + " " + orderInfo.getCustomer().getPostCode());

        } else {

            if (!orderInfo.getCustomer().getCarRegNo().equalsIgnoreCase("")) {
                car_ref_number.setText(orderInfo.getCustomer().getCarRegNo());
            } else {
                car_ref_number.setText("Not available");
            }

        }

        if (!orderInfo.getCreatedOn().equalsIgnoreCase("")) {
            order_create_on.setText(orderInfo.getCreatedOn());
        } else {
            order_create_on.setText("Not available");
        }

        if (!orderInfo.getCustomer().getAddress1().equalsIgnoreCase("")) {
            address.setText(orderInfo.getCustomer().getAddress1());
        }
        // A zero item count or a zero total leaves that view with its layout text.
        if (orderInfo.getItemCount() != 0) {
            total_item.setText(String.valueOf(orderInfo.getItemCount()));
        }
        if (orderInfo.getGrossTotal() != 0) {
            // Formatted to two decimals after a pound sign, so 12.5 becomes £12.50.
            total_amount.setText("£" + String.format("%.2f", orderInfo.getGrossTotal()));
        }
        // The adapter is attached only for a non-empty list, and getItemList must not return null.
        if (orderInfo.getItemList().size() != 0) {

            order_list.setLayoutManager(new LinearLayoutManager(this));
            OrderItemListAdapter orderItemListAdapter = new OrderItemListAdapter(orderInfo.getItemList(), this);
            order_list.setAdapter(orderItemListAdapter);
            orderItemListAdapter.notifyDataSetChanged();
        }
        collection_on.setText(orderInfo.getDeliveryTypeName() + " : ");

        String voucherCode = getVoucherPromo(orderInfo);
        // The voucher row is shown only when getVoucherPromo returns text.
        if (voucherCode != null && !voucherCode.equalsIgnoreCase("")) {
            voucherPromo_layout.setVisibility(View.VISIBLE);
            voucherPromo.setText(voucherCode);
        }

        // A zero tip leaves the tip row as it is laid out.
        if (orderInfo.getTip() != 0) {
            tip_layout.setVisibility(View.VISIBLE);
            tip_layout = findViewById(R.id.tip_layout);
            tip_text.setText("£" + String.format("%.2f", orderInfo.getTip()));
        }
    }

    /**
     * Returns code-description when both parts are non-empty, so code SAVE10 with description Ten
     * off gives SAVE10-Ten off. It returns the code alone when the description is null or empty,
     * and an empty string when there is no code.
     */
    private String getVoucherPromo(OrderInfo orderInfo) {

        String result = "";

        if (orderInfo.getVoucherCode() != null && !orderInfo.getVoucherCode().equalsIgnoreCase("")) {
            result = orderInfo.getVoucherCode();

            if (orderInfo.getVoucherDescription() != null && !orderInfo.getVoucherDescription().equalsIgnoreCase("")) {
                result = orderInfo.getVoucherCode() + "-" + orderInfo.getVoucherDescription();
            }

        }

        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode, so the child screens must set result 15 or 19
        // themselves. Any other result, such as a back press, sends nothing.
        if (resultCode == 15) {
            // An OrderTime of 0, or a missing extra, falls back to the cached order's time. The
            // chosen time is also written back to the cache, so callbackStatus stores that same
            // time.
            int orderTime = data.getIntExtra("OrderTime", 0);

            StatusRequest statusRequest = createStatusRequest(2);
            if (orderTime == 0) {
                orderTime = GlobalCache.Current.getOrderInfo().getOrderTime();
            }
            statusRequest.setOrderTime(orderTime);
            GlobalCache.Current.getOrderInfo().setOrderTime(orderTime);
            ProgressDialogUtility.showProgressDialog(OrderDetailActivity.this, "Loading...");
            TaController.Accept(ProfilePrefInfo.Current.AuthToken(), statusRequest, OrderDetailActivity.this, callbackStatus);
        } else if (resultCode == 19) {
            int refundReasonCode;
            String refundAmount, notes;
            refundReasonCode = data.getIntExtra("refundReasonCode", 0);
            refundAmount = data.getStringExtra("refundAmount");
            notes = data.getStringExtra("notes");

            StatusRequest statusRequest = createStatusRequest(5);
            statusRequest.setRefundReasonCode(refundReasonCode);
            // refundAmount must be a numeric string such as 4.50, because Float.parseFloat throws
            // on null or unparsable text.
            statusRequest.setRefundAmount(Float.parseFloat(refundAmount));
            statusRequest.setNotes(notes);

            ProgressDialogUtility.showProgressDialog(OrderDetailActivity.this, "Loading...");
            TaController.Cancel(ProfilePrefInfo.Current.AuthToken(), statusRequest, OrderDetailActivity.this, callbackStatus);
        }
    }
}
