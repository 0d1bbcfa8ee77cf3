/*
 * Adds to the update-setting change listener a getter that supplies the current update settings
 * model.
 */
package com.oppo.weather.interfaces;

import com.oppo.weather.models.UpdateSetModel;
import com.oppo.weather.views.settings.UpdateSetLayout;

/**
 * 天气更新设置相关
 */

public interface IAutoUpdateSet extends UpdateSetLayout.OnUpdateSetChangedListener{
    public UpdateSetModel getUpdateSetInfo();
}
