/*
 * Turns a stored WeatherInfo into simplified Chinese display text. Each getter works on the
 * wrapped record and returns null when it is null; the weather name needs a lookup of the weather
 * type by id, the week comes from the date, and wind text joins direction and power. Humidity and
 * UV always return null here.
 */
package com.oppo.weather.internation;

import android.content.Context;

import com.oppo.weather.databases.WeatherTypeDataHelper;
import com.oppo.weather.databases.models.WeatherInfo;
import com.oppo.weather.databases.models.WeatherType;
import com.oppo.weather.utils.OppoDateUtils;
import com.oppo.weather.utils.OppoUtils;

/**
 * 简体中文天气信息
 */

public class WeatherInfoCn implements IWeather {

    private Context mContext;
    private WeatherInfo mWeatherInfo = null;

    public WeatherInfoCn(Context context, WeatherInfo weatherInfo) {
        mContext = context;
        mWeatherInfo = weatherInfo;
    }

    @Override
    public String getWeatherName() {
        // With no record there is nothing to look up, so null is returned.
        if (mWeatherInfo == null) {
            return null;
        }

        String weatherName = null;
        // A new helper is built on every call, so each call does its own weather type lookup by
        // id.
        WeatherTypeDataHelper weatherTypeDataHelper = new WeatherTypeDataHelper(mContext);
        final int weatherId = mWeatherInfo.getWeatherId();
        WeatherType weatherType = weatherTypeDataHelper.getWeatherType(weatherId);

        // An id with no matching type leaves the name null.
        if (weatherType != null) {
            weatherName = weatherType.getWeatherName();
        }

        return weatherName;
    }

    @Override
    public String getWeek() {
        if (mWeatherInfo == null) {
            return null;
        }

        final long date = mWeatherInfo.getDate();
        return OppoDateUtils.getWeekString(mContext, date);
    }

    @Override
    public String getHumidityInfo() {
        // Humidity text is not provided by this variant.
        return null;
    }

    @Override
    public String getUvInfo() {
        return null;
    }

    @Override
    public String getWindInfo() {
        if (mWeatherInfo == null) {
            return null;
        }

        String windInfo = null;
        // The current wind power is preferred; when isInfoNone reports it empty, the day value is
        // used instead, and the direction below follows the same rule.
        final String windPower = OppoUtils.isInfoNone(mWeatherInfo.getCurrentWindPower()) ? mWeatherInfo.getDayWindPower()
                : mWeatherInfo.getCurrentWindPower();
        final String windDirection = OppoUtils.isInfoNone(mWeatherInfo.getCurrentWindDirect()) ? mWeatherInfo.getDayWindDirect()
                : mWeatherInfo.getCurrentWindDirect();

        // Both parts must be present, otherwise null is returned; this variant does not check the
        // wind-display preference that the English and traditional variants read.
        if (!OppoUtils.isInfoNone(windPower) && !OppoUtils.isInfoNone(windDirection)) {
            // The direction comes first, then the power.
            windInfo = OppoUtils.putWordTogether(windDirection, windPower);
        }

        return windInfo;
    }
}
