/*
 * Holds five display and update flags plus two long time values in memory. It does no reading or
 * writing of storage itself, so values change only through its setters. The flags read false and
 * the times read 0 until set, and no setter validates or links one value to another.
 */
package com.oppo.weather.models;

/**
 * 存储在SharedPreference中的变量所对应的信息
 */
public class SharedPreferenceInfo {
    // 启动时是否更新天气
    private boolean isUpdateWeatherWhenStart;
    // 是否显示风向信息
    private boolean isShowWindInfo;
    // 是否显示日期
    private boolean isShowDateInfo;
    // 是否将气温显示为摄氏度
    private boolean isTempShowAsCelsius;
    // 是否显示本地城市信息
    private boolean isShowLocalCity;
    // 更新时间
    private long updateTime;
    // 最后一次获取本地城市的时间
    private long lastGetLocalCityTime;

    /**
     * Stored exactly as passed; the class does not interpret its unit, so readers and writers must
     * agree on one.
     */
    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isUpdateWeatherWhenStart() {
        return isUpdateWeatherWhenStart;
    }

    public void setUpdateWeatherWhenStart(boolean isUpdateWeatherWhenStart) {
        this.isUpdateWeatherWhenStart = isUpdateWeatherWhenStart;
    }

    public boolean isShowWindInfo() {
        return isShowWindInfo;
    }

    public void setShowWindInfo(boolean isShowWindInfo) {
        this.isShowWindInfo = isShowWindInfo;
    }

    public boolean isShowDateInfo() {
        return isShowDateInfo;
    }

    public void setShowDateInfo(boolean isShowDateInfo) {
        this.isShowDateInfo = isShowDateInfo;
    }

    public boolean isTempShowAsCelsius() {
        return isTempShowAsCelsius;
    }

    public void setTempShowAsCelsius(boolean isTempShowAsCelsius) {
        this.isTempShowAsCelsius = isTempShowAsCelsius;
    }

    public boolean isShowLocalCity() {
        return isShowLocalCity;
    }

    public void setShowLocalCity(boolean isShowLocalCity) {
        this.isShowLocalCity = isShowLocalCity;
    }

    /**
     * Separate from updateTime: setting one never moves the other, and both read 0 when never set.
     */
    public long getLastGetLocalCityTime() {
        return lastGetLocalCityTime;
    }

    public void setLastGetLocalCityTime(long lastGetLocalCityTime) {
        this.lastGetLocalCityTime = lastGetLocalCityTime;
    }

}
