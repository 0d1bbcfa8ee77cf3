/*
 * Turns a city's main-view weather entries into media for the main screen: either a plain list of
 * video URIs, or a WeatherVideoInfo that pairs each URI with a background image id at the same
 * index. Both builders rely on isHasWeatherInfo, so a null city, a null list or an empty list
 * yields empty lists instead of an exception. getWeatherVideoSwitchState is independent of them
 * and maps two presence flags onto the four INDEX_ constants.
 */
package com.oppo.weather.logics;

import android.net.Uri;

import com.oppo.weather.models.MainViewCityInfo;
import com.oppo.weather.models.MainViewWeatherInfo;
import com.oppo.weather.models.WeatherVideoInfo;

import java.util.ArrayList;
import java.util.List;

public class WeatherVideoLogic {
    /** static TAG */
    public static final String TAG = "WeatherVideoLogic";

    /** index switch video : both no weather info */
    public static final int INDEX_BOTH_NO_WEATHER = 0;

    /** index switch video : before and after both have weather info */
    public static final int INDEX_BOTH_HAVE_WEATHER = 1;
    /** index switch video : only before has weather info */
    public static final int INDEX_BEFOFE_HAVE_WEATHER = 2;
    /** index switch video : only after has weather info */
    public static final int INDEX_AFTER_HAVE_WEATHER = 3;

    public List<Uri> getVideoUriList(MainViewCityInfo mainViewCityInfo) {
        List<Uri> uriList = new ArrayList<Uri>();

        if (isHasWeatherInfo(mainViewCityInfo)) {
            List<MainViewWeatherInfo> weatherInfoList = mainViewCityInfo.getWeatherInfoList();

            int size =  weatherInfoList.size();
            for (int i = 0; i < size ; i++) {
                MainViewWeatherInfo info = weatherInfoList.get(i);
                Uri videouri = info.getWeatherVideoUri();
                // Adding at index i to a list that already holds i items is the same as appending,
                // so URI order follows entry order; a null URI from an entry is kept as a null
                // element.
                uriList.add(i, videouri);
            }
        }

        return uriList;
    }

    /**
     * Worked cases: (true, true) gives 1, (true, false) gives INDEX_BEFOFE_HAVE_WEATHER (2),
     * (false, true) gives 3, and (false, false) gives 0.
     */
    public int getWeatherVideoSwitchState(boolean isHaveWeatherInfo, boolean isHaveTomorrowWeatherInfo) {
        int state;
        if (isHaveWeatherInfo) {
            if (isHaveTomorrowWeatherInfo) {
               state =INDEX_BOTH_HAVE_WEATHER;
            } else {
                state = INDEX_BEFOFE_HAVE_WEATHER;
            }
        } else {
            if (isHaveTomorrowWeatherInfo) {
               state = INDEX_AFTER_HAVE_WEATHER;
            } else {
                state = INDEX_BOTH_NO_WEATHER;
            }
        }
        return state;
    }

    public WeatherVideoInfo getWeatherVideoInfo(MainViewCityInfo mainViewCityInfo) {
        WeatherVideoInfo videoInfo = new WeatherVideoInfo();

        List<Uri> uriList = new ArrayList<Uri>();
        List<Integer> imageList = new ArrayList<Integer>();
        if (isHasWeatherInfo(mainViewCityInfo)) {
            List<MainViewWeatherInfo> weatherInfoList = mainViewCityInfo.getWeatherInfoList();

            int size =  weatherInfoList.size();
            for (int i = 0; i < size ; i++) {
                MainViewWeatherInfo info = weatherInfoList.get(i);
                Uri videouri = info.getWeatherVideoUri();
                uriList.add(i, videouri);
                int image = info.getVideoBackgroud();
                // Both lists are filled in one loop, so image i and URI i always come from the
                // same entry and the two lists have equal length.
                imageList.add(i, image);
            }
        }
        // Both setters run even when there is no weather, so the returned info always receives two
        // lists, empty in that case.
        videoInfo.setWeatherTypeImage(imageList);
        videoInfo.setWeatherVideoUri(uriList);

        return videoInfo;
    }

    private boolean isHasWeatherInfo(MainViewCityInfo mainViewCityInfo) {
        return (mainViewCityInfo != null && mainViewCityInfo.getWeatherInfoList() != null
            && mainViewCityInfo.getWeatherInfoList().size() > 0);
    }

}
