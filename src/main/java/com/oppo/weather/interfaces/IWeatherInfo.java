/*
 * Extends the text getters of IWeather with display data: int icon and video values, the date as
 * text and milliseconds, the temperatures and a video Uri.
 */
package com.oppo.weather.interfaces;

import android.net.Uri;

import com.oppo.weather.internation.IWeather;

/**
 * 获取天气相关信息
 */

public interface IWeatherInfo extends IWeather {
    int getWeatherTypeIcon();
    int getWarnWeatherIcon();
    String getDate();
    long getDateMillion();
    int getLivingIcon();
    String getTempRange();
    int getDayTemp();
    int getNightTemp();
    int getCurrentTemp();
    int getVideoBackgroud();
    Uri getWeatherVideoUri();
}
