/*
 * Holds one air-quality reading, an index value and its publish time, with plain getters and
 * setters that store values unchecked.
 */
package com.oppo.weather.models;

/**
 * 空气质量信息
 */
public class AirInfo {
    // 空气质量指数
    private int mApi;
    // 发布时间
    private long mPublishTime;

    public int getApi() {
        return mApi;
    }

    public void setApi(int api) {
        this.mApi = api;
    }

    public long getPublishTime() {
        return mPublishTime;
    }

    public void setPublishTime(long publishTime) {
        this.mPublishTime = publishTime;
    }
}
