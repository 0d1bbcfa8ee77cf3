/*
 * Supplies the settings screen's current values: the auto-update flag plus range, gap and display
 * texts.
 */
package com.oppo.weather.interfaces;

/**
 * 向设置界面请求数据
 */

public interface ISettingInfo {
    public boolean isAutoUpdateOn();
    public String getUpdateRange();
    public String getUpdateGap();
    public String getDisplaySet();
}
