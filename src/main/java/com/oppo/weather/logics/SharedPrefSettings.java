/*
 * Reads and writes typed app settings in one private preferences file named "data", falling back
 * to per-key defaults held in an in-memory map. Each getter opens the preferences through the
 * context and passes the map's default for that key. Each setter commits one key at once, so the
 * next read sees it. getUpdateGap combines four of the stored integers into an AutoUpdateGap. The
 * map is filled in the constructor, before any lookup can run.
 */
package com.oppo.weather.logics;

import android.content.Context;
import android.content.SharedPreferences;

import com.oppo.weather.models.AutoUpdateGap;

import java.util.HashMap;

public class SharedPrefSettings {

	/**
	 * Defaults keyed by preference name; the boxed type of each entry must match the getter used
	 * for that key.
	 */
	private HashMap<String, Object> mDefaultValue;
	
	public SharedPrefSettings(Context context) {
		mContext = context;
		initDefalutValue();
	}
	
	private void  initDefalutValue() {
		mDefaultValue = new HashMap<String, Object>();
		mDefaultValue.put("startup_update", true);
		mDefaultValue.put("intelligent_remind", true);
		mDefaultValue.put("weekinfo_remind", true);
		mDefaultValue.put("weather_push", true);
		mDefaultValue.put("temperature_sign", true);
		mDefaultValue.put("show_wind", true);
		mDefaultValue.put("show_humidity", true);
		mDefaultValue.put("show_ultraviolet", true);
		mDefaultValue.put("show_calendar", true);
		mDefaultValue.put("update_time_range", 0);
		mDefaultValue.put("range_begin_hour", 0);
		mDefaultValue.put("range_begin_minute", 0);
		// With these defaults the update range runs from 0:00 to 24:00, the whole day.
		mDefaultValue.put("range_end_hour", 24);
		mDefaultValue.put("range_end_minute", 0);
		mDefaultValue.put("update_gap", 2);
		mDefaultValue.put("current_city_weather", true);
		// The long literals matter here: getDefaultLongValue casts to Long, so an Integer entry
		// would fail that cast.
		mDefaultValue.put("get_current_time", -1L);
		mDefaultValue.put("last_background", -1);
		mDefaultValue.put("show_video", true);
		mDefaultValue.put("auto_update", true);
		mDefaultValue.put("update_time", -1L);
	}
	
	public int getIntVaule(String key) {
		SharedPreferences settings = getWeatherSharedPreferences(mContext);
		return settings.getInt(key, getDefaultIntValue(key));
	}

	/**
	 * A key absent from the map unboxes null and throws NullPointerException; a key stored with
	 * another type, such as "update_gap" read through getLongValue, throws ClassCastException.
	 */
	private int getDefaultIntValue(String key) {
		return (Integer) mDefaultValue.get(key);
	}
	
	public   boolean getBooleanValue(String key) {
		SharedPreferences settings = getWeatherSharedPreferences(mContext);
		return settings.getBoolean(key, getDefaultBooleanValue(key));
	}
	
	private boolean getDefaultBooleanValue(String key) {
		return (Boolean) mDefaultValue.get(key);
	}

	private long getDefaultLongValue(String key) {
		return (Long) mDefaultValue.get(key);
	}
	
	/**
	 * commit writes synchronously and returns once the value is stored.
	 */
	public  void setIntValue(String key, int value) {
		SharedPreferences.Editor editor = getWeatherSharedPreferences(mContext).edit();
		editor.putInt(key, value);
		editor.commit(); 
	}
	
	public  void setBooleanValue(String key, boolean value) {
		SharedPreferences.Editor editor = getWeatherSharedPreferences(mContext).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public  void setLongValue(String key, long value) {
		SharedPreferences.Editor editor = getWeatherSharedPreferences(mContext).edit();
		editor.putLong(key, value);
		editor.commit();
	}
	
	public  long getLongValue(String key) {
		SharedPreferences settings = getWeatherSharedPreferences(mContext);
		return settings.getLong(key, getDefaultLongValue(key));
	}
	
	/**
	 * MODE_MULTI_PROCESS lets other processes of the app see changes to the same file; returns
	 * null when no context was given.
	 */
	private SharedPreferences getWeatherSharedPreferences(Context context) {
		SharedPreferences settings = null;
		if (context != null)
			settings = context.getSharedPreferences("data",
					Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
		return settings;
	}

	private Context mContext;
	
	public AutoUpdateGap getUpdateGap() {
		int begin_hour = getIntVaule("range_begin_hour");
		int begin_minus = getIntVaule("range_begin_minute");
		int end_hour = getIntVaule("range_end_hour");
		int end_minus = getIntVaule("range_end_minute");
		AutoUpdateGap autoUpdateGap = new AutoUpdateGap();
		autoUpdateGap.setStartHour(begin_hour);
		autoUpdateGap.setStartMinus(begin_minus);
		autoUpdateGap.setEndHour(end_hour);
		autoUpdateGap.setEndMinus(end_minus);
		return autoUpdateGap;
	}
}
