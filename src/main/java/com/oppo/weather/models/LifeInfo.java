/*
 * Groups what a life-information view shows for one city: the city name, title text and wind text
 * as strings, plus a suitable-suggestion, a today-suggestion and a weather-comparison object. It
 * is a plain holder with one getter and setter per field and no checks, so each field stays null
 * until it is set.
 */
package com.oppo.weather.models;

public class LifeInfo {
    private String cityName;
    private String titleInfo;
    private String windInfo;
    /**
     * The three nested objects are stored by reference, not copied, so later changes to them are
     * visible through this holder.
     */
    private SuitableSuggestion suitableSuggestion;
    private TodaySuggestion todaySuggestion;
    private WeatherComparison weatherComparison;

    public String getTitleInfo() {
        return titleInfo;
    }

    public void setTitleInfo(String titleInfo) {
        this.titleInfo = titleInfo;
    }

    public String getWindInfo() {
        return windInfo;
    }

    public void setWindInfo(String windInfo) {
        this.windInfo = windInfo;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public WeatherComparison getWeatherComparison() {
        return weatherComparison;
    }

    public void setWeatherComparison(WeatherComparison weatherComparison) {
        this.weatherComparison = weatherComparison;
    }

    public SuitableSuggestion getSuitableSuggestion() {
        return suitableSuggestion;
    }

    public void setSuitableSuggestion(
            SuitableSuggestion suitableSuggestion) {
        this.suitableSuggestion = suitableSuggestion;
    }

    public TodaySuggestion getTodaySuggestion() {
        return todaySuggestion;
    }

    public void setTodaySuggestion(TodaySuggestion todaySuggestion) {
        this.todaySuggestion = todaySuggestion;
    }
}
