/*
 * Parses a city search reply: the status and message through WeatherBase, then each object in the
 * "cities" array as a CityBean.
 */
package com.jb.weather.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 城市搜索接口 city/search 的返回
 * JSON: {"status": 1, "message": "ok", "cities": [{城市}, ...]}
 */
public class SearchCitiesBean extends WeatherBase {

	private ArrayList<CityBean> mCityList;

	@Override
	public void parseJsonData(JSONObject json) {
		super.parseJsonData(json);
		if (json == null) {
			return;
		}
		JSONArray cities = json.optJSONArray("cities");
		if (cities != null) {
			// The list exists only when the reply has a cities array. getmCityList therefore
			// returns null when the key is absent, but an empty list when the array is empty.
			mCityList = new ArrayList<CityBean>();
			for (int i = 0; i < cities.length(); i++) {
				JSONObject city = cities.optJSONObject(i);
				if (city != null) {
					mCityList.add(new CityBean(city));
				}
			}
		}
	}

	public ArrayList<CityBean> getmCityList() {
		return mCityList;
	}
}
