package com.oppo.weather.provider;

import android.net.Uri;

import java.io.File;

/**
 * ContentProvider URI helpers
 *
 */
public class WeatherData {
    public static final String CONTENT = "content://";
    public static final String AUTHORITY = "com.oppo.weather.provider.data";

    public static final Uri ATTENT_CITY_CONTENT_URI(String path) {
        String uriStr = CONTENT + AUTHORITY + File.separator + "attent_city"
                + File.separator + path;
        return Uri.parse(uriStr);
    }

    public static final Uri CHANGE_CURRENT_CITY(long cityId) {
        String uriStr = CONTENT + AUTHORITY + File.separator + "attent_city" + File.separator + "current_city" + File.separator + cityId;
        return Uri.parse(uriStr);
    }

    public static final Uri CHANGE_CURRENT_CITY(String cityId) {
        String uriStr = CONTENT + AUTHORITY + File.separator + "attent_city" + File.separator + "current_city" + File.separator + cityId;
        return Uri.parse(uriStr);
    }

    public static final Uri CHANGE_CURRENT_GO_CITY(String goCityCode) {
        String uriStr = CONTENT + AUTHORITY + File.separator + "attent_city" + File.separator + "current_go_city" + File.separator + goCityCode;
        return Uri.parse(uriStr);
    }

    /**
     * The flag follows the id, e.g. city 3 with flag 1 gives .../attent_city/is_updated/3/1.
     */
    public static final Uri CHANGE_CITY_UPDATE(long cityId, int is_updated) {
        String uriStr = CONTENT + AUTHORITY + File.separator + "attent_city" + File.separator + "is_updated" + File.separator + cityId + File.separator + is_updated;
        return Uri.parse(uriStr);
    }

    /**
     * No keyword segment here: the id and both positions follow attent_city directly, e.g. 7, 0, 2
     * gives .../attent_city/7/0/2.
     */
    public static final Uri CHANGE_SORT_URI(long cityId, int from_pos, int to_pos) {
        String uriStr = CONTENT + AUTHORITY + File.separator + "attent_city" + File.separator + cityId + File.separator + from_pos + File.separator + to_pos;
        return Uri.parse(uriStr);
    }

    public static final Uri WEATHER_INFO_CONTENT_URI(String path) {
        String uriStr = CONTENT + AUTHORITY + File.separator + "weather_info"
                + File.separator + path;
        return Uri.parse(uriStr);
    }

    public static final Uri AREA_CONTENT_URI(String path) {
        String uriStr = CONTENT + AUTHORITY + File.separator + "area"
                + File.separator + path;
        return Uri.parse(uriStr);
    }

    /**
     * The pid comes before the trailing pid keyword, the reverse order of the current_city
     * builders, e.g. "10" gives .../area/10/pid.
     */
    public static final Uri ARER_PID_CONTENT_URI(String pid) {
        String uriStr = CONTENT + AUTHORITY + File.separator + "area"
                + File.separator + pid + File.separator + "pid";
        return Uri.parse(uriStr);
    }

    /**
     * Same shape as the pid builder with city_code as the trailing keyword.
     */
    public static final Uri ARER_CITY_CODE_CONTENT_URI(String cityCode) {
        String uriStr = CONTENT + AUTHORITY + File.separator + "area"
                + File.separator + cityCode + File.separator + "city_code";
        return Uri.parse(uriStr);
    }

    public static final Uri CITY_CONTENT_URI(String pid) {
        String uriStr = CONTENT + AUTHORITY + File.separator + "city"
                + File.separator + pid;
        return Uri.parse(uriStr);
    }
}
