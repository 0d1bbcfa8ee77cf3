/*
 * Caches screen size, density and bar heights from an Activity in static fields shared by every
 * caller. init measures them and stores the values, and until it runs every field reads as zero.
 */
package com.oppo.weather.draggrid;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * provided screen configration
 */

public class Config {
    public static int screenHeight             = 0;// screen height
    public static int screenWidth             = 0;// screen width
    public static float screenDensity         = 0;

    public static int statusBarHeight         = 0;// status bar height
    public static int titleBarHeight          = 0;// title bar height
    public static int customTitleBarHeight    = 0;

    public static void init(Activity context) {
        // get screen metrics and bar heights once
        if (screenDensity == 0 || screenWidth == 0 || screenHeight == 0 || statusBarHeight == 0
                || titleBarHeight == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenDensity = dm.density;
            screenHeight = dm.heightPixels;
            screenWidth = dm.widthPixels;
            Rect frame = new Rect();
            context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            // The visible display frame starts below the status bar, so its top edge gives the
            // status bar height.
            statusBarHeight = frame.top;
            int contentTop = context.getWindow().findViewById(android.R.id.content).getTop();
            customTitleBarHeight = context.getActionBar().getHeight();
            // The title bar height is the gap between the content view's top and the status bar
            // height just measured.
            titleBarHeight = contentTop - statusBarHeight;
            String sdkVersion = Build.VERSION.SDK;
            if (Integer.parseInt(sdkVersion) >= 11) {// 当是3.0之上的版本时，状态栏高度设为0
                statusBarHeight = 0;
            }
        }
    }
}
