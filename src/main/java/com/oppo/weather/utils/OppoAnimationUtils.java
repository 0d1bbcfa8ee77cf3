/*
 * Builds Android TranslateAnimation objects that slide views vertically or horizontally by pixel
 * distances taken from measured view sizes or passed heights. Most builders attach one of two
 * private listener factories. Both listeners set the shared static flag
 * OppoAnimUtils.mAnimationStarted to true when an animation starts and back to false when it ends.
 * getListener also flips the view's visibility: once when the animation is built, and again when
 * it ends. Sizes come from getMeasuredWidth/Height, so views must already be measured, or the
 * distances are zero.
 */
package com.oppo.weather.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class OppoAnimationUtils {
    /**
     * Durations in milliseconds. They are public and not final, so a change affects only
     * animations built afterwards, because each builder reads the value at construction.
     */
    public static long ANIMATION_TIME_UP_DOWN = 300L;
    public static long ANIMATION_TIME_LEFT_RIGHT = 500L;
    /**
     * A 10 ms duration, used by getMoveDownAnimationDayWeatherDis so that its slide finishes
     * almost at once.
     */
    public static long ANIMATION_TIME_UP_DOWN_DIS = 10L;

    /**
     * Slides the view from one full measured height above its place down to it, for example from
     * -200 px to 0. No listener is attached, so neither visibility nor the started flag changes.
     */
    public static Animation getMenuMoveDownAnimation(View view) {
        TranslateAnimation ta = null;
        ta = new TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, -view.getMeasuredHeight(),
                Animation.ABSOLUTE, 0f);
        ta.setDuration(ANIMATION_TIME_UP_DOWN);
        ta.setInterpolator(new SoftBounceInterpolator());
        return ta;

    }

    /**
     * The start offset is the view height minus twice the other view's height. For heights of 400
     * and 150 it starts 100 px below and rises to 0; if the other view is more than half as tall,
     * the start is above instead.
     */
    public static Animation getMoveUpAnimation(View view, View mesureView) {
        TranslateAnimation ta = null;
        ta = new TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, (view.getMeasuredHeight() - mesureView.getMeasuredHeight() * 2),
                Animation.ABSOLUTE, 0f);
        ta.setDuration(ANIMATION_TIME_UP_DOWN);
        // getListener hides the view right now and shows it again when the slide ends.
        Animation.AnimationListener animalistener = getListener(true, view, false);
        ta.setAnimationListener(animalistener);
        return ta;
    }

    /**
     * Moves the view only from 0 to 1 px upward over 300 ms. Its effect is mainly to set the
     * started flag for that time.
     */
    public static Animation getMoveEmptyAnimationPopupMenu(View view) {
        TranslateAnimation ta = null;
        ta = new TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, -1);

        ta.setDuration(ANIMATION_TIME_UP_DOWN);
        Animation.AnimationListener animalistener = getPopupMenuListener(false, view, false);
        ta.setAnimationListener(animalistener);
        return ta;
    }

    /**
     * Rises from one measured height below the view's place, for example from +300 px to 0.
     */
    public static Animation getMoveUpAnimationPopupMenu(View view) {
        TranslateAnimation ta = null;
        ta = new TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, view.getMeasuredHeight() * 1,
                Animation.ABSOLUTE, 0f);
        ta.setDuration(ANIMATION_TIME_UP_DOWN);
        Animation.AnimationListener animalistener = getPopupMenuListener(true, view, false);
        ta.setAnimationListener(animalistener);
        return ta;
    }

    /**
     * Moves up by the given height, from 0 to -height. The view returns to its layout position at
     * the end, because no fill-after is set.
     */
    public static Animation getMoveUpAnimationDayWeather(View view, int height) {
        TranslateAnimation ta = null;
        ta = new TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, height * -1);
        ta.setDuration(ANIMATION_TIME_UP_DOWN);
        Animation.AnimationListener animalistener = getPopupMenuListener(true, view, false);
        ta.setAnimationListener(animalistener);
        return ta;
    }

    /**
     * Moves down from 0 to one measured height. The popup listener leaves visibility alone.
     */
    public static Animation getMoveDownAnimationPopupMenu(View view) {
        TranslateAnimation ta = null;
        ta = new TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, view.getMeasuredHeight());

        ta.setDuration(ANIMATION_TIME_UP_DOWN);
        Animation.AnimationListener animalistener = getPopupMenuListener(false, view, false);
        ta.setAnimationListener(animalistener);
        return ta;
    }

    /**
     * Enters from the given height above, for example from -120 px to 0, over
     * ANIMATION_TIME_UP_DOWN.
     */
    public static Animation getMoveDownAnimationDayWeather(View view, int height) {
        TranslateAnimation ta = null;
        ta = new TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, height * -1,
                Animation.ABSOLUTE, 0f);

        ta.setDuration(ANIMATION_TIME_UP_DOWN);
        Animation.AnimationListener animalistener = getPopupMenuListener(false, view, false);
        ta.setAnimationListener(animalistener);
        return ta;
    }

    /**
     * Same path as getMoveDownAnimationDayWeather, but it uses the 10 ms duration.
     */
    public static Animation getMoveDownAnimationDayWeatherDis(View view, int height) {
        TranslateAnimation ta = null;
        ta = new TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, height * -1,
                Animation.ABSOLUTE, 0f);

        ta.setDuration(ANIMATION_TIME_UP_DOWN_DIS);
        Animation.AnimationListener animalistener = getPopupMenuListener(false, view, false);
        ta.setAnimationListener(animalistener);
        return ta;
    }

    /**
     * Only sets and clears the shared started flag. Unlike getListener, it never changes the
     * view's visibility.
     */
    private static Animation.AnimationListener getPopupMenuListener(boolean visiable,
                                                                    View view, boolean editFlag) {
        final boolean isAddCity = editFlag;
        Animation.AnimationListener animalistener = new Animation.AnimationListener() {
            public void onAnimationStart(Animation paramAnimation) {
                if (isAddCity) {
                }
                // Set while any of these animations runs, so other code can read
                // OppoAnimUtils.mAnimationStarted to see that motion is in progress.
                OppoAnimUtils.mAnimationStarted = true;
            }

            public void onAnimationRepeat(Animation paramAnimation) {

            }

            public void onAnimationEnd(Animation paramAnimation) {
                OppoAnimUtils.mAnimationStarted = false;
            }
        };
        return animalistener;
    }

    /**
     * Slides out downward by one measured height over 500 ms. At the end the listener makes the
     * view INVISIBLE, so it does not show again at its original place.
     */
    public static Animation getMoveDownAnimation(View view) {
        TranslateAnimation ta = null;
        ta = new TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, view.getMeasuredHeight());
        ta.setDuration(ANIMATION_TIME_LEFT_RIGHT);
        Animation.AnimationListener animalistener = getListener(false, view, false);
        ta.setAnimationListener(animalistener);
        return ta;

    }

    /**
     * Both views use the left view's width, for example 720 px. The left view goes from 0 to -720
     * while the right view comes in from +720 to 0, side by side.
     */
    public static void moveLeftAnimation(View leftView, View rightView) {

        int width = leftView.getMeasuredWidth();

        Animation leftOutAnimation = getLeftOutAnimation(leftView, width);
        Animation rightInAnimation = getRightInAnimation(rightView, width);

        // The visibility of each view was already set while its animation was built, before these
        // calls start it.
        leftView.startAnimation(leftOutAnimation);
        rightView.startAnimation(rightInAnimation);
    }

    /**
     * Exits to the left by the full width. Its listener hides the view when the slide ends.
     */
    private static Animation getLeftOutAnimation(View view, int width) {
        TranslateAnimation ta = null;
        ta = new TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, -width,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f);
        ta.setDuration(ANIMATION_TIME_LEFT_RIGHT);
        Animation.AnimationListener animalistener = getListener(false, view, true);
        ta.setAnimationListener(animalistener);
        return ta;

    }

    /**
     * Enters from the right. The view is made INVISIBLE when the animation is built and becomes
     * VISIBLE only at the end.
     */
    private static Animation getRightInAnimation(View view, int width) {
        TranslateAnimation ta = null;
        ta = new TranslateAnimation(
                Animation.ABSOLUTE, width,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f);
        ta.setDuration(ANIMATION_TIME_LEFT_RIGHT);
        Animation.AnimationListener animalistener = getListener(true, view, true);
        ta.setAnimationListener(animalistener);
        return ta;
    }

    /**
     * Mirror of moveLeftAnimation: the left view enters from -width and the right view leaves to
     * +width, both using the left view's measured width.
     */
    public static void moveRightnimation(View leftView, View rightView) {
        int width = leftView.getMeasuredWidth();
        Animation leftInAnimation = getLeftInAnimation(leftView, width);
        Animation rightOutAnimation = getRightOutAnimation(rightView, width);
        leftView.startAnimation(leftInAnimation);
        rightView.startAnimation(rightOutAnimation);
    }

    private static Animation getLeftInAnimation(View view, int width) {
        TranslateAnimation ta = null;
        ta = new TranslateAnimation(
                Animation.ABSOLUTE, -width,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f);
        ta.setDuration(ANIMATION_TIME_LEFT_RIGHT);
        Animation.AnimationListener animalistener = getListener(true, view, true);
        ta.setAnimationListener(animalistener);
        return ta;
    }

    private static Animation getRightOutAnimation(View view, int width) {
        TranslateAnimation ta = null;
        ta = new TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, width,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f);
        ta.setDuration(ANIMATION_TIME_LEFT_RIGHT);
        Animation.AnimationListener animalistener = getListener(false, view, true);
        ta.setAnimationListener(animalistener);
        return ta;

    }

    /**
     * visiable means the view should end up visible. The visibility is set to the opposite state
     * right away, at build time, and is reversed in onAnimationEnd.
     */
    private static Animation.AnimationListener getListener(boolean visiable,
                                                           View view, boolean editFlag) {
        final View finalView = view;
        final boolean isVisiable = visiable;
        final boolean isAddCity = editFlag;
        // This runs when the listener is created, not when the animation starts. An animation that
        // is built but never started leaves the view in this state.
        if (isVisiable) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }

        Animation.AnimationListener animalistener = new Animation.AnimationListener() {


            public void onAnimationStart(Animation paramAnimation) {
                if (isAddCity) {
                }
                OppoAnimUtils.mAnimationStarted = true;
            }

            public void onAnimationRepeat(Animation paramAnimation) {

            }

            // Final visibility is applied here because a TranslateAnimation moves only the drawing
            // and not the layout. Without it, a view that slid out would reappear where it
            // started.
            public void onAnimationEnd(Animation paramAnimation) {
                if (isVisiable) {
                    finalView.setVisibility(View.VISIBLE);
                } else {
                    finalView.setVisibility(View.INVISIBLE);
                }
                // Clears the shared flag. If another animation is still running, the flag is
                // cleared even so, since it is a single boolean and not a count.
                OppoAnimUtils.mAnimationStarted = false;
            }

        };
        return animalistener;
    }

}
