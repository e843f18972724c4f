package com.android.chargingstation.utils;

import android.util.Log;

/**
 * The app's log calls, in one place.
 */
public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
