/*
 * Gives the traditional Chinese name of a stored attended city through ICity, and null when it was
 * built with a null city.
 */
package com.oppo.weather.internation;

import com.oppo.weather.databases.models.AttendCity;

/**
 * 城市信息繁体
 */

public class CityInfoTw implements ICity{
    private AttendCity mAttendCity = null;

    public CityInfoTw(AttendCity city) {
        mAttendCity = city;
    }

    @Override
    public String getCityName() {
        return mAttendCity == null ? null : mAttendCity.getCityNameTw();
    }
}
