/*
 * Stand-in for the device vendor's ROM widget com.oppo.widget.OppoSwitch (a switch),
 * which the ROM supplies and Robolectric's Android lacks: the framework's own Switch.
 */
package com.oppo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class OppoSwitch extends Switch {

    public OppoSwitch(Context context) {
        super(context);
    }

    public OppoSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OppoSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
