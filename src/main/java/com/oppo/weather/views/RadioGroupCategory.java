/*
 * Makes RadioPreference children of a settings category mutually exclusive. As each child is
 * added, the category registers itself as that child's change listener. When any radio child
 * changes, every other radio child is unchecked and the changed one is remembered as the current
 * choice.
 */
package com.oppo.weather.views;

import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;

public class RadioGroupCategory extends PreferenceCategory implements
        Preference.OnPreferenceChangeListener {
    private final String LOG_TAG = getClass().getSimpleName();

    private RadioPreference mChecked = null;

    public RadioGroupCategory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RadioGroupCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadioGroupCategory(Context context) {
        this(context, null);
    }

    @Override
    protected boolean onPrepareAddPreference(Preference preference) {
        // Setting this listener replaces any change listener the radio preference already had.
        if (preference instanceof RadioPreference) {
            preference.setOnPreferenceChangeListener(this);
        }

        return super.onPrepareAddPreference(preference);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue is not examined, so the changed preference becomes mChecked whatever value it
        // reports. Returning true lets the change take effect.
        int count = getPreferenceCount();
        for (int i = 0; i < count; i++) {
            Preference item = getPreference(i);
            if (item != preference && item instanceof RadioPreference) {
                ((RadioPreference) item).setChecked(false);
            }
        }
        mChecked = (RadioPreference) preference;
        return true;
    }

    /**
     * Stays null until the first change through this category, even if a child starts out checked.
     */
    public RadioPreference getChecked() {
        return mChecked;
    }
}
