/*
 * Holds one kind of weather: an id, its simplified Chinese, English and traditional Chinese names,
 * a description and a background file name. WeatherTypeDataHelper.getWeatherType fills only the
 * three names. On objects it returns, id stays 0 and the description and background file stay null
 * unless a caller sets them.
 */
package com.oppo.weather.databases.models;

public class WeatherType {

    /**
     * Not set by getWeatherType, so it reads 0 there even though weather ids start at 1.
     */
    private int id;
    private String weatherName; // 天气
    private String weatherNameEn; // 天气英文
    private String weatherNameZtw;// 天气繁体
    private String weatherDesc; // 天气描述
    private String weatherBgFile; // 天气背景

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public void setWeatherName(String weatherName) {
        this.weatherName = weatherName;
    }

    public String getWeatherName() {
        return this.weatherName;
    }

    public String getWeatherNameEn() {
        return weatherNameEn;
    }

    public void setWeatherNameEn(String weatherNameEn) {
        this.weatherNameEn = weatherNameEn;
    }

    public String getWeatherNameZtw() {
        return weatherNameZtw;
    }

    public void setWeatherNameZtw(String weatherNameZtw) {
        this.weatherNameZtw = weatherNameZtw;
    }

    public void setWeatherDesc(String weatherDesc) {
        this.weatherDesc = weatherDesc;
    }

    public String getWeatherDesc() {
        return this.weatherDesc;
    }

    public void setWeatherBgFile(String weatherBgFile) {
        this.weatherBgFile = weatherBgFile;
    }

    public String getWeatherBgFile() {
        return this.weatherBgFile;
    }
}
