package com.oppo.weather.constants;

public class WeatherTypes {
    public static final int WEATHER_TYPE_NONE = 1;
    public static final int VIDEO_TYPE_SUN_DAY = 1;
    public static final int WEATHER_TYPE_SUNNY = 1;
    public static final int VIDEO_TYPE_CLOUDY_DAY = 2;
    public static final int WEATHER_TYPE_CLOUDY = 2;
    public static final int VIDEO_TYPE_SUN_NIGHT = 3;
    public static final int VIDEO_TYPE_CLOUDY_NIGHT = 4;
    public static final int VIDEO_TYPE_OVERCAST = 5;
    public static final int WEATHER_TYPE_OVERCAST = 3;
    public static final int WEATHER_TYPE_SHOWERS = 4;
    public static final int WEATHER_TYPE_THUNDERSHOWER = 5;
    public static final int WEATHER_TYPE_THUNDERSHOWER_WIDTH_HAIL = 6;
    public static final int VIDEO_TYPE_HEAVY_RAIN = 7;
    public static final int WEATHER_TYPE_SLEET = 7;
    public static final int VIDEO_TYPE_RAINSTORM = 6;
    public static final int WEATHER_TYPE_RAINSTORM = 11;
    public static final int WEATHER_TYPE_HEAVY_RAINSTORM = 12;
    public static final int WEATHER_TYPE_SEVERE_RAINSTORM = 13;
    public static final int VIDEO_TYPE_LIGHT_RAIN = 8;
    public static final int WEATHER_TYPE_LIGHT_RAIN = 8;
    public static final int WEATHER_TYPE_MODERATE_RAIN = 9;
    public static final int WEATHER_TYPE_HEAVY_RAIN = 10;
    public static final int WEATHER_TYPE_SNOW_SHOWERS = 14;
    public static final int WEATHER_TYPE_LIGHT_SNOW = 15;
    public static final int WEATHER_TYPE_MODERATE_SNOW = 16;
    public static final int WEATHER_TYPE_HEAVY_SNOW = 17;
    public static final int VIDEO_TYPE_HEAVY_SNOW = 10;
    public static final int VIDEO_TYPE_LIGHT_SNOW = 9;
    public static final int WEATHER_TYPE_SNOWSTORM = 18;
    public static final int WEATHER_TYPE_FOG = 19;
    public static final int WEATHER_TYPE_FREEZING_RAIN = 20;
    public static final int VIDEO_TYPE_FOG = 11;
    public static final int WEATHER_TYPE_DUST = 21;
    public static final int WEATHER_TYPE_SAND_DUST = 22;
    public static final int WEATHER_TYPE_SANDSTORM = 23;
    public static final int WEATHER_TYPE_STRONG_SANDSTORM = 24;
    public static final int VIDEO_TYPE_SAND_DUST = 12;
    public static final int WEATHER_TYPE_LIGHT_MODERATE_RAIN = 25;
    public static final int WEATHER_TYPE_MODERATE_HEAVY_RAIN = 26;
    public static final int WEATHER_TYPE_HEAVYRAIN_RAINSTORM = 27;
    public static final int WEATHER_TYPE_RAINSTORM_HEAVY_RAINSTORM = 28;
    public static final int WEATHER_TYPE_HEAVY_SEVERE_RAINSTORM = 29;
    public static final int WEATHER_TYPE_LIGHT_MODERATE_SNOW = 30;
    public static final int WEATHER_TYPE_MODERATE_HEAVY_SNOW = 31;
    public static final int WEATHER_TYPE_HEAVY_SNOW_SNOWSTORM = 32;
    public static final int GO_WEATHER_TYPE_SUNNY = 2;
    public static final int GO_WEATHER_TYPE_CLOUDY = 3;
    public static final int GO_WEATHER_TYPE_OVERCAST = 4;
    public static final int GO_WEATHER_TYPE_SNOW = 5;
    public static final int GO_WEATHER_TYPE_FOG = 6;
    public static final int GO_WEATHER_TYPE_RAIN = 7;
    public static final int GO_WEATHER_TYPE_THUNDERSTORM = 8;

    public static int getWeatherVideoUriType(boolean isDayTime, int weatherType) {
        int uriType = 1;
        switch (weatherType) {
            case 1:
                uriType = 1;
                if (!isDayTime) {
                    uriType = 3;
                    break;
                }
                break;
            case 2:
                uriType = 2;
                if (!isDayTime) {
                    uriType = 4;
                    break;
                }
                break;
            case 3:
                uriType = 5;
                break;
            case 4:
            case 8:
            case 20:
            case 25:
                uriType = 8;
                break;
            case 5:
            case 6:
            case 11:
            case 12:
            case 13:
            case 27:
            case 28:
            case 29:
                uriType = 6;
                break;
            case 7:
            case 9:
            case 10:
            case 26:
                uriType = 7;
                break;
            case 14:
            case 15:
            case 30:
                uriType = 9;
                break;
            case 16:
            case 17:
            case 18:
            case 31:
            case 32:
                uriType = 10;
                break;
            case 19:
                uriType = 11;
                break;
            case 21:
            case 22:
            case 23:
            case 24:
                uriType = 12;
                break;
        }
        return uriType;
    }

    public static int getGoWeatherVideoUriType(boolean isDayTime, int weatherType) {
        int uriType = 1;
        switch (weatherType) {
            case 1:
            case 2:
                uriType = 1;
                if (!isDayTime) {
                    uriType = 3;
                    break;
                }
                break;
            case 3:
                uriType = 2;
                if (!isDayTime) {
                    uriType = 4;
                    break;
                }
                break;
            case 4:
                uriType = 5;
                break;
            case 5:
                uriType = 9;
                break;
            case 6:
                uriType = 11;
                break;
            case 7:
                uriType = 8;
                break;
            case 8:
                uriType = 6;
                break;
        }
        return uriType;
    }
}
