/*
 * Base parser for every reply model. It reads the status and message; subclasses call
 * super.parseJsonData before reading their own fields.
 */
package com.jb.weather.model;

import org.json.JSONObject;

/**
 * 所有GO天气接口返回数据的基类
 * JSON: {"status": 1 成功, "message": "..."}
 */
public class WeatherBase {

	private int mStatus;

	private String mMessage;

	public void parseJsonData(JSONObject json) {
		if (json == null) {
			return;
		}
		// A missing status reads as 0, not 1.
		mStatus = json.optInt("status", 0);
		mMessage = json.optString("message", null);
	}

	public int getmStatus() {
		return mStatus;
	}

	public String getmMessage() {
		return mMessage;
	}
}
