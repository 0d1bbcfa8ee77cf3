/*
 * Overriding isFocused changes only what callers of this method see; real focus handling is
 * untouched, so other views can still take focus.
 */
package com.oppo.weather.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 标题城市名: 名字过长时跑马灯滚动显示
 */
public class ScrollTextView extends TextView {

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 跑马灯只在获得焦点时滚动, 这里始终视为获得焦点
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
