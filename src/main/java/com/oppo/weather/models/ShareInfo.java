/*
 * Carries the day's weather for sharing as display-ready strings (city, temperature range, current
 * temperature, current weather, date) plus a background image resource id. Text fields start as
 * null and the id starts at -1, which means no background, so a reader must test for -1 before
 * using it as a resource. Setters store values as given, without validation.
 */
package com.oppo.weather.models;

/**
 * 分享的当天天气信息
 */
public class ShareInfo {
    // 城市名
    private String mCityName;
    // 当天温度范围
    private String mDayTemp;
    // 当前温度
    private String mCurrentTemp;
    // 当前天气
    private String mCurrentWeather;
    // 日期
    private String mDay;
    // 背景图片资源id, -1 表示没有
    private int mBackgroundId = -1;

    public String getCityName() {
        return mCityName;
    }

    public void setCityName(String cityName) {
        this.mCityName = cityName;
    }

    public String getDayTemp() {
        return mDayTemp;
    }

    public void setDayTemp(String dayTemp) {
        this.mDayTemp = dayTemp;
    }

    public String getCurrentTemp() {
        return mCurrentTemp;
    }

    public void setCurrentTemp(String currentTemp) {
        this.mCurrentTemp = currentTemp;
    }

    public String getCurrentWeather() {
        return mCurrentWeather;
    }

    public void setCurrentWeather(String currentWeather) {
        this.mCurrentWeather = currentWeather;
    }

    public String getDay() {
        return mDay;
    }

    public void setDay(String day) {
        this.mDay = day;
    }

    public int getBackgroundId() {
        return mBackgroundId;
    }

    /**
     * Any int is stored; passing -1 returns the object to the no-background state.
     */
    public void setBackgroundId(int backgroundId) {
        this.mBackgroundId = backgroundId;
    }
}
