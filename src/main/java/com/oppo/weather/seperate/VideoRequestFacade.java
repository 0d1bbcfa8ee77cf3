/*
 * Turns raw videos and drawables in another package into android.resource Uris, finding ids
 * through ApkHelper reflection on that package's R class. A positive id yields a Uri, while a
 * missing class or field leaves the result null.
 */
package com.oppo.weather.seperate;

import android.content.Context;
import android.net.Uri;

public class VideoRequestFacade implements IVideoRequest {
    private ApkHelper mClassHelper;

    public VideoRequestFacade(Context context) {
        mClassHelper = new ApkHelper(context);
    }

    @Override
    public Uri getVideoUri(String apkPackageName, String resourceName) {
        Uri uri = null;
        Class<?> rawCls = mClassHelper.getResourceClassInApk(apkPackageName, "raw");
        int rawId = mClassHelper.getFieldValues(rawCls, resourceName);
        if (rawId > 0)
            uri = new VideoUriHelper().getRawVideoUri(apkPackageName, rawId);
        return uri;
    }

    /**
     * Looks up the raw resource named "video" in the package.
     */
    public Uri getVideoUri(String apkPackageName) {
        Uri uri = null;
        Class<?> rawCls = mClassHelper.getResourceClassInApk(apkPackageName, "raw");
        int rawId = mClassHelper.getFieldValues(rawCls, "video");
        if (rawId > 0)
            uri = new VideoUriHelper().getRawVideoUri(apkPackageName, rawId);
        return uri;
    }

    /**
     * Same steps as ImageRequestFacade.getImageUri; this method is not part of IVideoRequest.
     */
    public Uri getImageUri(String apkPackageName, String resourceName) {
        Uri uri = null;
        Class<?> drawableCls = mClassHelper.getResourceClassInApk(apkPackageName, "drawable");
        int drawableId = mClassHelper.getFieldValues(drawableCls, resourceName);
        if (drawableId > 0)
            uri = new VideoUriHelper().getRawVideoUri(apkPackageName, drawableId);
        return uri;
    }
}
