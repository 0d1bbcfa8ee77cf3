/*
 * Picks the IWeather variant that matches the device language mode and wraps the given stored
 * weather record in it, so callers get localized weather text without checking the locale
 * themselves.
 */
package com.oppo.weather.internation;

import android.content.Context;

import com.oppo.weather.databases.models.WeatherInfo;
import com.oppo.weather.utils.OppoUtils;

/**
 * 天气信息工厂
 */

public class WeatherInfoFactory {

    public static IWeather createWeather(Context context, WeatherInfo weatherInfo) {
        // A null context or record yields null instead of an IWeather, so callers must check the
        // result.
        if (context == null || weatherInfo == null) {
            return null;
        }

        IWeather weather = null;
        final int languageMode = OppoUtils.getLocalLanguageMode(context);
        switch (languageMode) {
            case OppoUtils.LOCALE_MODE_SIMPLIFIED:
                weather = new WeatherInfoCn(context, weatherInfo);
                break;
            case OppoUtils.LOCALE_MODE_TRADITIONAL:
                weather = new WeatherInfoTw(context, weatherInfo);
                break;
            case OppoUtils.LOCALE_MODE_ENGLISH:
                weather = new WeatherInfoEn(context, weatherInfo);
                break;
            // Any mode other than the three known ones falls back to the simplified variant.
            default:
                weather = new WeatherInfoCn(context, weatherInfo);
                break;
        }
        weather.getWindInfo();

        return weather;
    }
}
