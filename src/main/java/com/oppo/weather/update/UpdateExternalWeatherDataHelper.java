/*
 * Writes parsed DayWeather lists into the external weather provider and reads a city's warning
 * text back from it. insertDataToDatabase compares the city's stored row count with the new list
 * size, deletes the city's rows when they differ, then writes one row per day keyed by city id and
 * weather_index. getWeatherContentValues builds each row and resolves weather-type ids through
 * lookupWeatherId, a LIKE query on the weather type table tried first on a whole description and
 * then on each single character, falling back to type 1.
 */
package com.oppo.weather.update;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.oppo.weather.databases.DataHelper;
import com.oppo.weather.provider.ExternalWeatherData;
import com.oppo.weather.provider.columns.WeatherInfoColumns;
import com.oppo.weather.provider.columns.WeatherTypeColumns;
import com.oppo.weather.utils.OppoDateUtils;
import com.oppo.weather.utils.OppoUtils;

import java.util.List;

public class UpdateExternalWeatherDataHelper extends DataHelper {

	private static final String TAG = "UpdateWeatherDataHelper";
	/**
	 * Type id used when a description is empty or nothing matches.
	 */
	private static final int DEFAULT_WEATHER_TYPE = 1;

	/**
	 * Upper bound on stored rows for one city; a higher count forces a delete before writing.
	 */
	private static final int MAX_CITY_WEATHER_LENGTH = 8;
	/**
	 * Index 0 is the day before today and 1 is today; TODAY_INDEX + TOMORROW = 3 is the exclusive
	 * bound on indexes that get full weather columns.
	 */
	private static final int LAST_DAY_INDEX = 0;
	private static final int TODAY_INDEX = 1;
	private static final int TOMORROW = 2;
	/**
	 * Marker text for a missing value in the feed.
	 */
	private static final String NO_DATE_INF = "None";

	public UpdateExternalWeatherDataHelper(Context context) {
		super(context);
	}

	/**
	 * save weather update time into external db
	 * 
	 * */
	public void saveCityWeatherUpdateTime(long cityId) {
		// Wall-clock time in milliseconds.
		long currentTime = System.currentTimeMillis();
		ContentResolver resolver = mContext.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("update_time", Long.valueOf(currentTime));
		resolver.update(
				ExternalWeatherData.EXTERNAL_ATTENT_CITY_CONTENT_URI(String.valueOf(cityId)),
				values, null, null);
	}

	/**
	 * Save the weather info of the city into the external db.
	 * */
	public synchronized void insertDataToDatabase(long cityId,
			List<BaseWeatherHandler.DayWeather> weatherList) {
		// Both counts feed the delete test below; for example 6 stored rows and a 7-item list
		// differ, so the city's rows are erased first.
		int cityWeatherCount = getCityWeatherInforLength(cityId);
		int weatherCount = weatherList.size();
		// Erase the old data of the city when the stored rows don't match the
		// new list.
		if (cityWeatherCount > MAX_CITY_WEATHER_LENGTH
				|| cityWeatherCount != weatherCount) {
			deleteCityWeatherInfo(cityId);
		}

		BaseWeatherHandler.DayWeather d;
		BaseWeatherHandler.DayWeather nd;
		// Position i becomes weather_index, so a four-item list writes indexes 0 to 3 in list
		// order.
		for (int i = 0; i < weatherCount; i++) {
			d = weatherList.get(i);
			// If the last day has no night temperature, reuse the one of the
			// day before.
			if (i > 0 && i == weatherCount - 1 && d != null) {
				nd = weatherList.get(i - 1);
				if (d.night_temp.equals(NO_DATE_INF)) {
					if (nd != null) {
						d.night_temp = nd.night_temp;
					}
				}
			}
			updateCityWeatherInfo(i, cityId, d);
		}
	}

	/**
	 * read detail warning information.
	 * 
	 * @param cityId
	 * @return
	 */
	public String getDetailWarnWeatherOfCity(long cityId) {
		// Scans every row of the city and keeps the last one in cursor order whose warning is not
		// none-info; null if none qualifies.
		String detail_warn_weather = null;
		String[] projects = { "city_id", "detail_warn_weather" };
		// The id is concatenated as a number, so no quoting or bound argument is used.
		String where = "city_id" + "=" + cityId;
		Cursor cursor = getCursorWidthCondition(WeatherInfoColumns.EXTERNAL_CONTENT_URI, projects,
				where);
		if (cursor != null && cursor.getCount() > 0) {
			int size = cursor.getCount();
			for (int i = 0; i < size; i++) {
				cursor.moveToPosition(i);
				String warn = cursor.getString(1);
				if (!OppoUtils.isInfoNone(warn)) {
					detail_warn_weather = warn;
				}
			}
		}
		closeCursor(cursor);
		return detail_warn_weather;
	}

	private synchronized int deleteCityWeatherInfo(long attentCityId) {
		int result = -1;
		ContentResolver resolver = mContext.getContentResolver();
		try {
			// Returns the number of deleted rows, or -1 when the provider throws.
			result = resolver.delete(ExternalWeatherData.EXTERNAL_WEATHER_INFO_CONTENT_URI(String
					.valueOf(attentCityId)), null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Get the length of the weather info that have been stored in external db.
	 * 
	 * @param attentCityId
	 * @return
	 */
	private int getCityWeatherInforLength(long attentCityId) {
		// Stays 0 for a null or empty cursor.
		int length = 0;

		String[] projections = new String[] { "city_id" };
		String where = "city_id" + "=" + attentCityId;

		Cursor cursor = getCursorWidthCondition(WeatherInfoColumns.EXTERNAL_CONTENT_URI,
				projections, where);

		if (cursor != null) {
			if (cursor.getCount() > 0) {
				length = cursor.getCount();
			}
		}

		closeCursor(cursor);
		return length;
	}

	private long updateCityWeatherInfo(int index, long cityId, BaseWeatherHandler.DayWeather data) {
		long result = -1;
		ContentValues values = getWeatherContentValues(index, cityId, data);
		// Selects one day slot of the city, e.g. city_id=101 and weather_index=2.
		String where = "city_id" + "=" + cityId + " and " + "weather_index" + "="
				+ index;
		try {
			// Returns the number of rows updated, or -1 when the provider throws.
			result = mContentResolver.update(WeatherInfoColumns.EXTERNAL_CONTENT_URI, values,
					where, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private ContentValues getWeatherContentValues(int dayIndex, long cityId,
			BaseWeatherHandler.DayWeather data) {
		ContentValues values = new ContentValues();
		// Current weather comes first so getWeatherId prefers it over the day description.
		String[] descr = { data.current_weather, data.day_weather };
		long weatherTypeId = getWeatherId(descr);
		long dayWeatherTypeId = getWeatherIdWidthWeatherName(data.day_weather);
		long nightWeatherTypeId = getWeatherIdWidthWeatherName(data.night_weather);
		values.put("city_id", cityId);
		values.put("weather_id", weatherTypeId);
		values.put("day_weather_id", dayWeatherTypeId);
		values.put("night_weather_id", nightWeatherTypeId);
		values.put("weather_index", dayIndex);
		values.put("date", OppoDateUtils.millsFromDataString(data.date));
		// Indexes 0 to 2 get the weather columns; index 3 and beyond store only ids, index and
		// date.
		if (dayIndex < (TODAY_INDEX + TOMORROW)) {
			// Index 0, the day before, leaves out warnings, current temperature and lifestyle
			// values.
			if (dayIndex != LAST_DAY_INDEX) {
				values.put("warn_weather", data.warn_weather);
				values.put("detail_warn_weather", data.detail_warn_weather);
				values.put("current_temp", data.current_temp);
				values.put("wash_value", data.wash_value);
				values.put("clothing_value", data.clothing_value);
				values.put("mackup_value", data.mackup_value);
				values.put("sport_value", data.sport_value);
			}
			values.put("current_weather", data.current_weather);
			values.put("current_wind_direct", data.current_wind_direction);
			values.put("current_wind_power", data.current_wind_power);
			values.put("current_wind_power", data.current_wind_power);
			values.put("current_humidity", data.current_humidity);
			values.put("current_uv_desc", data.current_uv_desc);

			values.put("day_weather", data.day_weather);
			values.put("day_temp", data.day_temp);
			values.put("day_wind_direct", data.day_wind_direction);
			values.put("day_wind_power", data.day_wind_power);

			values.put("night_weather", data.night_weather);
			values.put("night_temp", data.night_temp);
			values.put("night_wind_direct", data.night_wind_direction);
			values.put("night_wind_power", data.night_wind_power);
		}
		return values;
	}

	private long getWeatherId(String[] descr) {
		long id = DEFAULT_WEATHER_TYPE;
		if (descr == null || descr.length == 0) {
			return id;
		}
		int size = descr.length;

		// Prefer the current weather, fall back to the day weather
		if (!OppoUtils.isInfoNone(descr[0])) {
			id = lookupWeatherId(descr[0].trim());
		} else {
			id = lookupWeatherId(descr[1].trim());
		}

		// No match for the whole text: try each single character
		if (id == -1) {
			// Walks descr[0] and then descr[1] one character at a time and stops at the first
			// character with a match, so a description unknown as a whole can still match through
			// one of its characters.
			for (int i = 0; i < size; i++) {
				int l = descr[i].length();
				for (int j = 0; j < l; j++) {
					String s = String.valueOf(descr[i].charAt(j));
					id = lookupWeatherId(s);
					if (id != -1) {
						break;
					}
				}
				if (id != -1) {
					break;
				}
			}
		}

		// Same value as DEFAULT_WEATHER_TYPE.
		if (id == -1) {
			Log
					.w(
							TAG,
							"Can't find weather type in database, use weather type 1 instead!");
			id = 1;
		}
		return id;
	}

	private long getWeatherIdWidthWeatherName(String info) {
		long id = DEFAULT_WEATHER_TYPE;
		// A null or blank name returns the default without querying.
		if (info == null || info.trim().length() == 0) {
			return id;
		}
		// Tries the whole trimmed name first; the single-character pass below walks the untrimmed
		// text.
		id = lookupWeatherId(info.trim());
		if (id == -1) {
			int l = info.length();
			for (int j = 0; j < l; j++) {
				String s = String.valueOf(info.charAt(j));
				id = lookupWeatherId(s);
				if (id != -1) {
					break;
				}
			}
		}

		if (id == -1) {
			Log
					.w(
							TAG,
							"Can't find weather type in database, use weather type 1 instead!");
			id = 1;
		}
		return id;
	}

	/**
	 * Matches rows whose weather_desc contains the name wrapped in angle brackets, e.g. name "X"
	 * matches a desc holding "<X>"; the name is a bound argument, not spliced into the SQL text.
	 * Returns the _id of the first row, or -1 for no match or a failed query.
	 */
	private long lookupWeatherId(String name) {
		long id = -1;
		String where = "weather_desc" + " like ?";
		String[] whereArgs = new String[] { "%<" + name + ">%" };
		Cursor cursor = null;
		try {
			cursor = mContentResolver
					.query(WeatherTypeColumns.CONTENT_URI,
							new String[] { "_id",
									"weather_name" }, where,
							whereArgs, null);
		} catch (Exception e) {
			// Closed before the early return so a failed query does not leave the cursor open.
			closeCursor(cursor);
			e.printStackTrace();
			return -1;
		}

		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				id = cursor.getLong(cursor
						.getColumnIndex("_id"));
			}
		}
		closeCursor(cursor);
		return id;
	}
}
