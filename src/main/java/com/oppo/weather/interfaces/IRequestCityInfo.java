/*
 * Lets a caller pull the city info model for the main view.
 */
package com.oppo.weather.interfaces;

import com.oppo.weather.models.MainViewCityInfo;

/**
 * 向城市列表请求数据
 */

public interface IRequestCityInfo {
    public MainViewCityInfo requestCityInfo();
}
