/*
 * Supplies what a weather push needs: which city to report on, its name, and one day's weather for
 * it. getLocalCityId and getFirstAttentCityId pick a city id from the city table by its location
 * flag, and getAttentCityName turns an id into a name. getCurrentCityDayWeather picks today's or
 * the next day's weather row and calls getWeatherTypeById to name it. Both name lookups have their
 * mode fixed at 0, so they always read weather_name and city_name. Missing data comes back as -1
 * or null rather than as an exception, except in getFirstAttentCityId.
 */
package com.oppo.weather.databases;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.oppo.weather.databases.models.WeatherInfo;
import com.oppo.weather.provider.columns.AttendCityColumns;
import com.oppo.weather.provider.columns.WeatherInfoColumns;
import com.oppo.weather.provider.columns.WeatherTypeColumns;
import com.oppo.weather.utils.OppoDateUtils;
import com.oppo.weather.utils.OppoUtils;

public class WeatherPushDataHelper extends DataHelper{
    public WeatherPushDataHelper(Context context) {
        super(context);
    }
    
    public long getLocalCityId(Context context) {

        // -1 is the not-found result, returned when no row has location = 1 or the query throws.
        long cityId = -1L;
        Uri uri = AttendCityColumns.CONTENT_URI;
        String[] projection = { "_id" };
        StringBuilder sb = new StringBuilder();
        // Produces the clause location= 1, which matches rows whose location flag is 1.
        sb.append("location").append("= 1");

        Cursor c = null;
        try {
            c = context.getContentResolver().query(uri, projection, sb.toString(), null, null);
        }catch (Exception e){
            e.printStackTrace();
        }

        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            // If several rows have location = 1, only the first one is used.
            cityId = c.getLong(c.getColumnIndex("_id"));
        }

        if (c != null) {
            c.close();
        }

        return cityId;
    }
    /**
     * 通过城市的id获取城市名字
     * @param cityId 城市的id
     * @return 返回城市的名字
     */
    public String getAttentCityName(long cityId,Context context){
            String cityName = null;
        
            // Mode is fixed at 0, so the switch always selects city_name, and the Context only
            // supplies the resolver.
            int mode = OppoUtils.LOCALE_MODE_SIMPLIFIED;
            String[] projection = null;
            switch (mode) {  
            case OppoUtils.LOCALE_MODE_SIMPLIFIED:  
                projection = new String[] { "city_name"};  
                break;  
            case OppoUtils.LOCALE_MODE_TRADITIONAL:  
                projection = new String[] { "city_name_tw"};
                break;  
            case OppoUtils.LOCALE_MODE_ENGLISH:  
                projection = new String[] { "city_name_en"};
                break;  
            default:  
                 projection = new String[] { "city_name"};  
                 break;  
            } 
            
            StringBuilder sb = new StringBuilder();
            // Matches on _id with the long appended directly, for example _id=5.
            sb.append("_id").append("=").append(cityId);
            
            Cursor c = null;
            try {
                // Query failures are printed and swallowed, so the method then returns null.
                c = context.getContentResolver().query(AttendCityColumns.CONTENT_URI, projection, sb.toString(), null, null);
            }catch (Exception e){
                e.printStackTrace();
            }

            if (c != null && c.getCount() > 0){
                c.moveToFirst();
                cityName = c.getString(0); 
            }
            
            if (c != null){
                c.close();
            }
            
            return cityName; 
        }
    
    public long getFirstAttentCityId(){
        // -1 is returned when the query yields null or no rows.
        long attentCityId = -1;
        StringBuilder whereBuilder = new StringBuilder();
        whereBuilder.append("location").append('=').append("0");
        // Selects rows with location 0 sorted by the sort column ascending, so the first row has
        // the lowest sort value. This query is not inside a try block, so provider exceptions
        // reach the caller.
        Cursor mAttendCityCursor = mContext.getContentResolver().query(AttendCityColumns.CONTENT_URI, null, whereBuilder.toString(), null, "sort" + " " + "ASC");
        if (mAttendCityCursor == null ){
            return attentCityId;
        }
        if (mAttendCityCursor.getCount() < 1){
            mAttendCityCursor.close();
            return attentCityId;
        }
        mAttendCityCursor.moveToFirst();
        attentCityId = mAttendCityCursor.getLong(mAttendCityCursor.getColumnIndex("_id"));
        mAttendCityCursor.close();
        return attentCityId;
    }
    
    public WeatherInfo getCurrentCityDayWeather(long cityId) {
        
        // Stays null unless a suitable row is found; any exception below is printed and also gives
        // null, and the cursor is closed in finally either way.
        WeatherInfo mWeatherInfo = null;
        Cursor weatherInfoCursor = null;
        try {
            String[] mProjections = { "weather_id",
                                      "day_weather_id",
                                      "night_weather_id",
                                      "date",
                                      "current_temp",
                                      "day_temp",
                                      "night_temp",
                                      "current_weather",
                                      "day_weather",
                                      "current_wind_direct",
                                      "current_wind_power",
                                      "day_wind_direct",
                                      "day_wind_power",
                                      "go_city_code", };
            
            // The id is bound through the ? placeholders (a China city's rows carry its id, an AccuWeather or
            // GO city's rows its go_city_code), and rows come back oldest first.
            String selection = "city_id" + "=" + "?" + " or go_city_code = (select go_city_code from attent_city where _id = ?)";
            
            String[] selectionPattern = {String.valueOf(cityId), String.valueOf(cityId)};

            String sortOrder = "date" + " " + "ASC";

            weatherInfoCursor = mContext.getContentResolver().query(
                    WeatherInfoColumns.CONTENT_URI, mProjections, selection, selectionPattern,
                    sortOrder);
            // At least two rows are needed: a China city's position 0 is yesterday, and the evening
            // push reads the row after today.
            if (weatherInfoCursor != null && weatherInfoCursor.getCount() > 1) {
                // An AccuWeather or GO city's rows begin with today and are stamped at the update's
                // time of day, so today is the row that is today on the device, position 0 included
                // (as on the main screen); a China city's rows begin with yesterday.
                weatherInfoCursor.moveToFirst();
                boolean goRows = !TextUtils.isEmpty(weatherInfoCursor.getString(weatherInfoCursor
                        .getColumnIndex("go_city_code")));
                String today = OppoDateUtils.getDateStringWithFormat(System.currentTimeMillis(), "yyyy-MM-dd");
                int row = -1;
                // Scans from position 1 (position 0 for AccuWeather/GO rows) for the first row whose
                // date is today; if no row matches, row stays -1 and nothing is returned.
                for (int i = goRows ? 0 : 1; i < weatherInfoCursor.getCount(); i++) {
                    weatherInfoCursor.moveToPosition(i);
                    // 查找今天所在的行
                    long fisrtDate = weatherInfoCursor.getLong(weatherInfoCursor
                            .getColumnIndex("date"));
                    if (goRows ? today.equals(OppoDateUtils.getDateStringWithFormat(fisrtDate, "yyyy-MM-dd"))
                            : OppoDateUtils.isTimeCurrentDayInChina(fisrtDate)) {
                        row = i;
                        break;
                    }
                }

                // Outside the push daytime window, the following row is used instead: with today
                // found at position 2, a daytime push reads row 2 and any other time reads row 3.
                if (row >= 0 && !OppoDateUtils.isWeatherPushTimeDayTime(mContext)) {
                    row++;
                }

                // Rejects the case where today is the last row and the shift moved past it: with
                // today at position 4 of 5 rows, row becomes 5 and the result is null.
                if (row >= 0 && row < weatherInfoCursor.getCount()) {
                    weatherInfoCursor.moveToPosition(row);
                    mWeatherInfo = new WeatherInfo();
                    // date
                    long time = weatherInfoCursor.getLong(weatherInfoCursor
                            .getColumnIndex("date"));
                    mWeatherInfo.setDate(time);
                    // day weather id
                    int dayWeatherId = weatherInfoCursor.getInt(weatherInfoCursor
                            .getColumnIndex("day_weather_id"));
                    mWeatherInfo.setDayWeatherId(dayWeatherId);
                    //dayWeather
                    String dayWeather = getWeatherTypeById(dayWeatherId, mContext);
                    mWeatherInfo.setDayWeather(dayWeather);
                    // dayTemp
                    int dayTemp = weatherInfoCursor.getInt(weatherInfoCursor
                            .getColumnIndex("day_temp"));
                    mWeatherInfo.setDayTemp(dayTemp);
                    // night temp
                    int nightTemp = weatherInfoCursor.getInt(weatherInfoCursor
                            .getColumnIndex("night_temp"));
                    mWeatherInfo.setNightTemp(nightTemp);
                    // set current wind level
                    String currentWindPower = weatherInfoCursor.getString(weatherInfoCursor
                            .getColumnIndex("current_wind_power"));
                    // 判断当前风力，风级中任意一个为none，显示白天风级
                    String currentWindDirect = weatherInfoCursor.getString(weatherInfoCursor
                            .getColumnIndex("current_wind_direct"));
                    // If either current wind value is none, both power and direction are replaced
                    // with the day values, so the pair always comes from the same source.
                    if (OppoUtils.isInfoNone(currentWindPower) || OppoUtils.isInfoNone(currentWindDirect)) {
                        currentWindPower = weatherInfoCursor.getString(weatherInfoCursor
                                .getColumnIndex("day_wind_power"));
                        currentWindDirect = weatherInfoCursor.getString(weatherInfoCursor
                                .getColumnIndex("day_wind_direct"));
                    }
                    mWeatherInfo.setCurrentWindPower(currentWindPower);
                    mWeatherInfo.setCurrentWindDirect(currentWindDirect);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (weatherInfoCursor != null) {
                weatherInfoCursor.close();
            }
        }
        return mWeatherInfo;
    }
    
    /**
     * 根据天气id获取天气名称
     * @param weatherId 天气id
     * @param context
     * @return
     */
    public String getWeatherTypeById(int weatherId, Context context){
        String weatherName = null;
        // Fixed at 0, so the switch always picks weather_name whatever the context's language.
        int mode = OppoUtils.LOCALE_MODE_SIMPLIFIED;
        String[] mProjections = null;
        switch (mode) {
        case OppoUtils.LOCALE_MODE_SIMPLIFIED:
            mProjections = new String[]{
                    "weather_name"
            };
            break;
        case OppoUtils.LOCALE_MODE_TRADITIONAL:
            mProjections = new String[]{
                    "weather_name_zhtw"
            };
            break;
        case OppoUtils.LOCALE_MODE_ENGLISH:
            mProjections = new String[]{
                    "weather_name_en"
            };
            break;
        default:
            mProjections = new String[]{
                    "weather_name"
            };
            break;
        }
        
        StringBuilder mSelectionBuilder = new StringBuilder();
        // Produces a clause such as _id=7 for weather id 7.
        mSelectionBuilder.append("_id").append("=").append(weatherId);
        
        Cursor mWeatherTypeCursor = null;
        try {
            // The context argument supplies the resolver, and a failure here is printed and leaves
            // a null result.
            mWeatherTypeCursor = context.getContentResolver()
            .query(WeatherTypeColumns.CONTENT_URI,
                    mProjections, mSelectionBuilder.toString(),
                    null, null);
        }catch (Exception e){
            e.printStackTrace();
        }
        
        if (mWeatherTypeCursor != null && mWeatherTypeCursor.getCount() > 0){
            mWeatherTypeCursor.moveToFirst();
            weatherName = mWeatherTypeCursor.getString(0);
        }
        
        if (mWeatherTypeCursor != null){
            mWeatherTypeCursor.close();
        }
        
        return weatherName;
    }
}
