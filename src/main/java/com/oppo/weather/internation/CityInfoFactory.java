/*
 * Picks the ICity variant that matches the device language mode, so callers get a city name in
 * simplified Chinese, traditional Chinese or English without checking the locale themselves.
 */
package com.oppo.weather.internation;

import android.content.Context;

import com.oppo.weather.databases.models.AttendCity;
import com.oppo.weather.utils.OppoUtils;

/**
 * 城市信息生产工厂
 */

public class CityInfoFactory {

    public static ICity cityFactory(Context context, AttendCity city) {
        // A null in either argument yields null instead of an ICity, so callers must check the
        // result before calling getCityName.
        if (context == null || city == null) {
            return null;
        }

        ICity cityInfo = null;
        final int lauMode = OppoUtils.getLocalLanguageMode(context);

        switch (lauMode) {
            case OppoUtils.LOCALE_MODE_SIMPLIFIED:
                cityInfo = new CityInfoZh(city);
                break;
            case OppoUtils.LOCALE_MODE_TRADITIONAL:
                cityInfo = new CityInfoTw(city);
                break;
            case OppoUtils.LOCALE_MODE_ENGLISH:
                cityInfo = new CityInfoEn(city);
                break;
            // Any mode other than the three known ones falls back to the simplified variant.
            default:
                cityInfo = new CityInfoZh(city);
                break;
        }

        return cityInfo;
    }
}
