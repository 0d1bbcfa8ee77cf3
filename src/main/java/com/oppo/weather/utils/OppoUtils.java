/*
 * Static helpers for the weather app. Parallel lookup tables turn weather-type codes and warning
 * indexes into drawable and raw resource ids. Other helpers convert temperatures, check network,
 * locale and region, and ask the area content provider whether a city is in China. Further helpers
 * start the download, refresh and location services with intents, and save and share a snapshot of
 * a view. Shared state lives in the "data" preferences (update_time) and the region system
 * property, which decides the service branch in updateWeatherStart and startGetLocationCity. For
 * sharing, the order is getDrawingCacheOfView, then saveBitmAsJpg, then shareWeatherInfo with the
 * returned path.
 */
package com.oppo.weather.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemProperties;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;

import com.jb.weather.model.CityBean;
import com.oppo.weather.R;
import com.oppo.weather.constants.StringConstants;
import com.oppo.weather.databases.AttentCityDataHelper;
import com.oppo.weather.databases.models.WeatherInfo;
import com.oppo.weather.logics.SharedPrefSettings;
import com.oppo.weather.models.MainViewCityInfo;
import com.oppo.weather.provider.columns.CityColumns;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Every member is static, so callers use the class directly and never need an instance.
 */
public class OppoUtils {
    public static final String TAG = "OppoUtils";

    /**
     * Indexed by weather-type code, so slot 0 is the -1 error entry and codes 1 to 32 map to
     * day-style icons. getCityWeatherTypeIcon depends on this table and mCityWeatherIcons having
     * the same length and order, so add or move entries in both at once.
     */
    public static final int[] mSmallWeatherIcons = {
            -1, // 错误类型

            R.drawable.weather_icon_sun_day,// 晴
            R.drawable.weather_icon_duoyun_day,// 多云
            R.drawable.weather_icon_yin, // 阴
            R.drawable.weather_icon_zhenyu_day, // 阵雨
            R.drawable.weather_icon_leizhenyu, // 雷阵雨
            R.drawable.weather_icon_leizhenyu_bingbao, // 雷阵雨伴有冰雹
            R.drawable.weather_icon_yujiaxue,  // 雨夹雪  7
            R.drawable.weather_icon_small_rain, // 小雨
            R.drawable.weather_icon_middle_rain,// 中雨
            R.drawable.weather_icon_big_rain,// 大雨 10
            R.drawable.weather_icon_baoyu,// 暴雨
            R.drawable.weather_icon_dabaoyu, // 大暴雨
            R.drawable.weather_icon_tedabaoyu, // 特大暴雨
            R.drawable.weather_icon_zhenxue_day, // 阵雪
            R.drawable.weather_icon_small_snow, // 小雪 15
            R.drawable.weather_icon_middle_snow,// 中雪
            R.drawable.weather_icon_big_snow,// 大雪
            R.drawable.weather_icon_heavy_snow,// 暴雪
            R.drawable.weather_icon_fog,// 雾
            R.drawable.weather_icon_dongyu, // 冻雨 20
            R.drawable.weather_icon_fuchen, // 浮尘
            R.drawable.weather_icon_yangsha, // 扬沙
            R.drawable.weather_icon_shachenbao, // 沙尘暴
            R.drawable.weather_icon_heavy_shachenbao,  // 强沙尘暴
            R.drawable.weather_icon_small_middle_rain,  // 小到中雨 25
            R.drawable.weather_icon_middle_heavy_rain,  // 中到大雨
            R.drawable.weather_icon_big_heavy_rain,  // 大到暴雨
            R.drawable.weather_icon_heavy_bigheavy_rain, // 暴雨到大暴雨
            R.drawable.weather_icon_dabaoyu_tedabaoyu, // 大暴雨到特大暴雨
            R.drawable.weather_icon_small_middle_snow, // 小到中雪
            R.drawable.weather_icon_middle_big_snow, // 中到大雪
            R.drawable.weather_icon_big_heavy_snow, // 大到暴雪
    };

    /**
     * Coarse eight-slot table (error, clear, cloudy, overcast, snow, fog, rain, thunderstorm)
     * using the city icon set. mSmallGoWeatherIcons and mGoWeatherVideoType use the same slot
     * order, so a code from 1 to 7 picks matching entries in all three.
     */
    public static final int[] mSmalGolWeatherIcons ={
            -1, // 错误类型
            R.drawable.city_weather_icon_sun_day,// 晴
            R.drawable.city_weather_icon_duoyun_day,// 多云
            R.drawable.city_weather_icon_yin, // 阴
            R.drawable.city_weather_icon_small_snow,  // 雪
            R.drawable.weather_icon_fog,// 雾
            R.drawable.city_weather_icon_small_rain, // 雨
            R.drawable.city_weather_icon_leizhenyu,  // 雷雨
    };

    /**
     * Day icons in this table have night versions at the same index of mNightSpecialWeatherType.
     * For example, index 2 is the day shower icon here and the night shower icon there.
     */
    public static final int[] mDaySpecialWeatherType = {
            R.drawable.weather_icon_sun_day,// 晴
            R.drawable.weather_icon_duoyun_day,// 多云
            R.drawable.weather_icon_zhenyu_day, // 阵雨
            R.drawable.weather_icon_zhenxue_day, // 阵雪

    };
    /**
     * City-style counterparts of the first two entries of mDaySpecialWeatherType (clear and
     * cloudy).
     */
    public static final int[] mGoDaySpecialWeatherType = {
            R.drawable.city_weather_icon_sun_day,// 晴
            R.drawable.city_weather_icon_duoyun_day,// 多云
    };
    /**
     * getCityWeatherTypeIcon searches this table when an icon is missing from mSmallWeatherIcons.
     * A match at index i returns mCityNightSpecialWeatherType[i], so both tables must keep the
     * same order.
     */
    public static final int[] mNightSpecialWeatherType = {
            R.drawable.weather_icon_sun_night,// 晴
            R.drawable.weather_icon_duoyun_night,// 多云
            R.drawable.weather_icon_zhenyu_night, // 阵雨
            R.drawable.weather_icon_zhenxue_night, // 阵雪
    };
    /**
     * Read only through the index found in mNightSpecialWeatherType. For example, the night shower
     * icon at index 2 becomes the city small-rain icon.
     */
    public static final int[] mCityNightSpecialWeatherType = {
            R.drawable.city_weather_icon_sun_night,// 晴
            R.drawable.city_weather_icon_duoyun_night,// 多云
            R.drawable.city_weather_icon_small_rain, // 阵雨
            R.drawable.city_weather_icon_heavy_snow, // 阵雪
    };

    /**
     * Same slots as mSmallWeatherIcons, but many types collapse onto one city icon. For example,
     * codes 9 to 13 all give city_weather_icon_baoyu. Slot 0 is -1 so that the error code still
     * maps to "no icon".
     */
    public static final int[] mCityWeatherIcons = {
            -1, // 错误类型

            R.drawable.city_weather_icon_sun_day,// 晴
            R.drawable.city_weather_icon_duoyun_day,// 多云
            R.drawable.city_weather_icon_yin, // 阴
            R.drawable.city_weather_icon_small_rain, // 阵雨
            R.drawable.city_weather_icon_leizhenyu, // 雷阵雨
            R.drawable.city_weather_icon_leizhenyu, // 雷阵雨伴有冰雹
            R.drawable.city_weather_icon_baoyu,  // 雨夹雪   7
            R.drawable.city_weather_icon_small_rain, // 小雨
            R.drawable.city_weather_icon_baoyu,// 中雨
            R.drawable.city_weather_icon_baoyu,// 大雨
            R.drawable.city_weather_icon_baoyu,// 暴雨
            R.drawable.city_weather_icon_baoyu, // 大暴雨
            R.drawable.city_weather_icon_baoyu, // 特大暴雨
            R.drawable.city_weather_icon_heavy_snow, // 阵雪
            R.drawable.city_weather_icon_small_snow, // 小雪 15
            R.drawable.city_weather_icon_heavy_snow,// 中雪
            R.drawable.city_weather_icon_heavy_snow,// 大雪
            R.drawable.city_weather_icon_heavy_snow,// 暴雪
            R.drawable.city_weather_icon_fuchen,// 雾
            R.drawable.city_weather_icon_baoyu, // 冻雨 20
            R.drawable.city_weather_icon_fuchen, // 浮尘
            R.drawable.city_weather_icon_heavy_shachenbao, // 扬沙
            R.drawable.city_weather_icon_heavy_shachenbao, // 沙尘暴
            R.drawable.city_weather_icon_heavy_shachenbao, // 强沙尘暴
            R.drawable.city_weather_icon_small_rain, // 小到中雨  25
            R.drawable.city_weather_icon_baoyu, // 中到大雨
            R.drawable.city_weather_icon_baoyu, // 大到暴雨
            R.drawable.city_weather_icon_baoyu, // 暴雨到大暴雨
            R.drawable.city_weather_icon_baoyu, // 大暴雨到特大暴雨
            R.drawable.city_weather_icon_small_snow, // 小到中雪
            R.drawable.city_weather_icon_heavy_snow, // 中到大雪
            R.drawable.city_weather_icon_heavy_snow, // 大到暴雪
    };

	// weather type video res
    public static final int []mWeatherVideoType = {
    	-1,
    	R.raw.sun,
    	R.raw.cloudy,
    	R.raw.sun_night,
    	R.raw.cloudy_night,
    	R.raw.yintian,
    	R.raw.rain_storm,
    	R.raw.heavy_rain,
    	R.raw.light_rain,
    	R.raw.light_snow,
    	R.raw.big_snow,
    	R.raw.fog,
    	R.raw.sand_dust
    };

	// weather type background res
    public static final int[] mWeatherTypeBackground = {
    	-1,
    	R.drawable.sun,
    	R.drawable.cloudy_day,
    	R.drawable.sun_night,
    	R.drawable.cloudy_night,
    	R.drawable.yintian,
    	R.drawable.rain_storm,
    	R.drawable.heavy_rain,
    	R.drawable.light_rain,
    	R.drawable.light_snow,
    	R.drawable.big_snow,
    	R.drawable.fog,
    	R.drawable.sand_dust
    };

    /**
     * Warning icons in a fixed slot order; -1 marks a slot that has no icon, so a looked-up value
     * must be checked against -1 before it is used as a resource id. mStatbarWarnWeatherImageType
     * repeats the same slot order, including the -1 slots, so one index gives the same warning in
     * both sizes.
     */
    public static final int[] mWarnWeatherImageType = {
            R.drawable.warn_icon_snow_blue,// 暴雪蓝色预警
            R.drawable.warn_icon_snow_orange,//暴雪橙色预警
            R.drawable.warn_icon_snow_red,//暴雪红色预警
            R.drawable.warn_icon_snow_yellow,//暴雪黄色预警
            R.drawable.warn_icon_heavyrain_blue,//暴雨蓝色预警
            R.drawable.warn_icon_heavyrain_orange,//暴雨橙色预警
            R.drawable.warn_icon_heavyrain_red,//暴雨红色预警
            R.drawable.warn_icon_heavyrain_yellow,//暴雨黄色预警
            -1,
            R.drawable.warn_icon_hail_orange,//冰雹橙色预警
            R.drawable.warn_icon_hail_red,//冰雹红色预警
            -1,
            R.drawable.warn_icon_wind_blue,//大风蓝色预警
            R.drawable.warn_icon_wind_orange,//大风橙色预警
            R.drawable.warn_icon_wind_red,//大风红色预警
            R.drawable.warn_icon_wind_yellow,//大风黄色预警
            -1,
            R.drawable.warn_icon_fog_orange,//大雾橙色预警
            R.drawable.warn_icon_fog_red,//大雾红色预警
            R.drawable.warn_icon_fog_yellow,//大雾黄色预警
            -1,
            R.drawable.warn_icon_roadicing_orange,//道路结冰橙色预警
            R.drawable.warn_icon_roadicing_red,//道路结冰红色预警
            R.drawable.warn_icon_roadicing_yellow,//道路结冰黄色预警
            -1,
            R.drawable.warn_icon_drought_orange,//干旱橙色预警
            R.drawable.warn_icon_drought_red,//干旱红色预警
            -1,
            -1,
            R.drawable.warn_icon_hot_orange,//高温橙色预警
            R.drawable.warn_icon_hot_red,//高温红色预警
            R.drawable.warn_icon_hot_yellow,//高温黄色预警
            R.drawable.warn_icon_cold_blue,//寒冷蓝色预警
            R.drawable.warn_icon_cold_orange,//寒冷橙色预警
            R.drawable.warn_icon_cold_red,//寒冷红色预警
            R.drawable.warn_icon_cold_yellow,//寒冷黄色预警
            -1,
            R.drawable.warn_icon_thunder_orange,//雷电橙色预警
            R.drawable.warn_icon_thunder_red,//雷电红色预警
            R.drawable.warn_icon_thunder_yellow,//雷电黄色预警
            -1,
            R.drawable.warn_icon_haze_orange,//雾霾橙色预警
            -1,
            R.drawable.warn_icon_haze_yellow,//雾霾黄色预警
            -1,
            R.drawable.warn_icon_sandstorm_orange,//沙尘暴橙色预警
            R.drawable.warn_icon_sandstorm_red,//沙尘暴红色预警
            R.drawable.warn_icon_sandstorm_yellow,//沙尘暴黄色预警
            R.drawable.warn_icon_frost_blue,//霜冻蓝色预警
            R.drawable.warn_icon_frost_orange,//霜冻橙色预警
            -1,
            R.drawable.warn_icon_frost_yellow,//霜冻黄色预警
            R.drawable.warn_icon_typhoon_blue,//台风蓝色预警
            R.drawable.warn_icon_typhoon_orange,//台风橙色预警
            R.drawable.warn_icon_typhoon_red,//台风红色预警
            R.drawable.warn_icon_typhoon_yellow//台风黄色预警
    };

    /**
     * Status-bar versions of mWarnWeatherImageType, slot for slot. Keep the two tables aligned
     * when either one changes.
     */
    public static final int[] mStatbarWarnWeatherImageType = {
            R.drawable.warn_icon_snow_blue_statebar,// 暴雪蓝色预警
            R.drawable.warn_icon_snow_orange_statebar,//暴雪橙色预警
            R.drawable.warn_icon_snow_red_statebar,//暴雪红色预警
            R.drawable.warn_icon_snow_yellow_statebar,//暴雪黄色预警
            R.drawable.warn_icon_heavyrain_blue_statebar,//暴雨蓝色预警
            R.drawable.warn_icon_heavyrain_orange_statebar,//暴雨橙色预警
            R.drawable.warn_icon_heavyrain_red_statebar,//暴雨红色预警
            R.drawable.warn_icon_heavyrain_yellow_statebar,//暴雨黄色预警
            -1,
            R.drawable.warn_icon_hail_orange_statebar,//冰雹橙色预警
            R.drawable.warn_icon_hail_red_statebar,//冰雹红色预警
            -1,
            R.drawable.warn_icon_wind_blue_statebar,//大风蓝色预警
            R.drawable.warn_icon_wind_orange_statebar,//大风橙色预警
            R.drawable.warn_icon_wind_red_statebar,//大风红色预警
            R.drawable.warn_icon_wind_yellow_statebar,//大风黄色预警
            -1,
            R.drawable.warn_icon_fog_orange_statebar,//大雾橙色预警
            R.drawable.warn_icon_fog_red_statebar,//大雾红色预警
            R.drawable.warn_icon_fog_yellow_statebar,//大雾黄色预警
            -1,
            R.drawable.warn_icon_roadicing_orange_statebar,//道路结冰橙色预警
            R.drawable.warn_icon_roadicing_red_statebar,//道路结冰红色预警
            R.drawable.warn_icon_roadicing_yellow_statebar,//道路结冰黄色预警
            -1,
            R.drawable.warn_icon_drought_orange_statebar,//干旱橙色预警
            R.drawable.warn_icon_drought_red_statebar,//干旱红色预警
            -1,
            -1,
            R.drawable.warn_icon_hot_orange_statebar,//高温橙色预警
            R.drawable.warn_icon_hot_red_statebar,//高温红色预警
            R.drawable.warn_icon_hot_yellow_statebar,//高温黄色预警
            R.drawable.warn_icon_cold_blue_statebar,//寒冷蓝色预警
            R.drawable.warn_icon_cold_orange_statebar,//寒冷橙色预警
            R.drawable.warn_icon_cold_red_statebar,//寒冷红色预警
            R.drawable.warn_icon_cold_yellow_statebar,//寒冷黄色预警
            -1,
            R.drawable.warn_icon_thunder_orange_statebar,//雷电橙色预警
            R.drawable.warn_icon_thunder_red_statebar,//雷电红色预警
            R.drawable.warn_icon_thunder_yellow_statebar,//雷电黄色预警
            -1,
            R.drawable.warn_icon_haze_orange_statebar,//雾霾橙色预警
            -1,
            R.drawable.warn_icon_haze_yellow_statebar,//雾霾黄色预警
            -1,
            R.drawable.warn_icon_sandstorm_orange_statebar,//沙尘暴橙色预警
            R.drawable.warn_icon_sandstorm_red_statebar,//沙尘暴红色预警
            R.drawable.warn_icon_sandstorm_yellow_statebar,//沙尘暴黄色预警
            R.drawable.warn_icon_frost_blue_statebar,//霜冻蓝色预警
            R.drawable.warn_icon_frost_orange_statebar,//霜冻橙色预警
            -1,
            R.drawable.warn_icon_frost_yellow_statebar,//霜冻黄色预警
            R.drawable.warn_icon_typhoon_blue_statebar,//台风蓝色预警
            R.drawable.warn_icon_typhoon_orange_statebar,//台风橙色预警
            R.drawable.warn_icon_typhoon_red_statebar,//台风红色预警
            R.drawable.warn_icon_typhoon_yellow_statebar//台风黄色预警
    };

    /**
     * Same eight coarse slots as mSmalGolWeatherIcons, but drawn from the regular icon set. Snow
     * maps to the big-snow icon and rain to the middle-to-heavy-rain icon.
     */
    public static final int[] mSmallGoWeatherIcons = {
            -1, // 错误类型
            R.drawable.weather_icon_sun_day,// 晴
            R.drawable.weather_icon_duoyun_day,// 多云
            R.drawable.weather_icon_yin, // 阴
            R.drawable.weather_icon_big_snow,  // 雪
            R.drawable.weather_icon_fog,// 雾
            R.drawable.weather_icon_middle_heavy_rain, // 雨
            R.drawable.weather_icon_leizhenyu,  // 雷雨
    };

    /**
     * Videos for the eight coarse slots. Unlike the icon tables, slot 0 holds the sun video rather
     * than -1, so an error code still yields a playable resource.
     */
    public static final int[] mGoWeatherVideoType = {
	        R.raw.sun,     // -1 default
	        R.raw.sun,	// 晴
	        R.raw.cloudy, // 多云
	        R.raw.yintian,  // 阴,雾,浮尘
	        R.raw.light_snow,  // 小雪
	        R.raw.fog,      // 雾
	        R.raw.light_rain,  // 中雨
	        R.raw.rain_storm,   //雷雨
	};

	/**
	 * The three values returned by getLocalLanguageMode; every locale that is not simplified or
	 * traditional Chinese falls into LOCALE_MODE_ENGLISH.
	 */
	public static final int LOCALE_MODE_SIMPLIFIED = 0;

    public static final int LOCALE_MODE_TRADITIONAL = 1;

    public static final int LOCALE_MODE_ENGLISH = 2;

    /**
     * Absolute directory on external storage; saveBitmAsJpg joins it with WEATHER_CACHE_NAME to
     * form the single snapshot file that every call overwrites.
     */
    public static final String WEATHER_CACHE_PATH = "/sdcard/weather/";

    public static final String WEATHER_CACHE_NAME = "weather.jpg";

    /**
     * Logs this app's version code and name under the caller's tag. When getPackInfo returns null,
     * nothing is logged.
     */
    public static void showVersionInformation(Context context, String tag) {
        int versionCode = 0;
        String versionName = "";
        PackageInfo pi = getPackInfo(context);
        if (pi != null) {
            versionCode = pi.versionCode;
            versionName = pi.versionName;
            Log.i(tag, "versionCode: " + versionCode + ",  versionName: " + versionName);
        }
    }

    /**
     * Returns true as soon as any network whose type name is exactly "WIFI" reports itself
     * connected. It returns false when the connectivity service or its network list is null.
     */
    public static boolean isWiFiActive(Context inContext) {
        Context context = inContext.getApplicationContext();
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getTypeName().equals("WIFI") && info[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Looks up this app's own package with the signatures flag. A failed lookup is logged and
     * yields null, so callers must null-check.
     */
    public static PackageInfo getPackInfo(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("OppoUtils", "can't get the versionCode and versionName.");
        }
        return packageInfo;
    }

    /**
     * Starts the auto-refresh service by an implicit action. Any exception is printed and
     * swallowed, so the caller gets no failure signal.
     */
    public static void startAutoRefreshService(Context context) {
        Intent mService = new Intent("com.oppo.weather.auto_download_weatherinfor");
        try {
            context.startService(mService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the service by the same action string that startAutoRefreshService uses. Failures are
     * swallowed in the same way.
     */
    public static void stopAutoRefreshService(Context context) {
        Intent mService = new Intent("com.oppo.weather.auto_download_weatherinfor");
        try {
            context.stopService(mService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the timestamp written by saveUpdateTime, or -1 when none has been saved yet.
     */
    public static long getUpdateTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("data",
                Context.MODE_PRIVATE);
        return preferences.getLong("update_time", -1);
    }

    /**
     * Stores the current wall-clock time in milliseconds under "update_time" in the "data"
     * preferences that getUpdateTime reads.
     */
    public static void saveUpdateTime(Context context) {
        SharedPreferences settings = context.getSharedPreferences("data",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor settingsEdit = settings.edit();
        long systime = System.currentTimeMillis();
        settingsEdit.putLong("update_time", systime);
        // commit writes synchronously, so getUpdateTime sees the new value once this returns; the
        // boolean result is ignored.
        settingsEdit.commit();
    }

    /**
     * 将先前温度单位为摄氏度的数据转换为华式温度
     *
     * @param celsiusData 摄氏度数据
     * @return 华式温度
     */
    public static int transDataFromCelsiusToF(int celsiusData) {
        // Rounds to the nearest degree. For example, 25 gives 77.0, so 77; 1 gives 33.8, so 34;
        // and -40 stays -40.
        return (int) Math.round(celsiusData * 9.0 / 5.0 + 32);
    }

    /**
     * Builds the weather URL of the attention city.
     *
     * @param context
     * @param attentCityId
     * @return the URL, or null if the city code is unknown.
     */
    public static String getCityWeatherUrlWidthAttentCityId(Context context, long attentCityId) {
        // Stays null when the id is negative or no city code is stored for it. Otherwise
        // isCityChina chooses between the China URL builder and the world URL builder.
        String url = null;
        if (attentCityId >= 0) {
            AttentCityDataHelper dataHelper = new AttentCityDataHelper(context);
            String cityCode = dataHelper.getAttentCityCode(attentCityId);
            if (cityCode != null) {
                boolean isChinaCity = isCityChina(context, cityCode);
                if (isChinaCity) {
                    url = StringConstants.CHINA_CITY_URL(cityCode);
                } else {
                    url = StringConstants.WORLD_CITY_UTL(cityCode);
                }
            }
        }
        return url;
    }

    /**
     * Check if the city is in China.
     *
     * @param context
     * @param cityCode
     * @return true: in China; false: in other country.
     */
    public static boolean isCityChina(Context context, String cityCode) {
        // Selection uses a bound argument, so the code is matched as a value against city_code.
        // Only the first matching row is read.
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("(").append("city_code").append(" = ?)");
        // With no row, or a null cursor, inchina stays 1, so an unknown city code is reported as
        // being in China.
        int inchina = 1; // defult China :1 ,world :0,
        Cursor cusor = context.getContentResolver().query(CityColumns.AREA_CONTENT_URI, null,
                strBuilder.toString(), new String[] {String.valueOf(cityCode)}, null);
        if (cusor != null && cusor.getCount() > 0) {
            cusor.moveToFirst();
            // Any stored value other than 1 makes the method return false.
            inchina = cusor.getInt(cusor.getColumnIndex("city_inchina"));
        }

        if (cusor != null) {
            cusor.close();
        }
        boolean isChina = false;
        if (inchina == 1) {
            isChina = true;
        }
        return isChina;
    }

    /**
     * Unlike isCityChina, this defaults to false: a negative id or a missing city code gives false
     * before the provider is asked.
     */
    public static boolean isAttentCityInChina(Context context, long attentCityId) {
        boolean isChinaCity = false;
        if (attentCityId >= 0) {
            AttentCityDataHelper datahelper = new AttentCityDataHelper(context);
            String cityCode = datahelper.getAttentCityCode(attentCityId);
            if (cityCode != null) {
                isChinaCity = isCityChina(context, cityCode);
            }
        }
        return isChinaCity;
    }

    /**
     * Same lookup as isCityChina, but keyed on _id. The id is written straight into the selection,
     * so cityId 12 gives "(_id = '12')" with no selection args. A missing row still defaults to
     * China.
     */
    public static boolean isCityIdInChina(Context context, long cityId) {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("(").append("_id").append(" = '").append(cityId).append("')");
        int inchina = 1; // defult China :1 ,world :0,
        Cursor cusor = context.getContentResolver().query(CityColumns.AREA_CONTENT_URI, null,
                strBuilder.toString(), null, null);
        if (cusor != null && cusor.getCount() > 0) {
            cusor.moveToFirst();
            inchina = cusor.getInt(cusor.getColumnIndex("city_inchina"));
        }

        if (cusor != null) {
            cusor.close();
        }
        boolean isChina = false;
        if (inchina == 1) {
            isChina = true;
        }
        return isChina;
    }

    /**
     * Compares the whole locale, language and country. zh_CN gives simplified and zh_TW gives
     * traditional, while zh_HK or a bare zh locale fall through to English mode.
     */
    public static final int getLocalLanguageMode(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        if (Locale.SIMPLIFIED_CHINESE.equals(locale)) {
            return LOCALE_MODE_SIMPLIFIED;
        } else if (Locale.TRADITIONAL_CHINESE.equals(locale)) {
            return LOCALE_MODE_TRADITIONAL;
        } else {
            // 这个模式标识的语言不包括中文的其它语言
            // 都当成英文处理
            return LOCALE_MODE_ENGLISH;
        }
    }

    public static int getLocalConfiguration(Context context) {
        // Returns 2 for landscape and 1 for every other orientation, including undefined.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2
                : 1;
    }

    /**
     * True only when an active network exists, reports available and is in the CONNECTED state.
     * Any exception while reading it leaves the result false.
     */
    public static boolean isNetAvailable(Context context) {
        boolean result = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            try {
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info != null && info.isAvailable() && (info.getState() == NetworkInfo.State.CONNECTED)) {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /*
     * 判断字符串是否为空
     */
    public static boolean isInfoNone(String infor) {
        boolean result = false;
        // True for null, the empty string or the literal "None". The comparisons come before the
        // null check, and none of them dereference infor, so null reaches the last test safely.
        // Whitespace-only text is not treated as none, unlike in isStringEmpty.
        if ("" == infor || "".equals(infor) || "None" == infor || "None".equals(infor)
                || infor == null) {
            result = true;
        }
        return result;
    }

    /**
     * Trims before the empty check, so "  " counts as empty, while "None" does not.
     */
    public static boolean isStringEmpty(String infor) {
        if (infor == null) {
            return true;
        }

        if (infor.trim().isEmpty()) {
            return true;
        }

        return false;
    }

    /**
     * Each of these three getters builds a fresh SharedPrefSettings and returns the stored value
     * for the given key.
     */
    public static boolean getBooleanSetValue(Context context, String pattern) {
        SharedPrefSettings set = new SharedPrefSettings(context);
        return set.getBooleanValue(pattern);
    }

    public static int getIntegerSetValue(Context context, String pattern) {
        SharedPrefSettings set = new SharedPrefSettings(context);
        return set.getIntVaule(pattern);
    }

    public static long getLongSetValue(Context context, String pattern) {
        SharedPrefSettings set = new SharedPrefSettings(context);
        return set.getLongValue(pattern);
    }

    /**
     * Skips any part that isInfoNone rejects. For example, ("Beijing", "None") gives "Beijing",
     * and two empty parts give "".
     */
    public static String putWordTogether(String wordone, String wordtwo) {
        StringBuilder str = new StringBuilder();
        if (!isInfoNone(wordone)) {
            str.append(wordone);
        }

        if (!isInfoNone(wordtwo)) {
            str.append(wordtwo);
        }
        return str.toString();
    }

    public static String putWordTogether(String wordOne, String wordTwo, String wordThree) {

        // Joins the first two parts, then the third. For example, ("a", null, "c") gives "ac"; an
        // empty intermediate result is simply skipped again.
        String word = putWordTogether(wordOne, wordTwo);
        return putWordTogether(word, wordThree);
    }

    /**
     * 得到今天的以及今天以后的天气
     *
     * @param sWeatherList 原始
     * @return 保存后的数据
     */
    public static List<WeatherInfo> getWeatherInfoFromToday(Context context,
            List<WeatherInfo> sWeatherList) {
        // A null or empty input gives a new empty list.
        List<WeatherInfo> fWeatherinfoList = new ArrayList<WeatherInfo>();

        if (sWeatherList == null || sWeatherList.size() == 0) {
            return fWeatherinfoList;
        }

        WeatherInfo weather;
        int position = -1;
        int size = sWeatherList.size();
        long time;

        // Finds the first entry whose getDate value is today by DateUtils.isToday, which reads it
        // as epoch milliseconds.
        for (int i = 0; i < size; i++) {
            time = sWeatherList.get(i).getDate();
            if (DateUtils.isToday(time)) {
                position = i;
                break;
            }
        }

        // Copies from today's entry to the end. For example, dates [yesterday, today, tomorrow]
        // give [today, tomorrow].
        if (position > -1 && position < size) {
            for (int i = position; i < size; i++) {
                weather = sWeatherList.get(i);
                fWeatherinfoList.add(weather);
            }
        } else {
            // When no entry is today, the input list itself is returned rather than a copy, so
            // changes made by the caller reach the source list.
            fWeatherinfoList = sWeatherList;
        }
        return fWeatherinfoList;
    }

    /**
     * @param context
     * @param isUpdateAll 是否是更新所有数据,true为更新所有数据，如当前城市发生切换
     * @param currCiytId  当前选中城市的id
     */
    public static void updateWeatherStart(Context context, long currCiytId, boolean isUpdateAll) {
        Intent serviceIntent;
        Bundle b = new Bundle();
        // Both branches put the same extras; only the service action depends on isChinaRegion.
        if (isChinaRegion()) {
            b.putBoolean("update_all", isUpdateAll);
            b.putLong("city_id", currCiytId);
            serviceIntent = new Intent("com.oppo.weather.download_weatherinfo");
        } else {
            b.putBoolean("update_all", isUpdateAll);
            b.putLong("city_id", currCiytId);
            serviceIntent = new Intent("com.oppo.weather.go.download_weatherinfo");
        }
        serviceIntent.putExtras(b);
        // A failed start is printed and ignored.
        try {
            context.startService(serviceIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the automatic local-city service by action; failures are swallowed.
     */
    public static void startAutoGetLocalCity(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.oppo.weather.auto_getlocalcity");
        try {
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startGetLocationCity(Context context, boolean isfromauto) {
        Intent intent = new Intent();
        // In the China region the service is targeted by explicit package and class name;
        // elsewhere an implicit action is used. Both carry the "auto" flag.
        if (isChinaRegion()) {
            intent.setClassName("com.oppo.weather.locationservice",
                    "com.oppo.weather.locationservice.GetLocationService");
            intent.putExtra("auto", isfromauto);
        } else {
            intent.setAction("com.oppo.weather.ex.auto_getlocalcity");
            intent.putExtra("auto", isfromauto);
        }

        // Unlike most service starters here, this one is not wrapped in try/catch, so an exception
        // from startService reaches the caller.
        context.startService(intent);
    }

    /**
     * Returns the index of the first warn_weather_type entry contained in the text. A text
     * containing both entry 3 and entry 7 returns 3, so the order of the resource array decides
     * ties. A null text or no match gives -1.
     */
    public static int getWarnWeatherType(Context context, String warnWeather) {
        int index = -1;
        if (warnWeather != null) {
            String[] warnWeatherTypes = context.getResources().getStringArray(
                    R.array.warn_weather_type);
            if (warnWeatherTypes != null) {
                int len = warnWeatherTypes.length;
                for (int i = 0; i < len; i++) {
                    if (warnWeather.contains(warnWeatherTypes[i])) {
                        index = i;
                        break;
                    }
                }
            }
        }
        return index;
    }

    /**
     * 判断城市是否含天气数据
     *
     * @param info 指定城市的所有信息
     * @return true：含有
     */
    public static boolean isCityHasWeatherInfo(MainViewCityInfo info) {
        // False for null info or for a null or empty weather list.
        boolean isHave = false;
        if (info != null) {
            List<com.oppo.weather.models.MainViewWeatherInfo> weatherInfoList = info.getWeatherInfoList();
            if (weatherInfoList != null && weatherInfoList.size() > 0) {
                isHave = true;
            }
        }
        return isHave;
    }

    public static boolean isDayIndexHasWeather(MainViewCityInfo info, int position) {
        // A position counts only when it is inside [0, size). With five days, 4 is true, while 5
        // and -1 are false.
        boolean isHave = false;
        if (isCityHasWeatherInfo(info)) {
            List<com.oppo.weather.models.MainViewWeatherInfo> weatherInfoList = info.getWeatherInfoList();
            int size = weatherInfoList.size();
            // 判断该天气索引下是否含有数据
            if (position >= 0 && position < size) {
                isHave = true;
            } else {
                isHave = false;
            }
        }
        return isHave;
    }

    public static Intent getIntent(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        // NEW_TASK lets the intent start an activity from a non-Activity context; setFlags
        // replaces any flags set earlier.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * A null view gives null.
     */
    public static Bitmap getDrawingCacheOfView(View v) {
        if (v == null) {
            return null;
        }
        // Turning the drawing cache on makes getDrawingCache render the view.
        v.setDrawingCacheEnabled(true);
        Bitmap drawing = v.getDrawingCache();
        // The cached bitmap is copied because disabling the cache on the next line releases it,
        // and the copy must outlive that.
        Bitmap bm = Bitmap.createBitmap(drawing, 0, 0, drawing.getWidth(), drawing.getHeight());
        v.setDrawingCacheEnabled(false);
        return bm;
    }

    /**
     * Writes the bitmap to a single fixed file at full JPEG quality and returns its path. It
     * returns null only when the output stream cannot be opened. mkdir creates just the last
     * directory level.
     */
    public static String saveBitmAsJpg(Bitmap bm) {
        File file = new File(WEATHER_CACHE_PATH);
        if (!file.exists()) {
            file.mkdir();
        }
        File f = new File(WEATHER_CACHE_PATH + WEATHER_CACHE_NAME);
        try {
            // A failure here is only printed; the output stream below still creates or truncates
            // the file.
            f.createNewFile();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        // The result of compress is not checked, so the path is returned even if encoding wrote
        // nothing.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        try {
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return WEATHER_CACHE_PATH + WEATHER_CACHE_NAME;
    }

    /**
     * Sends the text and the image at path through ACTION_SEND. path is normally the value
     * returned by saveBitmAsJpg. "sms_body" repeats the text for messaging apps, and "picQuality"
     * is an extra key read only by receivers that know it.
     */
    public static void shareWeatherInfo(Context context, String mes, String path) {
        String picQuantity = "high";
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, mes);

        Uri uri = Uri.parse("file:///" + path);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra("sms_body", mes);
        intent.putExtra("picQuality", picQuantity);
        intent.setType("image/*");

        // When no activity can handle the intent, the exception is printed and nothing else
        // happens.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends url to a text log by reading the whole file and writing it back. A file that cannot
     * be created ends the call early.
     */
    public static void writeContentText(String url) {
        File file = new File("mnt/sdcard/weather.txt");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        try {
            FileReader fileReader = new FileReader(file);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            // existing file content, rewritten before the new text
            String content = "";
            String str;
            try {
                // Each existing line gets " \r\n " appended. A file holding "a" with url "b"
                // becomes "a \r\n \r\nb".
                while ((str = bufferedReader.readLine()) != null) {
                    String tempStr = str + " \r\n ";
                    content = content + tempStr;
                }
            } finally {
                bufferedReader.close();
            }
            // FileWriter without append truncates the file, so the full content rebuilt above has
            // to be written back in one go.
            BufferedWriter writer = new BufferedWriter(new FileWriter(file));
            try {
                writer.write(content + "\r\n" + url);
            } finally {
                writer.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isChinaRegion() {
        // With the property unset the default "CN" applies, so such a device counts as the China
        // region.
        String region = SystemProperties.get("persist.sys.oppo.region", "CN");
        return "CN".equals(region);
    }

    public static String getCurentRegion() {
        // Returns the raw region property, "CN" when it is unset.
        return SystemProperties.get("persist.sys.oppo.region", "CN");
    }

    /**
     * A null bean gives -1.
     */
    public static long getGoCityId(CityBean cityBean) {
        long mId = -1;
        if (cityBean == null) {
            return mId;
        }

        String id = cityBean.getmCityId();
        // Drops the first two characters and parses the rest. For example, "AB123" gives 123. An
        // id shorter than two characters, or a non-numeric remainder, makes substring or valueOf
        // throw.
        id = id.substring(2);
        mId = Integer.valueOf(id);
        return mId;
    }

    public static int transDataFromFToCelsius(double data) {
        int mData = Integer.MAX_VALUE;
        // The exact input -10000.0 returns Integer.MAX_VALUE instead of a temperature. For
        // example, 77 gives (77 - 32) * 5 / 9 = 25, and 50 gives 10.
        if (-10000.0 != data) {
            mData = (int) Math.round((data - 32) * 5 / 9);
        }
        return mData;
    }

    public static String getParentCallerMethodName() {
        // Frame 0 is this method, frame 1 its caller, and frame 2 that caller's caller. Frame 3,
        // used below, is one further level up; when reached through updateGoWeatherStart, it is
        // the method that called the code calling updateGoWeatherStart.
        StackTraceElement[] sts = new Throwable().getStackTrace();
        String methodName = "";
        String className = "";
        int lineNO = 0;
        if (sts.length > 3) {
            StackTraceElement st = sts[3];
            Class clazz;
            try {
                clazz = Class.forName(st.getClassName());
                className = clazz.getSimpleName();
                methodName = st.getMethodName();
                lineNO = st.getLineNumber();
            } catch (ClassNotFoundException e) {

            }
        }
        // Formats as "Class:method:line=>", for example "Foo:bar:42=>". With fewer than four
        // frames, or an unloadable class, the result is "::0=>".
        return className + ":" + methodName + ":" + lineNO + "=>";
    }

    /**
     * Starts the download by the same action as the non-China branch of updateWeatherStart, adding
     * go_data_source=true and a string city id. The id key includes a leading space, so the
     * reading side must use that exact string. Exceptions from startService propagate.
     */
    public static void updateGoWeatherStart(Context context, String cityId, boolean isUpdateAll) {
        Bundle b = new Bundle();
        b.putBoolean("go_data_source", true);
        b.putBoolean("update_all", isUpdateAll);
        b.putString(" go_city_id", cityId);
        // "auto" carries a description of the call site from getParentCallerMethodName.
        b.putString("auto", OppoUtils.getParentCallerMethodName());
        Intent serviceIntent = new Intent("com.oppo.weather.go.download_weatherinfo");
        serviceIntent.putExtras(b);
        context.startService(serviceIntent);
    }

    /**
     * Same pattern as updateGoWeatherStart, aimed at the accu download action. The key is again
     * written with a leading space, and nothing catches a failed start.
     */
    public static void updateAccuWeatherStart(Context context, String key, boolean isUpdateAll) {
        Bundle b = new Bundle();
        b.putBoolean("update_all", isUpdateAll);
        b.putString(" accu_city_id", key);
        b.putString("auto", OppoUtils.getParentCallerMethodName());
        Intent serviceIntent = new Intent("com.oppo.weather.accu.download_weatherinfo");
        serviceIntent.putExtras(b);
        context.startService(serviceIntent);
    }
    /**
     * 将WeatherType的iconId转换成适合城市天气的icon
     * @param iconId 传入时统一为day模式的icon
     * @return
     */
    public static int getCityWeatherTypeIcon(int iconId) {
        // Searches the day table first; a match at index i returns mCityWeatherIcons[i]. For
        // example, the middle-rain icon at index 9 gives city_weather_icon_baoyu. An iconId of -1
        // matches slot 0 and still ends at -1.
        int cityIcon = -1 ;
        for (int i = 0, len = mSmallWeatherIcons.length; i < len; i++) {
            if (iconId == mSmallWeatherIcons[i]) {
                cityIcon = mCityWeatherIcons[i];
                break;
            }
        }
        //未找到合适的days-icon
        if (cityIcon == -1) {
            // Reached only when the day table gave nothing; night icons map through the parallel
            // night tables. For example, the night shower icon at index 2 gives the city
            // small-rain icon.
            for (int i = 0, len = mNightSpecialWeatherType.length; i < len; i++) {
                if (iconId == mNightSpecialWeatherType[i]) {
                    cityIcon = mCityNightSpecialWeatherType[i];
                    return cityIcon;
                }
            }
        }
        return cityIcon;
    }
    
    public static boolean isChinese(Context context) {
        // The locale country must be CN or TW.
        Boolean isChineseLocale = context.getResources().getConfiguration().locale.getCountry()
                .equals("CN")
                || context.getResources().getConfiguration().locale.getCountry().equals("TW");
        String mCurentRegion = SystemProperties.get("persist.sys.oppo.region", "CN");
        // The region must be CN or OC, with CN as the default when the property is unset. For
        // example, country TW with region OC gives true, while country US gives false. OC is
        // accepted here, but isChinaRegion accepts only CN.
        if ((mCurentRegion.equals("CN") || mCurentRegion.equals("OC")) && isChineseLocale) {
            return true;
        } else {
            return false;
        }
    }
}
