/*
 * Reads province, city and area rows from the weather content provider into City models, and
 * resolves a free-text place name to an area row id. Queries go through the inherited
 * mContentResolver or getCursorWidthCondition, and cursors are closed before results are returned.
 * Name resolution runs from getValidCityId to getLocalCityId, which tries an exact name match and
 * then shorter and shorter LIKE prefixes. getCityIdWithCursor then reads the first row and logs a
 * statistics event when more than one row matched. Lookups that find nothing return a null list, a
 * null City or an id of -1.
 */
package com.oppo.weather.databases;

import android.content.Context;
import android.database.Cursor;

import com.oppo.weather.databases.models.City;
import com.oppo.weather.provider.WeatherData;
import com.oppo.weather.provider.columns.CityColumns;
import com.oppo.weather.statistics.Statistics;
import com.oppo.weather.utils.OppoUtils;

import java.util.ArrayList;
import java.util.List;

public class CityDataHelper extends DataHelper {

    public CityDataHelper(Context context) {
        super(context);
    }

    /**
     * Returns null, not an empty list, when the provider gives no cursor or no rows. Each City
     * takes its pid from the argument, not from the row.
     */
    public List<City> getOneProvinceAllCity(int pid) {
        List<City> list = null;
        Cursor cursor = getCursorWidthCondition(WeatherData.CITY_CONTENT_URI(String.valueOf(pid)));
        if (cursor == null || cursor.getCount() == 0) {
            closeCursor(cursor);
            return list;
        }
        list = new ArrayList();
        int count = cursor.getCount();
        // Rows are read by explicit position from 0 to count-1, so the list keeps the provider's
        // row order.
        for (int i = 0; i < count; i++) {
            cursor.moveToPosition(i);
            City city = new City();
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            int cityCode = cursor.getInt(cursor.getColumnIndex("city_code"));
            String cityName = cursor.getString(cursor.getColumnIndex("city_name"));
            String cityNameZtw = cursor.getString(cursor.getColumnIndex("city_name_zhtw"));
            city.setId(id);
            city.setCityCode(cityCode);
            city.setCityName(cityName);
            city.setCityNameZhtw(cityNameZtw);
            city.setPid(pid);
            list.add(city);
        }
        closeCursor(cursor);
        return list;
    }

    /**
     * Areas come back sorted by city_code ascending. getArea closes a non-empty cursor itself, and
     * the closeCursor here covers the null or empty case where getArea returns early.
     */
    public List<City> getOneCityAllAreaByPid(int pid) {
        Cursor cursor = mContentResolver.query(WeatherData.ARER_PID_CONTENT_URI(String.valueOf(pid)), null, null, null, "city_code ASC");
        List<City> listArea = getArea(cursor);
        closeCursor(cursor);
        return listArea;
    }

    /**
     * Only the first matching row is read, so if several areas share a code the provider's first
     * row wins. The traditional-Chinese name is left unset, unlike in the list methods, and null
     * means no match.
     */
    public City getOneAreaByCityCode(int cityCode) {
        City city = null;
        Cursor cursor = mContentResolver.query(WeatherData.ARER_CITY_CODE_CONTENT_URI(String.valueOf(cityCode)), null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            city = new City();
            cursor.moveToFirst();
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            String cityName = cursor.getString(cursor.getColumnIndex("city_name"));
            city.setId(id);
            city.setCityCode(cityCode);
            city.setCityName(cityName);
            city.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
        }
        closeCursor(cursor);
        return city;
    }

    /**
     * Unlike getOneProvinceAllCity, this reads pid from each row's own pid column. It returns null
     * without closing when the cursor is null or empty, so the caller must close it.
     */
    private List<City> getArea(Cursor cursor) {
        List<City> list = null;
        if (cursor == null || cursor.getCount() == 0) {
            return list;
        }
        list = new ArrayList();
        int count = cursor.getCount();
        for (int i = 0; i < count; i++) {
            cursor.moveToPosition(i);
            City city = new City();
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            int cityCode = cursor.getInt(cursor.getColumnIndex("city_code"));
            String cityName = cursor.getString(cursor.getColumnIndex("city_name"));
            String cityNameZtw = cursor.getString(cursor.getColumnIndex("city_name_zhtw"));
            city.setId(id);
            city.setCityCode(cityCode);
            city.setCityName(cityName);
            city.setCityNameZhtw(cityNameZtw);
            city.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
            list.add(city);
        }
        closeCursor(cursor);
        return list;
    }

    /**
     * An empty name returns -1 without querying the provider.
     */
    public long getValidCityId(String localWeatherCity) {
        return OppoUtils.isStringEmpty(localWeatherCity) ? -1 : getLocalCityId(localWeatherCity);
    }

    /**
     * Resolution runs only when OppoUtils.isChinaRegion() is true; otherwise the result stays -1.
     * The exact-match query is not limited to city_inchina rows, but the prefix fallback is.
     */
    private long getLocalCityId(String localWeatherCity) {
        long localCityId = -1;
        StringBuilder selection = new StringBuilder();
        selection.append("city_name").append("=?");
        Cursor localCity = null;
        if (OppoUtils.isChinaRegion()) {
            localCity = mContentResolver.query(CityColumns.AREA_CONTENT_URI, null, selection.toString(), new String[]{localWeatherCity}, null);
            if (localCity == null || localCity.getCount() <= 0) {
                // No exact match: try ever shorter prefixes of the name
                Cursor cursor;
                int length = localWeatherCity.length();
                // Example: a four-character name tries prefixes of length 4, 3, 2 and then 1,
                // stopping at the first that matches any in-China row, so a longer, more specific
                // prefix wins over a shorter one.
                for (int i = length; i > 0; i--) {
                    String localCityWidthLength = localWeatherCity.substring(0, i);
                    cursor = getCursorWidthCityName(localCityWidthLength);
                    // Empty prefix results are closed at once, so only the matching cursor stays
                    // open, and getCityIdWithCursor closes it.
                    if (cursor == null || cursor.getCount() <= 0) {
                        closeCursor(cursor);
                    } else {
                        localCityId = getCityIdWithCursor(cursor, localWeatherCity);
                        break;
                    }
                }
            } else {
                localCityId = getCityIdWithCursor(localCity, localWeatherCity);
            }
        }
        closeCursor(localCity);
        return localCityId;
    }

    private Cursor getCursorWidthCityName(String localCityWidthLength) {
        StringBuilder selection = new StringBuilder();
        // Appends % to the prefix so that LIKE matches any name starting with it. The prefix is
        // passed as a selection argument rather than spliced into the SQL string.
        selection.append("city_inchina").append(" = 1").append(" and ").append("city_name").append(" LIKE ?");
        return mContentResolver.query(CityColumns.AREA_CONTENT_URI, null, selection.toString(), new String[]{localCityWidthLength + "%"}, null);
    }

    /**
     * When more than one row matches, Statistics.onEvent reports it with the searched name, yet
     * the id still comes from the first row. The cursor is closed here only when it has rows.
     */
    private long getCityIdWithCursor(Cursor cursor, String localWeatherCity) {
        if (cursor != null && cursor.getCount() > 1) {
            Statistics.onEvent(mContext, 100039901, localWeatherCity);
        }
        long localId = -1;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            localId = cursor.getLong(cursor.getColumnIndex("_id"));
            cursor.close();
        }
        return localId;
    }
}
