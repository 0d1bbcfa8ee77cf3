/*
 * Column names and content URI for the region table of the same provider, with no MIME type
 * constants.
 */
package com.oppo.weather.provider.columns;

import android.net.Uri;
import android.provider.BaseColumns;

import java.io.File;

public class RegionColumns implements BaseColumns {
    
	public static final String REGION_CODE = "region_code";

    public static final String REGION_NAME = "region_name";
    
    public static final String REGION_NAME_ZTW = "region_name_ztw";

    public static final Uri REGION_CONTENT_URI = Uri.parse("content://"
            + "com.oppo.weather.provider.data" + File.separator + "region");

}
