package com.jb.weather.model;

/**
 * 州列表 guide/state 的返回 (status/message 由 WeatherBase 解析)
 */
public class GuideStatesBean extends WeatherBase {
}
