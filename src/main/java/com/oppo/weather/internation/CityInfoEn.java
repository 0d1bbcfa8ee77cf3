/*
 * Gives the English name of a stored attended city through ICity, and null when it was built with
 * a null city.
 */
package com.oppo.weather.internation;

import com.oppo.weather.databases.models.AttendCity;

/**
 * 城市信息英文
 */

public class CityInfoEn implements ICity {
    private AttendCity mAttendCity = null;
    public CityInfoEn(AttendCity city) {
        mAttendCity = city;
    }

    @Override
    public String getCityName() {
        return mAttendCity == null ? null : mAttendCity.getCityNameEn();
    }
}
