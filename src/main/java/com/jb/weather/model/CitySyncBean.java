package com.jb.weather.model;

/**
 * 添加城市 city/sync 的返回 (status/message 由 WeatherBase 解析)
 */
public class CitySyncBean extends WeatherBase {
}
