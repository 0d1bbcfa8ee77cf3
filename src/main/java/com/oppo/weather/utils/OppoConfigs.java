/*
 * Width comes from the context's resource display metrics, in pixels for the current
 * configuration, so it swaps with height on rotation.
 */
package com.oppo.weather.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class OppoConfigs {

    /**
     * 屏幕宽度(像素), 取不到时返回0
     */
    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm == null ? 0 : dm.widthPixels;
    }
}
