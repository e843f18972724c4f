/*
 * Reads the display metrics of the context's resources to give the screen size in pixels and to
 * convert dp to px.
 */
package com.android.chargingstation.utils;

import android.content.Context;

/**
 * Screen size in px, and dp to px.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, and
        // 4.5 + 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
