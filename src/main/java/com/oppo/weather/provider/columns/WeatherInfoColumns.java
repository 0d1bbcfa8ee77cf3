/*
 * Fixed URIs for the provider's weather_info table and its external_weather_info counterpart;
 * BaseColumns supplies the _id and _count column names.
 */
package com.oppo.weather.provider.columns;

import android.net.Uri;
import android.provider.BaseColumns;

import java.io.File;

public class WeatherInfoColumns implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://"
            + "com.oppo.weather.provider.data" + File.separator + "weather_info");

    public static final Uri EXTERNAL_CONTENT_URI = Uri.parse("content://"
            + "com.oppo.weather.provider.data" + File.separator + "external_weather_info");
}
