package com.oppo.weather.ex.location;

import com.jb.weather.scheduler.IWeatherListener;

/**
 * Base of the listeners the app hands to WeatherScheduler.
 */
public abstract class BaseWetherListener implements IWeatherListener {
}
