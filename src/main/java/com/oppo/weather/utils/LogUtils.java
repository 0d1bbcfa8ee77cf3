/*
 * Thin wrappers forwarding debug and warning messages to android.util.Log with no filtering.
 */
package com.oppo.weather.utils;

import android.util.Log;

public class LogUtils {

    public static void logD(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logW(String tag, String msg) {
        Log.w(tag, msg);
    }
}
