/*
 * Converts dp values to pixels using the given context's display metrics.
 */
package com.solmelor.order.helper;

import android.content.Context;
import android.util.DisplayMetrics;

public class KHelper {
    Context mContext;
    public KHelper(Context context) {
        mContext=context;
    }
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        // Uses horizontal dpi over 160: 10 dp at xdpi 320 gives 20 px, then rounds.
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

}
