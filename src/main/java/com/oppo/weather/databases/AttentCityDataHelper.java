/*
 * Reads and writes the attent_city rows of the weather content provider, and the weather_info rows
 * tied to them, through the ContentResolver and cursor helpers inherited from DataHelper. Callers
 * build AttendCity objects either one row at a time or from a full sorted scan, then attach
 * WeatherInfo lists to them, matching by numeric city id in the China region and by go city code
 * elsewhere. Each row carries a sort number that inserts set to the current maximum plus one, a
 * current flag for the selected city, an is_updated flag and a location flag for the located city.
 * Several reads check the current_city_weather setting and drop location rows when it is off, and
 * most lookups return -1 or null when no row matches.
 */
package com.oppo.weather.databases;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.jb.weather.model.CityBean;
import com.oppo.data.bean.LocationDataBean;
import com.oppo.weather.databases.models.AttendCity;
import com.oppo.weather.databases.models.WeatherInfo;
import com.oppo.weather.models.GoCity;
import com.oppo.weather.provider.WeatherData;
import com.oppo.weather.provider.columns.AttendCityColumns;
import com.oppo.weather.utils.AccuUtils;
import com.oppo.weather.utils.OppoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Works through mContext and mContentResolver held by DataHelper; each method that opens a cursor
 * closes it, through closeCursor or close, before a normal return.
 */
public class AttentCityDataHelper extends DataHelper {

    public static final String TAG = "AttentCityDataHelper";
    /**
     * Value stored in the current column of the selected city; getCurrentAttentCityId builds its
     * selection as current=1 from it.
     */
    public static final int FLAGE_CURRENT_CITY = 0x01;

    public AttentCityDataHelper(Context context) {
        super(context);
    }
    /**
     * Counts every attent_city row, location rows included, since no selection is passed; getSort
     * relies on this count to decide whether an aggregate query is run at all. A null cursor gives
     * 0.
     */
    public int getAttendCityCountWidthLocation(boolean loaction) {
        int count = 0;
        Cursor cursor = null;
        String[] projection = {"_id","city_id"};
        cursor = getCursorWidthCondition(AttendCityColumns.CONTENT_URI, projection, null, "sort ASC");

        if(cursor != null){
            count = cursor.getCount();
        }
        closeCursor(cursor);
        return count;
    }
    /**
     * Returns the _id of the lowest-sorted row that passes CONDITION_WITHOUT_LOCATION, or -1 when
     * no such row exists; getCurrentAttentCityId falls back to it when no row is flagged current.
     */
    public long getFirstAttentCityId(){
        long cityId = -1;
        Cursor cursor = null;
        String[] projections = {"_id","city_id"};
        cursor = getCursorWidthCondition(AttendCityColumns.CONTENT_URI, projections, AttendCityColumns.CONDITION_WITHOUT_LOCATION, "sort ASC");
        if(cursor != null && cursor.getCount() > 0){
            cursor.moveToFirst();
            cityId = cursor.getLong(cursor.getColumnIndex("_id"));
        }
        closeCursor(cursor);
        return  cityId;
    }
    /**
     * Scans all rows in sort order and compares city_name with equals, so the match is exact and
     * case-sensitive. The loop does not stop at a hit, so with duplicate names the _id of the last
     * match in sort order is returned; -1 means no match.
     */
    public long getAttentCityIdByName(String city_name){
            long id = -1;
            int count=0;
            Cursor cursor = getCursorWidthCondition(AttendCityColumns.CONTENT_URI, null, null, "sort ASC");
            if(cursor != null && cursor.getCount()>0){
                count = cursor.getCount();
                for(int i=0;i < count;i++){
                    cursor.moveToPosition(i);
                    String name = cursor.getString(cursor.getColumnIndex("city_name"));
                    if(name.equals(city_name)){
                        id = cursor.getLong(cursor.getColumnIndex("_id"));
                    }
                }
            }
            closeCursor(cursor);
            return  id;
    }

    /**
     * Loads the cities and the whole weather_info table in two queries, then pairs them in memory
     * with formatAttendCitys instead of running one weather query per city as getOneAttentCityInfo
     * does.
     */
    public List<AttendCity> getAllAttentCityInfo(){
        List<WeatherInfo> allWeathterInfoList = getAllAttentCityWeatherInfoList();
        List<AttendCity> allAttendCitys = getAllAttentCitys();
        return formatAttendCitys(allAttendCitys, allWeathterInfoList);
    }

    /**
     * Queries only the _id column and then calls getOneAttentCityInfo for each row, so n cities
     * cost n further city queries plus n weather queries. Unlike getAllAttentCitys this returns
     * null, not an empty list, when no row matches. Location rows appear only while the
     * current_city_weather setting is on.
     */
    public List<AttendCity> getManagerAttentCityInfo(){
        List<AttendCity> attentCityList = null;
        AttendCity attendCity = null;
        boolean isShowLocation = false;
        Cursor cursor = null;
        String[] project = {
                "_id",
        };
        String where = null;
        isShowLocation = OppoUtils.getBooleanSetValue(mContext,"current_city_weather");
        if(!isShowLocation){
            where = AttendCityColumns.CONDITION_WITHOUT_LOCATION;
        }
        cursor = getCursorWidthCondition(AttendCityColumns.CONTENT_URI, project, where , "sort ASC");
        if(cursor != null && cursor.getCount() > 0){
            attentCityList = new ArrayList<AttendCity>();
            int count = cursor.getCount();
            for(int i = 0;i < count;i++){
             cursor.moveToPosition(i);
             int id = cursor.getInt(cursor.getColumnIndex("_id"));
             attendCity = getOneAttentCityInfo(id);
             attentCityList.add(attendCity);
            }
        }
        closeCursor(cursor);
        return attentCityList;
    }

    /**
     * Attaches to each city the weather rows that belong to it, filling the given list in place
     * and also returning it. When either list is null or empty the cities come back unchanged,
     * with no weather lists set. Each non-null city gets its own new list, empty if nothing
     * matched.
     */
    public List<AttendCity> formatAttendCitys(List<AttendCity> attendCitys,List<WeatherInfo> allWeathterInfoList){
        if(attendCitys == null ||attendCitys.size()<= 0 || allWeathterInfoList == null || allWeathterInfoList.size() <= 0){
            return  attendCitys;
        }
        
        int length = attendCitys.size();
        for(int i = 0; i < length; i++){
            AttendCity attendCity = attendCitys.get(i);
            if(attendCity != null){
                // China-region data links weather rows by the integer city id, elsewhere by the go
                // city code string. For example a city whose getId() is 12 collects every weather
                // row whose city id is 12.
                if(OppoUtils.isChinaRegion()){
                    int id = attendCity.getId();
                    List<WeatherInfo> list = new ArrayList<WeatherInfo>();
                    for(WeatherInfo weatherInfo : allWeathterInfoList){
                        if(id == weatherInfo.getCityId()){
                          list.add(weatherInfo);
                        }
                    }
                    attendCity.setWeatherInfoList(list);
                    attendCitys.set(i, attendCity);
                }else{
                    String id = attendCity.getGoCityCode();
                    List<WeatherInfo> list = new ArrayList<WeatherInfo>();
                    for(WeatherInfo weatherInfo : allWeathterInfoList){
                        // A null code on either side is skipped rather than compared, so it never
                        // matches.
                        if(id != null && weatherInfo.getGoCityId() != null){
                            if(weatherInfo.getGoCityId().equals(id))
                            list.add(weatherInfo);
                        }

                    }
                    attendCity.setWeatherInfoList(list);
                    attendCitys.set(i, attendCity);
                }
            }
        }
        return attendCitys;
    }

    /**
     * Builds one city from its own provider URI and attaches its weather through a second query.
     * The twelve-argument constructor used here receives no go_city_code, locale, sunrise or
     * sunset. Any exception is printed and null is returned; null also means the row was not
     * found.
     */
    public AttendCity getOneAttentCityInfo(int attent_city_id){
        AttendCity attendCity = null;
          Cursor cursor = null;
          try{
            cursor = getCursorWidthCondition(WeatherData.ATTENT_CITY_CONTENT_URI(String.valueOf(attent_city_id)));
           if(cursor != null){
               if(cursor.getCount() > 0){
                   cursor.moveToFirst();                      
                   int cityId = cursor.getInt(cursor.getColumnIndex("city_id"));
                   String cityName = cursor.getString(cursor.getColumnIndex("city_name"));
                   String cityNameEn = cursor.getString(cursor.getColumnIndex("city_name_en"));
                   String cityNameTw = cursor.getString(cursor.getColumnIndex("city_name_tw"));
                   String cityCode = cursor.getString(cursor.getColumnIndex("city_code"));
                   long updateTime = cursor.getLong(cursor.getColumnIndex("update_time"));
                   int current = cursor.getInt(cursor.getColumnIndex("current"));
                   int sort = cursor.getInt(cursor.getColumnIndex("sort"));
                   int isUpdate = cursor.getInt(cursor.getColumnIndex("is_updated"));
                   String location = cursor.getString(cursor.getColumnIndex("location"));
                   String timeZone = cursor.getString(cursor.getColumnIndex("time_zone"));

                    attendCity = new AttendCity(attent_city_id, cityId, cityName, cityNameEn, cityNameTw, cityCode, updateTime, current, sort, isUpdate, location, timeZone);
                    // getOneAttentCityWeatherInfoList returns null for a negative id or when the
                    // city has no weather rows, so the attached list may be null.
                    List<WeatherInfo> weatherList = getOneAttentCityWeatherInfoList(attendCity.getId());
                    attendCity.setWeatherInfoList(weatherList);
                }
           }
          }catch (Exception e){
              e.printStackTrace();
          }finally {
              closeCursor(cursor);
          }
          return attendCity;
    }

    /**
     * Reads every city row in sort order into AttendCity objects, including go_city_code, locale,
     * sunrise and sunset, but attaches no weather; getAllAttentCityInfo adds that. Returns an
     * empty list, never null, when there are no rows or the query throws.
     */
    public List<AttendCity> getAllAttentCitys(){
        List<AttendCity> attentCityList = new ArrayList<AttendCity>();
        AttendCity attentCity = null;
          Cursor cursor = null;
          String where = null;
          // With the current_city_weather setting off, rows for the located city are filtered out
          // by CONDITION_WITHOUT_LOCATION.
          boolean isShowLocation = OppoUtils.getBooleanSetValue(mContext,"current_city_weather");
              if(!isShowLocation){
                  where = AttendCityColumns.CONDITION_WITHOUT_LOCATION;
              }
          try{
            cursor = getCursorWidthCondition(AttendCityColumns.CONTENT_URI,null,where,"sort ASC");
           if(cursor != null && cursor.getCount() > 0){            
               cursor.moveToFirst();            
               int length = cursor.getCount();
                 for(int i = 0; i < length; i++){
                     cursor.moveToPosition(i);
                     String goCityId = cursor.getString(cursor.getColumnIndex("go_city_code"));
                     String locale = cursor.getString(cursor.getColumnIndex("locale"));
                     String sunrise = cursor.getString(cursor.getColumnIndex("sunrise"));
                     String sunset = cursor.getString(cursor.getColumnIndex("sunset"));
                    int attent_city_id = cursor.getInt(cursor.getColumnIndex("_id"));
                    int cityId = cursor.getInt(cursor.getColumnIndex("city_id"));
                    String cityName = cursor.getString(cursor.getColumnIndex("city_name"));
                    String cityNameEn = cursor.getString(cursor.getColumnIndex("city_name_en"));
                    String cityNameTw = cursor.getString(cursor.getColumnIndex("city_name_tw"));
                    String cityCode = cursor.getString(cursor.getColumnIndex("city_code"));
                    long updateTime = cursor.getLong(cursor.getColumnIndex("update_time"));
                    int current = cursor.getInt(cursor.getColumnIndex("current"));
                    int sort = cursor.getInt(cursor.getColumnIndex("sort"));
                    int isUpdate = cursor.getInt(cursor.getColumnIndex("is_updated"));
                    String location = cursor.getString(cursor.getColumnIndex("location"));
                    String timeZone = cursor.getString(cursor.getColumnIndex("time_zone"));

                    attentCity = new AttendCity(attent_city_id, cityId, goCityId, cityName, cityNameEn, cityNameTw, cityCode, updateTime, current, sort, isUpdate, location, timeZone);
                    attentCity.setLocale(locale);
                    attentCity.setSunrise(sunrise);
                    attentCity.setSunset(sunset);
                    attentCityList.add(attentCity);
                }
           }       
 
          }catch (Exception e){
              e.printStackTrace();
          } finally {
              closeCursor(cursor);
          }
        return attentCityList;           
    }

    /**
     * Reads the whole weather_info table ordered by date ascending, filling go_city_code and
     * city_id so that formatAttendCitys can match each row to its city. Returns null, not an empty
     * list, when there are no rows.
     */
    public  List<WeatherInfo> getAllAttentCityWeatherInfoList(){
        WeatherInfo weatherInfo = null;
        List<WeatherInfo> weatherInfoList = null;
        Cursor cursor = null;
        cursor = getCursorWidthCondition(WeatherData.WEATHER_INFO_CONTENT_URI(String.valueOf("")), null, null,"date ASC");
        if(cursor != null && cursor.getCount() != 0){
            int count = cursor.getCount();
            weatherInfoList = new ArrayList<WeatherInfo>();
            for(int i=0 ; i < count ; i++){
                weatherInfo = new WeatherInfo();
                cursor.moveToPosition(i);
                weatherInfo.setGoCityId(cursor.getString(cursor.getColumnIndex("go_city_code")));
                weatherInfo.setWindDirType(cursor.getInt(cursor.getColumnIndex("wind_dir_type")));
                weatherInfo.setCityId(cursor.getInt(cursor.getColumnIndex("city_id")));
                weatherInfo.setWeatherId(cursor.getInt(cursor.getColumnIndex("weather_id")));
                weatherInfo.setDayWeatherId(cursor.getInt(cursor.getColumnIndex("day_weather_id")));
                weatherInfo.setNightWeatherId(cursor.getInt(cursor.getColumnIndex("night_weather_id")));
                long dateMillis = cursor.getLong(cursor.getColumnIndex("date"));
                weatherInfo.setDate(dateMillis);
                weatherInfo.setWarnWeather(cursor.getString(cursor.getColumnIndex("warn_weather")));
                weatherInfo.setDetailWarnWeather(cursor.getString(cursor.getColumnIndex("detail_warn_weather")));
                weatherInfo.setCurrentWeather(cursor.getString(cursor.getColumnIndex("current_weather")));
                weatherInfo.setCurrentTemp(cursor.getString(cursor.getColumnIndex("current_temp")));
                weatherInfo.setCurrentWindDirect(cursor.getString(cursor.getColumnIndex("current_wind_direct")));
                weatherInfo.setCurrentWindPower(cursor.getString(cursor.getColumnIndex("current_wind_power")));
                weatherInfo.setCurrentHumidity(cursor.getString(cursor.getColumnIndex("current_humidity")));
                weatherInfo.setCurrentUvIndex(cursor.getString(cursor.getColumnIndex("current_uv_index")));
                weatherInfo.setCurrentUvDesc(cursor.getString(cursor.getColumnIndex("current_uv_desc")));
                weatherInfo.setDayWeather(cursor.getString(cursor.getColumnIndex("day_weather")));
                weatherInfo.setDayTemp(cursor.getInt(cursor.getColumnIndex("day_temp")));
                weatherInfo.setDayWindDirect(cursor.getString(cursor.getColumnIndex("day_wind_direct")));
                weatherInfo.setDayWindPower(cursor.getString(cursor.getColumnIndex("day_wind_power")));
                weatherInfo.setNightWeather(cursor.getString(cursor.getColumnIndex("night_weather")));
                weatherInfo.setNightTemp(cursor.getInt(cursor.getColumnIndex("night_temp")));
                weatherInfo.setSportValue(cursor.getString(cursor.getColumnIndex("sport_value")));
                weatherInfo.setWashValue(cursor.getString(cursor.getColumnIndex("wash_value")));
                weatherInfo.setMakeupValue(cursor.getString(cursor.getColumnIndex("mackup_value")));
                weatherInfo.setClothingValue(cursor.getString(cursor.getColumnIndex("clothing_value")));
                // The url and remark columns are read only when AccuUtils.IS_ACCU_DATA is set.
                if(AccuUtils.IS_ACCU_DATA){
                    weatherInfo.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                    weatherInfo.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                }
                weatherInfoList.add(weatherInfo);
            }
        }
        closeCursor(cursor);
        return weatherInfoList;
      
    }

    /**
     * Reads one city's weather rows ordered by date. A negative id returns null without querying,
     * as does a result with no rows. Unlike the full-table reader it leaves go city code, city id,
     * wind direction type, url and remark unset on each WeatherInfo.
     */
    public List<WeatherInfo> getOneAttentCityWeatherInfoList(int cityId){
        WeatherInfo weatherInfo = null;
        List<WeatherInfo> weatherInfoList = null;
        Cursor cursor = null;
        if(cityId >= 0){
            cursor = getCursorWidthCondition(WeatherData.WEATHER_INFO_CONTENT_URI(String.valueOf(cityId)), null, null,"date ASC");
            if(cursor != null && cursor.getCount() !=0){
                int count = cursor.getCount();
                weatherInfoList = new ArrayList<WeatherInfo>();
                for(int i=0 ; i < count ; i++){
                    weatherInfo = new WeatherInfo();
                    cursor.moveToPosition(i);
                    weatherInfo.setWeatherId(cursor.getInt(cursor.getColumnIndex("weather_id")));
                    weatherInfo.setDayWeatherId(cursor.getInt(cursor.getColumnIndex("day_weather_id")));
                    weatherInfo.setNightWeatherId(cursor.getInt(cursor.getColumnIndex("night_weather_id")));
                    long dateMillis = cursor.getLong(cursor.getColumnIndex("date"));
                    weatherInfo.setDate(dateMillis);
                    weatherInfo.setWarnWeather(cursor.getString(cursor.getColumnIndex("warn_weather")));
                    weatherInfo.setDetailWarnWeather(cursor.getString(cursor.getColumnIndex("detail_warn_weather")));
                    weatherInfo.setCurrentWeather(cursor.getString(cursor.getColumnIndex("current_weather")));
                    weatherInfo.setCurrentTemp(cursor.getString(cursor.getColumnIndex("current_temp")));
                    weatherInfo.setCurrentWindDirect(cursor.getString(cursor.getColumnIndex("current_wind_direct")));
                    weatherInfo.setCurrentWindPower(cursor.getString(cursor.getColumnIndex("current_wind_power")));
                    weatherInfo.setCurrentHumidity(cursor.getString(cursor.getColumnIndex("current_humidity")));
                    weatherInfo.setCurrentUvIndex(cursor.getString(cursor.getColumnIndex("current_uv_index")));
                    weatherInfo.setCurrentUvDesc(cursor.getString(cursor.getColumnIndex("current_uv_desc")));
                    weatherInfo.setDayWeather(cursor.getString(cursor.getColumnIndex("day_weather")));
                    weatherInfo.setDayTemp(cursor.getInt(cursor.getColumnIndex("day_temp")));
                    weatherInfo.setDayWindDirect(cursor.getString(cursor.getColumnIndex("day_wind_direct")));
                    weatherInfo.setDayWindPower(cursor.getString(cursor.getColumnIndex("day_wind_power")));
                    weatherInfo.setNightWeather(cursor.getString(cursor.getColumnIndex("night_weather")));
                    weatherInfo.setNightTemp(cursor.getInt(cursor.getColumnIndex("night_temp")));
                    weatherInfo.setSportValue(cursor.getString(cursor.getColumnIndex("sport_value")));
                    weatherInfo.setWashValue(cursor.getString(cursor.getColumnIndex("wash_value")));
                    weatherInfo.setMakeupValue(cursor.getString(cursor.getColumnIndex("mackup_value")));
                    weatherInfo.setClothingValue(cursor.getString(cursor.getColumnIndex("clothing_value")));
                    weatherInfoList.add(weatherInfo);
                }
            }
            closeCursor(cursor);
        }
     return weatherInfoList;
    }
    /**
     * Only a non-empty list is handed to OppoUtils.getWeatherInfoFromToday; a null or empty result
     * is returned as it is.
     */
    public List<WeatherInfo> getOneAttentCityWeatherInfoListFromToday(int cityId){
        List<WeatherInfo> weatherList = getOneAttentCityWeatherInfoList(cityId);
        if(weatherList == null || weatherList.size() == 0){
            return weatherList;
        }
        weatherList = OppoUtils.getWeatherInfoFromToday(mContext, weatherList);
        return weatherList;
    }
    /**
     * Deletes one row by appending the id as the last segment of the attent_city URI;
     * File.separator is '/' on Android, so the path is attent_city followed by the id, for example
     * attent_city/5.
     */
    public void deleteAttentCityWidthAttentCityId(long attentCityId) {
        Uri uri = Uri.parse("content://com.oppo.weather.provider.data" + File.separator + "attent_city");            
        Uri attentUr = ContentUris.withAppendedId(uri, attentCityId);
        mContentResolver.delete(attentUr , null, null);
    }

    /**
     * Copies names, code and time zone from the area row for cityId into a new attent_city row and
     * returns the new _id, or -1 when the area row is missing. city_pinyin is stored as
     * city_name_en and city_name_zhtw as city_name_tw, and update_time starts at 0.
     */
    public long insertAttentCity(long cityId,boolean isLocation) {
        long attentCityId = -1;
        String[] projections = {"city_name", "city_name_zhtw", "city_pinyin", "city_code","time_zone"};
        Cursor cursor = getCursorWidthCondition(WeatherData.AREA_CONTENT_URI(cityId+""),projections);

        if(cursor != null && cursor.getCount()>0){
            cursor.moveToFirst();
            int sort;
            String cityName = cursor.getString(cursor.getColumnIndex("city_name"));
            String cityNameEn = cursor.getString(cursor.getColumnIndex("city_pinyin"));
            String cityNameTw = cursor.getString(cursor.getColumnIndex("city_name_zhtw"));
            String cityCode = cursor.getString(cursor.getColumnIndex("city_code"));
            String cityTimeZone = cursor.getString(cursor.getColumnIndex("time_zone"));
            // getMaxSortNumber returns -1 on an empty table, so the first city gets sort 0, and a
            // table whose highest sort is 3 gives 4, placing each new city last.
            sort = getMaxSortNumber() + 1;

            String isLoc = isLocation ? "1" : "0";
            ContentValues values = new ContentValues();
            values.put("city_id", cityId);
            values.put("city_name", cityName);
            values.put("city_name_en", cityNameEn);
            values.put("city_name_tw", cityNameTw);
            values.put("city_code", cityCode);
            values.put("update_time", 0);
            values.put("sort", sort);
            values.put("location", isLoc);
            values.put("time_zone", cityTimeZone);

            Uri uri = mContentResolver.insert(AttendCityColumns.CONTENT_URI, values);
            // The new _id is read from the second path segment of the returned URI: for a URI
            // ending in attent_city/7 the segments are attent_city and 7, giving 7.
            attentCityId = Long.valueOf(uri.getPathSegments().get(1));
        }
        closeCursor(cursor);
        return attentCityId;
    }

    /**
     * Clears is_updated on every row, location rows included, with one provider update per row. If
     * the query throws, the cursor stays null and nothing is changed.
     */
    public void setAllAttentCityNotUpdate() {
        String[] projections = {"_id", "is_updated"};
        Cursor cursor = null;

        try{
            cursor = getCursorWidthCondition(AttendCityColumns.CONTENT_URI,projections);
        }catch (Exception e){
            e.printStackTrace();
        }
        if(cursor != null && cursor.getCount()>0){
            int count = cursor.getCount();
            for(int i=0;i<count; i++){
                cursor.moveToPosition(i);
                // Column 0 is _id because of the projection order.
                long cityId =  cursor.getLong(0);
                setAttentCityWeatherUpdated(cityId,false);
            }
        }
        closeCursor(cursor);
    }

    /**
     * The flag travels inside the URI built by WeatherData.CHANGE_CITY_UPDATE as 1 or 0, so the
     * update passes no ContentValues. Exceptions are printed and dropped, so the caller cannot
     * tell whether the row changed.
     */
    public void setAttentCityWeatherUpdated(long cityId, boolean isUpdated) {
        int updated;
        if(isUpdated){
            updated=1;
        }else {
            updated=0;
        }
        try{
            Uri uri = WeatherData.CHANGE_CITY_UPDATE(cityId,updated);
            mContentResolver.update(uri, null, null, null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the row's is_updated is anything but 0, and false when it is 0, the row is
     * missing or the query throws.
     */
    public boolean isAttentCityWeatherUpdated(long attentCityId) {
        Cursor cursor = null;
        boolean isUpdate = false;
        int update;
        String[] projections = {"_id", "is_updated"};

        try{
        cursor = getCursorWidthCondition(WeatherData.ATTENT_CITY_CONTENT_URI(String.valueOf(attentCityId)), projections);
        }catch (Exception e){
            e.printStackTrace();
        }
        if(cursor != null){
            if(cursor.getCount() > 0){
                cursor.moveToFirst();
                // Column 1 is is_updated because of the projection order.
                update = cursor.getInt(1);
                if(update==0){
                    isUpdate = false;
                } else {
                    isUpdate = true;
                }

            }
        }
        closeCursor(cursor);
        return isUpdate;
    }

    /**
     * Returns the _id of one row whose is_updated is 0, or -1 when none is found. No sort order is
     * passed, so the first row is whichever the provider returns first. With the
     * current_city_weather setting off, location rows are excluded and the first remaining row is
     * taken.
     */
    public long getAttentCityIdWeatherNotUpdated() {
        Cursor cursor = null;
        long cityId = -1;

        boolean isShowLocal = OppoUtils.getBooleanSetValue(mContext,"current_city_weather");
        String[] projections = {"_id", "city_id", "is_updated"};
        String where;
        if(isShowLocal) {
            where = "is_updated" + "=" + "0";
        } else {
            where = "is_updated" +"= 0 and "  + "location" + "= 0";
        }
        cursor = getCursorWidthCondition(AttendCityColumns.CONTENT_URI, projections,where);
        // With location rows allowed, a row whose city_id is 0 or less is passed over, and the
        // located-city inserts below store city_id 0. With one pending row and city_id 0 the
        // result is -1; with several, the second row is taken when the first has city_id 0,
        // without checking the second row's city_id.
        if (isShowLocal) {
            if(cursor != null && cursor.getCount()==1){
                cursor.moveToFirst();
                // Column 1 is city_id and column 0 is _id, per the projection.
                if(cursor.getLong(1) > 0){
                cityId = cursor.getLong(0);
                }
            }else if(cursor != null && cursor.getCount() > 1){
                cursor.moveToFirst();
                if(cursor.getLong(1) > 0){
                cityId = cursor.getLong(0);
                }else {
                    cursor.moveToNext();
                    cityId = cursor.getLong(0);
                }
            }else{
                cityId = -1;
            }
            
        }else{
            if(cursor != null && cursor.getCount() > 0){
                cursor.moveToFirst();
                cityId = cursor.getLong(0);
            }
        }
        closeCursor(cursor);
        return cityId;
    }
    
    /**
     * Returns city_code of the given row from column 1, or null when the row is missing or the
     * query throws.
     */
    public String getAttentCityCode(long attentCityId){
        Cursor cursor = null;
        String cityCode = null;
        String[] project = {"_id","city_code"};

        try{
            cursor = mContentResolver.query(WeatherData.ATTENT_CITY_CONTENT_URI(String.valueOf(attentCityId)),project,null,null,null);
            if(cursor != null && cursor.getCount() > 0){
                cursor.moveToFirst();
                cityCode= cursor.getString(1);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return cityCode;
    }

    /**
     * Finds the row flagged current, skipping location rows when the current_city_weather setting
     * is off. If none is flagged, the first non-location city by sort is used and written back as
     * current, so the next call finds it directly; when no such city exists -1 is returned and
     * nothing is written.
     */
    public long getCurrentAttentCityId(){
        boolean isShowLocalCity = OppoUtils.getBooleanSetValue(mContext,"current_city_weather");
        long cityId;
        Cursor cursor = null;
        String[] projections = {"_id", "current"};
        StringBuilder where = new StringBuilder();
        where.append("current").append("=").append(AttentCityDataHelper.FLAGE_CURRENT_CITY);
        if(!isShowLocalCity){
            where.append(" and ").append(AttendCityColumns.CONDITION_WITHOUT_LOCATION);
        }
        try {
            cursor = mContentResolver.query(AttendCityColumns.CONTENT_URI, projections, where.toString(), null, null);
        }catch (Exception e){
            e.printStackTrace();
        }
        // A query that throws leaves the cursor null and also takes the fallback branch.
        if(cursor != null && cursor.getCount()>0){
            cursor.moveToFirst();
            cityId = cursor.getLong(0);

        } else {
            cityId = getFirstAttentCityId();

            setCurrentAttentCityId(cityId);

        }
        closeCursor(cursor);
        return cityId;
    }
    /**
     * set current city
     * @param attentCityId
     */
    public void setCurrentAttentCityId(long attentCityId){
        // Negative ids, such as the -1 from getFirstAttentCityId on an empty table, are ignored;
        // the city is chosen through the URI from WeatherData.CHANGE_CURRENT_CITY with no
        // ContentValues.
        if(attentCityId>=0){
            Uri uri = WeatherData.CHANGE_CURRENT_CITY(attentCityId);
            mContentResolver.update(uri, null, null, null);
        }
    }

    /**
     * search city is attented or not
     * @param cityName city name
     */
    public boolean isCityAttented(String cityName){
        // The name is bound as a selection argument and must match exactly; location rows never
        // count, so a name held only by the located city gives false.
        boolean isCityAttend = false;
        Cursor cursor;
        StringBuilder sql = new StringBuilder();
        sql.append("city_name" + " = ?");
        sql.append(" and ").append(AttendCityColumns.CONDITION_WITHOUT_LOCATION);
        String[] selectionArgs = {cityName};
        cursor = mContentResolver.query(AttendCityColumns.CONTENT_URI, null, sql.toString(), selectionArgs, null);
        if(cursor != null && cursor.getCount() > 0){
            isCityAttend = true;
        }
      closeCursor(cursor);
      return isCityAttend;
    }
    /**
     * whether a city with the given city id is attended
     * @param attendCityId
     * @return
     */
   public boolean isCityAttented(long attendCityId){
        // The value is compared with the city_id column, not _id, so callers must pass a city id.
        // Negative input and a throwing query both give false.
        if(attendCityId < 0){
            return false;
        }
        boolean isCityAttend = false;
        Cursor cursor = null;
        String[] projections = {"_id", "city_id"};
        StringBuilder where = new StringBuilder();
        where.append("city_id").append("=").append(attendCityId);
        try {
            cursor = mContentResolver.query(AttendCityColumns.CONTENT_URI, projections, where.toString(), null, null);
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        if(cursor != null && cursor.getCount() > 0){
            isCityAttend = true;
        }
        closeCursor(cursor);
        return isCityAttend;
    }
   /**
    * Compares with the city_id of the location row; when no location row exists getLocalCityId
    * returns -1, so only an input of -1 matches.
    */
   public boolean isLocalCity(long city_id){
       long localCityId = getLocalCityId();
       return city_id == localCityId;
   }
   /**
    * Returns city_id, not _id, of the first row passing CONDITION_WITH_LOCATION, or -1 when there
    * is none or the query throws.
    */
   public long getLocalCityId(){
       long id = -1;
       Cursor cursor = null;
       String[] projects = {"_id","city_id"};
       try {
           cursor = mContentResolver.query(AttendCityColumns.CONTENT_URI,projects, AttendCityColumns.CONDITION_WITH_LOCATION, null, null);
       }catch (Exception e){
           e.printStackTrace();
       }
       if(cursor != null && cursor.getCount() > 0){
           cursor.moveToFirst();
           id = cursor.getLong(cursor.getColumnIndex("city_id"));
       }
       closeCursor(cursor);
       return  id;
   }
    /**
     * Returns the _id, not city_id, of the first row with location=1, or -1 when there is none;
     * getLocalCityId is the variant that returns city_id.
     */
    public long getLocalId() {
        long cityId = -1;
        Cursor cursor = null;
        String where = "location" + '=' +  1;
        String[] projects = {"_id","city_id"};
        try {
            cursor = mContentResolver.query(AttendCityColumns.CONTENT_URI,projects,where,null, null);
        }catch (Exception e){
            e.printStackTrace();
        }
        if(cursor != null && cursor.getCount() > 0){
            cursor.moveToFirst();
            cityId = cursor.getLong(cursor.getColumnIndex("_id"));
        }
        closeCursor(cursor);
        return  cityId;
    }

    /**
     * Returns the _id of the row whose sort equals the argument, or 0 rather than -1 when no row
     * has that sort.
     */
    public long getAttentCityIdBySort(int sort){
        String where = "sort=" + sort;
        long cityId = 0;

        Cursor cityCursor = mContentResolver.query(AttendCityColumns.CONTENT_URI,new String[] {"_id","city_name"},where,null,null);

        if(cityCursor != null && cityCursor.getCount()>0){
            cityCursor.moveToFirst();
            cityId = cityCursor.getInt(cityCursor.getColumnIndex("_id"));
        }
        closeCursor(cityCursor);
        return cityId;
    }
    /**
     * Maps an _id to its city_id, giving -1 when the row is missing or the query throws.
     */
    public long getCityIdByAttentCityId(long attentCityId){
        long cityId = -1;
        Cursor cursor = null;
        String where = "_id" + "=" +attentCityId;
        String[] projects = {"_id","city_id"};
        try {
            cursor = mContentResolver.query(AttendCityColumns.CONTENT_URI,projects,where,null, null);
        }catch (Exception e){
            e.printStackTrace();
        }
        if(cursor != null && cursor.getCount() > 0){
            cursor.moveToFirst();
            cityId = cursor.getLong(cursor.getColumnIndex("city_id"));
        }
        closeCursor(cursor);
        return  cityId;
    }

    /*
     * @return max sort number in database, if no data, return -1
     */
    public int getMaxSortNumber(){
        // Every insert in this class calls this and adds one, so new rows go after the last one.
        return getSort(true);
    }
    /*
     * @return min sort number in database, if no data, return -1
     */
    public int getMinSortNumber(){
        return getSort(false);
    }
    /*
     * @param max means get the maximum sort number; if false, then get the minimum
     * @return max or min sort number in database, if no data, return -1
     */
    private int getSort(boolean max) {
        // Returns -1 without querying when the table is empty. Otherwise it asks the provider for
        // an aggregate column named MAX(sort) or MIN(sort) and reads it back by that exact name,
        // so the projection string and the getColumnIndex argument must stay identical. For sorts
        // 0, 2 and 5 the result is 5 for max and 0 for min.
        int sort = -1;
        int attentCityCount = getAttendCityCountWidthLocation(false);
        if(attentCityCount >= 1){
            
        String type = "MAX(";
        if(!max){
            type = "MIN(";
        }
        String sortType = type + "sort" + ")" ;
        Cursor cursor = mContentResolver.query(AttendCityColumns.CONTENT_URI, new String[] {sortType}, null, null, null);
        if(cursor != null && cursor.getCount()>0){
            cursor.moveToFirst();
            sort = cursor.getInt(cursor.getColumnIndex(sortType));
        }
        closeCursor(cursor);
        }
        return sort;
    }

    /**
     * query the go city codes of all attended cities, ordered by sort
     * 
     * @return List<String>
     */
    public List<String> getAttentGoCityCodes() {
        // Lists go_city_code of every row, location rows included, ordered by sort ascending; an
        // entry is null where a row has no code. A list is always returned, empty when there are
        // no rows or no cursor.
        Cursor cursor = mContentResolver.query(AttendCity.CONTENT_URI,
                new String[] {
                    "go_city_code"//String code 
                }, null, null, "sort" + " asc");
        if (cursor != null && cursor.getCount() > 0) {
            List<String> ids = new ArrayList<String>();
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
            closeCursor(cursor);
            return ids;
        }
        closeCursor(cursor);
        return new ArrayList<String>();
    }

    /**
     * Get AttendCity object by goCityCode
     * 
     * @param goCityCode
     * @return
     */
    public AttendCity getAttentCity(String goCityCode) {
		// Returns the first row whose go_city_code equals the argument, wrapped by wrapAttendCity,
		// or null for a null or empty code or no match.
		if (!TextUtils.isEmpty(goCityCode)) {
			String selectionWithGoCity = "go_city_code" + " = ? ";
			String[] selectionArg = {goCityCode};
			Cursor cursor = mContentResolver.query(AttendCity.CONTENT_URI, null, selectionWithGoCity, selectionArg, null);

			AttendCity attendCity = null;
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				attendCity = wrapAttendCity(cursor);
			}
			closeCursor(cursor);
			return attendCity;
		} else {
			return null;
		}
	}
    /**
     * Reads the row the cursor is already positioned on, so the caller must move it first, as
     * getAttentCity does with moveToFirst. Returns null for a null or empty cursor. city_name_tw
     * and city_code are left unset, and time_zone is read as an int.
     */
    public AttendCity wrapAttendCity(Cursor cursor) {
        if (cursor == null || cursor.getCount() < 1) {
            return null;
        }
        // Note: here only wrap some field
        int indexGoCityCode = cursor.getColumnIndex("go_city_code");//goCityCode
        int cityCode = cursor.getColumnIndex("city_id");//cityId
        int indexCityName = cursor.getColumnIndex("city_name");//cityName
        int indexCityEn = cursor.getColumnIndex("city_name_en");//cityName_en
        int indexTz = cursor.getColumnIndex("time_zone");//timeZone
        int indexUpdateTime = cursor.getColumnIndex("update_time");//update_time
        int indexIsUpdate = cursor.getColumnIndex("is_updated");//is_updated
        int indexCurrent = cursor.getColumnIndex("current");
        int indexSort = cursor.getColumnIndex("sort");
        int indexLocate = cursor.getColumnIndex("location");
        int indexLocale = cursor.getColumnIndex("locale");

        AttendCity attendCity = new AttendCity();
        attendCity.setGoCityCode(cursor.getString(indexGoCityCode));
        attendCity.setCityId(cursor.getInt(cityCode));
        attendCity.setCityName(cursor.getString(indexCityName));
        attendCity.setCityNameEn(cursor.getString(indexCityEn));
        attendCity.setCityTimezone(cursor.getInt(indexTz));
        attendCity.setLocale(cursor.getString(indexLocale));
        attendCity.setIsUpdate(cursor.getInt(indexIsUpdate));
        attendCity.setUpdateTime(cursor.getLong(indexUpdateTime));
        attendCity.setSunrise(cursor.getString(cursor.getColumnIndex("sunrise")));
        attendCity.setSunset(cursor.getString(cursor.getColumnIndex("sunset")));
        attendCity.setCurrent(cursor.getInt(indexCurrent));
        attendCity.setSort(cursor.getInt(indexSort));
        attendCity.setLocation(cursor.getString(indexLocate));

        return attendCity;
    }

    /**
     * delete attentCity rows by goCityCode.
     * @param goCityCode
     * @return
     */
    public int deleteAttentCity(String goCityCode){
        // The go city code is sent twice: as the last segment of an attent_city/del_dup path and
        // as the selection argument. Returns the number of rows the provider reports deleted.
        Uri uri = Uri.parse("content://com.oppo.weather.provider.data" + File.separator + "attent_city" + File.separator + "del_dup" + File.separator + goCityCode );
        return mContentResolver.delete( uri, "go_city_code" + " = ?", new String[] { goCityCode });
    }
    
    /**
     * delete AttentCity table for local city
     * @return
     */
    public int deleteLocateCity(){
        // first delete all weatherInfo table data
        Uri uri = Uri.parse("content://com.oppo.weather.provider.data" + File.separator + "attent_city");
        // Deletes every weather_info row first, for all cities, not only the located one. The
        // returned count covers only the attent_city rows whose location is 1.
        Uri uriForWeatherInfo = Uri.parse("content://com.oppo.weather.provider.data" + File.separator + "weather_info");
        mContentResolver.delete( uriForWeatherInfo , null, null );
        // delete location city in AttentCity table
        return mContentResolver.delete( uri, "location" + " = ?", new String[] { "1"});
    
    }

    /**
     * Removes every attent_city row, location rows included, and returns the provider's count.
     */
    public int deleteAllCitiesInfo() {
        Uri uri = Uri.parse("content://com.oppo.weather.provider.data" + File.separator + "attent_city");
        return mContentResolver.delete(uri, null, null);
    }
    
    /**
     * Adds a located-city row with location 1, city_id 0, update_time set to now and a sort after
     * the current maximum. The go city code comes from cb.getmCityId(). No id is returned.
     */
    public void insertAttentCity(CityBean cb, String localName, String nameEn , String locale) {
        ContentValues values = new ContentValues();
        values.put("city_name", localName);
        values.put("time_zone", cb.getmTimeZone());
        values.put("city_name_en", nameEn);
        values.put("go_city_code", cb.getmCityId());
        values.put("update_time", System.currentTimeMillis());
        values.put("locale", locale);
        values.put("city_id", "0");
        values.put("location", 1);
        values.put("sort", getMaxSortNumber() + 1);
        
        mContentResolver.insert(AttendCity.CONTENT_URI, values);
        Log.i("weather_debug", "insert AttentCity complete");
    }
    /**
     * Adds a located-city row from a location lookup result in the same way as the CityBean
     * variant, storing the country id as locale.
     */
    public void insertAccuAttentCity(LocationDataBean bean) {
        ContentValues values = new ContentValues();
        // The localized name is stored when present and non-empty; otherwise the English name
        // fills city_name.
        if(bean != null && bean.getLocalizedName()!=null && !bean.getLocalizedName().equals("")){ 
            values.put("city_name", bean.getLocalizedName());
        }else{
            values.put("city_name", bean.getEnglishName());
        }        
        // The GMT offset is treated as hours and multiplied by 3,600,000 to store milliseconds, so
        // an offset of 8 becomes 28,800,000 and -5 becomes -18,000,000.
        values.put("time_zone", bean.getTimeZone().getGmtOffset()*3600*1000);
        values.put("city_name_en", bean.getEnglishName());
        values.put("go_city_code", bean.getKey());
        values.put("update_time", System.currentTimeMillis());
        values.put("city_id", "0");
        values.put("location", 1);
        values.put("sort", getMaxSortNumber() + 1);
        values.put("locale",bean.getCountry().getId());

        mContentResolver.insert(AttendCity.CONTENT_URI, values);
        Log.i("weather_debug", "insert AttentCity complete");
    }
    /**
     * update TimezoneOffset according to goCityCode
     * 
     * @param goCityCode
     * @param offset
     */
    public int updateAttentCityTimezoneOffset(String goCityCode, int offset,String sunrise,String sunset) {
        // Writes time_zone, sunrise and sunset on every row with the given go_city_code and
        // returns how many rows changed; 0 means no row had that code.
        ContentValues values = new ContentValues();
        values.put("time_zone", offset);
        values.put("sunrise", sunrise);
        values.put("sunset", sunset);
        String where = "go_city_code" + " = ?";
        String[] selArg = {goCityCode};
        return mContentResolver.update(AttendCity.CONTENT_URI, values, where, selArg);
    }

    /**
     * Null or empty codes are ignored. The current city is chosen through the URI from
     * WeatherData.CHANGE_CURRENT_GO_CITY, using the resolver obtained from mContext.
     */
    public void setCurrentAttentGoCityId(String attentGoCityId) {
        if (attentGoCityId == null || attentGoCityId.length() == 0) {
            return;
        }
        Uri uri = WeatherData.CHANGE_CURRENT_GO_CITY(attentGoCityId);
        ContentResolver contentResolver = mContext.getContentResolver();
        contentResolver.update(uri, null, null, null);
    }

    /**
     * Gives false for a null or empty code without querying; otherwise true when any row, location
     * rows included, has that go_city_code.
     */
    public boolean isGoCityAttended(GoCity goCity) {
        boolean isCityAttend = false;
        String goCityCode = goCity.getGoCityCode();
        if (!TextUtils.isEmpty(goCityCode)) {
            String selection = "go_city_code" +" = ?";
            String[] selectionArgs = {goCityCode};
            Cursor cursor = mContentResolver.query(AttendCity.CONTENT_URI, null, selection, selectionArgs, null);
            if(cursor != null && cursor.getCount() > 0){
                isCityAttend = true;
            }
            closeCursor(cursor);
        }
        return isCityAttend;
    }


    /**
     * GoCity city, quickly create a new city, return AttentCity table ID
     * @param city
     * @return long
     */
    public long insertAttentGoCity(GoCity city) {
        // Adds a non-location row with update_time 0 and a sort after the current maximum, and
        // returns the new _id parsed from the last segment of the returned URI.
        ContentValues valuesAttentCity = new ContentValues();
        valuesAttentCity.put("city_id", city.getId());
        valuesAttentCity.put("locale", city.getLocale());
        valuesAttentCity.put("go_city_code", city.getGoCityCode());
        valuesAttentCity.put("city_name", city.getName());
        valuesAttentCity.put("time_zone", city.getTimezone());
        // For locale zh_cn in any letter case the English name gets an upper-case first letter:
        // replaceFirst drops the first word character and the upper-cased first character is put
        // in front, so beijing becomes Beijing.
        if (city.getLocale() != null && !city.getLocale().equals("") && city.getLocale().equalsIgnoreCase("zh_cn")) {
            String cityName = city.getNameEn();
            valuesAttentCity.put("city_name_en",cityName.substring(0, 1).toUpperCase() + cityName.replaceFirst("\\w",""));
        } else {
            valuesAttentCity.put("city_name_en", city.getNameEn());
        }
        valuesAttentCity.put("update_time", 0);
        valuesAttentCity.put("location", 0);
        valuesAttentCity.put("sort",getMaxSortNumber() + 1);
        Uri uri = mContentResolver.insert(AttendCity.CONTENT_URI, valuesAttentCity);
        return Long.parseLong(uri.getLastPathSegment());
    }
    /**
     * set current city id.
     * @param attentCityId
     */
    public void setCurrentAttentCityId(String attentCityId){
        // String overload of setCurrentAttentCityId; null or empty ids are ignored, and no
        // negative check applies.
        if (TextUtils.isEmpty(attentCityId)) return;
        Uri uri = WeatherData.CHANGE_CURRENT_CITY(attentCityId);
        ContentResolver contentResolver = mContext.getContentResolver();
        contentResolver.update(uri, null, null, null);
    }
    /**
     * according to attent city id to get attent city's go city code
     * @param attentCityId AttentCity id
     * @return go city code, or null if not found
     */
    public String getGoCityIdByAttentCityId(long attentCityId){
        // Returns null when the row is missing or its go_city_code is null.
        Cursor cursor = null;
        String cityId = null;
        String where = "_id" + "="+ attentCityId;
        String[] projects = {"_id","go_city_code"};
        cursor = mContentResolver.query(AttendCity.CONTENT_URI,projects,where,null, null);
        if(cursor != null && cursor.getCount() > 0){
            cursor.moveToFirst();
            cityId = cursor.getString(cursor.getColumnIndex("go_city_code"));
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return  cityId;
    }
}
