/*
 * Picks how the main screen shows the weather type. It reads the show-video preference and returns
 * a video-based layout when that preference is set, otherwise a picture-based one, typed as
 * AbstractShowWeatherType.
 */
package com.oppo.weather.logics;

import android.content.Context;

import com.oppo.weather.utils.SharedPreferencesUtils;
import com.oppo.weather.views.main.AbstractShowWeatherType;
import com.oppo.weather.views.main.PictureShowWeatherTypeLayout;
import com.oppo.weather.views.main.VideoShowWeatherTypeLayout;

public class WeatherTypeShowFactory {

    public static AbstractShowWeatherType createWeatherTypeShowLayout(Context context) {
        // The preference is read on every call, so a changed setting only takes effect the next
        // time a layout is created.
        boolean isShowVideo = SharedPreferencesUtils.getInstance(context).isShowVideo();
        AbstractShowWeatherType weatherTypeShowLayout = null;
        if(isShowVideo) {
            weatherTypeShowLayout = new VideoShowWeatherTypeLayout(context);
        } else {
            weatherTypeShowLayout = new PictureShowWeatherTypeLayout(context);
        }
        return weatherTypeShowLayout;
    }
}
