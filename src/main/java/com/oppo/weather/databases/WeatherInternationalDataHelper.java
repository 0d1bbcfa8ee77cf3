/*
 * Looks up one weather type or one city by id and returns its names in all three stored languages
 * at once. Both methods read only the first matching row and close the cursor through the
 * inherited helper.
 */
package com.oppo.weather.databases;

import android.content.Context;
import android.database.Cursor;

import com.oppo.weather.databases.models.AttendCity;
import com.oppo.weather.databases.models.WeatherType;
import com.oppo.weather.provider.columns.AttendCityColumns;
import com.oppo.weather.provider.columns.WeatherTypeColumns;

public class WeatherInternationalDataHelper extends DataHelper{
    
    public WeatherInternationalDataHelper(Context context) {
        super(context);
    }
    
    /**
     * 根据天气id获取天气类型实体
     */
    public WeatherType getWeatherTypeWithWeatherId(int id) {
        WeatherType mWeatherType = null;
        String selectString;
        // A String plus a char concatenates, so id 3 gives the clause _id=3.
        selectString = "_id" + '=' + id;
        String[] mProjections;
        mProjections = new String[] { "weather_name",
                "weather_name_zhtw",
                "weather_name_en",

        };
        Cursor mCursor = getCursorWidthCondition(WeatherTypeColumns.CONTENT_URI, mProjections,
                selectString);
        // Created before the query, so this method never returns null; when no row matches, the
        // names stay unset.
        mWeatherType = new WeatherType();
        if (mCursor != null && mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            String weatherName = mCursor.getString(mCursor.getColumnIndex("weather_name"));
            mWeatherType.setWeatherName(weatherName);
            String weatherNameZhtw = mCursor.getString(mCursor.getColumnIndex("weather_name_zhtw"));
            mWeatherType.setWeatherNameZtw(weatherNameZhtw);
            String weatherNameEn = mCursor.getString(mCursor.getColumnIndex("weather_name_en"));
            mWeatherType.setWeatherNameEn(weatherNameEn);
        }
        closeCursor(mCursor);
        return mWeatherType;
    }
    
    public AttendCity getAttendCityInfo(long cityId){
        AttendCity attendCity = null;
        // Negative ids return null, and any other id returns a non-null AttendCity.
        if (cityId < 0){
            return   attendCity;
        }
        String[] mProjections = {
                "city_name",
                "city_name_en",
                "city_name_tw"
        };
        // Matches on the city_id column rather than _id, with the long appended directly, for
        // example city_id=42.
        String selection = "city_id" + "=" + cityId;
        Cursor mCursor = getCursorWidthCondition(AttendCityColumns.CONTENT_URI, mProjections, selection);
        attendCity = new AttendCity();
        if (mCursor != null && mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            String cityName = mCursor.getString(mCursor.getColumnIndex("city_name"));
            attendCity.setCityName(cityName);
            String cityNameTw = mCursor.getString(mCursor.getColumnIndex("city_name_tw"));
            attendCity.setCityNameTw(cityNameTw);
            String cityNameEn = mCursor.getString(mCursor.getColumnIndex("city_name_en"));
            attendCity.setCityNameEn(cityNameEn);
        }
        closeCursor(mCursor);
        return   attendCity;
    }
}
