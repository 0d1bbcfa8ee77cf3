/*
 * Callbacks a search bar raises for text changes, content clicks, the cancel and clear buttons,
 * and focus changes.
 */
package com.oppo.weather.interfaces;

import android.view.View;

/**
 * 搜索栏相关
 */

public interface ISearchBar {
    public void onSearchContentChanged(String content);
    public void onSearchContentClick();
    public void onCancelButtonClick();
    public void onFocusChange(View view, boolean isFocused);
    public void onClearButtonClick();
}
