/*
 * Adds to the weather-display change listener a getter for the current display settings model.
 */
package com.oppo.weather.interfaces;

import com.oppo.weather.models.WeatherDisplaySet;
import com.oppo.weather.views.settings.WeatherDisplaySetLayout;

/**
 * 天气显示相关设置
 */

public interface IWeatherDisplay extends WeatherDisplaySetLayout.OnWeatherDisplayChangedListener{
    public WeatherDisplaySet getWeatherDisplaySet();
}
