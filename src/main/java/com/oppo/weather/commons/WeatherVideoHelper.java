/*
 * Maps a weather id and a day or night flag to a raw video resource URI or a background drawable,
 * using index tables from the shared utility class. The no-argument getVideoUri always uses the
 * China weather-type mapping. getVideoBackgroud instead picks the China or the alternate mapping
 * by region. The two-argument getVideoUri takes a 1-based id straight into the alternate video
 * table.
 */
package com.oppo.weather.commons;

import android.net.Uri;

import com.oppo.weather.R;
import com.oppo.weather.constants.WeatherTypes;
import com.oppo.weather.utils.OppoUtils;

/**
 * This helper used to get weather video information.
 * 
 * 
 */
public class WeatherVideoHelper {

    private int mWeatherId;

    private boolean isDayTime;

    /**
     * Constructor.
     * 
     * @param weatherId The weather id current is at.
     * @param isDayTime The current time is day time or night time.
     */
    public WeatherVideoHelper(int weatherId, boolean isDayTime) {
        mWeatherId = weatherId;
        this.isDayTime = isDayTime;
    }

    /**
     * get weather video uri.
     * 
     * @return The uri of weather video.
     */
    public Uri getVideoUri() {
        Uri videoUri = null;
        int videoType = getWeatherVideoType(mWeatherId, isDayTime);
        // The lookup returns -1 when the weather has no video, so the method then returns null
        // rather than a URI.
        if (videoType > 0) {
            // A raw resource can be addressed by its numeric id after the package name in an
            // android.resource URI.
            videoUri = Uri.parse("android.resource://com.oppo.weather/" + videoType);
        }
        return videoUri;
    }

    /**
     * Get current weather video backgroud.
     * 
     * @return The backgroud of weather video.
     */
    public int getVideoBackgroud() {
        int index;
        if (OppoUtils.isChinaRegion()) {
            index = WeatherTypes.getWeatherVideoUriType(isDayTime, mWeatherId);   
        } else {
            index = WeatherTypes.getGoWeatherVideoUriType(isDayTime, mWeatherId);
        }
        // -1 tells the caller there is no background; otherwise the region-specific index selects
        // the drawable.
        if (index < 0) {
            return -1;
        } else {
            return OppoUtils.mWeatherTypeBackground[index];
        }
    }

    /**
     * This ignores region, so a weather id from the alternate source is still mapped through the
     * China table here.
     */
    private int getWeatherVideoType(int weatherId, boolean isDayTime) {
        int index = WeatherTypes.getWeatherVideoUriType(isDayTime, weatherId);
        if(index < 0) {
            return -1;
        } else {
            return OppoUtils.mWeatherVideoType[index];
        }
    }

    /**
     * Get the weather video uri for a go weather id.
     * 
     * @param weatherId The weather id current is at.
     * @param isDaytime The current time is day time or night time.
     * @return The uri of weather video.
     */
    public Uri getVideoUri(int weatherId, boolean isDaytime) {
        Uri videoUri = null;
        // Ids are 1-based, so valid ones run from 1 to the table length and read entry weatherId -
        // 1. For example, weatherId 3 reads entry 2.
        if (weatherId > 0 && weatherId <= OppoUtils.mGoWeatherVideoType.length) {
            String videoUriString = "android.resource://com.oppo.weather/";
            // sunny and cloudy use their own videos at night
            if (!isDaytime && OppoUtils.mGoWeatherVideoType[weatherId - 1] == R.raw.sun) {
                videoUriString += R.raw.sun_night;
            } else if (!isDaytime && OppoUtils.mGoWeatherVideoType[weatherId - 1] == R.raw.cloudy) {
                videoUriString += R.raw.cloudy_night;
            } else {
                videoUriString += OppoUtils.mGoWeatherVideoType[weatherId - 1];
            }
            videoUri = Uri.parse(videoUriString);
        } else {
            // Out-of-range ids still yield a non-null URI ending in -1, unlike the other
            // getVideoUri, which returns null.
            videoUri = Uri.parse("android.resource://com.oppo.weather/" + -1);
        }
        return videoUri;
    }
}
