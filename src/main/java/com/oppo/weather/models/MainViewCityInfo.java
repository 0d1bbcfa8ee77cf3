/*
 * Holds one city's state for the main weather view: ids, display name, local/current/daytime
 * flags, two timestamps, time zone, code, and two lists of MainViewWeatherInfo. WeatherVideoLogic
 * reads only getWeatherInfoList and treats a null or empty list as no weather, which gives empty
 * media lists.
 */
package com.oppo.weather.models;

import java.util.List;

public class MainViewCityInfo {
    /**
     * id and cityId are separate values, and neither setter derives one from the other.
     */
    private long id;
    private long cityId;
    private String cityName;
    private boolean isLocalCity;
    private boolean isCurrentCity;
    private boolean isDayTime;
    private long cityCurrentTime;
    private long updateTime;
    /**
     * weatherInfoList is the list the video logic reads. allWeatherInfoList is set on its own, and
     * nothing here keeps the two lists in step.
     */
    private List<MainViewWeatherInfo> weatherInfoList;
    private List<MainViewWeatherInfo> allWeatherInfoList;
    private String goCityCode;
    private String timeZone;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public boolean isLocalCity() {
        return isLocalCity;
    }

    public void setLocalCity(boolean isLocalCity) {
        this.isLocalCity = isLocalCity;
    }

    public boolean isCurrentCity() {
        return isCurrentCity;
    }

    public void setCurrentCity(boolean isCurrentCity) {
        this.isCurrentCity = isCurrentCity;
    }

    public boolean isDayTime() {
        return isDayTime;
    }

    public void setDayTime(boolean isDayTime) {
        this.isDayTime = isDayTime;
    }

    public long getCityCurrentTime() {
        return cityCurrentTime;
    }

    public void setCityCurrentTime(long cityCurrentTime) {
        this.cityCurrentTime = cityCurrentTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public List<MainViewWeatherInfo> getWeatherInfoList() {
        return weatherInfoList;
    }

    /**
     * The caller's list is stored by reference, so later changes the caller makes to it show up
     * here.
     */
    public void setWeatherInfoList(List<MainViewWeatherInfo> weatherInfoList) {
        this.weatherInfoList = weatherInfoList;
    }

    public List<MainViewWeatherInfo> getAllWeatherInfoList() {
        return allWeatherInfoList;
    }

    /**
     * Although the parameter is named weatherInfoList, this setter assigns allWeatherInfoList and
     * leaves the list read by the video logic untouched.
     */
    public void setAllWeatherInfoList(
            List<MainViewWeatherInfo> weatherInfoList) {
        this.allWeatherInfoList = weatherInfoList;
    }

    public String getGoCityCode() {
        return goCityCode;
    }

    public void setGoCityCode(String goCityCode) {
        this.goCityCode = goCityCode;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getTimeZone() {
        return timeZone;
    }
}
