/*
 * Turns a stored WeatherInfo into English display text. The constructor loads two wind direction
 * string arrays into static fields that all instances share: one holds the base wording that
 * stored directions use, the other the display wording at the same positions. getWindInfo
 * translates a stored direction by finding its position in the base array and reading the same
 * position in the display array, and rewrites the stored power with the English level wording.
 * Humidity and UV always return null here.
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
 * 英文天气信息
 */

public class WeatherInfoEn implements IWeather{

    private Context mContext;
    private WeatherInfo mWeatherInfo = null;
    /**
     * Display wind directions; its positions must line up with the base array, since getWindDescEn
     * reads it by the index found there.
     */
    private static String[] mEnglishWindDirection = null;
    /**
     * Base wind directions as they appear in stored records; it is searched to find the index for
     * a direction.
     */
    private static String[] mBaseWindDirection = null;

    public WeatherInfoEn(Context context, WeatherInfo weatherInfo) {
        mContext = context;
        mWeatherInfo = weatherInfo;

        // The static arrays must be loaded before getWindInfo runs, because getWindDescEn indexes
        // them directly.
        dataInit();
    }

    @Override
    public String getWeatherName() {
        String weatherName = null;
        if (mWeatherInfo != null) {
            WeatherTypeDataHelper weatherTypeDataHelper = new WeatherTypeDataHelper(mContext);
            final int weatherId = mWeatherInfo.getWeatherId();
            WeatherType weatherType = weatherTypeDataHelper.getWeatherType(weatherId);

            if (weatherType != null) {
                // The English weather name comes from the looked-up type; an unknown id leaves it
                // null.
                weatherName = weatherType.getWeatherNameEn();
            }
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
                String windPowerEn = getWindPowerEn(windPower);
                String windDescEn = getWindDescEn(windDirection);
                // The translated direction comes first, then the translated power.
                windInfo = OppoUtils.putWordTogether(windDescEn, windPowerEn);
            }

            return windInfo;
        }
        return null;
    }

    private void dataInit() {
        // Each array is loaded only when missing or empty, so the first instance loads it and
        // later instances reuse it.
        if (mEnglishWindDirection == null || mEnglishWindDirection.length == 0) {
            mEnglishWindDirection = mContext.getResources().getStringArray(R.array.wind_direction);
        }

        if (mBaseWindDirection == null || mBaseWindDirection.length == 0) {
            mBaseWindDirection = mContext.getResources().getStringArray(R.array.base_wind_direction);
        }
    }

    /**
     * Converts a stored power string: the no-wind case maps to the zero-power string, and any
     * other value has the base level wording stripped out and the English level wording joined in
     * front of what remains.
     */
    private String getWindPowerEn(String windPower) {
        String windInfo = null;
        final String specialWindInfo = mContext.getString(R.string.special_wind_power); // 无风 特例
        // The test is endsWith on the special string, so a power that matches its ending counts as
        // no wind.
        if (specialWindInfo.endsWith(windPower)) {
            windInfo = mContext.getString(R.string.zero_wind_power);
        } else {
            String cnWindPower = mContext.getString(R.string.base_weather_level);
            String enWindPower = mContext.getString(R.string.weather_level);
            // Example: if the base level wording is X and the power is "3X", removing X leaves
            // "3", which is then joined after the English level wording.
            windInfo = windPower.replace(cnWindPower, "");
            windInfo = OppoUtils.putWordTogether(enWindPower, windInfo);
        }

        return windInfo;
    }

    /**
     * Maps a stored direction to display text at the same index; a direction that is not found
     * yields index 0, so the first display entry is returned.
     */
    private String getWindDescEn(String windDesc) {
        final int index = getWordIndex(windDesc, mBaseWindDirection);
        return mEnglishWindDirection[index];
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
