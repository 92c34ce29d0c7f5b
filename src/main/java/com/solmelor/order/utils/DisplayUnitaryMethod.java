/*
 * Converts layout sizes against the default display. The constructor reads the display size in
 * pixels once; later calls either scale that stored width or height by a fraction, or turn dp into
 * pixels using the context's display metrics. A rotation after construction is not reflected in
 * the stored size.
 */
package com.solmelor.order.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUnitaryMethod {
    int MEASURED_WIDTH,MEASURED_HEIGHT;
    Context context;
    int width_get,height_get;

    public DisplayUnitaryMethod(Context activity){
        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        context=activity;

        display.getSize(point);
        MEASURED_WIDTH=point.x;
        MEASURED_HEIGHT=point.y;
        Log.i("screensize","Got screen size  width: "+MEASURED_WIDTH+" and height :" +MEASURED_HEIGHT);
    }

    /**
     * Returns num/deno of the screen width.
     */
    public int cal_width(int num,int deno)
    {
        // Multiplies before dividing so integer truncation happens only once, e.g. width 1080 with
        // 2/3 gives 2160/3 = 720; a deno of 0 throws ArithmeticException.
        return MEASURED_WIDTH*num/deno;
    }

    /**
     * Returns num/deno of the screen height.
     */
    public int cal_height(int num,int deno)
    {
        return MEASURED_HEIGHT*num/deno;
    }

    public int dp2px(int dp) {
        // applyDimension scales by the display density and the cast truncates, e.g. 10 dp at
        // density 2.75 is 27.5 and returns 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP , dp, context.getResources().getDisplayMetrics());
    }

}
