/*
 * Converts between dp and pixels using the display density.
 */
package com.solvator.fxtoutiaobase.util;

import android.content.Context;

/**
 * dp 与 px 的换算
 */
public class DisplayUtils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest value: 3 dp at density 1.5 is 4.5,
        // plus 0.5 gives 5 pixels.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static float px2dp(Context context, float pxValue) {
        return pxValue / context.getResources().getDisplayMetrics().density;
    }
}
