/*
 * Holds the preference file name, the preference keys and their default values for the settings
 * screens, along with the allowed auto-update gaps and the time-range types. The key strings and
 * the file name match those in WeatherConstants, so both classes read and write the same stored
 * entries.
 */
package com.oppo.weather.constants;

/**
 * These are the constants for setting.
 */
public class SettingConstants {

    /**
     * The same file name as WeatherConstants.PREFERENCE_SETTINGS_NAME, so both address one
     * preference file.
     */
    public static final String PREFERENCE_SETTINGS_NAME = "data";

    // show weather video.
    public static final boolean SHOW_WEATHER_VIDEO = true;

    public static final String KEY_SHOW_VIDEO = "show_video";

    /** Current city weather. */
    public static final boolean CURRENT_CITY_WEATHER = true;

    public static final boolean INTELLIGENT_REMIND_DEFAULT = true;

    public static final boolean TEMPERATURE_SIGN_DEFAULT = true;

    public static final boolean SHOW_WIND_DEFAULT = true;

    public static final boolean SHOW_CALENDAR_DEFAULT = true;

    public static final boolean SHOW_ULTRAVIOLET_DEFAULT = true;

    public static final boolean SHOW_HUMIDITY_DEFAULT = true;

    public static final boolean STARTUP_UPDATE_DEFAULT = true;

    public static final boolean AUTO_UPDATE_DEFAULT = true;

    public static final boolean WEEKINFO_REMIND_DEFAULT = true;

    public static final boolean WEATHER_PUSH_DEFAULT = true;

    public static final String KEY_INTELLIGENT_REMIND = "intelligent_remind";

    public static final String KEY_TEMPERATURE_SIGN = "temperature_sign";

    public static final String KEY_GET_CURRENT_TIME = "get_current_time";

    public static final String KEY_SHOW_WIND = "show_wind";

    public static final String KEY_SHOW_CALENDAR = "show_calendar";

    public static final String KEY_SHOW_ULTLAVIOLET = "show_ultraviolet";

    public static final String KEY_SHOW_HUMIDITY = "show_humidity";

    public static final String KEY_CURRENT_CITY_WEATHER = "current_city_weather";

    public static final String KEY_STARTUP_UPDATE = "startup_update";

    public static final String KEY_WEATHER_UPDATE_TIME = "update_time";

    public static final String KEY_AUTO_UPDATE = "auto_update";

    public static final String KEY_WEEKINFO_REMIND = "weekinfo_remind";

    public static final String KEY_LAST_BACKGROUND = "last_background";

    /**
     * The same -1 that WeatherVideoHelper.getVideoBackgroud returns when no background exists.
     */
    public static final int DEFAULT_LAST_BACKGROUND = -1;

    public static final String KEY_WEATHER_PUSH = "weather_push";

    /**
     * 60 * 60 * 1000 = 3,600,000 ms, or one hour; WeatherConstants defines the same name as 15
     * minutes.
     */
    public static final long MIN_GET_CURRENT_GAP = 60 * 60 * 1000;

    /**
     * A negative default that no real millisecond timestamp after the epoch can take.
     */
    public static final long DEFAULT_GET_LOCAL_TIME = -1;

    // auto update.
    public static final String KEY_UPDATE_GAP = "update_gap";

    /**
     * Two hours, the second entry of UPDATE_FREQUENCY_SETS (index 1).
     */
    public static final int UPDATE_GAP_DEFAULT = 2;

    /**
     * Update gaps in hours, in ascending order and matching the UPDATE_GAP_EVERY constants below;
     * the order matters wherever a choice is stored as a position.
     */
    public static final int[] UPDATE_FREQUENCY_SETS = {
        1, 2, 4, 6, 12
    };
    
    public static final int UPDATE_GAP_EVERY_ONE_HOUR = 1;

    public static final int UPDATE_GAP_EVERY_TOW_HOURS = 2;

    public static final int UPDATE_GAP_EVERY_FOUR_HOURS = 4;

    public static final int UPDATE_GAP_EVERY_SIX_HOURS = 6;

    public static final int UPDATE_GAP_EVERY_TWELVE_HOURS = 12;

    /**
     * Values for the update-time-range setting; UPDATE_TIME_RANGE_DEFAULT is 0, the all-day type.
     */
    public static final int TYPE_UPDATE_ALL_DAY = 0;

    public static final int TYPE_UPDATE_DAYTIME = 1;

    public static final int TYPE_UPDATE_NIGHTTIME = 2;

    public static final int RANGE_BEGIN_HOUR_DEFAULT = 0;

    public static final int RANGE_BEGIN_MIMNTE_DEFAULT = 0;

    /**
     * An end of 24:00 paired with a begin of 0:00 makes the default range cover the whole day.
     */
    public static final int RANGE_END_HOUR_DEFAULT = 24;

    public static final int RANGE_END_MINUTE_DEFAULT = 0;

    public static final String KEY_RANGE_BEGIN_HOUR = "range_begin_hour";

    public static final String KEY_RANGE_BEGIN_MINUTE = "range_begin_minute";

    public static final String KEY_RANGE_END_HOUR = "range_end_hour";

    /**
     * The stored key spells minute correctly even though the constant's name does not.
     */
    public static final String KEY_RANGE_END_MIMUTE = "range_end_minute";

    public static final String KEY_UPDATE_TIME_RANGE = "update_time_range";

    public static final int UPDATE_TIME_RANGE_DEFAULT = 0;

}
