/*
 * Contract for turning a video in another package into a Uri, either by resource name or by
 * package alone.
 */
package com.oppo.weather.seperate;

import android.net.Uri;

public interface IVideoRequest {
    public Uri getVideoUri(String apkpackagename, String name);
    Uri getVideoUri(String apkpackagename);
}
