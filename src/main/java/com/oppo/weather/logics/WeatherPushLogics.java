/*
 * Decides whether to post an abnormal-weather notification and schedules the service that runs
 * this check. checkIsNeedToPushWeather runs these steps in order. The push setting must be on, and
 * a city id is picked: the located city first, else the first followed city. That city's day
 * forecast must exist and the current time must be a push time. Then the day weather text is
 * scanned for abnormal-weather keywords. launchPushWeatherServiceInDelayTime sets the alarm that
 * starts the service later.
 */
package com.oppo.weather.logics;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.oppo.weather.R;
import com.oppo.weather.commons.WeatherPushNotifyHelper;
import com.oppo.weather.databases.WeatherPushDataHelper;
import com.oppo.weather.databases.models.AttendCity;
import com.oppo.weather.databases.models.WeatherInfo;
import com.oppo.weather.statistics.Statistics;
import com.oppo.weather.utils.OppoDateUtils;
import com.oppo.weather.utils.OppoUtils;
import com.oppo.weather.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class WeatherPushLogics {

	private Context mContext;
	public static final String TAG = "WeatherPushLogics";
	private WeatherPushDataHelper mDataHelper;
	/**
	 * Keywords from the abnormal_weather_type array, loaded once in the constructor.
	 */
	private String[] mAbnormalWeather = null;

	public WeatherPushLogics(Context context) {
		mContext = context;
		mDataHelper = new WeatherPushDataHelper(context);
		mAbnormalWeather = context.getResources().getStringArray(
				R.array.abnormal_weather_type);
	}

	/**
	 * 检查是否需要进行天气推送
	 */
	public boolean checkIsNeedToPushWeather() {
		boolean pushed = false;
		if (isWeatherPushEnable()) {
			long cityId = getWeatherPushCityId();
			// A negative id means neither a located city nor a followed city was found.
			if (cityId >= 0) {
				pushed = pushWeatherByCityId(cityId);
			}
		}
		return pushed;
	}
	
	/**
	 * 天气推送是否已经打开
	 */
	public boolean isWeatherPushEnable() {
		return SharedPreferencesUtils.getInstance(mContext)
				.isWeatherPushEnable();
	}

	/**
	 * 下拉通知是否天气推送
	 */
	private boolean pushWeatherByCityId(long cityId) {
		WeatherInfo weatherInfo = mDataHelper.getCurrentCityDayWeather(cityId);
		if (weatherInfo != null && OppoDateUtils.isWeatherPushTime(mContext))
			return weatherPush(cityId, weatherInfo);
		return false;
	}

	private boolean weatherPush(long cityId, WeatherInfo weatherInfo) {
		String dayWeather = weatherInfo.getDayWeather();
		boolean isPush = false;
		if (!OppoUtils.isInfoNone((dayWeather))) {
			for (int i = 0; i < this.mAbnormalWeather.length; i++) {
				// This is a substring match, so a keyword inside a longer weather text also
				// triggers. The break after the first match posts at most one notification per
				// call.
				if (dayWeather.contains(mAbnormalWeather[i])) {
					// 有异常天气时进行提醒
					String cityName = mDataHelper
							.getAttentCityName(cityId, mContext);
					// The notification helper gets a city object holding only the name and this
					// single day's forecast.
					AttendCity attendCity = new AttendCity();
					attendCity.setCityName(cityName);
					List<WeatherInfo> weatherInfoList = new ArrayList<WeatherInfo>();
					weatherInfoList.add(weatherInfo);
					attendCity.setWeatherInfoList(weatherInfoList);
					WeatherPushNotifyHelper mHelper = new WeatherPushNotifyHelper(mContext);
					mHelper.showNotification(cityId, attendCity);
					isPush = true;
					Statistics.addUserAction(mContext,
							100035002);
					break;
				}
			}
		}
		return isPush;
	}
	
	/**
	 * 获取天气推送城市id,默认为地理位置城市
	 */
	public long getWeatherPushCityId() {
		long cityId = mDataHelper.getLocalCityId(mContext);
		if (cityId < 0)
			cityId = mDataHelper.getFirstAttentCityId();
		return cityId;
	}
	
	public void launchPushWeatherServiceInDelayTime(long delayTime) {
		AlarmManager systemService = (AlarmManager) mContext
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent("com.oppo.weather.weather_push_service");
		// RTC_WAKEUP wakes the device at wall-clock now plus delayTime. The PendingIntent uses
		// request code 0 and the same action on every call, so each call replaces any earlier
		// alarm set here.
		systemService.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayTime, PendingIntent.getService(mContext, 0,
				intent, 0));
		// The logged time reads the clock again, so it can differ by a few milliseconds from the
		// scheduled time.
		Log.w(TAG, "AlarmManager Time = " + OppoDateUtils.getDateString(mContext, (System.currentTimeMillis() + delayTime)) + " " + OppoDateUtils.getTimeString(mContext, (System.currentTimeMillis() + delayTime)));
	}

}
