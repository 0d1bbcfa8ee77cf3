/*
 * Turns a numeric weather id into a WeatherType that carries the weather's name in simplified
 * Chinese, traditional Chinese and English. The names come from three constant tables that
 * getWeatherType reads at the same position. Because of that, the tables must keep the same length
 * and the same order.
 */
package com.oppo.weather.databases;

import android.content.Context;

import com.oppo.weather.databases.models.WeatherType;

public class WeatherTypeDataHelper extends DataHelper {

    /**
     * The three tables run in parallel with 32 entries each, and 32 is the upper bound
     * getWeatherType accepts. Position n in every table names the same weather kind, so adding or
     * moving an entry in one table without the others mislabels that id in the other languages.
     */
    public static final String[] WEATHER_NAME = {"晴", "多云", "阴", "阵雨",
            "雷阵雨", "雷阵雨伴有冰雹\t", "雨夹雪", "小雨", "中雨", "大雨",
            "暴雨", "大暴雨", "特大暴雨", "阵雪", "小雪", "中雪",
            "大雪", "暴雪", "雾", "冻雨", "浮尘", "扬沙", "沙尘暴", "强沙尘暴",
            "小雨-中雨", "中雨-大雨", "大雨-暴雨", "暴雨-大暴雨\t",
            "大暴雨-特大暴雨", "小雪-中雪", "中雪-大雪", "大雪-暴雪"};

    public static final String[] WEATHER_NAME_ZTW = {"晴", "多雲", "陰", "陣雨",
            "雷陣雨", "雷陣雨伴有冰雹", "雨夾雪", "小雨",
            "中雨", "大雨", "暴雨", "大暴雨", "特大暴雨", "陣雪", "小雪", "中雪",
            "大雪", "暴雪", "霧", "凍雨", "浮塵", "揚沙", "沙塵暴", "強沙塵暴",
            "小雨-中雨", "中雨-大雨", "大雨-暴雨",
            "暴雨-大暴雨", "大暴雨-特大暴雨", "小雪-中雪", "中雪-大雪", "大雪-暴雪"};

    public static final String[] WEATHER_NAME_EN = {"Sunny", "Cloudy", "Overcast", "Showers",
            "Thundershower", "Thundershower with Hail", "Sleet", "Light Rain", "Moderate Rain", "Heavy Rain",
            "Rainstorm", "Heavy Rainstorm", "Severe Rainstorm", "Snow Showers", "Light Snow", "Moderate Snow",
            "Heavy Snow", "Snowstorm", "Fog", "Freezing Rain", "Dust", "Sand-Dust", "Sandstorm", "Strong Sandstorm",
            "Light/Moderate Rain", "Moderate/Heavy Rain", "Heavy Rain/Rainstorm", "Rainstorm/Heavy Rainstorm",
            "Heavy/Severe Rainstorm", "Light/Moderate Snow", "Moderate/Heavy Snow", "Heavy Snow/Snowstorm"};


    /**
     * Only forwards the context to DataHelper; getWeatherType does not use it.
     */
    public WeatherTypeDataHelper(Context context) {
        super(context);
    }

    /**
     * Gives null for any id outside 1..32, including 0 and negatives, instead of throwing. For a
     * valid id it subtracts one to get the table index: id 1 reads index 0 and gives "Sunny" in
     * English, and id 32 reads index 31. Only the three names are filled, so the returned object's
     * id, description and background file keep their defaults.
     */
    public WeatherType getWeatherType(int weatherId) {

        WeatherType weatherType = null;
        // weather ids are 1-based indexes into the name tables
        if (weatherId >= 1 && weatherId <= 32) {
            weatherType = new WeatherType();
            String weatherName = WEATHER_NAME[weatherId - 1];
            String weatherNameTw = WEATHER_NAME_ZTW[weatherId - 1];
            String weatherNameEn = WEATHER_NAME_EN[weatherId - 1];
            weatherType.setWeatherName(weatherName);
            weatherType.setWeatherNameEn(weatherNameEn);
            weatherType.setWeatherNameZtw(weatherNameTw);
        }
        return weatherType;
    }

}
