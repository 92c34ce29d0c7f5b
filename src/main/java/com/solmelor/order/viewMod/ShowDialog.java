/*
 * Each call builds a new dialog on the alert_dialog_msg layout, with the given title and message.
 * showAlertDialog builds on showGenarelDialog with "Confirm" as the button text and then shows the
 * cancel button. The dialog cannot be closed by back or an outside tap, only by its buttons.
 */
package com.solmelor.order.viewMod;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solmelor.order.R;

/**
 * Message dialogs on the alert_dialog_msg layout: one with a single button, and a confirmation
 * whose cancel button only closes it.
 */
public class ShowDialog {
    private final Context context;

    public interface onDiaClickListener {
        void onOkClick();
    }

    /**
     * Private, so instances come only from getDialog, one per call.
     */
    private ShowDialog(Context context) {
        this.context = context;
    }

    public static ShowDialog getDialog(Context context) {
        return new ShowDialog(context);
    }

    /**
     * OK dismisses the dialog before calling the listener, so the listener can open another
     * dialog; the listener must not be null.
     */
    public Dialog showGenarelDialog(String title, String message, String buttonText, final onDiaClickListener listener) {
        final Dialog dialog = create(title, message);
        TextView ok = dialog.findViewById(R.id.tv_btn_ok);
        ok.setText(buttonText);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onOkClick();
            }
        });
        dialog.show();
        return dialog;
    }

    public Dialog showAlertDialog(String title, String message, final onDiaClickListener listener) {
        // The dialog is already showing when the cancel button is revealed; cancel only dismisses
        // and never calls the listener.
        final Dialog dialog = showGenarelDialog(title, message, "Confirm", listener);
        TextView cancel = dialog.findViewById(R.id.tv_btn_cancel);
        cancel.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    private Dialog create(String title, String message) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog_msg);
        // Not cancelable, so a button press is the only way to close it.
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.Title)).setText(title);
        ((TextView) dialog.findViewById(R.id.Message)).setText(message);
        return dialog;
    }
}
