/*
 * Helper for the provider's weather_info and attent_city tables, with rows keyed by go_city_code.
 * Forecast lists are turned row by row into ContentValues and bulk inserted. Separate calls delete
 * a city's forecasts, stamp its sync time, remove it, and test whether it is attended. The two
 * logic helpers use the existence test to detect duplicates. updateCurrentAttendCity rewrites the
 * single row marked as the located city.
 */
package com.oppo.weather.ex.databases;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.jb.weather.model.CityBean;
import com.oppo.weather.update.BaseWeatherHandler;
import com.oppo.weather.utils.AccuUtils;
import com.oppo.weather.utils.OppoDateUtils;

import java.util.List;

/*
 * 对go城市相关数据库的帮助类
 */
public class GoDataDBHelper {
	private Context mContext;
	private ContentResolver mContentResolver;

	/**
	 * Content URIs for the forecast table and the attended-city table of the same provider.
	 */
	private Uri mWeatherUri = Uri.parse("content://com.oppo.weather.provider.data/weather_info");
	private Uri mAttentCityUri = Uri.parse("content://com.oppo.weather.provider.data/attent_city");

	public GoDataDBHelper(Context context) {
		mContext = context;
		mContentResolver = mContext.getContentResolver();
	}

	/*
	 * 保存一个天气信息到数据库
	 */
	public int saveGoWeatherData(String goCityCode, List<BaseWeatherHandler.DayWeather> weatherList) {
		int rowCount = 0;
		int index = 0;

		// The array is sized to the list and each day's position becomes its weather_index, so the
		// first day is 0. This method only inserts and returns the provider's count; removing old
		// forecasts is deleteGoWeatherInfo's job.
		ContentValues[] values = new ContentValues[weatherList.size()];
		for (BaseWeatherHandler.DayWeather dayWeatherInfo : weatherList) {
			ContentValues value = getWeatherContentValues(index, goCityCode,
					dayWeatherInfo);
			values[index] = value;
			index++;
		}
		rowCount = mContentResolver.bulkInsert(mWeatherUri, values);
		return rowCount;
	}

	/*
	 * 删除一个天气信息
	 */
	public int deleteGoWeatherInfo(String goCityCode) {
		int rowCount = 0;
		String where = new StringBuilder().append("go_city_code")
				.append(" = ? ").toString();
		// The code is trimmed before matching, so " 101 " deletes rows stored as "101"; the other
		// lookups here do not trim.
		String selectArg[] = new String[] { goCityCode.trim() };
		rowCount = mContentResolver.delete(mWeatherUri, where, selectArg);
		return rowCount;
	}

	/**
	 * Sets update_time to the current time in milliseconds on every attended row with the given
	 * code and returns the number of rows updated.
	 */
	public int updateSyncTime(String goCityId) {
		int result;

		long currentTime = System.currentTimeMillis();

		String where = new StringBuilder().append("go_city_code")
				.append(" = ? ").toString();
		String[] selectionValue = new String[] { goCityId };
		ContentValues values = new ContentValues();
		values.put("update_time", currentTime);

		result = mContentResolver.update(mAttentCityUri, values, where,
				selectionValue);

		return result;
	}

	/*
	 * 从关注城市集合删除一个城市
	 */
	public int deleteGoAttendCity(String goCityId) {
		int result;

		String where = new StringBuilder().append("go_city_code")
				.append(" = ? ").toString();
		String[] selectionArgs = new String[] { goCityId };
		result = mContentResolver.delete(mAttentCityUri, where, selectionArgs);

		return result;
	}

	/*
	 * 关注的城市是否已经存在
	 */
	public boolean isAttendCityExist(String goCityId) {
		boolean result = false;

		String selection = new StringBuilder().append("go_city_code")
				.append(" = ? ").toString();
		String projection[] = new String[] { "go_city_code" };
		String selectionArgs[] = new String[] { goCityId };

		Cursor cursor = mContentResolver.query(mAttentCityUri, projection,
				selection, selectionArgs, null);
		if (cursor != null) {
			try {
				if (cursor.getCount() >= 1) {
					result = true;
				}
			} finally {
				closeCursor(cursor);
			}
		}
		closeCursor(cursor);
		return result;
	}

	public void closeCursor(Cursor c) {
		if (c != null) {
			c.close();
		}
	}

	/*
	 * 更新当前城市信息
	 */
	public int updateCurrentAttendCity(CityBean cityBean) {
		int result = -1;

		ContentValues value = new ContentValues();
		value.put("go_city_code", cityBean.getmCityId());
		value.put("city_name_en", cityBean.getmCity());
		value.put("update_time", System.currentTimeMillis());
		value.put("current", 0);
		value.put("location", 1);
		value.put("sort", -1);

		String selection = "location = ? and sort = ?";
		String[] selectionArgs = new String[] { "1", "-1" };
		result = mContentResolver.update(mAttentCityUri, value, selection,
				selectionArgs);

		return result;
	}

	/*
	 * 将一个天气信息转换成contentvalue
	 */
	private ContentValues getWeatherContentValues(int index, String goCityId,
			BaseWeatherHandler.DayWeather data) {
		ContentValues value = new ContentValues();
		value.put("go_city_code", goCityId);
		value.put("weather_id", data.weather_id);
		value.put("night_weather_id", data.weather_id);
		value.put("day_weather_id", data.weather_id);
		value.put("weather_index", index);
		value.put("wind_dir_type", data.wind_dir_type);
		value.put("date",
				OppoDateUtils.convertDateString2Mills(data.date));


		value.put("warn_weather", data.warn_weather);
		value.put("detail_warn_weather", data.detail_warn_weather);

		value.put("current_weather", data.current_weather);
		value.put("current_temp", data.current_temp);
		value.put("current_wind_direct", data.current_wind_direction);
		value.put("current_wind_power", data.current_wind_power);
		value.put("current_wind_power", data.current_wind_power);
		value.put("current_humidity", data.current_humidity);
		value.put("current_uv_desc", data.current_uv_desc);
		value.put("day_weather", data.day_weather);
		if (AccuUtils.IS_ACCU_DATA) {
			value.put("url", data.url);
			value.put("remark", data.url_weather_forcast);
		}
		String temp = data.day_temp;
		// A temperature of "None" is stored as "-273". A null temperature is stored as null.
		if (temp != null && temp.equals("None")) {
			temp = "-273";
		}
		value.put("day_temp", temp);
		value.put("day_wind_direct", data.day_wind_direction);
		value.put("day_wind_power", data.day_wind_power);

		value.put("night_weather", data.night_weather);
		temp = data.night_temp;
		if (temp != null && temp.equals("None")) {
			temp = "-273";
		}
		value.put("night_temp", temp);
		value.put("night_wind_direct", data.night_wind_direction);
		value.put("night_wind_power", data.night_wind_power);
		return value;
	}
}
