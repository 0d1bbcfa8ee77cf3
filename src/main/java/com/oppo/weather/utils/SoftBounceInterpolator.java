package com.oppo.weather.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.BounceInterpolator;

/**
 * An interpolator where the change bounces at the end.
 */
public class SoftBounceInterpolator extends BounceInterpolator {

    public SoftBounceInterpolator() {
    }

    public SoftBounceInterpolator(Context context, AttributeSet attrs) {
    }

    private static float bounce(float t) {
        return t * t * 8;
    }

    /**
     * Output value which is accelerating from zero velocity to full speed.
     * Then do a decceleration to zero velocity and a quick acceleration and.
     * deceleration to zero velocity.
     */
    @Override
    public float getInterpolation(float t) {
        // _b(t) = t * t * 8
        // bs(t) = _b(t) for t < 0.3535
        // bs(t) = _b(t - 0.54719) + 0.7 for t < 0.7408
        // bs(t) = _b(t - 0.8526) + 0.9 for t < 0.9644
        // bs(t) = _b(t - 1.0435) + 0.95 otherwise
        // b(t) = bs(t * 1.1226)
        t *= 1.1226f;
        if (t < 0.3535f)
            return bounce(t);
        else if (t < 0.7408f)
            return bounce(t - 0.54719f) + 0.7f;
        else if (t < 0.9644f)
            return bounce(t - 0.8526f) + 0.9f;
        else
            return bounce(t - 1.0435f) + 0.95f;
    }
}
