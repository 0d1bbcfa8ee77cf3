/*
 * Gives one shared, read-only view of the weather settings: each getter passes a fixed key to a
 * SharedPrefSettings built from the first context given to getInstance.
 */
package com.oppo.weather.utils;

import android.content.Context;

import com.oppo.weather.logics.SharedPrefSettings;

public class SharedPreferencesUtils {

    private static SharedPreferencesUtils mSharedPreferencesUtils = null;
    private SharedPrefSettings mSharedPreferencesSetting = null;

    private SharedPreferencesUtils(Context context) {
        this.mSharedPreferencesSetting = new SharedPrefSettings(context);
    }

    /**
     * Synchronized lazy creation makes concurrent first calls build one instance; contexts passed
     * on later calls are ignored.
     */
    public synchronized static SharedPreferencesUtils getInstance(Context context) {
        if (mSharedPreferencesUtils == null) {
            mSharedPreferencesUtils = new SharedPreferencesUtils(context);
        }
        return mSharedPreferencesUtils;
    }

    public boolean isTempShowAsCelsius() {
        return this.mSharedPreferencesSetting.getBooleanValue("temperature_sign");
    }

    public long getLastUpdateTime() {
        return this.mSharedPreferencesSetting.getLongValue("update_time");
    }

    public boolean isUpdateWeatherWhenStart() {
        return this.mSharedPreferencesSetting.getBooleanValue("startup_update");
    }

    /**
     * Reads the same "show_video" key as isShowVideo, so both always agree.
     */
    public boolean isShowWeatherVideo() {
        return this.mSharedPreferencesSetting.getBooleanValue("show_video");
    }

    public boolean isShowWindInfo() {
        return this.mSharedPreferencesSetting.getBooleanValue("show_wind");
    }
    
    public boolean isShowDateInfo() {
        return this.mSharedPreferencesSetting.getBooleanValue("show_calendar");
    }

    public boolean isShowLocalCity() {
        return this.mSharedPreferencesSetting.getBooleanValue("current_city_weather");
    }

    public long getLastGetLocalCityTime() {
        return this.mSharedPreferencesSetting.getLongValue("get_current_time");
    }

    public boolean isWeatherPushEnable() {
        return this.mSharedPreferencesSetting.getBooleanValue("weather_push");
    }

    public int getAutoUpdateGap() {
        return this.mSharedPreferencesSetting.getIntVaule("update_gap");
    }

    public int getAutoUpdageRange() {
        return this.mSharedPreferencesSetting.getIntVaule("update_time_range");
    }

    /**
     * Start and end of the auto-update window are kept as separate hour and minute keys, read by
     * the four getters here.
     */
    public int getAutoUpdateRangeStartHour() {
        return this.mSharedPreferencesSetting.getIntVaule("range_begin_hour");
    }

    public int getAutoUpdateRangeEndHour() {
        return this.mSharedPreferencesSetting.getIntVaule("range_end_hour");
    }

    public int getAutoUpdateRangeStartMinus() {
        return this.mSharedPreferencesSetting.getIntVaule("range_begin_minute");
    }

    public int getAutoUpdateRangeEndMinus() {
        return this.mSharedPreferencesSetting.getIntVaule("range_end_minute");
    }

    public boolean isAutoUpdateOn() {
        return this.mSharedPreferencesSetting.getBooleanValue("auto_update");
    }
    
    public boolean isShowVideo(){
        
        return this.mSharedPreferencesSetting.getBooleanValue("show_video");
    }
    
    public int getLastBackground() {
        return this.mSharedPreferencesSetting.getIntVaule("last_background");
    }
}
