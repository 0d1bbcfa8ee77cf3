/*
 * Stores one city's multi-day forecast through the weather content providers and maps weather text
 * to weather-type row ids. insertDataToDatabase counts the city's stored forecast rows and deletes
 * them when there are more than eight or the count differs from the new list size. It then writes
 * each day keyed by city id and list position (weather_index). Each row comes from
 * getWeatherContentValues, which resolves type ids through getWeatherId and
 * getWeatherIdWidthWeatherName; both fall back to per-character lookups and finally to type 1. The
 * per-city update timestamp and the detail warning are stored and read through separate methods.
 */
package com.oppo.weather.update;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.oppo.weather.databases.DataHelper;
import com.oppo.weather.provider.WeatherData;
import com.oppo.weather.provider.columns.WeatherInfoColumns;
import com.oppo.weather.provider.columns.WeatherTypeColumns;
import com.oppo.weather.utils.OppoDateUtils;
import com.oppo.weather.utils.OppoUtils;

import java.util.List;

public class UpdateWeatherDataHelper extends DataHelper {

    private static final String TAG = "UpdateWeatherDataHelper";

    /**
     * Value a day field holds when the source had no data; the last day's night temperature is
     * compared with it.
     */
    private static final String NO_DATE_INF = "None";

    /**
     * Rows at this weather_index skip the warning, current-temperature and life-index columns in
     * getWeatherContentValues.
     */
    private static final int LAST_DAY_INDEX = 0;

    /**
     * Weather-type id used when a description is empty or matches no row in the weather-type
     * table.
     */
    private static final int DEFAULT_WEATHER_TYPE = 1;

    /**
     * Upper bound on stored rows per city; a count above it triggers a full delete before writing.
     */
    private static final int MAX_CITY_WEATHER_LENGTH = 8;

    public UpdateWeatherDataHelper(Context context) {
        super(context);
    }

    /**
     * Stamps the city's attention row with the current wall-clock time in milliseconds; the number
     * of rows updated is ignored.
     */
    public void saveCityWeatherUpdateTime(long cityId) {
        long updateTime = System.currentTimeMillis();
        ContentResolver resolver = mContext.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("update_time", updateTime);
        resolver.update(WeatherData.ATTENT_CITY_CONTENT_URI(String.valueOf(cityId)), values,
                null, null);
    }

    /**
     * Synchronized so two callers on the same helper can't interleave the count, delete and
     * per-day writes. Example: 5 rows stored and a list of 6 means the counts differ, so the
     * city's rows are deleted first; 6 stored and 6 new means they are kept and each is written by
     * its index.
     */
    public synchronized void insertDataToDatabase(long cityId, List<BaseWeatherHandler.DayWeather> weatherList) {
        int cityWeatherLength = getCityWeatherInforLength(cityId);
        int weatherListLength = weatherList.size();
        if (cityWeatherLength > MAX_CITY_WEATHER_LENGTH
                || cityWeatherLength != weatherListLength) {
            deleteCityWeatherInfo(cityId);
        }
        for (int i = 0; i < weatherListLength; i++) {
            BaseWeatherHandler.DayWeather weather = weatherList.get(i);
            // The last day may lack a night temperature; reuse the previous day's value.
            if (i > 0 && i == (weatherListLength - 1) && weather != null) {
                // Only the final entry, when it is not also the first, is patched, and only from a
                // non-null predecessor; earlier entries are never changed.
                BaseWeatherHandler.DayWeather lastCityWeather = weatherList.get(i - 1);
                if (weather.night_temp.equals(NO_DATE_INF) && lastCityWeather != null) {
                    weather.night_temp = lastCityWeather.night_temp;
                }
            }
            // The list position becomes weather_index, so the order of weatherList decides which
            // stored day each entry writes.
            updateCityWeatherInfo(i, cityId, weather);
        }

    }

    /**
     * Scans every forecast row of the city; when several hold a warning that is not marked none,
     * the last one in cursor order wins, and null is returned if none does or the query gives no
     * rows.
     */
    public String getDetailWarnWeatherOfCity(long cityId) {
        String detailWarnWeather = null;
        String[] projects = {
                "city_id", "detail_warn_weather"
        };
        String where = new StringBuilder().append("city_id").append("=")
                .append(cityId).toString();
        Cursor cursor = getCursorWidthCondition(WeatherInfoColumns.CONTENT_URI, projects,
                where);
        if (cursor != null && cursor.getCount() > 0) {
            int size = cursor.getCount();
            for (int i = 0; i < size; i++) {
                cursor.moveToPosition(i);
                String info = cursor.getString(1);
                if (!OppoUtils.isInfoNone(info)) {
                    detailWarnWeather = info;
                }
            }

        }
        // Called on every path, including when the query returned null or no rows.
        closeCursor(cursor);
        return detailWarnWeather;
    }

    /**
     * Removes all forecast rows of the city through its per-city URI; returns the deleted count,
     * or -1 if the provider threw.
     */
    private synchronized int deleteCityWeatherInfo(long attentCityId) {
        int deleteRow = -1;
        ContentResolver resolver = mContext.getContentResolver();
        try {
            deleteRow = resolver.delete(
                    WeatherData.WEATHER_INFO_CONTENT_URI(String.valueOf(attentCityId)), null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deleteRow;
    }

    /**
     * Counts the city's stored forecast rows by querying only city_id; 0 when the query returns
     * null or nothing.
     */
    private int getCityWeatherInforLength(long attentCityId) {
        int length = 0;
        String[] projections = {
            "city_id"
        };
        String where = new StringBuilder().append("city_id")
                .append("=").append(attentCityId).toString();
        Cursor cursor = getCursorWidthCondition(WeatherInfoColumns.CONTENT_URI,
                projections, where);
        if (null != cursor && cursor.getCount() > 0) {
            length = cursor.getCount();
        }
        closeCursor(cursor);
        return length;
    }

    /**
     * Writes to the row matching both city_id and weather_index; returns the affected-row count,
     * or -1 when the provider throws.
     */
    private long updateCityWeatherInfo(int index, long cityId, BaseWeatherHandler.DayWeather data) {
        long updateRow = -1;
        ContentValues values = getWeatherContentValues(index, cityId, data);
        String where = new StringBuilder().append("city_id")
                .append("=").append(cityId).append(" and ").append("weather_index")
                .append("=").append(index).toString();
        try {
            updateRow = mContentResolver.update(WeatherInfoColumns.CONTENT_URI, values, where,
                    null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updateRow;
    }

    private ContentValues getWeatherContentValues(int index, long cityId, BaseWeatherHandler.DayWeather data) {
        ContentValues values = new ContentValues();
        // Current weather is tried first, with day weather as the fallback, when resolving the
        // overall weather_id.
        String[] descr = {
                data.current_weather, data.day_weather
        };
        long weatherId = getWeatherId(descr);
        long dayWeatherId = getWeatherIdWidthWeatherName(data.day_weather);
        long nightWeatherId = getWeatherIdWidthWeatherName(data.night_weather);
        values.put("city_id", cityId);
        values.put("weather_id", weatherId);
        values.put("day_weather_id", dayWeatherId);
        values.put("night_weather_id", nightWeatherId);
        values.put("weather_index", index);
        // The date string is stored as milliseconds, as converted by OppoDateUtils.
        values.put("date", OppoDateUtils.millsFromDataString(data.date));
        // At index 0 these columns are left out of the values, so the update keeps whatever that
        // row already holds for them.
        if (index != LAST_DAY_INDEX) {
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
        return values;
    }

    /**
     * Example: if the first entry is not marked none and has three characters but no whole-string
     * match, lookups run on each of its three characters, then on the second entry's characters,
     * until one returns an id.
     */
    private long getWeatherId(String[] descr) {
        long WeatherId = -1;
        if (descr == null || descr.length == 0) {
            WeatherId = DEFAULT_WEATHER_TYPE;
            return WeatherId;
        }
        int length = descr.length;
        if (!OppoUtils.isInfoNone(descr[0])) {
            WeatherId = lookupWeatherId(descr[0].trim());
        } else {
            WeatherId = lookupWeatherId(descr[1].trim());
        }
        if (WeatherId != -1) {
            return WeatherId;
        }
        // No match for the whole description: try each single character.
        for (int i = 0; i < length; i++) {
            int l = descr[i].length();
            for (int j = 0; j < l; j++) {
                String s = String.valueOf(descr[i].charAt(j));
                WeatherId = lookupWeatherId(s);
                if (WeatherId != -1) {
                    // Setting i to length ends the outer loop as well, since break only leaves the
                    // inner one.
                    i = length;
                    break;
                }
            }
        }

        // Falls back to type 1, so weather_id is never stored as -1.
        if (WeatherId == -1) {
            Log.w(TAG, "Can't find weather type in database, use weather type 1 instead!");
            WeatherId = DEFAULT_WEATHER_TYPE;
        }

        return WeatherId;
    }

    /**
     * Single-name form of getWeatherId: a null or blank name gives type 1 without a query;
     * otherwise it tries the whole trimmed name, then each character, then type 1.
     */
    private long getWeatherIdWidthWeatherName(String weatherName) {
        long WeatherId = -1;
        if (weatherName == null || weatherName.trim().length() == 0) {
            WeatherId = DEFAULT_WEATHER_TYPE;
            return WeatherId;
        }
        WeatherId = lookupWeatherId(weatherName.trim());
        if (WeatherId != -1) {
            return WeatherId;
        }

        int l = weatherName.length();

        for (int j = 0; j < l; j++) {
            String s = String.valueOf(weatherName.charAt(j));
            WeatherId = lookupWeatherId(s);
            if (WeatherId != -1) {
                break;
            }
        }

        if (WeatherId == -1) {
            Log.w(TAG, "Can't find weather type in database, use weather type 1 instead!");
            WeatherId = DEFAULT_WEATHER_TYPE;
        }

        return WeatherId;
    }

    /**
     * Returns the _id of the first weather-type row whose weather_desc contains the name wrapped
     * in angle brackets. It returns -1 on no match, a null cursor or a query exception.
     */
    private long lookupWeatherId(String weatherName) {
        long WeatherId = -1;
        // Weather names are stored in the description as "<name>" tokens.
        String where = "weather_desc like ?";
        String[] whereArgs = {
                "%<" + weatherName + ">%"
        };
        Cursor cursor = null;
        try {
            cursor = mContentResolver.query(WeatherTypeColumns.CONTENT_URI, new String[] {
                    "_id", "weather_name"
            }, where, whereArgs, null);
        } catch (Exception e) {
            closeCursor(cursor);
            e.printStackTrace();
            return -1;
        }
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            WeatherId = cursor.getLong(cursor.getColumnIndex("_id"));
        }
        closeCursor(cursor);
        return WeatherId;
    }
}
