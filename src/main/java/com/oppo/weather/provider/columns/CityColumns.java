/*
 * Fixed URI of the provider's area table, equal to WeatherData's area builder without the appended
 * path.
 */
package com.oppo.weather.provider.columns;

import android.net.Uri;
import android.provider.BaseColumns;

import java.io.File;

public class CityColumns implements BaseColumns {

    public static final Uri AREA_CONTENT_URI = Uri.parse("content://"
            + "com.oppo.weather.provider.data" + File.separator + "area");
}
