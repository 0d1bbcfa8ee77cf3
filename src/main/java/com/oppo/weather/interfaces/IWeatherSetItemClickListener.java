/*
 * Callbacks for the update-check and weather-push setting items.
 */
package com.oppo.weather.interfaces;

/**
 * 设置项点击回调
 */

public interface IWeatherSetItemClickListener {
    public void onCheckUpdate();
    public void onWeatherPush();
}
