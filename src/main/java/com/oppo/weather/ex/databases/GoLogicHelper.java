/*
 * Saves a CityBean as an attended city with localized name, English name and locale, returning -1
 * for failure, 0 when it already existed, 1 for a located save, or 2 for a new ordinary city. An
 * automatic save replaces the located city, records the time in shared preferences and makes it
 * current. A manual save enforces an 8-city cap. After either path, updateLocalCity rewrites names
 * and time zone on every row with that city code. New inserts end with changeDatabaseSort, which
 * sends one sort-change update to the provider.
 */
package com.oppo.weather.ex.databases;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.jb.weather.model.CityBean;
import com.oppo.weather.databases.AttentCityDataHelper;
import com.oppo.weather.databases.models.AttendCity;
import com.oppo.weather.logics.SharedPrefSettings;
import com.oppo.weather.provider.WeatherData;
import com.oppo.weather.utils.OppoUtils;

public class GoLogicHelper {
	private static final String TAG = "GoLogicHelper";
	private Context mContext;
	private GoDataDBHelper mDataDBHelper;
	private AttentCityDataHelper mAttentCityDataHelper;
	public GoLogicHelper(Context context) {
		mContext = context;
		mDataDBHelper = new GoDataDBHelper(context);
		mAttentCityDataHelper = new AttentCityDataHelper(context);
	}

	/**
	 * 
	 * @param city
	 * @param isAuto
	 * @param localName
	 * @param nameEn
	 * @param lacale
	 * @return -1 represent add failed, 1 represent add success and update
	 *         currentLocate, 2 represent add success as common city
	 */
	public int saveGoAttentCity(CityBean city, boolean isAuto, String localName, String nameEn, String lacale) {
		int flag = -1;
		if (city != null) {
			Log.i(TAG,"isAuto:"+isAuto);
			if (isAuto) {
				flag = saveCityAsLocalCity(city, localName, nameEn, lacale);
				if (flag != -1) {
					SharedPrefSettings setting = new SharedPrefSettings(mContext);
					setting.setLongValue("get_current_time", System.currentTimeMillis());
					mAttentCityDataHelper.setCurrentAttentCityId(mAttentCityDataHelper.getLocalId());
				}
			} else {
				flag = saveCityAsNormalCity(city, localName, nameEn, lacale);
			}
			//update Local Info in NormalCity
			updateLocalCity(city, city.getmCityId(),localName, nameEn);
		}
		return flag;
	}

	/**
	 * Always returns 1. The same-code row is deleted only when its stored code equals the given
	 * one. The existing local row is removed next so the insert becomes the only located city.
	 */
	public int saveCityAsLocalCity(CityBean city, String localName, String nameEn, String lacale) {
		int result = 1;
		String goCityCode = city.getmCityId();
		// current city exists in database
		AttendCity temp = mAttentCityDataHelper.getAttentCity(goCityCode);
		if (temp != null && goCityCode.equals(temp.getGoCityCode())) {
			Log.i("CityTrace", "city exist i will delete it");
			// delete current city
			int count = mAttentCityDataHelper.deleteAttentCity(goCityCode);
			
			Log.e("CityTrace", "delete existed attent city, delCount:"+count+" _id:"+temp.getId());
		}
		// delete local city if exist
		if (mAttentCityDataHelper.getLocalId() != -1) {
			mAttentCityDataHelper.deleteLocateCity();
		}

		// insert city
		mAttentCityDataHelper.insertAttentCity(city, localName, nameEn, lacale);
		changeDatabaseSort();
		return result;
	}

	private int saveCityAsNormalCity(CityBean city, String localName, String nameEn, String lacale) {
		int result;

		String goCityCode = city.getmCityId();

		// Existence is checked with getmCityId, but the current id is set from
		// OppoUtils.getGoCityId(city). An existing city is only selected and 0 returned.
		if (mDataDBHelper.isAttendCityExist(goCityCode)) {
			Log.e(TAG, "city existed");
			mAttentCityDataHelper.setCurrentAttentCityId(OppoUtils.getGoCityId(city));
			result = 0;
		}

		else if (mAttentCityDataHelper.getAttendCityCountWidthLocation(false) >= 8) {
			result = -1;
		}

		else {
			mAttentCityDataHelper.deleteAttentCityWidthAttentCityId(0);
			// insert city
			mAttentCityDataHelper.insertAttentCity(city, localName, nameEn, lacale);
			mAttentCityDataHelper.setCurrentAttentCityId(OppoUtils.getGoCityId(city));
			changeDatabaseSort();
			result = 2;
		}
		return result;
	}

	/**
	 * Returns the number of rows updated, or -1 if the provider call throws any exception, which
	 * is printed and swallowed.
	 */
	private int updateLocalCity(CityBean city,String goCityCode, String localName, String nameEn){
		int updateRow = -1;
		ContentValues values = new ContentValues();
		values.put("city_name", localName);
		values.put("city_name_en", nameEn);
		values.put("time_zone", city.getmTimeZone());
		
		String where = " go_city_code = ?";
		String[] selectionArgs = new String[]{goCityCode};
		
		try {
			updateRow = mContext.getContentResolver().update(AttendCity.CONTENT_URI, values, where, selectionArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return updateRow;
	}
	
	/**
	 * Runs only with at least one ordinary city and both sort bounds known. It builds the
	 * sort-change URI from the row holding the max sort plus max and min, and updates it with
	 * remark "normal". An IllegalArgumentException is printed and ignored.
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
}
