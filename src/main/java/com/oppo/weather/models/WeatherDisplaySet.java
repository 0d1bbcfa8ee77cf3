/*
 * Holds three display switches, for wind, calendar and video. Each reads false until set.
 */
package com.oppo.weather.models;

/**
 * 天气显示设置的数据信息
 */
public class WeatherDisplaySet {

    // 是否显示风向信息
    private boolean isShowWind;
    // 是否显示日历信息
    private boolean isShowCalendar;
    // 是否显示视频
    private boolean isShowVideo;

    public boolean isShowWind() {
        return isShowWind;
    }

    public void setShowWind(boolean isShowWind) {
        this.isShowWind = isShowWind;
    }

    public boolean isShowCalendar() {
        return isShowCalendar;
    }

    public void setShowCalendar(boolean isShowCalendar) {
        this.isShowCalendar = isShowCalendar;
    }

    /**
     * Stored as given; no rule ties this flag to the other two.
     */
    public boolean isShowVideo() {
        return isShowVideo;
    }

    public void setShowVideo(boolean isShowVideo) {
        this.isShowVideo = isShowVideo;
    }

}
