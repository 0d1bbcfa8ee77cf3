/*
 * Lets a caller pull one weather info model for the main view.
 */
package com.oppo.weather.interfaces;

import com.oppo.weather.models.MainViewWeatherInfo;

/**
 * 请求天气信息
 */

public interface IRequestWeatherInfo {
    public MainViewWeatherInfo requestWeatherInfo();
}
