/*
 * Holds the values shown for one day of weather on the main screen: page addresses, date and
 * weekday, weather text, temperatures, icon ids and a video Uri with its background. Each setter
 * stores its argument as given, with no checks and no values derived from others, so a caller must
 * set every field it will later read. Five text fields are public, so they can be read or written
 * directly as well as through their accessors. Both paths reach the same storage.
 */
package com.oppo.weather.models;

import android.net.Uri;

/**
 * 主界面的桌面数据信息
 */
public class MainViewWeatherInfo {
    // 城市天气网页地址
    private String url;
    // 天气预测网页地址
    private String url4WeatherForcast;
    // 距离1970.1.1的毫秒值
    private long dateMillion;
    // 日期
    private String date;
    // 天气信息，天气状态
    public String weatherName;
    // 湿度信息
    public String humidityInfo;
    // 风向
    public String windInfo;
    // 紫外线
    public String uvInfo;
    // 星期信息
    public String week;
    // 当前气温
    private int currentTemp;
    // 温度范围
    private String tempRange;
    // 白天气温
    private int dayTemp;
    // 晚上气温
    private int nightTemp;
    // 警告类型
    private int warnWeatherIcon;
    // 生活指数类型
    private int livingIcon;
    // 天气类型icon Id
    private int weatherTypeIcon;
    // 天气视频地址
    private Uri weatherVideoUri;
    // 视频背景
    private int videoBackgroud;

    /**
     * Independent of url: setting one never changes the other, and either returns null until set.
     */
    public String getUrl4WeatherForcast() {
        return url4WeatherForcast;
    }

    public void setUrl4WeatherForcast(String url4WeatherForcast) {
        this.url4WeatherForcast = url4WeatherForcast;
    }

    /**
     * Nothing keeps this in step with date or week: setting it leaves both strings unchanged.
     */
    public long getDateMillion() {
        return dateMillion;
    }

    public void setDateMillion(long dateMillion) {
        this.dateMillion = dateMillion;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * weatherName is a public field, so code that assigns it directly is seen here too; the same
     * holds for humidityInfo, windInfo, uvInfo and week.
     */
    public String getWeatherName() {
        return weatherName;
    }

    public void setWeatherName(String weatherName) {
        this.weatherName = weatherName;
    }

    public String getHumidityInfo() {
        return humidityInfo;
    }

    public void setHumidityInfo(String humidityInfo) {
        this.humidityInfo = humidityInfo;
    }

    public String getUvInfo() {
        return uvInfo;
    }

    public void setUvInfo(String uvInfo) {
        this.uvInfo = uvInfo;
    }

    public String getWindInfo() {
        return windInfo;
    }

    public void setWindInfo(String windInfo) {
        this.windInfo = windInfo;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    /**
     * Returns 0 until set, which reads the same as a real reading of zero degrees.
     */
    public int getCurrentTemp() {
        return currentTemp;
    }

    public void setCurrentTemp(int currentTemp) {
        this.currentTemp = currentTemp;
    }

    /**
     * The range text is stored separately and is not built from dayTemp and nightTemp, so changing
     * either int leaves this string as it was.
     */
    public String getTempRange() {
        return tempRange;
    }

    public void setTempRange(String tempRange) {
        this.tempRange = tempRange;
    }

    public int getDayTemp() {
        return dayTemp;
    }

    public void setDayTemp(int dayTemp) {
        this.dayTemp = dayTemp;
    }

    public int getNightTemp() {
        return nightTemp;
    }

    public void setNightTemp(int nightTemp) {
        this.nightTemp = nightTemp;
    }

    /**
     * Icon and resource ids are plain ints stored as given; each reads 0 until set.
     */
    public int getWarnWeatherIcon() {
        return warnWeatherIcon;
    }

    public void setWarnWeatherIcon(int warnWeatherIcon) {
        this.warnWeatherIcon = warnWeatherIcon;
    }

    public int getLivingIcon() {
        return livingIcon;
    }

    public void setLivingIcon(int livingIcon) {
        this.livingIcon = livingIcon;
    }

    public int getWeatherTypeIcon() {
        return weatherTypeIcon;
    }

    public void setWeatherTypeIcon(int weatherTypeIcon) {
        this.weatherTypeIcon = weatherTypeIcon;
    }

    /**
     * Returns null until a Uri has been stored.
     */
    public Uri getWeatherVideoUri() {
        return weatherVideoUri;
    }

    public void setWeatherVideoUri(Uri weatherVideoUri) {
        this.weatherVideoUri = weatherVideoUri;
    }

    public int getVideoBackgroud() {
        return videoBackgroud;
    }

    public void setVideoBackgroud(int videoBackgroud) {
        this.videoBackgroud = videoBackgroud;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
