/*
 * Saves a city from a LocationDataBean into the attended-city store and returns a status code. An
 * automatic save replaces the located city: the caller records the time and marks that row
 * current. A manual save adds an ordinary city, capped at 8, and makes it current. Both insert
 * paths then call changeDatabaseSort, which sends one sort-change update to the weather provider.
 * Existence checks go through GoDataDBHelper. Row edits go through AttentCityDataHelper.
 */
package com.oppo.weather.ex.databases;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.oppo.data.bean.LocationDataBean;
import com.oppo.weather.databases.AttentCityDataHelper;
import com.oppo.weather.databases.models.AttendCity;
import com.oppo.weather.logics.SharedPrefSettings;
import com.oppo.weather.provider.WeatherData;
import com.oppo.weather.utils.AccuUtils;

public class AccuLogicHelper {
	private Context mContext;
	private AttentCityDataHelper mAttentCityDataHelper;

	private GoDataDBHelper mDataDBHelper;

	public AccuLogicHelper(Context context) {
		mContext = context;
		mAttentCityDataHelper = new AttentCityDataHelper(context);
		mDataDBHelper = new GoDataDBHelper(context);
	}

	/**
	 * 
	 * @param city
	 * @param isAuto
	 * @return -1 represent add failed, 1 represent add success and update
	 *         currentLocate, 2 represent add success as common city
	 */
	public int saveAccuAttentCity(LocationDataBean city, boolean isAuto) {
		// Stays -1 when city is null, so a null city is reported as a failed add without touching
		// the database.
		int flag = -1;
		if (city != null) {
			if (isAuto) {
				flag = saveCityAsLocalCity(city);
				if (flag != -1) {
					// Runs only after a successful local save: stores the current time under
					// "get_current_time" and makes the freshly inserted local row the current
					// city.
					SharedPrefSettings setting = new SharedPrefSettings(mContext);
					setting.setLongValue("get_current_time", System.currentTimeMillis());
					mAttentCityDataHelper.setCurrentAttentCityId(mAttentCityDataHelper.getLocalId());
				}
			} else {
				flag = saveCityAsNormalCity(city);
			}
		}
		return flag;
	}

	private int saveCityAsNormalCity(LocationDataBean city) {
		int result;

		String accuCityCode = city.getKey();

		// Duplicate check by city key (matched against go_city_code): an existing city is only
		// selected as current and 0 is returned, so nothing is inserted twice.
		if (mDataDBHelper.isAttendCityExist(accuCityCode)) {
			AccuUtils.logUtil("city existed");
			mAttentCityDataHelper.setCurrentAttentCityId(accuCityCode);
			result = 0;
		}

		else if (mAttentCityDataHelper.getAttendCityCountWidthLocation(false) >= 8) {
			result = -1;
		}

		else {
			mAttentCityDataHelper.deleteAttentCityWidthAttentCityId(0L);
			// insert city
			mAttentCityDataHelper.insertAccuAttentCity(city);
			mAttentCityDataHelper.setCurrentAttentCityId(accuCityCode);
			changeDatabaseSort();
			result = 2;
		}
		return result;
	}

	/**
	 * Only runs when at least one ordinary city exists and both sort bounds are known (-1 means
	 * unavailable). It builds the sort-change URI from the row holding the max sort plus max and
	 * min, and updates it with remark "normal". An IllegalArgumentException from the provider is
	 * printed and swallowed, so the save still returns its code.
	 */
	private void changeDatabaseSort() {
		if (mAttentCityDataHelper.getAttendCityCountWidthLocation(false) >= 1) {
			int max = mAttentCityDataHelper.getMaxSortNumber();
			int min = mAttentCityDataHelper.getMinSortNumber();

			if (max != -1 && min != -1) {
				long id = mAttentCityDataHelper.getAttentCityIdBySort(max);
				Uri uri = WeatherData.CHANGE_SORT_URI(id, max, min);
				ContentResolver cr = mContext.getContentResolver();
				ContentValues cv = new ContentValues();
				cv.put("remark", "normal");
				try {
					cr.update(uri, cv, null, null);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Always returns 1. The same-key row is deleted first so the city cannot appear both as
	 * ordinary and as located. The old local row is deleted next, leaving only the new insert as
	 * the local city.
	 */
	private int saveCityAsLocalCity(LocationDataBean city) {
		int result = 1;

		String accuCityCode = city.getKey();
		// current city exists in database
		AttendCity temp = mAttentCityDataHelper.getAttentCity(accuCityCode);
		if (temp != null) {
			// delete current city
			mAttentCityDataHelper.deleteAttentCity(accuCityCode);
		}
		// delete local city if exist
		if (mAttentCityDataHelper.getLocalId() != -1) {
			mAttentCityDataHelper.deleteLocateCity();
		}

		// insert city
		mAttentCityDataHelper.insertAccuAttentCity(city);
		changeDatabaseSort();
		return result;
	}
}
