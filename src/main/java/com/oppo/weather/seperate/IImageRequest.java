/*
 * Contract for turning an image in another package into a Uri, either by resource name or by
 * package alone.
 */
package com.oppo.weather.seperate;

import android.net.Uri;

public interface IImageRequest {
    public Uri getImageUri(String apkpackagename, String name);
    Uri getImageUri(String apkpackagename);
}
