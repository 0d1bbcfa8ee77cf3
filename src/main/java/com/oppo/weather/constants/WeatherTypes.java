/*
 * Defines three integer code spaces (weather condition codes, GO weather codes and background
 * video types) and maps either kind of weather code to a video type. The two static methods are
 * independent lookups that share only the VIDEO_TYPE_ constants, so the caller picks one by which
 * code space its weather value comes from. Values repeat across the spaces and even inside one.
 * WEATHER_TYPE_NONE and WEATHER_TYPE_SUNNY are both 1, and VIDEO_TYPE_RAINSTORM (6) equals
 * WEATHER_TYPE_THUNDERSHOWER_WIDTH_HAIL, so a bare int means nothing until its space is known.
 */
package com.oppo.weather.constants;

public class WeatherTypes {
    /**
     * Shares the value 1 with WEATHER_TYPE_SUNNY, so the sunny branch of getWeatherVideoUriType
     * also handles this code, including the night switch.
     */
    public static final int WEATHER_TYPE_NONE = 1;
    /**
     * Video types run from 1 to 12 and are declared between the weather codes; they are distinct
     * from each other but not from the WEATHER_TYPE_ values.
     */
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
    /**
     * GO weather codes run from 2 to 8. Value 1 has no name here, but getGoWeatherVideoUriType
     * treats it as sunny.
     */
    public static final int GO_WEATHER_TYPE_SUNNY = 2;
    public static final int GO_WEATHER_TYPE_CLOUDY = 3;
    public static final int GO_WEATHER_TYPE_OVERCAST = 4;
    public static final int GO_WEATHER_TYPE_SNOW = 5;
    public static final int GO_WEATHER_TYPE_FOG = 6;
    public static final int GO_WEATHER_TYPE_RAIN = 7;
    public static final int GO_WEATHER_TYPE_THUNDERSTORM = 8;

    /**
     * Sorts WEATHER_TYPE_ codes into twelve video types. Only sunny and cloudy have a separate
     * night video, so isDayTime is ignored for every other code. Example: weatherType 26 (moderate
     * to heavy rain) falls in the heavy-rain group and returns 7 at any time of day.
     */
    public static int getWeatherVideoUriType(boolean isDayTime, int weatherType) {
        // This is the result for any code without a case, such as 0 or 33, and it is the daytime
        // sun video even when isDayTime is false.
        int uriType = VIDEO_TYPE_SUN_DAY;
        switch (weatherType) {
            case WEATHER_TYPE_SUNNY:
                uriType = VIDEO_TYPE_SUN_DAY;
                if (!isDayTime) {
                    uriType = VIDEO_TYPE_SUN_NIGHT;
                    break;
                }
                break;
            case WEATHER_TYPE_CLOUDY:
                uriType = VIDEO_TYPE_CLOUDY_DAY;
                if (!isDayTime) {
                    uriType = VIDEO_TYPE_CLOUDY_NIGHT;
                    break;
                }
                break;
            case WEATHER_TYPE_OVERCAST:
                uriType = VIDEO_TYPE_OVERCAST;
                break;
            // Mild rain codes, freezing rain among them, share the light-rain video.
            case WEATHER_TYPE_SHOWERS:
            case WEATHER_TYPE_LIGHT_RAIN:
            case WEATHER_TYPE_FREEZING_RAIN:
            case WEATHER_TYPE_LIGHT_MODERATE_RAIN:
                uriType = VIDEO_TYPE_LIGHT_RAIN;
                break;
            // Thunder codes join the rainstorm group, not the heavy-rain group.
            case WEATHER_TYPE_THUNDERSHOWER:
            case WEATHER_TYPE_THUNDERSHOWER_WIDTH_HAIL:
            case WEATHER_TYPE_RAINSTORM:
            case WEATHER_TYPE_HEAVY_RAINSTORM:
            case WEATHER_TYPE_SEVERE_RAINSTORM:
            case WEATHER_TYPE_HEAVYRAIN_RAINSTORM:
            case WEATHER_TYPE_RAINSTORM_HEAVY_RAINSTORM:
            case WEATHER_TYPE_HEAVY_SEVERE_RAINSTORM:
                uriType = VIDEO_TYPE_RAINSTORM;
                break;
            // Sleet and moderate rain get the heavy-rain video rather than the light-rain one.
            case WEATHER_TYPE_SLEET:
            case WEATHER_TYPE_MODERATE_RAIN:
            case WEATHER_TYPE_HEAVY_RAIN:
            case WEATHER_TYPE_MODERATE_HEAVY_RAIN:
                uriType = VIDEO_TYPE_HEAVY_RAIN;
                break;
            case WEATHER_TYPE_SNOW_SHOWERS:
            case WEATHER_TYPE_LIGHT_SNOW:
            case WEATHER_TYPE_LIGHT_MODERATE_SNOW:
                uriType = VIDEO_TYPE_LIGHT_SNOW;
                break;
            case WEATHER_TYPE_MODERATE_SNOW:
            case WEATHER_TYPE_HEAVY_SNOW:
            case WEATHER_TYPE_SNOWSTORM:
            case WEATHER_TYPE_MODERATE_HEAVY_SNOW:
            case WEATHER_TYPE_HEAVY_SNOW_SNOWSTORM:
                uriType = VIDEO_TYPE_HEAVY_SNOW;
                break;
            case WEATHER_TYPE_FOG:
                uriType = VIDEO_TYPE_FOG;
                break;
            case WEATHER_TYPE_DUST:
            case WEATHER_TYPE_SAND_DUST:
            case WEATHER_TYPE_SANDSTORM:
            case WEATHER_TYPE_STRONG_SANDSTORM:
                uriType = VIDEO_TYPE_SAND_DUST;
                break;
        }
        return uriType;
    }

    /**
     * Works like getWeatherVideoUriType, but for the coarser GO codes: there is one snow code and
     * one rain code, and each maps to the light variant of its video. Example: weatherType 8
     * (thunderstorm) returns VIDEO_TYPE_RAINSTORM, which is 6.
     */
    public static int getGoWeatherVideoUriType(boolean isDayTime, int weatherType) {
        // Codes outside 1 to 8 fall back to the daytime sun video whatever isDayTime says.
        int uriType = VIDEO_TYPE_SUN_DAY;
        switch (weatherType) {
            // Code 1 has no GO constant and is handled like GO_WEATHER_TYPE_SUNNY, night switch
            // included.
            case 1:
            case GO_WEATHER_TYPE_SUNNY:
                uriType = VIDEO_TYPE_SUN_DAY;
                if (!isDayTime) {
                    uriType = VIDEO_TYPE_SUN_NIGHT;
                    break;
                }
                break;
            case GO_WEATHER_TYPE_CLOUDY:
                uriType = VIDEO_TYPE_CLOUDY_DAY;
                if (!isDayTime) {
                    uriType = VIDEO_TYPE_CLOUDY_NIGHT;
                    break;
                }
                break;
            case GO_WEATHER_TYPE_OVERCAST:
                uriType = VIDEO_TYPE_OVERCAST;
                break;
            case GO_WEATHER_TYPE_SNOW:
                uriType = VIDEO_TYPE_LIGHT_SNOW;
                break;
            case GO_WEATHER_TYPE_FOG:
                uriType = VIDEO_TYPE_FOG;
                break;
            case GO_WEATHER_TYPE_RAIN:
                uriType = VIDEO_TYPE_LIGHT_RAIN;
                break;
            case GO_WEATHER_TYPE_THUNDERSTORM:
                uriType = VIDEO_TYPE_RAINSTORM;
                break;
        }
        return uriType;
    }
}
