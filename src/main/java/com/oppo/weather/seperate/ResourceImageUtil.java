/*
 * Looks up weather images in the theme package com.oppo.weather.theme.distincticon and records
 * whether that package should be used. A weather type is matched against
 * OppoUtils.mWeatherTypeBackground, and its position picks a resource name from IMAGE_NAMES, which
 * ImageRequestFacade turns into a Uri. The isExternal flag lives in the ResourceSetting
 * preferences and is reset to false when the theme package is gone.
 */
package com.oppo.weather.seperate;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.oppo.weather.utils.OppoUtils;

public class ResourceImageUtil {

    /**
     * Indexed by the position of a weather type in OppoUtils.mWeatherTypeBackground, so the two
     * arrays must keep the same order.
     */
    public static final String[] IMAGE_NAMES = new String[] {
            "",
            "sun",
            "cloudy_day",
            "sun_night",
            "cloudy_night",
            "yintian",
            "rain_storm",
            "heavy_rain",
            "light_rain",
            "light_snow",
            "big_snow",
            "fog",
            "sand_dust"
    };

    public static Drawable getDrawable(Context mContext, int weatherType) {
        // A weather type not found in the table keeps index 0, the first entry.
        int index = 0;
        for (int i = 0; i < OppoUtils.mWeatherTypeBackground.length; i++) {
            if (weatherType == OppoUtils.mWeatherTypeBackground[i]) {
                index = i;
                break;
            }
        }
        Uri uri = new ImageRequestFacade(mContext).getImageUri("com.oppo.weather.theme.distincticon",
                IMAGE_NAMES[index]);
        // The Uri is decoded through a throwaway ImageView, which loads the image at once. A null
        // Uri or a failed load leaves the drawable null.
        ImageView iv = new ImageView(mContext);
        Drawable drawable = null;
        try {
            iv.setImageURI(uri);
            drawable = iv.getDrawable();
        } catch (OutOfMemoryError o) {
            o.printStackTrace();
        }
        return drawable;
    }
    
    /**
     * Same lookup as getDrawable, but returns the Uri without decoding it.
     */
    public static Uri getDrawableUri(Context mContext, int weatherType) {
        int index = 0;
        for (int i = 0; i < OppoUtils.mWeatherTypeBackground.length; i++) {
            if (weatherType == OppoUtils.mWeatherTypeBackground[i]) {
                index = i;
                break;
            }
        }
        Uri uri = new ImageRequestFacade(mContext).getImageUri("com.oppo.weather.theme.distincticon",
                IMAGE_NAMES[index]);
        
        return uri;
    }

    public static boolean hasInstall(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    "com.oppo.weather.theme.distincticon", 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives false.
            packageInfo = null;
            e.printStackTrace();
        }
        return packageInfo == null ? false : true;
    }

    public static boolean isUseExternal(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ResourceSetting",
                Context.MODE_WORLD_WRITEABLE);
        boolean isExternal = sp.getBoolean("isExternal", false);
        // A stored true is kept only while the theme package is installed; otherwise false is
        // written back and returned.
        if (isExternal) {
            // if exist external resource, but apk remove, just reset to false
            if (!hasInstall(context)) {
                isExternal = false;
                SharedPreferences.Editor ed = sp.edit();
                ed.putBoolean("isExternal", isExternal);
                ed.commit();
            }
        }
        return isExternal;
    }

    public static void setUseExternal(Context context, boolean bValue) {
        SharedPreferences sp = context.getSharedPreferences("ResourceSetting",
                Context.MODE_WORLD_WRITEABLE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean("isExternal", bValue);
        ed.commit();
    }

}
