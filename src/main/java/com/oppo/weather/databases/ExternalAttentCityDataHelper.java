package com.oppo.weather.databases;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.oppo.weather.databases.models.AttendCity;
import com.oppo.weather.databases.models.WeatherInfo;
import com.oppo.weather.provider.ExternalWeatherData;
import com.oppo.weather.provider.WeatherData;
import com.oppo.weather.provider.columns.AttendCityColumns;
import com.oppo.weather.utils.OppoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ExternalAttentCityDataHelper extends DataHelper {

	// ------------------------------------------------------------------------
	// Constants

	public static final String TAG = "AttentCityDataHelper";

	public static final int FLAGE_CURRENT_CITY = 1;

	/**
	 * Constructuor
	 * 
	 * @param context
	 *            used to resolve contentProvider
	 */
	public ExternalAttentCityDataHelper(Context context) {
		super(context);
	}

	/**
	 * get attended city's count from city table
	 * 
	 * @return count
	 */
	public int getAttendCityCountWidthLocation(boolean isShowLocationCity) {
		int cityCount = 0;
		String projects[] = new String[] { BaseColumns._ID,
				"city_id", };
		Cursor cursor = getCursorWidthCondition(
				AttendCityColumns.EXTERNAL_CONTENT_URI, projects, null,
				"sort" + " ASC");
		if (cursor != null) {
			cityCount = cursor.getCount();
		}
		closeCursor(cursor);
		return cityCount;
	}

	/**
	 * for column sort in attent city, the sort start from 0
	 * 
	 * @return The first id of attent city
	 */
	public long getFirstAttentCityId() {
		long attentCityId = -1;
		String projections[] = new String[] { BaseColumns._ID,
				"city_id" };
		Cursor cursor = getCursorWidthCondition(
				AttendCityColumns.EXTERNAL_CONTENT_URI, projections,
				AttendCityColumns.CONDITION_WITHOUT_LOCATION,
				"sort" + " ASC");
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			attentCityId = cursor.getLong(cursor
					.getColumnIndex(BaseColumns._ID));
		}
		closeCursor(cursor);
		return attentCityId;
	}

	/**
	 * get attent city's id by attent city name
	 * 
	 * @param cityName
	 * @return attent city's id, -1 if not found
	 */
	public long getAttentCityIdByName(String cityName) {
		long AttentCityId = -1;
		Cursor cursor = getCursorWidthCondition(
				AttendCityColumns.EXTERNAL_CONTENT_URI, null, null,
				"sort" + " ASC");
		if (cursor != null && cursor.getCount() > 0) {
			int count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				cursor.moveToPosition(i);
				String name = cursor.getString(cursor
						.getColumnIndex("city_name"));
				if (name.equals(cityName)) {
					AttentCityId = cursor.getLong(cursor
							.getColumnIndex(BaseColumns._ID));
				}
			}
		}
		closeCursor(cursor);
		return AttentCityId;
	}

	/**
	 * get all attented city's information
	 * 
	 * @return An List included all attented city's information
	 */
	public List<AttendCity> getAllAttentCityInfo() {
		List<AttendCity> attentCityList = null;
		String selection = null;
		String projections[] = new String[] { BaseColumns._ID };
		boolean isShowLocation = OppoUtils.getBooleanSetValue(mContext,
				"current_city_weather");
		if (!isShowLocation) {
			selection = AttendCityColumns.CONDITION_WITHOUT_LOCATION;
		}
		Cursor cursor = getCursorWidthCondition(
				AttendCityColumns.EXTERNAL_CONTENT_URI, projections, selection,
				"sort" + " ASC");
		if (cursor != null && cursor.getCount() > 0) {
			attentCityList = new ArrayList<AttendCity>();
			int count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				cursor.moveToPosition(i);
				int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
				AttendCity attentCity = getOneAttentCityInfo(id);
				attentCityList.add(attentCity);
			}
		}
		closeCursor(cursor);
		return attentCityList;
	}

	/**
	 * get inforamtion of one attented city by attented id
	 * 
	 * @param attent_city_id
	 *            attend city's id
	 * @return AttendCity object
	 */
	public AttendCity getOneAttentCityInfo(int attent_city_id) {
		AttendCity attentCity = null;
		Cursor cursor = null;
		try {
			cursor = getCursorWidthCondition(ExternalWeatherData
					.EXTERNAL_ATTENT_CITY_CONTENT_URI(String
							.valueOf(attent_city_id)));
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				int cityId = cursor.getInt(cursor
						.getColumnIndex("city_id"));
				String cityName = cursor.getString(cursor
						.getColumnIndex("city_name"));
				String cityNameEn = cursor.getString(cursor
						.getColumnIndex("city_name_en"));
				String cityNameTw = cursor.getString(cursor
						.getColumnIndex("city_name_tw"));
				String cityCode = cursor.getString(cursor
						.getColumnIndex("city_code"));
				long updateTime = cursor.getLong(cursor
						.getColumnIndex("update_time"));
				int currentFlag = cursor.getInt(cursor
						.getColumnIndex("current"));
				int sort = cursor.getInt(cursor
						.getColumnIndex("sort"));
				int isUpdate = cursor.getInt(cursor
						.getColumnIndex("is_updated"));
				String location = cursor
						.getString(cursor
								.getColumnIndex("location"));
				String timeZone = cursor
						.getString(cursor
								.getColumnIndex("time_zone"));
				attentCity = new AttendCity(attent_city_id, cityId, cityName,
						cityNameEn, cityNameTw, cityCode, updateTime,
						currentFlag, sort, isUpdate, location, timeZone);
				List<WeatherInfo> weatherList = getOneAttentCityWeatherInfoList(attentCity
						.getId());
				attentCity.setWeatherInfoList(weatherList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return attentCity;
	}

	/**
	 * get one attented city's weather information list from DB
	 * 
	 * @param cityId
	 * @return List of WeatherInfo sorted by date
	 */
	public List<WeatherInfo> getOneAttentCityWeatherInfoList(int cityId) {
		List<WeatherInfo> weatherInfoList = null;
		if (cityId >= 0) {
			Cursor cursor = getCursorWidthCondition(
					ExternalWeatherData.EXTERNAL_WEATHER_INFO_CONTENT_URI(String
							.valueOf(cityId)), null, null,
					"date" + " ASC");

			if (cursor != null && cursor.getCount() != 0) {
				weatherInfoList = new ArrayList<WeatherInfo>();
				int count = cursor.getCount();
				for (int i = 0; i < count; i++) {
					WeatherInfo weatherInfo = new WeatherInfo();
					cursor.moveToPosition(i);
					weatherInfo
							.setWeatherId(cursor.getInt(cursor
									.getColumnIndex("weather_id")));
					weatherInfo
							.setDayWeatherId(cursor.getInt(cursor
									.getColumnIndex("day_weather_id")));
					weatherInfo
							.setNightWeatherId(cursor.getInt(cursor
									.getColumnIndex("night_weather_id")));
					long dateMillis = cursor.getLong(cursor
							.getColumnIndex("date"));
					weatherInfo.setDate(dateMillis);
					weatherInfo
							.setWarnWeather(cursor.getString(cursor
									.getColumnIndex("warn_weather")));
					weatherInfo
							.setDetailWarnWeather(cursor.getString(cursor
									.getColumnIndex("detail_warn_weather")));
					weatherInfo
							.setCurrentWeather(cursor.getString(cursor
									.getColumnIndex("current_weather")));
					weatherInfo
							.setCurrentTemp(cursor.getString(cursor
									.getColumnIndex("current_temp")));
					weatherInfo
							.setCurrentWindDirect(cursor.getString(cursor
									.getColumnIndex("current_wind_direct")));
					weatherInfo
							.setCurrentWindPower(cursor.getString(cursor
									.getColumnIndex("current_wind_power")));
					weatherInfo
							.setCurrentHumidity(cursor.getString(cursor
									.getColumnIndex("current_humidity")));
					weatherInfo
							.setCurrentUvIndex(cursor.getString(cursor
									.getColumnIndex("current_uv_index")));
					weatherInfo
							.setCurrentUvDesc(cursor.getString(cursor
									.getColumnIndex("current_uv_desc")));
					weatherInfo
							.setDayWeather(cursor.getString(cursor
									.getColumnIndex("day_weather")));
					weatherInfo
							.setDayTemp(cursor
									.getInt(cursor
											.getColumnIndex("day_temp")));
					weatherInfo
							.setDayWindDirect(cursor.getString(cursor
									.getColumnIndex("day_wind_direct")));
					weatherInfo
							.setDayWindPower(cursor.getString(cursor
									.getColumnIndex("day_wind_power")));
					weatherInfo
							.setNightWeather(cursor.getString(cursor
									.getColumnIndex("night_weather")));
					weatherInfo
							.setNightTemp(cursor
									.getInt(cursor
											.getColumnIndex("night_temp")));
					weatherInfo
							.setSportValue(cursor.getString(cursor
									.getColumnIndex("sport_value")));
					weatherInfo
							.setWashValue(cursor.getString(cursor
									.getColumnIndex("wash_value")));
					weatherInfo.setMakeupValue(cursor.getString(cursor
							.getColumnIndex("mackup_value")));
					weatherInfo.setClothingValue(cursor.getString(cursor
							.getColumnIndex("clothing_value")));

					weatherInfoList.add(weatherInfo);
				}
			}
			closeCursor(cursor);
		}

		return weatherInfoList;
	}

	/**
	 * get one attented city's weather information list from DB
	 * 
	 * @param cityId
	 * @return List of WeatherInfo exclude history weather
	 */
	public List<WeatherInfo> getOneAttentCityWeatherInfoListFromToday(int cityId) {
		List<WeatherInfo> weatherInfoList = getOneAttentCityWeatherInfoList(cityId);
		if (weatherInfoList != null && weatherInfoList.size() != 0) {
			weatherInfoList = OppoUtils.getWeatherInfoFromToday(mContext,
					weatherInfoList);
		}
		return weatherInfoList;
	}

	/**
	 * delete an attent city from database
	 * 
	 * @param attentCityId
	 *            id of the attent city to delete
	 */
	public void deleteAttentCityWidthAttentCityId(long attentCityId) {
		Uri uri = Uri.parse("content://"
				+ "com.oppo.weather.provider.data" + File.separator
				+ "external_attent_city");
		mContentResolver.delete(ContentUris.withAppendedId(uri, attentCityId),
				null, null);
	}

	/**
	 * Insert an Attend city through the provider
	 * 
	 * @param attendId
	 *            id of the city in the area table
	 * @param isLocation
	 *            whether the city is the located city
	 * @return id of the inserted attent city, -1 if the city is not found
	 */
	public long insertAttentCity(long attendId, boolean isLocation) {
		long attentCityId = -1;
		String[] projections = new String[] { "city_name",
				"city_name_zhtw", "city_pinyin",
				"city_code", "time_zone", };
		Cursor cursor = getCursorWidthCondition(
				WeatherData.AREA_CONTENT_URI("" + attendId), projections);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			String cityName = cursor.getString(cursor
					.getColumnIndex("city_name"));
			String cityNameEn = cursor.getString(cursor
					.getColumnIndex("city_pinyin"));
			String cityNameTw = cursor.getString(cursor
					.getColumnIndex("city_name_zhtw"));
			String cityCode = cursor.getString(cursor
					.getColumnIndex("city_code"));
			String cityTimeZone = cursor.getString(cursor
					.getColumnIndex("time_zone"));
			int sort = getMaxSortNumber() + 1;
			String location = isLocation ? "1" : "0";

			ContentValues values = new ContentValues();
			values.put("city_id", attendId);
			values.put("city_name", cityName);
			values.put("city_name_en", cityNameEn);
			values.put("city_name_tw", cityNameTw);
			values.put("city_code", cityCode);
			values.put("update_time", 0);
			values.put("sort", sort);
			values.put("location", location);
			values.put("time_zone", cityTimeZone);
			Uri uri = mContentResolver.insert(
					AttendCityColumns.EXTERNAL_CONTENT_URI, values);
			attentCityId = Long.valueOf(uri.getPathSegments().get(1));
		}
		closeCursor(cursor);
		return attentCityId;
	}

	/**
	 * make all city is not updated
	 */
	public void setAllAttentCityNotUpdate() {
		String[] projections = { BaseColumns._ID,
				"is_updated", };
		Cursor cursor = null;
		try {
			cursor = getCursorWidthCondition(
					AttendCityColumns.EXTERNAL_CONTENT_URI, projections);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor != null && cursor.getCount() > 0) {
			int count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				cursor.moveToPosition(i);
				long attentCityId = cursor.getLong(0);
				setAttentCityWeatherUpdated(attentCityId, false);
			}
		}
		closeCursor(cursor);
	}

	/**
	 * set attent city's weater updated flag through the provider
	 * 
	 * @param attentCityId
	 * @param isUpdated
	 */
	public void setAttentCityWeatherUpdated(long attentCityId,
			boolean isUpdated) {
		int updated = 0;
		if (isUpdated) {
			updated = 1;
		}
		try {
			Uri uri = ExternalWeatherData
					.EXTERNAL_CHANGE_CITY_UPDATE(
							attentCityId, updated);
			mContentResolver.update(uri, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * check one attent city weather is updated or not
	 * 
	 * @param attentCityId
	 * @return ture for alrealy updated
	 */
	public boolean isAttentCityWeatherUpdated(long attentCityId) {
		boolean isUpdate = false;
		String[] projections = { BaseColumns._ID,
				"is_updated", };
		Cursor cursor = null;
		try {
			cursor = getCursorWidthCondition(
					ExternalWeatherData
							.EXTERNAL_ATTENT_CITY_CONTENT_URI(String
									.valueOf(attentCityId)), projections);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			int update = cursor.getInt(1);
			if (update == 0) {
				isUpdate = false;
			} else {
				isUpdate = true;
			}
		}
		closeCursor(cursor);
		return isUpdate;
	}

	/**
	 * get attent city id witch weather is not updated
	 * 
	 * @return attent city id, -1 if there is none
	 */
	public long getAttentCityIdWeatherNotUpdated() {
		long attendCityId = -1;
		boolean isShowLocal = OppoUtils.getBooleanSetValue(mContext,
				"current_city_weather");
		String selection = null;
		String projections[] = new String[] { BaseColumns._ID,
				"city_id",
				"is_updated", };
		if (isShowLocal) {
			selection = "is_updated" + "=" + 0;
		} else {
			selection = "is_updated"
					+ "= 0 and "
					+ "location"
					+ "= 0";
		}
		Cursor cursor = getCursorWidthCondition(
				AttendCityColumns.EXTERNAL_CONTENT_URI, projections, selection);
		if (isShowLocal) {
			if (cursor != null && cursor.getCount() == 1) {
				cursor.moveToFirst();
				if (cursor.getLong(1) > 0)
					attendCityId = cursor.getLong(0);
				else
					attendCityId = -1;
			} else if (cursor != null && cursor.getCount() > 1) {
				cursor.moveToFirst();
				if (cursor.getLong(1) > 0)
					attendCityId = cursor.getLong(0);
				else {
					cursor.moveToNext();
					attendCityId = cursor.getLong(0);
				}
			} else {
				attendCityId = -1;
			}
		} else {
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				attendCityId = cursor.getLong(0);
			}
		}
		closeCursor(cursor);
		return attendCityId;
	}

	/**
	 * get attent city's code
	 * 
	 * @param attentCityId
	 * @return city code, or null if not found
	 */
	public String getAttentCityCode(long attentCityId) {
		String code = null;
		String[] projects = { BaseColumns._ID,
				"city_code", };
		Cursor cursor = null;
		try {
			cursor = mContentResolver.query(
					ExternalWeatherData
							.EXTERNAL_ATTENT_CITY_CONTENT_URI(String
									.valueOf(attentCityId)), projects, null,
					null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				code = cursor.getString(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return code;
	}

	/**
	 * get current city id in attent city table; if there is no current city,
	 * the first city becomes current and its id is returned
	 * 
	 * @return The current attent city's id
	 */
	public long getCurrentAttentCityId() {
		boolean isShowLocalCity = OppoUtils.getBooleanSetValue(mContext,
				"current_city_weather");
		String[] projections = new String[] { BaseColumns._ID,
				"current" };
		StringBuilder whereBuilder = new StringBuilder();
		whereBuilder.append("current").append("=")
				.append(FLAGE_CURRENT_CITY);
		if (!isShowLocalCity) {
			whereBuilder.append(" and ").append(
					AttendCityColumns.CONDITION_WITHOUT_LOCATION);
		}
		Cursor cursor = null;
		try {
			cursor = mContentResolver.query(
					AttendCityColumns.EXTERNAL_CONTENT_URI, projections,
					whereBuilder.toString(), null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		long current = -1;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			current = cursor.getLong(0);
		} else {
			current = getFirstAttentCityId();
			setCurrentAttentCityId(current);
		}
		closeCursor(cursor);
		return current;
	}

	/**
	 * mark an attent city as the current one through the provider
	 * 
	 * @param attentCityId
	 */
	public void setCurrentAttentCityId(long attentCityId) {
		if (attentCityId >= 0) {
			Uri uri = ExternalWeatherData
					.EXTERNAL_CHANGE_CURRENT_CITY(attentCityId);
			mContentResolver.update(uri, null, null, null);
		}
	}

	/**
	 * query city by name
	 * 
	 * @param cityName
	 * @return true if a non-located attent city is named cityName
	 */
	public boolean isCityAttented(String cityName) {
		boolean isCityAttend = false;
		StringBuilder sb = new StringBuilder();
		sb.append("city_name").append(" =")
				.append(" ?").append(" and ")
				.append(AttendCityColumns.CONDITION_WITHOUT_LOCATION);
		Cursor cursor = mContentResolver.query(
				AttendCityColumns.EXTERNAL_CONTENT_URI, null, sb.toString(),
				new String[] { cityName }, null);
		if (cursor != null && cursor.getCount() > 0) {
			isCityAttend = true;
		}
		closeCursor(cursor);
		return isCityAttend;
	}

	/**
	 * query a attented city by city ID
	 * 
	 * @param attendCityId
	 * @return if contain the city, return true, else return false
	 */
	public boolean isCityAttented(long attendCityId) {
		if (attendCityId < 0)
			return false;
		boolean isAttented = false;
		String[] projections = { BaseColumns._ID,
				"city_id", };
		StringBuilder whereBuilder = new StringBuilder();
		whereBuilder.append("city_id").append("=")
				.append(attendCityId).append(" and ")
				.append(AttendCityColumns.CONDITION_WITHOUT_LOCATION);
		Cursor cursor = null;
		try {
			cursor = mContentResolver.query(
					AttendCityColumns.EXTERNAL_CONTENT_URI, projections,
					whereBuilder.toString(), null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (cursor != null && cursor.getCount() > 0) {
			isAttented = true;
		}
		closeCursor(cursor);
		return isAttented;
	}

	/**
	 * return if city is a locate city
	 * 
	 * @param city_id
	 * @return if city_id is locate city return true, else return false
	 */
	public boolean isLocalCity(long city_id) {
		long localCityId = getLocalId();
		if (city_id == localCityId)
			return true;
		return false;
	}

	/**
	 * get locate city's id
	 * 
	 * @return return locate city's id, return -1 not has locate city
	 */
	public long getLocalCityId() {
		long local_id = -1;
		String projects[] = new String[] { BaseColumns._ID,
				"city_id", };
		Cursor cursor = null;
		try {
			cursor = mContentResolver.query(
					AttendCityColumns.EXTERNAL_CONTENT_URI, projects,
					AttendCityColumns.CONDITION_WITH_LOCATION, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			local_id = cursor.getLong(cursor
					.getColumnIndex("city_id"));
		}
		closeCursor(cursor);
		return local_id;
	}

	/**
	 * get locate city's attent city id
	 * 
	 * @return return locate city's attent city id, return -1 not has locate city
	 */
	public long getLocalId() {
		long cityId = -1;
		String selection = "location" + '='
				+ 1;
		String projects[] = new String[] {BaseColumns._ID,"city_id"};
		Cursor cursor = null;
		try {
			cursor = mContentResolver.query(
					AttendCityColumns.EXTERNAL_CONTENT_URI, projects,
					selection, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			cityId = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
		}
		closeCursor(cursor);
		return cityId;
	}

	/**
	 * get attent city's id by sort
	 * 
	 * @param sort
	 * @return ID
	 */
	public long getAttentCityIdBySort(int sort) {
		String where = "sort"+"="+sort;
		Cursor cityCursor = mContentResolver.query(
				AttendCityColumns.EXTERNAL_CONTENT_URI, new String[] {
						BaseColumns._ID, "city_name" },
				where, null, null);
		long id = 0;
		if (cityCursor != null && cityCursor.getCount() > 0) {
			cityCursor.moveToFirst();
			id = cityCursor.getInt(cityCursor.getColumnIndex(BaseColumns._ID));
		}
		closeCursor(cityCursor);
		return id;
	}

	/**
	 * get city id by attent city id
	 * 
	 * @param attentCityId
	 * @return city id
	 */
	public long getCityIdByAttentCityId(long attentCityId) {
		long cityId = -1;
		String where = BaseColumns._ID+"="+attentCityId;
		String[] projects = new String[] { BaseColumns._ID,
				"city_id" };
		Cursor cursor = null;
		try {
			cursor = mContentResolver.query(
					AttendCityColumns.EXTERNAL_CONTENT_URI, projects, where,
					null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			cityId = cursor.getLong(cursor
					.getColumnIndex("city_id"));
		}
		closeCursor(cursor);
		return cityId;
	}

	/**
	 * Query the attended city's max sort value
	 * 
	 * @return max sort value or -1 if no city
	 */
	public int getMaxSortNumber() {
		return getSort(true);
	}

	/**
	 * Query the attended city's min sort value
	 * 
	 * @return min sort value or -1 if no city
	 */
	public int getMinSortNumber() {
		return getSort(false);
	}

	/**
	 * getSort
	 * 
	 * @param max
	 * @return int, the max or min sort
	 */
	private int getSort(boolean max) {
		String func;
		if (max) {
			func = "MAX(";
		} else {
			func = "MIN(";
		}
		int sort = -1;
		int count = getAttendCityCountWidthLocation(false);
		if (count >= 1) {
			String column = func + "sort" + ")";
			Cursor cursor = mContentResolver.query(
					AttendCityColumns.EXTERNAL_CONTENT_URI,
					new String[] { column }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				sort = cursor.getInt(cursor.getColumnIndex(column));
			}
			closeCursor(cursor);
		}
		return sort;
	}
}
