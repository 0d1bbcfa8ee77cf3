/*
 * Read-only view of one city's weather as displayed: ids, name, local and current flags, update
 * and city times, two forecast lists, a code string and a day-time flag.
 */
package com.oppo.weather.interfaces;

import com.oppo.weather.models.MainViewWeatherInfo;

import java.util.List;

/**
 * 城市信息（天气）
 */

public interface ICityInfo {
    public long getId();
    public long getCityId();
    public String getCityName();
    public boolean isLocalCity();
    public boolean isCurrentCity();
    public long getUpdateTime();
    public long getCityCurrentTime();
    public List<MainViewWeatherInfo> getWeatherInfoList();
    public List<MainViewWeatherInfo> getAllWeatherInfoList();
    public String getGoCityCode();
    public boolean isDayTime();
}
