/*
 * Turns a stored WeatherInfo into traditional Chinese display text. The constructor loads two wind
 * direction string arrays into static fields that all instances share: base wording as stored, and
 * display wording at the same positions. getWindInfo translates a stored direction by position
 * lookup in the base array and keeps the stored power text, except for the no-wind case. Humidity
 * and UV always return null here.
 */
package com.oppo.weather.internation;

import android.content.Context;

import com.oppo.weather.R;
import com.oppo.weather.databases.WeatherTypeDataHelper;
import com.oppo.weather.databases.models.WeatherInfo;
import com.oppo.weather.databases.models.WeatherType;
import com.oppo.weather.utils.OppoDateUtils;
import com.oppo.weather.utils.OppoUtils;
import com.oppo.weather.utils.SharedPreferencesUtils;

/**
 * 繁体中文天气信息
 */

public class WeatherInfoTw implements IWeather {

    private Context mContext;
    private WeatherInfo mWeatherInfo = null;
    /**
     * Display wind directions; its positions must line up with the base array, since getWindDescTw
     * reads it by the index found there.
     */
    private static String[] mTraditionWindDirection = null;
    /**
     * Base wind directions as they appear in stored records; it is searched to find the index for
     * a direction.
     */
    private static String[] mBaseWindDirection = null;

    public WeatherInfoTw(Context context, WeatherInfo weatherInfo) {
        mContext = context;
        mWeatherInfo = weatherInfo;

        // The static arrays must be loaded before getWindInfo runs, because getWindDescTw indexes
        // them directly.
        dataInit();
    }

    @Override
    public String getWeatherName() {
        if (mWeatherInfo == null) {
            return null;
        }

        String weatherName = null;
        WeatherTypeDataHelper weatherTypeDataHelper = new WeatherTypeDataHelper(mContext);
        final int weatherId = mWeatherInfo.getWeatherId();
        WeatherType weatherType = weatherTypeDataHelper.getWeatherType(weatherId);

        if (weatherType != null) {
            // The traditional name comes from the looked-up type; an unknown id leaves it null.
            weatherName = weatherType.getWeatherNameZtw();
        }

        return weatherName;
    }

    @Override
    public String getWeek() {
        String week = null;
        if (mWeatherInfo != null) {
            final long date = mWeatherInfo.getDate();
            week = OppoDateUtils.getWeekString(mContext, date);
        }
        return week;
    }

    @Override
    public String getHumidityInfo() {
        return null;
    }

    @Override
    public String getUvInfo() {
        return null;
    }

    @Override
    public String getWindInfo() {
        String windInfo = null;
        // Wind text is produced only when a record exists and the shared preference to show wind
        // info is on; otherwise null.
        if (mWeatherInfo != null && SharedPreferencesUtils.getInstance(mContext).isShowWindInfo()) {
            // The current power and direction are preferred; when isInfoNone reports one empty,
            // the day value takes its place.
            final String windPower = OppoUtils.isInfoNone(mWeatherInfo.getCurrentWindPower()) ? mWeatherInfo.getDayWindPower()
                    : mWeatherInfo.getCurrentWindPower();
            final String windDirection = OppoUtils.isInfoNone(mWeatherInfo.getCurrentWindDirect()) ? mWeatherInfo.getDayWindDirect()
                    : mWeatherInfo.getCurrentWindDirect();

            // Both parts must be present after the fallback, otherwise windInfo stays null.
            if (!OppoUtils.isInfoNone(windPower) && !OppoUtils.isInfoNone(windDirection)) {
                String windPowerTw = getWindPowerTw(windPower);
                String windDescTw = getWindDescTw(windDirection);
                // The translated direction comes first, then the power.
                windInfo = OppoUtils.putWordTogether(windDescTw, windPowerTw);
            }

            return windInfo;
        }
        return null;
    }

    private void dataInit() {
        // Each array is loaded only when missing or empty, so the first instance loads it and
        // later instances reuse it.
        if (mTraditionWindDirection == null || mTraditionWindDirection.length == 0) {
            mTraditionWindDirection = mContext.getResources().getStringArray(R.array.wind_direction);
        }

        if (mBaseWindDirection == null || mBaseWindDirection.length == 0) {
            mBaseWindDirection = mContext.getResources().getStringArray(R.array.base_wind_direction);
        }
    }

    /**
     * Unlike the English variant, the stored power text passes through unchanged, except for the
     * no-wind case.
     */
    private String getWindPowerTw(String windPower) {
        String windInfo = windPower;
        final String specialWindInfo = mContext.getString(R.string.special_wind_power); // 无风 特例
        // The test is endsWith on the special string, so a power that matches its ending is
        // replaced by the zero-power string.
        if (specialWindInfo.endsWith(windPower)) {
            windInfo = mContext.getString(R.string.zero_wind_power);
        }

        return windInfo;
    }

    /**
     * Maps a stored direction to display text at the same index; a direction that is not found
     * yields index 0, so the first display entry is returned.
     */
    private String getWindDescTw(String windDesc) {
        final int index = getWordIndex(windDesc, mBaseWindDirection);
        return mTraditionWindDirection[index];
    }

    /**
     * Linear search for an exact, case-sensitive match; returns the first matching index, or 0
     * when the word or the list is null or empty, or when nothing matches.
     */
    private int getWordIndex(String word, String[] wordList) {
        int index = 0;
        if (word == null || wordList == null || wordList.length == 0) {
            return index;
        }

        final int size = wordList.length;
        for (int i = 0; i < size; i++) {
            if (word.equals(wordList[i])) {
                index = i;
                break;
            }
        }

        return index;
    }
}
