/*
 * Column names, content URI and list MIME type for the province table of the same provider; no
 * single-row type is defined here.
 */
package com.oppo.weather.provider.columns;

import android.net.Uri;
import android.provider.BaseColumns;

import java.io.File;

public class ProvinceColumns implements BaseColumns {

    /**
     * Written as a literal, but holds the same value as BaseColumns._ID.
     */
    public static final String PROVINCE_ID = "_id";

    public static final String PROVINCE_NAME = "province_name";

    public static final String PROVINCE_CODE = "province_code";
    
    public static final String PROVINCE_NAME_ZTW = "province_name_ztw";
    
    /**
     * Uses the same column name, "region_code", as RegionColumns.REGION_CODE.
     */
    public static final String PROVINCE_RESION_CODE = "region_code";

    public static final Uri PROVINCE_CONTENT_URI = Uri.parse("content://"
            + "com.oppo.weather.provider.data" + File.separator + "province");
    

    public static final String PROVINCE_CONTENT_TYPE = "vnd.android.cursor.dir/vnd.oppo.province";
}
