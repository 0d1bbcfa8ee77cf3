/*
 * Reads and writes city records through the ContentResolver. Lookups are by posID, by row id, and
 * by prefix search. The row id URI and the search table switch between the accu and go tables on
 * AccuUtils.IS_ACCU_DATA. Results are built by wrapGoCities, which walks a cursor into GoCity
 * objects and closes it. wrapGoCity reuses it to keep only the first row. converter goes the other
 * way, building ContentValues from a GoCity.
 */
package com.oppo.weather.ex.databases;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.oppo.weather.models.GoCity;
import com.oppo.weather.utils.AccuUtils;
import com.oppo.weather.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GoCityDBHelper {
	private Context mContext;
	private ContentResolver mResolver;

	private static final String TAG = "GoCityDBHelper";

	public GoCityDBHelper(Context context) {
		mContext = context;
		mResolver = mContext.getContentResolver();
	}

	/**
	 * Returns the provider's inserted-row count for all values in one call.
	 */
	public int bulkInsert(ContentValues[] values) {
		return mResolver.bulkInsert(GoCity.URI, values);
	}

	/**
	 * Deletes every row whose posID equals the given code and returns how many were removed.
	 */
	public int delete(String goCityCode) {
		String where = "posID = ?";
		String selectionArgs[] = new String[] { goCityCode };
		return mResolver.delete(GoCity.URI, where, selectionArgs);
	}

	/*
	 * 通过城市代码获取城市名称
	 */
	public GoCity getCity(String goCityCode) {
		// Only these four columns are read, so the returned GoCity has name, English name, locale
		// and time zone set and all other fields left unset. It is null when the cursor is null or
		// has no row.
		String[] projection = new String[] { "name_en", "name",
				"locale", "timeZone" };

		String where = " posID = ? ";
		String selectionArgs[] = new String[] { goCityCode };

		Cursor cursor = mResolver.query(GoCity.URI, projection, where,
				selectionArgs, null);
		GoCity goCity = null;
		if (cursor != null && cursor.moveToFirst()) {
			int colNameIndex = cursor.getColumnIndex("name");
			int colNameEnIndex = cursor.getColumnIndex("name_en");
			int colLocaleIndex = cursor.getColumnIndex("locale");
			int colTimezoneIndex = cursor.getColumnIndex("timeZone");

			goCity = new GoCity();
			goCity.setName(cursor.getString(colNameIndex));
			goCity.setNameEn(cursor.getString(colNameEnIndex));
			goCity.setLocale(cursor.getString(colLocaleIndex));
			goCity.setTimezone(cursor.getString(colTimezoneIndex));
		}
		closeCursor(cursor);
		return goCity;
	}

	public List<GoCity> getCities() {
		Cursor cursor = mResolver.query(GoCity.URI, null, null, null, null);
		return wrapGoCities(cursor);
	}

	/**
	 * For a Russian device language the localized match column becomes unicode_lower instead of
	 * name. The result has three placeholders, in order: localized column, name_en, url. For "ru"
	 * it reads " ifnull(unicode_lower, '') LIKE ? OR ifnull(name_en, '') LIKE ? OR ifnull(url,'')
	 * LIKE ?". ifnull turns a NULL column into '' so LIKE still gives true or false.
	 */
	public String currentLocaleSelection() {
		String languageCode = Locale.getDefault().getLanguage();
		String localeField = "name";
		if ("ru".equals(languageCode)) {
			localeField = "unicode_lower";
		}
		Log.i(TAG, "query localeField:" + localeField);
		StringBuilder filteredSelection = new StringBuilder();
		filteredSelection.append(" ifnull(" + localeField + ", '') LIKE ? OR ")
				.append("ifnull(name_en, '') LIKE ? OR")
				.append(" ifnull(url,'') LIKE ?");
		return filteredSelection.toString();
	}

	public GoCity getCityById(int id) {
		StringBuilder cityCodeBuilder = new StringBuilder();
		if (AccuUtils.IS_ACCU_DATA)
			cityCodeBuilder.append("content://").append("com.oppo.weather.provider.data")
					.append("/accu_city/")
					.append(id);
		else
			cityCodeBuilder.append("content://").append("com.oppo.weather.provider.data")
					.append("/go_city/").append(id);
		Uri uri = Uri.parse(cityCodeBuilder.toString());
		Cursor cursor = mResolver.query(uri, null, null, null, null);
		return wrapGoCity(cursor);
	}

	/*
	 * 将游标转换成Go城市数据集合
	 */
	public List<GoCity> wrapGoCities(Cursor cursor) {
		// A null cursor yields null, not an empty list, so callers must check.
		if (cursor == null) {
			return null;
		}

		List<GoCity> goCityList = new ArrayList<GoCity>();

		// Column indexes are resolved once before the loop. A column missing from the projection
		// gets -1 from getColumnIndex.
		int colIdIndex = cursor.getColumnIndex("_id");
		int colLocaleIndex = cursor.getColumnIndex("locale");
		int colGoCityCodeIndex = cursor.getColumnIndex("posID");
		int colLonIndex = cursor.getColumnIndex("x");
		int colLatIndex = cursor.getColumnIndex("y");
		int colNameIndex = cursor.getColumnIndex("name");
		int colNameEnIndex = cursor.getColumnIndex("name_en");
		int colOldGoCityCodeIndex = cursor.getColumnIndex("oldPosID");
		int colParentIndex = cursor.getColumnIndex("parent");
		int colNativeStateIndex = cursor.getColumnIndex("native_state");
		int colRootIndex = cursor.getColumnIndex("root");
		int colLanguageCodeIndex = cursor.getColumnIndex("unicode_lower");
		int colTimeZoneIndex = cursor.getColumnIndex("timeZone");
		// moveToNext starts from the cursor's current position, so a fresh cursor yields every
		// row, but rows already passed are skipped.
		while (cursor.moveToNext()) {
			GoCity goCity = new GoCity();

			goCity.setId(cursor.getInt(colIdIndex));
			goCity.setLocale(cursor.getString(colLocaleIndex));
			goCity.setGoCityCode(cursor.getString(colGoCityCodeIndex));
			goCity.setLon(cursor.getString(colLonIndex));
			goCity.setLat(cursor.getString(colLatIndex));
			goCity.setName(cursor.getString(colNameIndex));
			goCity.setNameEn(cursor.getString(colNameEnIndex));
			goCity.setOldGoCityCOde(cursor.getString(colOldGoCityCodeIndex));
			goCity.setParent(cursor.getString(colParentIndex));
			goCity.setNativeState(cursor.getString(colNativeStateIndex));
			goCity.setRoot(cursor.getString(colRootIndex));
			goCity.setUnicodeLower(cursor.getString(colLanguageCodeIndex));
			goCity.setTimezone(cursor.getString(colTimeZoneIndex));

			goCityList.add(goCity);
		}
		// The cursor is closed here, so the caller cannot reuse it after wrapping.
		closeCursor(cursor);
		return goCityList;
	}

	/*
	 * 将游标转换成专门的Go城市
	 */
	public GoCity wrapGoCity(Cursor cursor) {
		if (cursor == null) {
			return null;
		}
		GoCity city = null;
		List<GoCity> goCitys = new ArrayList<GoCity>();
		// getCount does not move the cursor, so wrapGoCities still reads from the first row. A
		// zero-row cursor skips wrapping, leaves the empty list, and is closed below.
		if (cursor.getCount() >= 1) {
			goCitys = wrapGoCities(cursor);
		}
		if (goCitys.size() > 0) {
			city = goCitys.get(0);
		}
		closeCursor(cursor);
		return city;
	}

	/*
	 * 关闭cursor
	 */
	private void closeCursor(Cursor c) {
		if (c != null) {
			c.close();
		}
	}

	/*
	 * 将goCity转换成ContentValues
	 */
	public ContentValues converter(GoCity goCity) {
		// _id, locale, oldPosID and native_state are not written, so an insert built from these
		// values gets whatever the table supplies for them.
		ContentValues cv = new ContentValues();
		cv.put("name", goCity.getName());
		cv.put("name_en", goCity.getNameEn());
		cv.put("parent", goCity.getParent());
		cv.put("root", goCity.getRoot());
		cv.put("posID", goCity.getGoCityCode());
		cv.put("x", goCity.getLon());
		cv.put("y", goCity.getLat());
		cv.put("unicode_lower", goCity.getUnicodeLower());
		cv.put("timeZone", goCity.getTimezone());
		return cv;
	}

	/*
	 * 获取被过滤后的城市集合
	 */
	public List<GoCity> getFilteredCities(String filter) {
		Cursor cursor = null;
		List<GoCity> filteredList;
		// A null or empty filter returns an empty list without querying.
		if (filter != null && !filter.isEmpty()) {
			// Prefix patterns: filter "Par" gives "par%" for the two name columns and the
			// Utils.getUnicode form of the filter plus "%" for the url column, matching the
			// placeholder order from currentLocaleSelection.
			String unicodePrefix = new StringBuilder(Utils.getUnicode(filter))
					.append("%").toString();
			String selection = currentLocaleSelection();
			final String unfilteredFilter = new StringBuilder().append(filter)
					.append("%").toString();
			final String lowerCaseFilter = unfilteredFilter.toLowerCase();
			final String[] selectionArgs = new String[] { lowerCaseFilter,
					lowerCaseFilter, unicodePrefix };
			final String locale = Locale.getDefault().toString();
			// The ORDER BY puts rows whose locale equals the device default (for example en_US)
			// first, as 1, ahead of all others, as 2.
			final String sort = "case  when locale ='" + locale
					+ "' then 1 else 2 end ";
			if (AccuUtils.IS_ACCU_DATA) {
				cursor = mResolver.query(GoCity.URI_ACCU, null, selection,
						selectionArgs, sort);
			} else {
				cursor = mResolver.query(GoCity.URI, null, selection,
						selectionArgs, sort);
			}

			// A zero-row cursor is closed here; a non-empty one is closed inside wrapGoCities.
			// Either way the result is a list, never null.
			if (cursor != null && cursor.getCount() >= 1) {
				filteredList = wrapGoCities(cursor);
			} else {
				closeCursor(cursor);
				filteredList = new ArrayList<GoCity>(0);
			}
		} else {
			filteredList = new ArrayList<GoCity>(0);
		}

		return filteredList;
	}

}
