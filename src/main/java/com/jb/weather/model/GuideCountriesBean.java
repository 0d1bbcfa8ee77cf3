package com.jb.weather.model;

/**
 * 国家列表 guide/country 的返回 (status/message 由 WeatherBase 解析)
 */
public class GuideCountriesBean extends WeatherBase {
}
