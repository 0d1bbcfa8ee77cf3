/*
 * Single getter that each language variant implements to return a city name in its own language.
 */
package com.oppo.weather.internation;

/**
 * 城市信息
 */

public interface ICity {
    public String getCityName();
}
