/*
 * Stand-in for the device vendor's ROM widget com.oppo.widget.OppoEmptyBottle (the view shown
 * when a list has no result), which the ROM supplies and Robolectric's Android lacks:
 * a centred message that fades in when its animation starts.
 */
package com.oppo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class OppoEmptyBottle extends TextView {

    private static final long ANIM_DURATION = 300;

    public OppoEmptyBottle(Context context) {
        this(context, null);
    }

    public OppoEmptyBottle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OppoEmptyBottle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
    }

    public void setMessage(int resId) {
        setText(resId);
    }

    public void startAnim() {
        setAlpha(0f);
        animate().alpha(1f).setDuration(ANIM_DURATION).start();
    }
}
