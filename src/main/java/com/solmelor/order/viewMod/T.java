/*
 * Shows short toasts, either with a given message or with the shared default error text
 * ApiConstnat.ERROR.
 */
package com.solmelor.order.viewMod;

import android.content.Context;
import android.widget.Toast;

import com.solmelor.order.helper.ApiConstnat;

public class T {
    public static void t(Context context) {
        Toast.makeText(context, ApiConstnat.ERROR, Toast.LENGTH_SHORT).show();
    }

    public static void t(Context context, String string) {
        Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
    }
}
