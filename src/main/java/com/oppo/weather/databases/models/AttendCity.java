/*
 * Describes a city the user follows. It holds the column names of the attent_city table served by
 * the weather data provider, plus a plain object whose fields mirror those columns, with an
 * attached list of WeatherInfo records. The class has no database logic; callers fill it through
 * the constructors or setters. Some accessor pairs share one field: setRemark and setLocation both
 * write location, and setUpdate and setIsUpdate both write isUpdate. getCityTimezone substitutes a
 * default offset when the stored value is -1.
 */
package com.oppo.weather.databases.models;

import android.net.Uri;

import java.io.File;
import java.util.List;

public class AttendCity {
    public static final String FLAGE_LOCAL_CITY = "1";

    public static final Uri CONTENT_URI =
            Uri.parse("content://com.oppo.weather.provider.data" + File.separator
                    + "attent_city");
    /**
     * The column names below are plain strings. "_id" follows the Android cursor convention for
     * the row id column.
     */
    public static final String ID = "_id";
    public static final String CITY_ID = "city_id";
    public static final String CITY_NAME = "city_name";
    public static final String CITY_NAME_EN = "city_name_en";
    public static final String CITY_CODE = "city_code";
    public static final String GO_CITY_CODE = "go_city_code";
    public static final String UPDATE_TIME = "update_time";
    public static final String CURRENT = "current";
    public static final String SORT = "sort";
    public static final String LOCATION = "location";
    public static final String TIMEZONE = "time_zone";
    public static final String ISUPDATED = "is_updated";
    public static final String LOCALE = "locale";
    public static final String SUNRISE = "sunrise";
    public static final String SUNSET = "sunset";

    private int id;
    private int cityId;
    private String cityName;
    private String cityNameEn;
    private String cityNameTw;
    private String cityCode;
    private String goCityCode;
    private String mGoCityCode;
    private long updateTime;
    private int current;
    private int sort;
    private int isUpdate;
    private String location;
    private String timeZone;
    private String sunset;
    private String sunrise;
    /**
     * An offset in milliseconds, held apart from the String timeZone field; neither is derived
     * from the other. A new object holds 0, not -1, so the UTC+8 fallback in getCityTimezone
     * applies only after an explicit setCityTimezone(-1).
     */
    private int mTimeZone;
    private String mLocale;

    public void setCityTimezone(int mTimeZone) {
        this.mTimeZone = mTimeZone;
    }

    /**
     * Treats -1 as "not set" and replaces it with 8*60*60*1000 = 28,800,000 ms. It stores that
     * value, so later calls skip the check and return the same number. Every other value,
     * including 0 and other negatives, is returned unchanged.
     */
    public int getCityTimezone() {
        if (mTimeZone == -1) {
            // UTC+8
            mTimeZone = 8 * 60 * 60 * 1000;
        }
        return mTimeZone;
    }

    public String getLocale() {
        return mLocale;
    }

    public void setLocale(String locale) {
        this.mLocale = locale;
    }

    public String getGoCityCode() {
        return goCityCode;
    }

    public void setGoCityCode(String goCityCode) {
        this.goCityCode = goCityCode;
    }

    public String getSunset() {
        return sunset;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public String getSunrise() {
        return sunrise;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public AttendCity() {

    }

    /**
     * Leaves goCityCode null. Neither constructor sets sunrise, sunset, locale or the millisecond
     * offset, so those stay null, or 0 for the offset, until their setters run.
     */
    public AttendCity(int id, int cityId, String cityName, String cityNameEn, String cityNameTw, String cityCode,
                      long updateTime, int current, int sort, int isUpdate, String location,
                      String timeZone) {
        super();
        this.id = id;
        this.cityId = cityId;
        this.cityName = cityName;
        this.cityNameEn = cityNameEn;
        this.cityNameTw = cityNameTw;
        this.cityCode = cityCode;
        this.updateTime = updateTime;
        this.current = current;
        this.sort = sort;
        this.isUpdate = isUpdate;
        this.location = location;
        this.timeZone = timeZone;
    }

    /**
     * Differs from the overload above only by taking goCityCode as the third argument, so the two
     * are easy to mix up when calling with positional strings.
     */
    public AttendCity(int id, int cityId, String goCityCode, String cityName, String cityNameEn, String cityNameTw, String cityCode,
                      long updateTime, int current, int sort, int isUpdate, String location, String timeZone) {
        super();
        this.id = id;
        this.cityId = cityId;
        this.goCityCode = goCityCode;
        this.cityName = cityName;
        this.cityNameEn = cityNameEn;
        this.cityNameTw = cityNameTw;
        this.cityCode = cityCode;
        this.updateTime = updateTime;
        this.current = current;
        this.sort = sort;
        this.isUpdate = isUpdate;
        this.location = location;
        this.timeZone = timeZone;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public void setCityId(int mcityId) {
        this.cityId = mcityId;
    }

    public int getCityId() {
        return this.cityId;
    }

    public void setCityName(String mcityName) {
        this.cityName = mcityName;
    }

    public String getCityName() {
        return this.cityName;
    }

    public void setCityCode(String mcityCode) {
        this.cityCode = mcityCode;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public void setUpdateTime(long mupdateTime) {
        this.updateTime = mupdateTime;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setCurrent(int mcurrent) {
        this.current = mcurrent;
    }

    public int getCurrent() {
        return this.current;
    }

    public void setSort(int msort) {
        this.sort = msort;
    }

    public int getSort() {
        return this.sort;
    }

    /**
     * Writes the same location field as setLocation, so a remark replaces the location and
     * getRemark returns whatever setLocation stored.
     */
    public void setRemark(String mlocation) {
        this.location = mlocation;
    }

    public String getRemark() {
        return this.location;
    }

    /**
     * Writes the same isUpdate field as setIsUpdate. isUpdate() returns that int as it is rather
     * than a boolean.
     */
    public void setUpdate(int misUpdate) {
        this.isUpdate = misUpdate;
    }

    public int isUpdate() {
        return this.isUpdate;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Starts null. The setter keeps the caller's list reference as given, and
     * isCityHaveWeatherInfo treats null and empty the same way.
     */
    private List<WeatherInfo> weatherInfoList = null;

    public void setWeatherInfoList(List<WeatherInfo> infoList) {
        weatherInfoList = infoList;
    }

    public List<WeatherInfo> getWeatherInfoList() {
        return weatherInfoList;
    }

    public String getCityNameEn() {
        return cityNameEn;
    }

    public void setCityNameEn(String cityNameEn) {
        this.cityNameEn = cityNameEn;
    }

    public String getCityNameTw() {
        return cityNameTw;
    }

    public void setCityNameTw(String cityNameTw) {
        this.cityNameTw = cityNameTw;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * True only when the list is non-null and holds at least one entry; an empty list counts as no
     * weather.
     */
    public boolean isCityHaveWeatherInfo() {
        return weatherInfoList != null && weatherInfoList.size() > 0;
    }

}
