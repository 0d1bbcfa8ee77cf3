/*
 * Carries the inputs for building life information: the attended city plus yesterday's and today's
 * WeatherInfo records. Each field is a plain reference that is set and read back with no
 * validation.
 */
package com.oppo.weather.models;

import com.oppo.weather.databases.models.AttendCity;
import com.oppo.weather.databases.models.WeatherInfo;

public class LifeInfoWeatherData {
    private AttendCity currentAttendCity;
    /**
     * Both records stay null until their setters run, and nothing here checks that they belong to
     * currentAttendCity.
     */
    private WeatherInfo yesterdayWeatherInfo;
    private WeatherInfo todayWeatherInfo;

    public void setCurrentAttendCity(AttendCity attendCity) {
        this.currentAttendCity = attendCity;
    }

    public AttendCity getCurrentAttendCity() {
        return this.currentAttendCity;
    }

    public void setYesterdayWeatherInfo(WeatherInfo weatherInfo) {
        this.yesterdayWeatherInfo = weatherInfo;
    }

    public WeatherInfo getYesterdayWeatherInfo() {
        return this.yesterdayWeatherInfo;
    }

    public void setTodayWeatherInfo(WeatherInfo weatherInfo) {
        this.todayWeatherInfo = weatherInfo;
    }

    public WeatherInfo getTodayWeatherInfo() {
        return this.todayWeatherInfo;
    }
}
