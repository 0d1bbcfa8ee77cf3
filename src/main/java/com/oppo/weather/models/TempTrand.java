/*
 * Holds two lists of Integer temperatures, one for day and one for night, and reports whether
 * either list is unusable.
 */
package com.oppo.weather.models;

import java.util.List;

/**
 * 一周天气气温走势信息
 */
public class TempTrand {
    // 白天气温变化List
    private List<Integer> dayWeatherTempList;
    // 晚上气温变化List
    private List<Integer> nightWeatherTempList;

    public List<Integer> getDayWeatherTempList() {
        return dayWeatherTempList;
    }

    /**
     * Keeps the reference passed in, so later changes to that list are visible through the getter.
     */
    public void setDayWeatherTempList(List<Integer> dayWeatherTempList) {
        this.dayWeatherTempList = dayWeatherTempList;
    }

    public List<Integer> getNightWeatherTempList() {
        return nightWeatherTempList;
    }

    public void setNightWeatherTempList(List<Integer> nightWeatherTempList) {
        this.nightWeatherTempList = nightWeatherTempList;
    }

    /**
     * Returns true when either list is null or empty. Both lists must hold at least one entry for
     * a false result. For example, day [20, 22] with night [] gives true. Lengths are not
     * compared, so sizes 7 and 5 still give false.
     */
    public boolean isInfoNull() {
        if (nightWeatherTempList == null || dayWeatherTempList == null || nightWeatherTempList.size() == 0 || dayWeatherTempList.size() == 0) {
            return true;
        }
        return false;
    }

}
