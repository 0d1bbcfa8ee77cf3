/*
 * Describes one weather record for one city. It declares the MIME types, content URI and column
 * names of the weather_info table served by the weather data provider. It also holds current,
 * daytime and nighttime conditions, warnings and life-index values. Records refer to a city
 * through city_id and to a second code through go_city_code, and each carries a date. Fields and
 * columns do not match one to one: alert, pic, url, the remarks, the day and night weather ids and
 * the life-index values have no column constant, and GO_WEATHER_ID has no field.
 */
package com.oppo.weather.databases.models;

import android.net.Uri;

import java.io.File;

public class WeatherInfo {
    /**
     * Follows the Android convention that a vnd.android.cursor.dir type describes a set of rows
     * and vnd.android.cursor.item describes a single row, as a provider reports from getType.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.oppo.weather_info";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.oppo.weather_info";
    public static final Uri CONTENT_URI = Uri.parse("content://com.oppo.weather.provider.data" + File.separator
            + "weather_info");
    public static final String ID = "_id";

    /**
     * Uses the same column name, "city_id", as AttendCity.CITY_ID, which lets weather rows be
     * matched to followed cities by that value.
     */
    public static final String CITY_ID = "city_id";

    /**
     * 天气id
     */
    public static final String WEATHER_ID = "weather_id";
    /**
     * Column for the record's date, held in the boxed Long field below.
     */
    public static final String DATE = "date";
    /**
     * go air city code
     */
    public static final String GO_CITY_CODE = "go_city_code";
    /**
     * Only a column name; this class has no field or accessor for it.
     */
    public static final String GO_WEATHER_ID = "go_weather_id";

    /**
     * 当前天气
     */
    public static final String CURRENT_WEATHER = "current_weather";

    /**
     * 温度对应string
     */
    public static final String CURRENT_TEMP = "current_temp";

    /**
     * 风向 North, South, West, East, Northeast, Northwest,
     * Southeast, Southwest
     */
    public static final String CURRENT_WIND_DIRECT = "current_wind_direct";
    /**
     * 风力
     */
    public static final String CURRENT_WIND_POWER = "current_wind_power";

    /**
     * 空气湿度
     */
    public static final String CURRENT_HUMIDITY = "current_humidity";

    /**
     * 紫外线强度
     */
    public static final String CURRENT_UV_INDEX = "current_uv_index";
    /**
     * 紫外线描述
     */
    public static final String CURRENT_UV_DESC = "current_uv_desc";

    /**
     * 白天天气
     */
    public static final String DAY_WEATHER = "day_weather";
    /**
     * 白天气温
     */
    public static final String DAY_TEMP = "day_temp";
    /**
     * 白天风向
     */
    public static final String DAY_WIND_DIRECT = "day_wind_direct";
    /**
     * 白天风力
     */
    public static final String DAY_WIND_POWER = "day_wind_power";

    /**
     * 夜间天气
     */
    public static final String NIGHT_WEATHER = "night_weather";
    /**
     * 夜间气温
     */
    public static final String NIGHT_TEMP = "night_temp";
    /**
     * 夜间风向
     */
    public static final String NIGHT_WIND_DIRECT = "night_wind_direct";
    /**
     * 夜间风力
     */
    public static final String NIGHT_WIND_POWER = "night_wind_power";

    /**
     * 预警描述
     */
    public static final String DETAIL_WARN_WEATHER = "detail_warn_weather";

    /**
     * 预警信息
     */
    public static final String WARN_WEATHER = "warn_weather";
    /**
     * 风向类型
     */
    public static final String WIND_DIR_TYPE = "wind_dir_type";

    /**
     * Unlike most condition columns, this one and WIND_DIR_TYPE map to int fields rather than
     * strings.
     */
    public static final String WEATHER_INDEX = "weather_index";

    private int id;
    private int cityId;
    /*go air city code*/
    private String goCityId;
    /**
     * Values 1..32 resolve to names through WeatherTypeDataHelper.getWeatherType; any other value
     * makes that lookup return null.
     */
    private int weatherId;
    /**
     * Boxed, so it defaults to null rather than 0. Unboxing getDate() into a long throws
     * NullPointerException when no date was set.
     */
    private Long date;
    private String alert;
    private String pic;
    private String url;
    private String remark;
    private String remark2;

    private String warnWeather;
    private String currentWeather;

    /**
     * A String here, while dayTemp and nightTemp are ints. The int temperatures default to 0 when
     * unset, so an unset one looks the same as a real 0 reading.
     */
    private String currentTemp;
    private String currentWindDirect;
    private String currentWindPower;
    private String currentHumidity;
    private String currentUvIndex;
    private String currentUvDesc;
    private String dayWeather;
    /**
     * An int kept apart from weatherId; nightWeatherId works the same way. No column constant is
     * declared for either.
     */
    private int dayWeatherId;
    private int dayTemp;
    private String dayWindDirect;
    private String dayWindPower;

    private String nightWeather;
    private int nightWeatherId;
    private int nightTemp;
    private String nightWindDirect;
    private String nightWindPower;
    private String detailWarnWeather;
    private int weatherIndex;
    private int windDirType;

    // 生活指数
    public String makeupValue;
    /**
     * clothingValue and sportValue, like makeupValue, are public, so they can be written directly
     * as well as through their setters. washValue is private and reachable only through its
     * accessors.
     */
    public String clothingValue;
    public String sportValue;
    private String washValue;

    public String getWashValue() {
        return washValue;
    }

    public void setWashValue(String washValue) {
        this.washValue = washValue;
    }

    public String getSportValue() {
        return sportValue;
    }

    public void setSportValue(String sportValue) {
        this.sportValue = sportValue;
    }

    public String getClothingValue() {
        return clothingValue;
    }

    public void setClothingValue(String clothingValue) {
        this.clothingValue = clothingValue;
    }

    public String getMakeupValue() {
        return makeupValue;
    }

    public void setMakeupValue(String makeupValue) {
        this.makeupValue = makeupValue;
    }

    public String getCurrentWeather() {
        return currentWeather;
    }

    public void setCurrentWeather(String currentWeather) {
        this.currentWeather = currentWeather;
    }

    public int getWeatherIndex() {
        return weatherIndex;
    }

    public void setWeatherIndex(int weatherIndex) {
        this.weatherIndex = weatherIndex;
    }

    public String getDetailWarnWeather() {
        return detailWarnWeather;
    }

    public void setDetailWarnWeather(String detailWarnWeather) {
        this.detailWarnWeather = detailWarnWeather;
    }

    public String getCurrentTemp() {
        return currentTemp;
    }

    public void setCurrentTemp(String currentTemp) {
        this.currentTemp = currentTemp;
    }

    public String getWarnWeather() {
        return warnWeather;
    }

    public void setWarnWeather(String warnWeather) {
        this.warnWeather = warnWeather;
    }

    public String getCurrentWindDirect() {
        return currentWindDirect;
    }

    public void setCurrentWindDirect(String currentWindDirect) {
        this.currentWindDirect = currentWindDirect;
    }

    public String getCurrentWindPower() {
        return currentWindPower;
    }

    public void setCurrentWindPower(String currentWindPower) {
        this.currentWindPower = currentWindPower;
    }

    public String getCurrentHumidity() {
        return currentHumidity;
    }

    public void setCurrentHumidity(String currentHumidity) {
        this.currentHumidity = currentHumidity;
    }

    public String getCurrentUvIndex() {
        return currentUvIndex;
    }

    public void setCurrentUvIndex(String currentUvIndex) {
        this.currentUvIndex = currentUvIndex;
    }

    public String getCurrentUvDesc() {
        return currentUvDesc;
    }

    public void setCurrentUvDesc(String currentUvDesc) {
        this.currentUvDesc = currentUvDesc;
    }

    public String getDayWeather() {
        return dayWeather;
    }

    public void setDayWeather(String dayWeather) {
        this.dayWeather = dayWeather;
    }

    public int getDayTemp() {
        return dayTemp;
    }

    public void setDayTemp(int dayTemp) {
        this.dayTemp = dayTemp;
    }

    public String getDayWindDirect() {
        return dayWindDirect;
    }

    public void setDayWindDirect(String dayWindDirect) {
        this.dayWindDirect = dayWindDirect;
    }

    public String getDayWindPower() {
        return dayWindPower;
    }

    public void setDayWindPower(String dayWindPower) {
        this.dayWindPower = dayWindPower;
    }

    public String getNightWeather() {
        return nightWeather;
    }

    public void setNightWeather(String nightWeather) {
        this.nightWeather = nightWeather;
    }

    public int getNightTemp() {
        return nightTemp;
    }

    public void setNightTemp(int nightTemp) {
        this.nightTemp = nightTemp;
    }

    public String getNightWindDirect() {
        return nightWindDirect;
    }

    public void setNightWindDirect(String nightWindDirect) {
        this.nightWindDirect = nightWindDirect;
    }

    public String getNightWindPower() {
        return nightWindPower;
    }

    public void setNightWindPower(String nightWindPower) {
        this.nightWindPower = nightWindPower;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getCityId() {
        return this.cityId;
    }

    public void setWeatherId(int weatherId) {
        this.weatherId = weatherId;
    }

    public int getWeatherId() {
        return this.weatherId;
    }

    /**
     * Accepts null, which clears the date.
     */
    public void setDate(Long date) {
        this.date = date;
    }

    public Long getDate() {
        return this.date;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getAlert() {
        return this.alert;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPic() {
        return this.pic;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark2(String remark2) {
        this.remark2 = remark2;
    }

    public String getRemark2() {
        return this.remark2;
    }

    public int getDayWeatherId() {
        return dayWeatherId;
    }

    public void setDayWeatherId(int dayWeatherId) {
        this.dayWeatherId = dayWeatherId;
    }

    public int getNightWeatherId() {
        return nightWeatherId;
    }

    public void setNightWeatherId(int nightWeatherId) {
        this.nightWeatherId = nightWeatherId;
    }

    /**
     * The String counterpart of the int cityId; it pairs with the GO_CITY_CODE column name.
     */
    public void setGoCityId(String goCityId) {
        this.goCityId = goCityId;
    }

    public String getGoCityId() {
        return this.goCityId;
    }

    public int getWindDirType() {
        return windDirType;
    }

    public void setWindDirType(int windDirType) {
        this.windDirType = windDirType;
    }
}
