package com.oppo.weather.models;

/**
 * 天气警告信息
 */
public class WarnWeatherInfo {

}
