/*
 * Holds video-related state: a list of video Uris, a list of image ids, window-focus, animation
 * and playing flags, an int video state and a day index. Every value is stored as given, and no
 * method links one to another. The lists are null and the scalars 0 or false until set.
 */
package com.oppo.weather.models;

import android.net.Uri;

import java.util.List;

/**
 * 视频相关信息
 */
public class WeatherVideoInfo {
    // 视频地址的list
    private List<Uri> weatherVideoUri;
    // 天气类型图片list
    private List<Integer> weatherTypeImage;
    // 当前window是否获取到focuse
    private boolean isWindowFocuse;
    // 当前视频状态
    private int videoState;
    // 当前页面的第几天
    private int dayIndex;
    // 是否有动画
    private boolean isHaveAnimation;
    // 当前是否是播放视频状态
    private boolean isPlayVideo;

    public List<Integer> getWeatherTypeImage() {
        return weatherTypeImage;
    }

    public void setWeatherTypeImage(List<Integer> weatherTypeImage) {
        this.weatherTypeImage = weatherTypeImage;
    }

    public boolean isWindowFocuse() {
        return isWindowFocuse;
    }

    public void setWindowFocuse(boolean isWindowFocuse) {
        this.isWindowFocuse = isWindowFocuse;
    }


    public boolean isHaveAnimation() {
        return isHaveAnimation;
    }

    public void setHaveAnimation(boolean isHaveAnimation) {
        this.isHaveAnimation = isHaveAnimation;
    }

    public boolean isPlayVideo() {
        return isPlayVideo;
    }

    public void setPlayVideo(boolean isPlayVideo) {
        this.isPlayVideo = isPlayVideo;
    }

    /**
     * The int is kept as given; this class attaches no meaning to particular values.
     */
    public int getVideoState() {
        return videoState;
    }

    public void setVideoState(int videoState) {
        this.videoState = videoState;
    }

    /**
     * Independent of any other day index, such as the one in WeatherMainViewData, so moving pages
     * means setting each one.
     */
    public int getDayIndex() {
        return dayIndex;
    }

    public void setDayIndex(int dayIndex) {
        this.dayIndex = dayIndex;
    }

    /**
     * Returns the list reference passed to the setter, or null if none was set.
     */
    public List<Uri> getWeatherVideoUri() {
        return weatherVideoUri;
    }

    public void setWeatherVideoUri(List<Uri> weatherVideoUri) {
        this.weatherVideoUri = weatherVideoUri;
    }
}
