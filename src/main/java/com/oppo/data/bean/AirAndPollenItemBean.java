/*
 * One air-quality or pollen entry, filled by WeatherDataBean.setAirAndPollen.
 */
package com.oppo.data.bean;

public class AirAndPollenItemBean {
	public String name;
	public String category;
	public String type;
	public int value;
	public int categoryValue;
}
