/*
 * Holds two settings-screen flags, update on startup and show as Celsius, and both read false
 * until set.
 */
package com.oppo.weather.models;

/**
 * 设置界面需要的数据信息
 */
public class SettingViewModels {
    // 启动时是否更新
    private boolean isUpdateWhenStartUp;
    // 是否显示摄氏度
    private boolean isShowAsC;

    public boolean isUpdateWhenStartUp() {
        return isUpdateWhenStartUp;
    }

    public void setUpdateWhenStartUp(boolean isUpdateWhenStartUp) {
        this.isUpdateWhenStartUp = isUpdateWhenStartUp;
    }

    public boolean isShowAsC() {
        return isShowAsC;
    }

    public void setShowAsC(boolean isShowAsC) {
        this.isShowAsC = isShowAsC;
    }
}
