/*
 * Builds a bottom-sheet menu of actions for the order cached in GlobalCache and reports the tapped
 * action back as its label text. showSiteSelectionDialog inflates the sheet, adds a header and one
 * button per allowed action through statusDialogBox, then shows it. Each button reaches onClick,
 * which passes its label to the onOptionSelected listener and dismisses the sheet. The actions
 * offered depend on the order's status code, its delivery type and whether its date is earlier
 * than the cached current date.
 */
package com.solmelor.order.viewMod;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmelor.order.R;
import com.solmelor.order.pojo.TaGetOrderDetail.OrderInfo;
import com.solmelor.order.utils.DisplayUnitaryMethod;
import com.solmelor.order.utils.GlobalCache;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ChangeBookingStatusDialog implements View.OnClickListener {

    LinearLayout linerLayout;
    DisplayUnitaryMethod displayUnitaryMethod = null;
    BottomSheetDialog dialog;
    View view = null;
    onOptionSelected listener;
    Context dialogContext;
    int showSiteSelection;

    public ChangeBookingStatusDialog(Context context, int showSiteSelection) {
        dialogContext = context;
        displayUnitaryMethod = new DisplayUnitaryMethod(dialogContext);
        this.showSiteSelection = showSiteSelection;
    }

    /**
     * Each call builds a new sheet and replaces the stored listener, dialog and button layout, so
     * onClick reports to the listener passed in the latest call.
     */
    public void showSiteSelectionDialog(onOptionSelected listener) {
        this.listener =listener;
        dialog = new BottomSheetDialog(dialogContext, R.style.BottomSheetDialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutInflater inflater = LayoutInflater.from(dialogContext);
        view = inflater.inflate(R.layout.change_status_confirm_dialog, null);
        linerLayout = view.findViewById(R.id.LL_ButtonLay);
        OrderInfo orderInfo = GlobalCache.Current.getOrderInfo();
        try {
            Date getCurrentDate = GlobalCache.Current.getCurrentDate();
            // DateFormat.parse reads only the leading yyyy-MM-dd, so any trailing time text is
            // ignored and the date stands for midnight. Text lacking that prefix throws
            // ParseException; then no sheet is shown and the listener is never called.
            Date selectedDate = new SimpleDateFormat("yyyy-MM-dd").parse("" + orderInfo.getOrderDate());

            LayoutInflater inflater2 = LayoutInflater.from(dialogContext);
            View viewConatain = inflater2.inflate(R.layout.booking_dialog_button_top, null);
            linerLayout.addView(viewConatain);

            // Received orders dated on or after the current date offer Accept, Cancel and Reject;
            // the order of statusDialogBox calls is the top-to-bottom order on screen.
            if (orderInfo.getOrderStatusCode() == TaOrderStatusEnum.Received.getStatus() && !selectedDate.before(getCurrentDate)) {
                statusDialogBox(ButtonStatusDisplay.Accept_Order.getStatusDisplay());
                statusDialogBox(ButtonStatusDisplay.Cancel.getStatusDisplay());
                statusDialogBox(ButtonStatusDisplay.Reject.getStatusDisplay());
            } else if (orderInfo.getOrderStatusCode() == TaOrderStatusEnum.Accepted.getStatus()&& !selectedDate.before(getCurrentDate)) {
                // Ready_For ends in a space, so a delivery type name of Delivery gives the label
                // Ready For Delivery.
                statusDialogBox(ButtonStatusDisplay.Ready_For.getStatusDisplay() + orderInfo.getDeliveryTypeName());
                // Dine-in orders (code 3) can also be completed directly from Accepted.
                if (orderInfo.getDeliveryTypeCode() == TaDeliveryTypeEnum.Dine_in.getDeliveryStatus()) {
                    statusDialogBox(ButtonStatusDisplay.Order_Completed.getStatusDisplay());
                }
                statusDialogBox(ButtonStatusDisplay.Cancel.getStatusDisplay());
            } else if (orderInfo.getOrderStatusCode() == TaOrderStatusEnum.Ready.getStatus()) {
                statusDialogBox(ButtonStatusDisplay.Order_Completed.getStatusDisplay());
                if (!selectedDate.before(getCurrentDate))
                    statusDialogBox(ButtonStatusDisplay.Undo_Ready.getStatusDisplay() + orderInfo.getDeliveryTypeName());
            }
            statusDialogBox(ButtonStatusDisplay.Print_Order.getStatusDisplay());

            // The inflated view is wrapped in two match-parent containers, the outer one centring
            // it horizontally.
            LinearLayout dialogView = new LinearLayout(dialogContext);
            dialogView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            dialogView.addView(view);
            dialogView.requestLayout();

            LinearLayout midLayout = new LinearLayout(dialogContext);
            midLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            midLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            midLayout.addView(dialogView);
            midLayout.requestLayout();
            dialog.setContentView(midLayout, new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)));
            dialog.show();

            // Looked up on the dialog after setContentView; abort closes the sheet without
            // notifying the listener.
            dialog.findViewById(R.id.abort).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one labelled button row below those already added and routes its clicks to onClick.
     */
    public void statusDialogBox(String statusDisplay) {
        LayoutInflater inflater = LayoutInflater.from(dialogContext);
        View viewConatain = inflater.inflate(R.layout.booking_dialog_button, null);
        TextView textView = viewConatain.findViewById(R.id.confirm);
        textView.setText(statusDisplay);
        linerLayout.addView(viewConatain);
        viewConatain.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The label is the value handed to the listener, so callers compare against the
        // ButtonStatusDisplay strings, including the composed Ready For and Undo Ready For labels.
        TextView textView = v.findViewById(R.id.confirm);
        listener.clickStatus(textView.getText().toString());
        dialog.dismiss();
    }

    public interface onOptionSelected {
        public void clickStatus(String string);
    }

    /**
     * Integer codes matched against getOrderStatusCode; only Received, Accepted and Ready select
     * extra buttons.
     */
    public enum TaOrderStatusEnum {
        Inprogress(0),
        Received(1),
        Accepted(2),
        Ready(3),
        Completed(4),
        Cancelled(5),
        Rejected(6),
        Invalid(7);

        private int status;

        TaOrderStatusEnum(int status) {
            this.status = status;
        }

        public int getStatus() {
            return this.status;
        }
    }

    public enum ButtonStatusDisplay {
        Reject("Reject Order"),
        Cancel("Cancel Order"),
        Accept_Order("Accept Order"),
        Ready_For("Ready For "),
        Order_Completed("Order Completed"),
        Undo_Ready("Undo Ready For "),
        Print_Order("Print Order");
        private String statusDisplay;

        ButtonStatusDisplay(String value) {
            this.statusDisplay = value;
        }

        public String getStatusDisplay() {
            return this.statusDisplay;
        }
    }

    public enum TaDeliveryTypeEnum {
        Collection(1),
        Delivery(2),
        Dine_in(3);

        private int deliveryTypeStatus;

        TaDeliveryTypeEnum(int deliveryTypeStatus) {
            this.deliveryTypeStatus = deliveryTypeStatus;
        }

        public int getDeliveryStatus() {
            return this.deliveryTypeStatus;
        }
    }
}
