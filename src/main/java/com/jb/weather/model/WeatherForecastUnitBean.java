/*
 * Holds one day of forecast read from a JSON object; only code in this package creates it, as
 * GetWeatherBean does for each forecasts entry.
 */
package com.jb.weather.model;

import org.json.JSONObject;

/**
 * 一天的天气预报
 * JSON: {"date": "2026/12/16", "status": "多云", "statusType": 3, "windDir": "北风", "windDirType": 3,
 * "highTemp": 41.0, "lowTemp": 25.0 (华氏度), "windForce": 3}
 */
public class WeatherForecastUnitBean {

	private String mDate;

	private String mStatus;

	private int mStatusType;

	private String mWindDir;

	private int mWindDirType;

	private float mHighTemp;

	private float mLowTemp;

	private int mWindForceInt;

	/**
	 * Missing text keys become null and missing integer keys become 0.
	 */
	WeatherForecastUnitBean(JSONObject json) {
		mDate = json.optString("date", null);
		mStatus = json.optString("status", null);
		mStatusType = json.optInt("statusType", 0);
		mWindDir = json.optString("windDir", null);
		mWindDirType = json.optInt("windDirType", 0);
		// Absent or non-numeric temperatures give -10000, so a day with highTemp but no lowTemp
		// has mLowTemp of -10000. The double is narrowed to float.
		mHighTemp = (float) json.optDouble("highTemp", -10000);
		mLowTemp = (float) json.optDouble("lowTemp", -10000);
		// The "windForce" key is stored in mWindForceInt.
		mWindForceInt = json.optInt("windForce", 0);
	}

	public String getmDate() {
		return mDate;
	}

	public String getmStatus() {
		return mStatus;
	}

	public int getmStatusType() {
		return mStatusType;
	}

	public String getmWindDir() {
		return mWindDir;
	}

	public int getmWindDirType() {
		return mWindDirType;
	}

	public float getmHighTemp() {
		return mHighTemp;
	}

	public float getmLowTemp() {
		return mLowTemp;
	}

	public int getmWindForceInt() {
		return mWindForceInt;
	}
}
