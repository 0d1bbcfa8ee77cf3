/*
 * Lets a caller pull the settings view model on demand.
 */
package com.oppo.weather.interfaces;

import com.oppo.weather.models.SettingViewModels;

/**
 * 向设置选项请求数据
 */

public interface IRequestSettingInfo {
    public SettingViewModels requestSettingInfo();
}
