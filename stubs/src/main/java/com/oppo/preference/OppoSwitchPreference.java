/*
 * Stand-in for the device vendor's ROM preference com.oppo.preference.OppoSwitchPreference,
 * which the ROM supplies and Robolectric's Android lacks: the framework's own SwitchPreference.
 */
package com.oppo.preference;

import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;

public class OppoSwitchPreference extends SwitchPreference {

    public OppoSwitchPreference(Context context) {
        super(context);
    }

    public OppoSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OppoSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
