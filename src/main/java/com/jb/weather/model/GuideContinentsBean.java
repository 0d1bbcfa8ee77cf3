package com.jb.weather.model;

/**
 * 洲列表 guide/continent 的返回 (status/message 由 WeatherBase 解析)
 */
public class GuideContinentsBean extends WeatherBase {
}
