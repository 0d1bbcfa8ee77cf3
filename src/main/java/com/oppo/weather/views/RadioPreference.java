/*
 * A two-state preference drawn with a radio-button widget layout. Each constructor installs that
 * layout. Binding copies the checked state onto the widget's view, but only when that view is
 * Checkable. A click can only turn the item on, and only after the change listener accepts true.
 */
package com.oppo.weather.views;

import android.content.Context;
import android.preference.TwoStatePreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.oppo.weather.R;

/**
 * 单选项: 放在RadioGroupCategory中, 选中一项时其它项取消选中
 */
public class RadioPreference extends TwoStatePreference {

    public RadioPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWidgetLayoutResource(R.layout.andpreference_widget_radiobutton);
    }

    public RadioPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.andpreference_widget_radiobutton);
    }

    /**
     * Delegates to the two-argument constructor, so the widget layout is set there as well.
     */
    public RadioPreference(Context context) {
        this(context, null);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        View radioView = view.findViewById(R.id.radiobutton);
        if (radioView instanceof Checkable) {
            ((Checkable) radioView).setChecked(isChecked());
        }
    }

    /**
     * 单选项点击只能选中, 已选中的项再次点击不取消
     */
    @Override
    protected void onClick() {
        // The listener is consulted only while unchecked, so a click on a checked item fires
        // nothing; a listener returning false vetoes the selection.
        if (!isChecked() && callChangeListener(true)) {
            setChecked(true);
        }
    }
}
