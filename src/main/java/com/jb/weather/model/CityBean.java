/*
 * Holds one city read from a JSON object, with every field kept as a string.
 */
package com.jb.weather.model;

import org.json.JSONObject;

/**
 * 城市信息
 * JSON: {"cityId": "go1816670", "city": "北京", "state": "北京", "country": "中国",
 * "timeZone": "28800000" (毫秒), "lang": "zh_CN"}
 */
public class CityBean {

	private String mCityId;

	private String mCity;

	private String mState;

	private String mCountry;

	private String mTimeZone;

	private String mLang;

	/**
	 * Each missing key leaves its field null, so mCityId can be null. optString also turns a
	 * numeric timeZone into text, so 28800000 is stored as "28800000".
	 */
	CityBean(JSONObject json) {
		mCityId = json.optString("cityId", null);
		mCity = json.optString("city", null);
		mState = json.optString("state", null);
		mCountry = json.optString("country", null);
		mTimeZone = json.optString("timeZone", null);
		mLang = json.optString("lang", null);
	}

	public String getmCityId() {
		return mCityId;
	}

	public String getmCity() {
		return mCity;
	}

	public String getmState() {
		return mState;
	}

	public String getmCountry() {
		return mCountry;
	}

	public String getmTimeZone() {
		return mTimeZone;
	}

	public String getmLang() {
		return mLang;
	}
}
