/*
 * Holds the current conditions read from one JSON object; only code in this package can create it.
 */
package com.jb.weather.model;

import org.json.JSONObject;

/**
 * 实时天气
 * JSON: {"status": "晴", "statusType": 2, "realTemp": 41.0 (华氏度), "humidity": 35,
 * "windDirType": 3, "sunrise": "07:30", "sunset": "16:52"}
 */
public class CurWeatherStateUnitBean {

	private String mStatus;

	private int mStatusType;

	private float mRealtemp;

	private int mHumidity;

	private int mWindDirType;

	private String mSunrise;

	private String mSunset;

	/**
	 * Missing keys fall back to null for the text fields and 0 for the integers, so a humidity or
	 * type of 0 can mean either a real zero or an absent key.
	 */
	CurWeatherStateUnitBean(JSONObject json) {
		mStatus = json.optString("status", null);
		mStatusType = json.optInt("statusType", 0);
		// An absent or non-numeric realTemp gives -10000. optDouble also reads a numeric string,
		// so "41" becomes 41.0 before it is narrowed to float.
		mRealtemp = (float) json.optDouble("realTemp", -10000);
		mHumidity = json.optInt("humidity", 0);
		mWindDirType = json.optInt("windDirType", 0);
		mSunrise = json.optString("sunrise", null);
		mSunset = json.optString("sunset", null);
	}

	public String getmStatus() {
		return mStatus;
	}

	public int getmStatusType() {
		return mStatusType;
	}

	public float getmRealtemp() {
		return mRealtemp;
	}

	public int getmHumidity() {
		return mHumidity;
	}

	public int getmWindDirType() {
		return mWindDirType;
	}

	public String getmSunrise() {
		return mSunrise;
	}

	public String getmSunset() {
		return mSunset;
	}
}
