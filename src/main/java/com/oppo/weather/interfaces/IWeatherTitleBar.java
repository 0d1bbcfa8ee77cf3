/*
 * Callbacks for the city weather title bar: add a city, start or cancel an update, open life info.
 */
package com.oppo.weather.interfaces;

/**
 * 城市天气titlebar点击
 */

public interface IWeatherTitleBar {
    public void onAddCity();
    public void onUpdateWeather();
    public void onCancelUpdateWeather();
    public void onEnterLifeInfo();
}
