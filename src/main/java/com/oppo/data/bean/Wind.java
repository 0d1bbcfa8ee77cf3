/*
 * Wind speed plus direction, filled by AccuWeatherInfo.setWind and setWindGust.
 */
package com.oppo.data.bean;

public class Wind {
	public DataValue speed;

	public WindDirection direction;

	public Wind() {

	}
}
