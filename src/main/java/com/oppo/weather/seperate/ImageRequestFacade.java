/*
 * Turns a drawable in another package into an android.resource Uri, using ApkHelper to find the
 * resource id; the lookup by package alone always returns null.
 */
package com.oppo.weather.seperate;

import android.content.Context;
import android.net.Uri;

public class ImageRequestFacade implements IImageRequest {
    private ApkHelper mClassHelper;

    public ImageRequestFacade(Context context) {
        mClassHelper = new ApkHelper(context);
    }

    @Override
    public Uri getImageUri(String apkPackageName, String resourceName) {
        Uri uri = null;
        Class<?> drawableCls = mClassHelper.getResourceClassInApk(apkPackageName, "drawable");
        // Yields -1 when no class or field was found, so the id check below leaves the Uri null.
        int drawableId = mClassHelper.getFieldValues(drawableCls, resourceName);
        if (drawableId > 0)
            uri = new VideoUriHelper().getRawVideoUri(apkPackageName, drawableId);
        return uri;
    }

    @Override
    public Uri getImageUri(String apkPackageName) {
        return null;
    }

}
