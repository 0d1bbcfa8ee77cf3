package com.jb.weather.http;

/**
 * The configuration WeatherScheduler gives each weather request.
 */
public class WeatherHttpConfig {
}
