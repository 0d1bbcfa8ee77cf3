/*
 * Parses a reply that carries a nested "city" object, on top of the status and message that
 * WeatherBase reads.
 */
package com.jb.weather.model;

import org.json.JSONObject;

/**
 * 提交GPS信息 city/gps 的返回
 * JSON: {"status": 1, "message": "ok", "city": {所在城市}}
 */
public class CityGPSBean extends WeatherBase {

	private CityBean mCity;

	@Override
	public void parseJsonData(JSONObject json) {
		super.parseJsonData(json);
		if (json == null) {
			return;
		}
		JSONObject city = json.optJSONObject("city");
		// A missing or non-object city leaves mCity null.
		if (city != null) {
			mCity = new CityBean(city);
		}
	}

	public CityBean getmCity() {
		return mCity;
	}
}
