/*
 * Parses the full weather reply. After WeatherBase reads the status and message, it fills the
 * update time, the city, the current conditions and a list of daily forecasts, each built by the
 * package-private constructor of its model class.
 */
package com.jb.weather.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 天气查询接口 weather/getWeather 的返回
 * JSON: {"status": 1, "message": "ok", "updateTime": "2026/12/16 17:30 +0800",
 * "city": {城市}, "current": {实时天气}, "forecasts": [{一天的预报}, ...]}
 */
public class GetWeatherBean extends WeatherBase {

	private String mUpdateTime;

	private CityBean mCity;

	private CurWeatherStateUnitBean mCurWeaState;

	/**
	 * Created empty, so getmWeaForecastList never returns null. Calling parseJsonData twice
	 * appends the second reply's forecasts to the first.
	 */
	private List<WeatherForecastUnitBean> mWeaForecastList = new ArrayList<WeatherForecastUnitBean>();

	@Override
	public void parseJsonData(JSONObject json) {
		super.parseJsonData(json);
		if (json == null) {
			return;
		}
		mUpdateTime = json.optString("updateTime", null);
		JSONObject city = json.optJSONObject("city");
		if (city != null) {
			mCity = new CityBean(city);
		}
		JSONObject current = json.optJSONObject("current");
		if (current != null) {
			mCurWeaState = new CurWeatherStateUnitBean(current);
		}
		JSONArray forecasts = json.optJSONArray("forecasts");
		if (forecasts != null) {
			for (int i = 0; i < forecasts.length(); i++) {
				// Entries that are not JSON objects are skipped, so an array of three objects and
				// one null yields a list of three.
				JSONObject forecast = forecasts.optJSONObject(i);
				if (forecast != null) {
					mWeaForecastList.add(new WeatherForecastUnitBean(forecast));
				}
			}
		}
	}

	public String getmUpdateTime() {
		return mUpdateTime;
	}

	public CityBean getmCity() {
		return mCity;
	}

	public CurWeatherStateUnitBean getmCurWeaState() {
		return mCurWeaState;
	}

	public List<WeatherForecastUnitBean> getmWeaForecastList() {
		return mWeaForecastList;
	}
}
