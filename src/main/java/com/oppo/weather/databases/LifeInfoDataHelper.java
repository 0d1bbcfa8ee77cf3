/*
 * Reads weather and city data from content providers and assembles the life-index data for one
 * city. getLifeInfoWeatherData is the entry point. It asks getCurrentAttendCity for the city name
 * in the device language, and getOneAttentCityWeatherInfoList for the two earliest weather rows,
 * which it treats as yesterday and today. While those rows are filled in, each weather id is
 * turned into a name by getWeatherTypeById, and every call to it runs one extra query. These
 * queries share the resolver taken from the constructor's context, while the int overload reads
 * every column through the inherited cursor helpers.
 */
package com.oppo.weather.databases;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.oppo.weather.databases.models.AttendCity;
import com.oppo.weather.databases.models.WeatherInfo;
import com.oppo.weather.models.LifeInfoWeatherData;
import com.oppo.weather.provider.WeatherData;
import com.oppo.weather.provider.columns.AttendCityColumns;
import com.oppo.weather.provider.columns.WeatherInfoColumns;
import com.oppo.weather.provider.columns.WeatherTypeColumns;
import com.oppo.weather.utils.OppoUtils;

import java.util.ArrayList;
import java.util.List;

public class LifeInfoDataHelper extends DataHelper{
    /**
     * Taken once from the constructor's context and used by every query here except the int
     * overload of getOneAttentCityWeatherInfoList, which goes through the inherited helpers.
     */
    private ContentResolver mResolver;
    public LifeInfoDataHelper(Context context) {
        super(context);
        mResolver = context.getContentResolver();
    }

    /**
     * 获取生活指数信息
     */
    public LifeInfoWeatherData getLifeInfoWeatherData(Context context,long cityId){
    	// Stays null, and null is returned, unless the city row exists and the weather list came
    	// back with exactly two entries, so callers must handle a null result.
    	LifeInfoWeatherData mLifeInfoWeatherData = null;
    	AttendCity mAttendCity = getCurrentAttendCity(context,cityId);
    	// The list is in ascending date order, so index 0 is the earlier day and index 1 the later
    	// one, and the two setters below rely on that order.
    	List<WeatherInfo> mWeatherInfoList = getOneAttentCityWeatherInfoList(context,cityId);
    	
    	// The list method returns either null or exactly two entries, so the size check holds only
    	// as long as that contract does.
    	if (mAttendCity != null 
    			&& mWeatherInfoList != null
    			&& mWeatherInfoList.size() == 2){
    		mLifeInfoWeatherData = new LifeInfoWeatherData();
    		// 设置当前显示的城市名称
    		mLifeInfoWeatherData.setCurrentAttendCity(mAttendCity);
    		// 设置昨天天气信息
    		mLifeInfoWeatherData.setYesterdayWeatherInfo(mWeatherInfoList.get(0));
    		// 设置今天天气信息
    		mLifeInfoWeatherData.setTodayWeatherInfo(mWeatherInfoList.get(1));
    	}
    	
    	return mLifeInfoWeatherData;
    }
    
    public List<WeatherInfo> getOneAttentCityWeatherInfoList(Context context, long cityId) {
        List<WeatherInfo> mWeatherInfoArrayList = null;
        // A negative id returns null without querying.
        if (cityId < 0) {
            return mWeatherInfoArrayList;
        }
        // Only these columns are fetched, so a getColumnIndex below for a column not listed here
        // would return -1.
        String[] mProjections = {
                "day_weather_id",
                "night_weather_id",
                "date",
                "day_temp",
                "night_temp",
                "current_wind_direct",
                "current_wind_power",
                "day_wind_power",
                "current_humidity",
                "current_uv_desc",
                "clothing_value",
                "sport_value",
                "wash_value",
        };
        // The id is bound through the ? placeholder rather than concatenated, so it reaches the
        // provider as a selection argument.
        String mSelection = "city_id" + "=" + "?";
        String[] mSelectionPattern = {String.valueOf(cityId)};
        // Ascending date order puts the oldest row first, so positions 0 and 1 are the two
        // earliest dates, which getLifeInfoWeatherData uses as yesterday and today.
        String mSortOrder = "date" + " " + "ASC";
        Cursor mWeatherInfoCursor = mResolver
                .query(WeatherInfoColumns.CONTENT_URI,
                        mProjections, mSelection,
                        mSelectionPattern,
                        mSortOrder);
        // Fewer than two rows skips the block and yields null, and rows past position 1 are never
        // read.
        if (mWeatherInfoCursor != null && mWeatherInfoCursor.getCount() >= 2){
            // Row 1 is checked before anything is built: if isInfoNone reports its clothing_value,
            // the whole result is dropped and the method returns null.
            mWeatherInfoCursor.moveToPosition(1);
            if (OppoUtils.isInfoNone(mWeatherInfoCursor.getString(mWeatherInfoCursor.getColumnIndex("clothing_value")))){
                // This early return bypasses the close at the end of the method, so the cursor has
                // to be closed here.
                mWeatherInfoCursor.close();
                return mWeatherInfoArrayList;
            }
            mWeatherInfoArrayList = new ArrayList<WeatherInfo>();
            // Exactly two entries are built, one per cursor position, in date order.
            for (int i = 0; i < 2; i++) {
                WeatherInfo mWeatherInfo = new WeatherInfo();
                mWeatherInfoCursor.moveToPosition(i);
                // set day weatherId
                int dayWeatherId = mWeatherInfoCursor.getInt(mWeatherInfoCursor
                        .getColumnIndex("day_weather_id"));
                // Mode 0 is passed, so the stored day weather name always comes from the
                // weather_name column whatever the device language; each call runs its own query.
                String dayWeatherCn = getWeatherTypeById(dayWeatherId,
                        OppoUtils.LOCALE_MODE_SIMPLIFIED);
                mWeatherInfo.setDayWeather(dayWeatherCn);
                // set weather desc
                String currentWeather = this.getWeatherTypeById(dayWeatherId,
                        OppoUtils.getLocalLanguageMode(context));
                mWeatherInfo.setCurrentWeather(currentWeather);
                // set night weatherId
                int nightweatherId = mWeatherInfoCursor.getInt(mWeatherInfoCursor
                        .getColumnIndex("night_weather_id"));
                // Only the night id is kept on the model; the day id is used for the name lookups
                // but not stored.
                mWeatherInfo.setNightWeatherId(nightweatherId);
                String nightweatherTextCh = getWeatherTypeById(nightweatherId,
                        OppoUtils.LOCALE_MODE_SIMPLIFIED);
                mWeatherInfo.setNightWeather(nightweatherTextCh);
                // set dayTemp
                int dayTemp = mWeatherInfoCursor.getInt(mWeatherInfoCursor
                        .getColumnIndex("day_temp"));
                mWeatherInfo.setDayTemp(dayTemp);
                // set nightTemp
                int nightTemp = mWeatherInfoCursor.getInt(mWeatherInfoCursor
                        .getColumnIndex("night_temp"));
                mWeatherInfo.setNightTemp(nightTemp);
                // Only position 1 gets the current wind, UV, humidity and index values, so the
                // earlier row carries just weather names and temperatures.
                if (i == 1){ // today
                    // set current wind level
                    String currentWindPower = mWeatherInfoCursor
                            .getString(mWeatherInfoCursor
                                    .getColumnIndex("current_wind_power"));
                	// 判断当前风级是否为none，显示白天风级
                	if (OppoUtils.isInfoNone(currentWindPower)) {
                		// Falls back to day_wind_power when the current value is none; the wind
                		// direction gets no such fallback.
                		currentWindPower = mWeatherInfoCursor
                		.getString(mWeatherInfoCursor
                				.getColumnIndex("day_wind_power"));
					}
                    mWeatherInfo.setCurrentWindPower(currentWindPower);
                    String currentWindDirect = mWeatherInfoCursor
                            .getString(mWeatherInfoCursor
                                    .getColumnIndex("current_wind_direct"));
                    mWeatherInfo.setCurrentWindDirect(currentWindDirect);
                    // set current uv desc
                    String currentUv = mWeatherInfoCursor
                            .getString(mWeatherInfoCursor
                                    .getColumnIndex("current_uv_desc"));
                    mWeatherInfo.setCurrentUvDesc(currentUv);
                    // set current humidity
                    String currentHumidity = mWeatherInfoCursor
                            .getString(mWeatherInfoCursor
                                    .getColumnIndex("current_humidity"));
                    mWeatherInfo.setCurrentHumidity(currentHumidity);
                    // set clothingValue
                    String clothingValue = mWeatherInfoCursor
                            .getString(mWeatherInfoCursor 
                                    .getColumnIndex("clothing_value"));
                    mWeatherInfo.setClothingValue(clothingValue);
                    
                    // set sportValue
                    String sportValue = mWeatherInfoCursor
                            .getString(mWeatherInfoCursor
                                    .getColumnIndex("sport_value"));
                    mWeatherInfo.setSportValue(sportValue);
                    
                    // set washValue
                    String washValue = mWeatherInfoCursor
                            .getString(mWeatherInfoCursor
                                    .getColumnIndex("wash_value"));
                    mWeatherInfo.setWashValue(washValue);
                }
                mWeatherInfoArrayList.add(mWeatherInfo);
            }
        }

        // Reached on every path except the early return above, including the case of fewer than
        // two rows.
        if (mWeatherInfoCursor != null){
            mWeatherInfoCursor.close();
        }
        return mWeatherInfoArrayList;
    }
    /**
     * Reads every column of the first two rows from the per-city weather URI. Unlike the Context
     * overload, it applies no none checks and stores the raw name columns instead of looking names
     * up.
     */
    public List<WeatherInfo> getOneAttentCityWeatherInfoList(int attentCityId){
        List<WeatherInfo> mWeatherInfoArrayList = null;
        // Negative ids return null without querying.
        if (attentCityId < 0){
            return mWeatherInfoArrayList;
        }
        // The id goes into the URI path rather than a selection, and the null projection and
        // selection passed below fetch all columns of all rows for that URI, in ascending date
        // order.
        Uri mBaseUri = WeatherData.WEATHER_INFO_CONTENT_URI(String.valueOf(attentCityId));
        //按时间从小到大的顺序获取
        String mSortOrder = "date" + " " + "ASC";
        //获取weatherInfo表中各列信息
        Cursor mWeatherInfocursor = getCursorWidthCondition(mBaseUri, null, null, mSortOrder);
        // A null or empty cursor is closed through closeCursor and yields null.
        if (mWeatherInfocursor == null||mWeatherInfocursor.getCount()==0){
            closeCursor(mWeatherInfocursor);
            return mWeatherInfoArrayList;
        }
        mWeatherInfoArrayList = new ArrayList<WeatherInfo>();
        
        // Only positions 0 and 1 are read, and later rows are ignored.
        int rowCount=Math.min(2, mWeatherInfocursor.getCount());
        for (int i = 0; i < rowCount; i++){
            WeatherInfo mWeatherInfo = new WeatherInfo();
            mWeatherInfocursor.moveToPosition(i);
            //set weatherId
            int weatherId = mWeatherInfocursor.getInt(mWeatherInfocursor.getColumnIndex("weather_id"));
            mWeatherInfo.setWeatherId(weatherId);
            //set day weatherId
            int dayWeatherId = mWeatherInfocursor.getInt(mWeatherInfocursor.getColumnIndex("day_weather_id"));
            mWeatherInfo.setDayWeatherId(dayWeatherId);
            //set night weatherId
            int nightWeatherId = mWeatherInfocursor.getInt(mWeatherInfocursor.getColumnIndex("night_weather_id"));
            mWeatherInfo.setNightWeatherId(nightWeatherId);
            //set date
            long time = mWeatherInfocursor.getLong(mWeatherInfocursor.getColumnIndex("date"));
            mWeatherInfo.setDate(time);
            //set warnWeather
            String warnWeather = mWeatherInfocursor.getString(mWeatherInfocursor.getColumnIndex("warn_weather"));
            mWeatherInfo.setWarnWeather(warnWeather);
            //set detailWarnWeather
            String detailWarnWeather = mWeatherInfocursor.getString(mWeatherInfocursor.getColumnIndex("detail_warn_weather"));
            mWeatherInfo.setDetailWarnWeather(detailWarnWeather);
            //set currentWeather
            String currentWeather = mWeatherInfocursor.getString(mWeatherInfocursor.getColumnIndex("current_weather"));
            mWeatherInfo.setCurrentWeather(currentWeather);
            //set currentTemp
            String currentTemp = mWeatherInfocursor.getString(mWeatherInfocursor.getColumnIndex("current_temp"));
            mWeatherInfo.setCurrentTemp(currentTemp);
            //set currentWindDirect
            String currentWindDirect = mWeatherInfocursor.getString(mWeatherInfocursor.getColumnIndex("current_wind_direct"));
            mWeatherInfo.setCurrentWindDirect(currentWindDirect);
            //set currentWindPower
            String currentWindPower = mWeatherInfocursor.getString(mWeatherInfocursor.getColumnIndex("current_wind_power"));
            mWeatherInfo.setCurrentWindPower(currentWindPower);
            //set currentHumidity
            String currentHumidity = mWeatherInfocursor.getString(mWeatherInfocursor.getColumnIndex("current_humidity"));
            mWeatherInfo.setCurrentHumidity(currentHumidity);
            //set currentUvIndex
            String currentUvIndex = mWeatherInfocursor.getString(mWeatherInfocursor.getColumnIndex("current_uv_index"));
            mWeatherInfo.setCurrentUvIndex(currentUvIndex);
            //set currentUvDesc
            String currentUvDesc = mWeatherInfocursor.getString(mWeatherInfocursor.getColumnIndex("current_uv_desc"));
            mWeatherInfo.setCurrentUvDesc(currentUvDesc);
            //set dayWeather
            String dayWeather = mWeatherInfocursor.getString(mWeatherInfocursor.getColumnIndex("day_weather"));
            mWeatherInfo.setDayWeather(dayWeather);
            //set dayTemp
            int dayTemp = mWeatherInfocursor.getInt(mWeatherInfocursor.getColumnIndex("day_temp"));
            mWeatherInfo.setDayTemp(dayTemp);
            //set dayWindDirect
            String dayWindDirect = mWeatherInfocursor.getString(mWeatherInfocursor.getColumnIndex("day_wind_direct"));
            mWeatherInfo.setDayWindDirect(dayWindDirect); 
            //set dayWindPower
            String dayWindPower = mWeatherInfocursor.getString(mWeatherInfocursor.getColumnIndex("day_wind_power"));
            mWeatherInfo.setDayWindPower(dayWindPower);
            //set nightWeather
            String nightWeather = mWeatherInfocursor.getString(mWeatherInfocursor.getColumnIndex("night_weather"));
            mWeatherInfo.setNightWeather(nightWeather);
            //set nightTemp
            int nightTemp = mWeatherInfocursor.getInt(mWeatherInfocursor.getColumnIndex("night_temp"));
            mWeatherInfo.setNightTemp(nightTemp);
            //set sportValue
            String sportValue = mWeatherInfocursor.getString(mWeatherInfocursor.getColumnIndex("sport_value"));
            mWeatherInfo.setSportValue(sportValue);
            //set washValue
            String washValue = mWeatherInfocursor.getString(mWeatherInfocursor.getColumnIndex("wash_value"));
            mWeatherInfo.setWashValue(washValue);
            //set mackupValue
            String mackupValue = mWeatherInfocursor.getString(mWeatherInfocursor.getColumnIndex("mackup_value"));
            // The table column is spelled mackup_value and feeds the makeup setter.
            mWeatherInfo.setMakeupValue(mackupValue);
            //set clothingValue
            String clothingValue = mWeatherInfocursor.getString(mWeatherInfocursor.getColumnIndex("clothing_value"));
            mWeatherInfo.setClothingValue(clothingValue);
            mWeatherInfoArrayList.add(mWeatherInfo);
        }

        // Closed through the inherited helper, the same way as the early-exit path.
        closeCursor(mWeatherInfocursor);
            
        return mWeatherInfoArrayList;
    }
    
    /**
     * 获取当前显示的城市名称
     */
    public AttendCity getCurrentAttendCity(Context context,long cityId){
        // Null is returned when the query fails or no row matches; otherwise only the name field
        // is filled in.
        AttendCity mAttendCity = null;
        int mode = OppoUtils.getLocalLanguageMode(context);
        String[] mProjections = null;
        // The device language mode picks one name column: 0 gives city_name, 1 gives city_name_tw,
        // 2 gives city_name_en, and any other value falls back to city_name.
        switch (mode) {
        case OppoUtils.LOCALE_MODE_SIMPLIFIED:
            mProjections = new String[]{
                    "city_name"
            };
            break;
        case OppoUtils.LOCALE_MODE_TRADITIONAL:
            mProjections = new String[]{
                    "city_name_tw"
            };
            break;
        case OppoUtils.LOCALE_MODE_ENGLISH:
            mProjections = new String[]{
                    "city_name_en"
            };
            break;
        default:
            mProjections = new String[]{
                    "city_name"
            };
            break;
        }
        
        StringBuilder mSelectionBuilder = new StringBuilder();
        // The long id is appended directly to the where clause, so id 12 gives _id=12; this
        // matches the row's _id, not a city_id column.
        mSelectionBuilder.append("_id").append("=").append(cityId);
        Cursor mAttendCityCursor = null;
        try {
            // Provider exceptions are printed and swallowed, leaving the cursor null so that the
            // method returns null.
            mAttendCityCursor = mResolver.query(AttendCityColumns.CONTENT_URI, mProjections, mSelectionBuilder.toString(), null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mAttendCityCursor != null && mAttendCityCursor.getCount() > 0){
            mAttendCityCursor.moveToFirst();
            // Column 0 is the single projected name column, whichever language was chosen, and
            // only the first matching row is used.
            String cityName = mAttendCityCursor.getString(0);
            mAttendCity = new AttendCity();
            mAttendCity.setCityName(cityName);
        }
        
        // Closes the cursor in both the found and the not-found cases.
        if (mAttendCityCursor != null){
            mAttendCityCursor.close();
        }
        
        return mAttendCity;
    }
    
    /**
     * 根据天气id获取天气名称
     * @param weatherId 天气id
     * @param mode 语言模式
     */
    public String getWeatherTypeById(int weatherId, int mode){
        // Null means there is no row with that id or the query failed, and the callers in this
        // class store that null as the weather name.
        String weatherName = null;
        
        String[] mProjections = null;
        // Mode 0 reads weather_name, 1 reads weather_name_zhtw, 2 reads weather_name_en, and
        // unknown modes fall back to weather_name.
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
        // Builds a where clause such as _id=7 for weather id 7, matched against the weather type
        // table's _id.
        mSelectionBuilder.append("_id").append("=").append(weatherId);
        
        Cursor mWeatherTypeCursor = null;
        try {
        	// Failures are printed and swallowed, which gives a null result.
        	mWeatherTypeCursor = mResolver.query(WeatherTypeColumns.CONTENT_URI, mProjections, mSelectionBuilder.toString(), null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        if (mWeatherTypeCursor != null && mWeatherTypeCursor.getCount() > 0){
            mWeatherTypeCursor.moveToFirst();
            // The projection has a single column, so index 0 is the chosen name column.
            weatherName = mWeatherTypeCursor.getString(0);
        }
        
        if (mWeatherTypeCursor != null){
            mWeatherTypeCursor.close();
        }
        
        return weatherName;
    }
    
}
