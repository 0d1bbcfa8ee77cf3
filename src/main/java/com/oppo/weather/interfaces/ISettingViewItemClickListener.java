/*
 * Callbacks for each settings item: version, upgrade check, suggestion, the temperature and
 * start-up update toggles, display and update settings, and weather push.
 */
package com.oppo.weather.interfaces;

/**
 * 设置选项点击
 */

public interface ISettingViewItemClickListener {
    public void onShowVersion();
    public void onCheckUpgrade();
    public void onSuggestion();
    public void onTempShowChange(boolean isChecked);
    public void onUpdateWeatherWhenStartUp(boolean isChecked);
    public void onSetWeatherDisplay();
    public void onSetWeatherUpdate();
    public void onPushWeather();
}
