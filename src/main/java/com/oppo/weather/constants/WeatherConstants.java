/*
 * Holds the app-wide constants: the screen states for a city's weather data, preference keys
 * shared with SettingConstants, update gap and time-range values, sentinel values for a missing
 * temperature, dialog indices and the temperature-unit flags. The string keys equal those in
 * SettingConstants, so either class reaches the same stored preferences.
 */
package com.oppo.weather.constants;

/**
 * These are the constants for app.
 * 
 */
public class WeatherConstants {

    /** No city and no weather. */
    public static final int STATE_NO_CITY = 1;

    /** City added, have weather. */
    public static final int STATE_HAVE_WEATHER = 2;

    /** City added, no weather. */
    public static final int STATE_NO_WEATHER = 3;

    /** City added, updating weather. */
    public static final int STATE_UPDATE_WEATHER = 4;

    /** City added, have old weather. */
    public static final int STATE_OLD_WEATHER = 5;

    /**
     * Weather is present but the life-info part is missing; distinct from STATE_HAVE_WEATHER.
     */
    public static final int STATE_HAVE_WEAHER_NO_LIFEINFO = 6;

    public static final String PREFERENCE_SETTINGS_NAME = "data";

    /** If update success, will update this value. */
    public static final String KEY_WEATHER_UPDATE_TIME = "update_time";

    public static final String KEY_UPDATE_GAP = "update_gap";

    public static final String KEY_CURRENT_CITY_WEATHER = "current_city_weather";

    public static final String KEY_STARTUP_UPDATE = "startup_update";

    public static final String KEY_INTELLIGENT_REMIND = "intelligent_remind";

    public static final String KEY_TEMPERATURE_SIGN = "temperature_sign";
    
    public static final String KEY_SHOW_HUMIDITY = "show_humidity";
    
    public static final String KEY_SHOW_ULTLAVIOLET = "show_ultraviolet";
    
    public static final String KEY_SHOW_WIND = "show_wind";

    public static final String KEY_SHOW_CALENDAR = "show_calendar";

    public static final String KEY_GET_CURRENT_TIME = "get_current_time";
    
    public static final String KEY_UPDATE_TIME_RANGE = "update_time_range";

    public static final int UPDATE_GAP_EVERY_ONE_HOUR = 1;

    public static final int UPDATE_GAP_EVERY_TOW_HOURS = 2;

    public static final int UPDATE_GAP_EVERY_FOUR_HOURS = 4;

    public static final int UPDATE_GAP_EVERY_SIX_HOURS = 6;

    public static final int UPDATE_GAP_EVERY_TWELVE_HOURS = 12;

    /**
     * A zero gap that is not among SettingConstants.UPDATE_FREQUENCY_SETS.
     */
    public static final int UPDATE_GAP_CLOSE = 0;

    /**
     * Equal to SettingConstants.UPDATE_GAP_DEFAULT, two hours.
     */
    public static final int DEFAULT_UPDATE_GAP = 2;

    /**
     * 15 * 60 * 1000 = 900,000 ms, a quarter of the one-hour value SettingConstants gives under
     * the same name.
     */
    public static final long MIN_GET_CURRENT_GAP = 15 * 60 * 1000;

    public static final int TYPE_UPDATE_ALL_DAY = 0;

    public static final int TYPE_UPDATE_DAYTIME = 1;

    public static final int TYPE_UPDATE_NIGHTTIME = 2;

    public static final String KEY_RANGE_BEGIN_HOUR = "range_begin_hour";

    public static final String KEY_RANGE_BEGIN_MINUTE = "range_begin_minute";

    public static final String KEY_RANGE_END_HOUR = "range_end_hour";

    public static final String KEY_RANGE_END_MIMUTE = "range_end_minute";

    public static final String NONE_TEMP_STR = "None";

    /**
     * Just above absolute zero in Celsius, far outside any real reading; NONE_TEMP_STR is its text
     * form.
     */
    public static final int NONE_TEMP = -273;

    /**
     * Fixed positions 0 to 5, one per dialog item.
     */
    public static final int DIALOG_INDEX_ZERO = 0;

    public static final int DIALOG_INDEX_ONE = 1;

    public static final int DIALOG_INDEX_TWO = 2;

    public static final int DIALOG_INDEX_THREE = 3;

    public static final int DIALOG_INDEX_FOUR = 4;

    public static final int DIALOG_INDEX_FIVE = 5;

    // show weather: true for Celsius; false for Fahrenheit.
    public static final boolean TEMPERATURE_CENTIGRADE = true;

    public static final boolean TEMPERATURE_FAHRENHEINT = false;
    
}
