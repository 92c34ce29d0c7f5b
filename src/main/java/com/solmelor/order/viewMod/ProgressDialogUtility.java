package com.solmelor.order.viewMod;

import android.app.ProgressDialog;
import android.content.Context;

import com.solmelor.order.utils.Logger;

public class ProgressDialogUtility {
    /**
     * One dialog is shared across the app, so a second show call while it is visible reuses it and
     * only updates the message.
     */
    static ProgressDialog mProgressDialog;


    public static void showProgressDialog(Context context, String message) {
        try {

            // A new dialog is created only when none is showing, which also drops a hidden dialog
            // tied to an older context.
            if (mProgressDialog == null || !mProgressDialog.isShowing()) {
               mProgressDialog = new ProgressDialog(context);

            }
            mProgressDialog.setMessage(message);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();

        } catch (final Exception e) {
            // Failures such as showing on a finished activity are logged instead of crashing.
            Logger.v(context, "-showProgressDialog-", e.getMessage());
        }


    }


    public static void dismissProgressDialog() {
        try {
            // Safe to call repeatedly; it does nothing when no dialog is visible.
            // The dismissed dialog is let go, so it keeps no activity alive.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception e) {

        }
    }
}
