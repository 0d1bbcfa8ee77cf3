package com.jb.weather.scheduler;

import com.jb.weather.model.WeatherBase;

/**
 * Told of the progress and the parsed result of a WeatherScheduler request.
 */
public interface IWeatherListener {

	void onHttpStart();

	/**
	 * @param errorCode 1: the request failed with an exception, 2: no usable result
	 */
	void onHttpException(int errorCode);

	/**
	 * @param respStatus status of the reply, 1 on success
	 * @param reqType 1001 city search, 1002 gps, 1003 continents, 1004 countries, 1005 states,
	 *            1006 cities, 1007 city sync, 1008 weather
	 */
	void onHttpReceive(int respStatus, String msg, int reqType, WeatherBase data);
}
