/*
 * Builds an android.resource URI that points at a resource by numeric id inside the given package.
 */
package com.oppo.weather.seperate;

import android.net.Uri;

public class VideoUriHelper {
    protected Uri getRawVideoUri(String packageName, int id) {
        StringBuilder openVideoBuilder = new StringBuilder();
        openVideoBuilder.append("android.resource://");
        openVideoBuilder.append(packageName);
        openVideoBuilder.append("/");
        openVideoBuilder.append(id);
        return Uri.parse(openVideoBuilder.toString());
    }

}
