/*
 * Builds content URIs for the app's data provider authority by joining fixed segments and the
 * caller's arguments with File.separator, which is "/" on Android. Arguments are not escaped, so a
 * path containing "/" adds further segments.
 */
package com.oppo.weather.provider;

import android.net.Uri;

import java.io.File;

/**
 * ContentProvider URI helpers
 *
 */
public class ExternalWeatherData {
    public static final String CONTENT = "content://";
    public static final String AUTHORITY = "com.oppo.weather.provider.data";

    public static final Uri EXTERNAL_ATTENT_CITY_CONTENT_URI(String path) {
        String uriStr = CONTENT + AUTHORITY + File.separator + "external_attent_city"
                + File.separator + path;
        return Uri.parse(uriStr);
    }
    
    public static final Uri EXTERNAL_CHANGE_CURRENT_CITY(long cityId) {
    	String uriStr = CONTENT + AUTHORITY + File.separator + "external_attent_city" + File.separator + "current_city" + File.separator + cityId;
    	return Uri.parse(uriStr);
    }
    
    /**
     * Appends is_updated, the city id and the flag, so cityId 7 with flag 1 gives
     * .../external_attent_city/is_updated/7/1.
     */
    public static final Uri EXTERNAL_CHANGE_CITY_UPDATE(long cityId, int is_updated) {
    	String uriStr = CONTENT + AUTHORITY + File.separator + "external_attent_city" + File.separator + "is_updated" + File.separator + cityId + File.separator + is_updated;
    	return Uri.parse(uriStr);
    }
    
    /**
     * The city id comes before the two positions; cityId 5 moving from 0 to 2 gives
     * .../external_attent_city/5/0/2.
     */
    public static final Uri EXTERNAL_CHANGE_SORT_URI(long cityId, int from_pos, int to_pos) {
    	String uriStr = CONTENT + AUTHORITY + File.separator + "external_attent_city" +File.separator + cityId+ File.separator+ from_pos + File.separator + to_pos;
        return Uri.parse(uriStr);
    }

    public static final Uri EXTERNAL_WEATHER_INFO_CONTENT_URI(String path) {
        String uriStr = CONTENT + AUTHORITY + File.separator + "external_weather_info"
                + File.separator + path;
        return Uri.parse(uriStr);
    }
}
