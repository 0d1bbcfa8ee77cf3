/*
 * Text getters for one day's weather, worded by each language variant.
 */
package com.oppo.weather.internation;

/**
 * 获取天气信息
 */

public interface IWeather {
    String getWeatherName();
    String getWeek();
    String getHumidityInfo();
    String getUvInfo();
    String getWindInfo();
}
