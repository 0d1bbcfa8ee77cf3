/*
 * Column names, flag values, selection strings, content URIs and MIME types for the followed-city
 * table under the com.oppo.weather.provider.data authority. Callers combine these constants when
 * they query or update that table through a ContentResolver.
 */
package com.oppo.weather.provider.columns;

import android.net.Uri;
import android.provider.BaseColumns;

import java.io.File;

public class AttendCityColumns implements BaseColumns {
    /**
     * Alias of BaseColumns._ID, so the row key column is "_id".
     */
    public static final String ID = _ID;

    public static final String CITY_ID = "city_id";

    public static final String CITY_NAME = "city_name";

    public static final String CITY_NAME_TW = "city_name_tw";

    public static final String CITY_NAME_EN = "city_name_en";

    public static final String SORT = "sort";

    public static final String CITY_CODE = "city_code";

    public static final String LOCATION = "location";

    public static final String TIME_ZONE = "time_zone";

    public static final String UPDATE_TIME = "update_time";

    public static final String CURRENT = "current";

    public static final String ISUPDATED = "is_updated";

    /**
     * The two values that the CONDITION_ selections below compare the LOCATION column against.
     */
    public static final String FLAGE_DEFAULT_CITY = "0";
    public static final String FLAGE_LOCAL_CITY = "1";

    public static final Uri CONTENT_URI = Uri.parse("content://"
            + "com.oppo.weather.provider.data" + File.separator + "attent_city");

    public static final Uri EXTERNAL_CONTENT_URI = Uri.parse("content://" 
    		+ "com.oppo.weather.provider.data" + File.separator + "external_attent_city");

    /**
     * Selection clauses such as "location=0" and "location=1" that can be passed as a query's
     * where argument. The char '=' is appended as text because the left operand is already a
     * String.
     */
    public static final String CONDITION_WITHOUT_LOCATION = LOCATION + '=' + FLAGE_DEFAULT_CITY;
    public static final String CONDITION_WITH_LOCATION = LOCATION + '=' + FLAGE_LOCAL_CITY;
    
	/**
	 * MIME types for a set of rows and for a single row, following the vnd.android.cursor dir/item
	 * convention.
	 */
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.oppo.city";
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.oppo.city";
}
