/*
 * Holds auto-update settings: an on/off flag, a frequency index and a range id. All are stored as
 * given, with 0 or false until set.
 */
package com.oppo.weather.models;

/**
 * 关于天气更新设置的数据信息
 */
public class UpdateSetModel {
    // 更新频率的索引
    private int updateFrequenceIndex;

    // 是否开启自动更新
    private boolean isAutoUpdateOn;

    // 更新范围的id
    private int updateRangeId;

    /**
     * The index is not range-checked here, so whatever indexes with it must accept the stored
     * value.
     */
    public int getUpdateFrequenceIndex() {
        return updateFrequenceIndex;
    }

    public void setUpdateFrequenceIndex(int updateFrequenceIndex) {
        this.updateFrequenceIndex = updateFrequenceIndex;
    }

    public boolean isAutoUpdateOn() {
        return isAutoUpdateOn;
    }

    public void setAutoUpdateOn(boolean isAutoUpdateOn) {
        this.isAutoUpdateOn = isAutoUpdateOn;
    }

    public int getUpdateRangeId() {
        return updateRangeId;
    }

    public void setUpdateRangeId(int updateRangeId) {
        this.updateRangeId = updateRangeId;
    }

}
