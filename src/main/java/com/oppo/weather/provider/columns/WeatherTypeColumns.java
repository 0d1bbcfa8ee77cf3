/*
 * Column names, content URI and MIME types for the weather-type table of the same provider, laid
 * out like the other column classes.
 */
package com.oppo.weather.provider.columns;

import android.net.Uri;
import android.provider.BaseColumns;

import java.io.File;

public class WeatherTypeColumns implements BaseColumns {
    public static final String ID = _ID;

    public static final String WEATHER_NAME = "weather_name";

    /**
     * The column name ends in "zhtw", unlike the "ztw" suffix in the province and region classes.
     */
    public static final String WEATHER_NAME_ZTW = "weather_name_zhtw";

    public static final String WEATHER_NAME_EN = "weather_name_en";

    public static final String WEATHER_DESC = "weather_desc";

    public static final String WEATHER_BG_FILE = "weather_bg_file";

    public static final Uri CONTENT_URI = Uri.parse("content://"
            + "com.oppo.weather.provider.data" + File.separator + "weather_type");

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.oppo.weather_type";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.oppo.weather_type";
}
