/*
 * A maximum and minimum pair; WeatherDataBean fills both or neither.
 */
package com.oppo.data.bean;

public class Temperature {
	public DataValue maximum;
	public DataValue minimum;
	
	public Temperature(){
		
	}
}
