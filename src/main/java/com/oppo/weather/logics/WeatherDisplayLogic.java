/*
 * Stores the user's display toggles (video background, wind, lock-screen calendar) and reports the
 * current toggles as a WeatherDisplaySet. Writes go through SharedPrefSettings, while
 * getWeatherDisplaySet reads through SharedPreferencesUtils. Both must use the same file and keys
 * for a change to show up.
 */
package com.oppo.weather.logics;

import android.content.Context;
import android.content.Intent;

import com.oppo.weather.interfaces.IWeatherDisplay;
import com.oppo.weather.models.WeatherDisplaySet;
import com.oppo.weather.utils.SharedPreferencesUtils;

public class WeatherDisplayLogic implements IWeatherDisplay {

	public static final String TAG = "WeatherDisplayLogic";
	private Context mContext;
	private SharedPrefSettings mSharePrefSettings = null;

	public WeatherDisplayLogic(Context context) {
		this.mContext = context;
		mSharePrefSettings = new SharedPrefSettings(context);
	}

	/**
	 * @param isVideoOn
	 *            设置为true，则表示显示视频背景。
	 */
	@Override
	public void OnWeatherTypeChanged(boolean isVideoOn) {
		// The broadcast is sent before show_video is committed.
		Intent intent = new Intent("com.oppo.weather.action.show_weather_type_changed");
		mContext.sendBroadcast(intent);
		mSharePrefSettings.setBooleanValue(
				"show_video", isVideoOn);
	}

	/***
	 * @param isShowWind
	 *            设置为true，表示显示风力。
	 */
	@Override
	public void onShowWindChanged(boolean isShowWind) {
		mSharePrefSettings.setBooleanValue("show_wind",
				isShowWind);
	}

	/**
	 * @param isShowCalendar
	 *            设置为true，表示显示锁屏日历。
	 */
	@Override
	public void onShowCalendarChanged(boolean isShowCalendar) {
		mSharePrefSettings.setBooleanValue("show_calendar",
				isShowCalendar);
	}

	@Override
	public WeatherDisplaySet getWeatherDisplaySet() {
		// Only the calendar, wind and video flags are filled in.
		WeatherDisplaySet set = new WeatherDisplaySet();
		SharedPreferencesUtils shareUtils = SharedPreferencesUtils
				.getInstance(mContext);
		set.setShowCalendar(shareUtils.isShowDateInfo());
		set.setShowWind(shareUtils.isShowWindInfo());
		set.setShowVideo(shareUtils.isShowWeatherVideo());
		return set;
	}
}
