package com.jb.weather.model;

/**
 * 州下城市列表 guide/cities 的返回 (status/message 由 WeatherBase 解析)
 */
public class GuideCitiesBean extends WeatherBase {
}
