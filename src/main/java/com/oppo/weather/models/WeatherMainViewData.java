/*
 * Holds main-screen state: the city list and the selected index into it, a day index, and several
 * flags. getCurrentCityInfo looks up the selected city using the list and the index. cityCount is
 * stored separately from the list, so it can differ from cityList.size() unless the caller keeps
 * the two matched.
 */
package com.oppo.weather.models;

import java.util.List;

/**
 * 主界面相关数据信息
 */
public class WeatherMainViewData {

    // 城市数量
    private int cityCount;
    // 当前城市的索引
    private int currentCityIndex;
    // 城市列表信息
    private List<MainViewCityInfo> cityList;
    // 当前日期的天数位置
    private int dayIndex;
    // 城市信息有修改过
    private boolean isCityInfoChanged;
    // 是否是第一次启动
    private boolean isFirstStart;
    // 是否在顶部
    private boolean isOnTop;
    // 是否有本地城市
    private boolean isHasLocalCity;
    // 是否有天气变坏的城市
    private boolean isTransformToBadWeather;

    public boolean isHasLocalCity() {
        return isHasLocalCity;
    }

    public void setHasLocalCity(boolean isHasLocalCity) {
        this.isHasLocalCity = isHasLocalCity;
    }

    public boolean isTransformToBadWeather() {
        return isTransformToBadWeather;
    }

    public void setTransformToBadWeather(boolean isTransformToBadWeather) {
        this.isTransformToBadWeather = isTransformToBadWeather;
    }

    public int getDayIndex() {
        return dayIndex;
    }

    public void setDayIndex(int dayIndex) {
        this.dayIndex = dayIndex;
    }

    public boolean isCityInfoChanged() {
        return isCityInfoChanged;
    }

    public void setCityInfoChanged(boolean isCityInfoChanged) {
        this.isCityInfoChanged = isCityInfoChanged;
    }

    public boolean isFirstStart() {
        return isFirstStart;
    }

    public void setFirstStart(boolean isFirstStart) {
        this.isFirstStart = isFirstStart;
    }

    public boolean isOnTop() {
        return isOnTop;
    }

    public void setOnTop(boolean isOnTop) {
        this.isOnTop = isOnTop;
    }

    public int getCityCount() {
        return cityCount;
    }

    /**
     * Only stored. The lookup in getCurrentCityInfo bounds itself by the list size, not by this
     * count.
     */
    public void setCityCount(int cityCount) {
        this.cityCount = cityCount;
    }

    public int getCurrentCityIndex() {
        return currentCityIndex;
    }

    public void setCurrentCityIndex(int currentCityIndex) {
        this.currentCityIndex = currentCityIndex;
    }

    public List<MainViewCityInfo> getCityList() {
        return cityList;
    }

    /**
     * Keeps the reference passed in; a null list makes getCurrentCityInfo return null.
     */
    public void setCityList(List<MainViewCityInfo> cityList) {
        this.cityList = cityList;
    }

    /**
     * Returns null when the list is null or the index is at or past its end. For example, with 3
     * cities, index 2 gives the third city and index 3 gives null. Only the upper bound is checked
     * before List.get, so currentCityIndex must not be negative.
     */
    public MainViewCityInfo getCurrentCityInfo() {
        MainViewCityInfo cityInfo = null;
        if (cityList != null && currentCityIndex < cityList.size()) {
            cityInfo = cityList.get(currentCityIndex);
        }
        return cityInfo;
    }

}
