/*
 * Shows the weather-type video for the selected day, hiding or showing it according to a state
 * code from WeatherVideoLogic. Hiding fades out the black default background image, and the
 * listener for that fade clears and hides the video view as it starts. Loading picks the URI at
 * the day index from mWeatherVideoInfo and starts playback. The static mIsSuccessed flag decides
 * whether an unchanged URI is simply restarted or loaded again, and each show clears it.
 */
package com.oppo.weather.views.main;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.oppo.weather.R;
import com.oppo.weather.logics.WeatherVideoLogic;

import java.util.List;

/**
 * Displays the weather type as a video. Different weather types have
 * different videos to display.
 *
 */
public class VideoShowWeatherTypeLayout extends AbstractWeatherTypeShowVideo {
    /**
     * Becomes true after the first show with valid data; after that, invalid data no longer starts
     * the fade-out.
     */
    private boolean flag = false;

    /**
     * Shared by every instance; while it is false and the URI is unchanged, the existing video is
     * restarted rather than reloaded.
     */
    public static boolean mIsSuccessed = false;

    public VideoShowWeatherTypeLayout(Context context) {
        super(context);
        setupAnimation();
    }

    public VideoShowWeatherTypeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupAnimation();
    }

    @Override
    protected void startVideoSwitchAnimationWidthState(int state) {
        // Two states hide the video and two show it; the no-weather state also clears the stored
        // URI and hides the view first.
        switch (state) {
        case WeatherVideoLogic.INDEX_BOTH_NO_WEATHER:
            mWeatherVideoView.setmVideoUri(null);
            mWeatherVideoView.setVisibility(View.INVISIBLE);
            hideVideoView();
            break;
        case WeatherVideoLogic.INDEX_BOTH_HAVE_WEATHER:
            showVideoViewFirstFrame();
            break;
        case WeatherVideoLogic.INDEX_BEFOFE_HAVE_WEATHER:

            hideVideoView();
            break;
        case WeatherVideoLogic.INDEX_AFTER_HAVE_WEATHER:
            showVideoViewFirstFrame();
            break;
        default:
            break;
        }
    }

    private void showVideoViewFirstFrame() {
        int index = mWeatherVideoInfo.getDayIndex();
        List<Integer> weatherTypeImages = mWeatherVideoInfo.getWeatherTypeImage();
        // The day index is checked against the image list, and that same index then reads the URI
        // list.
        if (weatherTypeImages == null || weatherTypeImages.size() == 0 || index >= weatherTypeImages.size() || index < 0) {
            if (!flag) {
                hideVideoView();
            }
            return;
        }
        Uri currentUri = mWeatherVideoView.getmVideoUri();
        Uri newVideoUri = mWeatherVideoInfo.getWeatherVideoUri().get(index);
        flag = true;
        // Restarts playback only when the URI matches and mIsSuccessed is false; any other case
        // loads the URI again.
        if (newVideoUri.equals(currentUri) && !mIsSuccessed) {
            if (mWeatherVideoView.haveVideoUri()) {
                mWeatherVideoView.start();
            }
        } else {
            loadNewVideoUri();
        }
        mIsSuccessed = false;
    }

    private void hideVideoView() {
        mDefaultBackImage.setBackgroundResource(R.drawable.black_pic);
        // The fade-out's start callback in mAnimationListener hides the video view and clears its
        // URI.
        mDefaultBackImage.startAnimation(mFadeOutAnimation);
    }

    private Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            // if fade out animation starts just then the video view should set
            // uri to (null)
            if (animation == mFadeOutAnimation) {
                // The video is hidden at the start of the fade rather than the end, so the black
                // image covers the area while it fades.
                mWeatherVideoView.setVisibility(View.INVISIBLE);
                mWeatherVideoView.setVideoURI(null);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // if fade in animation end then load the new uri
            if (animation == mFadeInAnimation) {
                loadNewVideoUri();
            }
        }

    };

    private Animation mFadeInAnimation;
    private Animation mFadeOutAnimation;

    private void setupAnimation() {
        setBackgroundResource(R.drawable.black_pic);
        mFadeInAnimation = getFadeAnimation(true);
        mFadeInAnimation.setAnimationListener(mAnimationListener);

        mFadeOutAnimation = getFadeAnimation(false);
        mFadeOutAnimation.setAnimationListener(mAnimationListener);
    }

    private Animation getFadeAnimation(boolean fadeIn) {
        Animation animation;
        if (fadeIn) {
            animation = new AlphaAnimation(0f, 1f);
        } else {
            animation = new AlphaAnimation(1f, 0f);
        }
        animation.setDuration(700);
        // Because fillAfter is false, the image returns to its normal opacity when the 700 ms fade
        // ends.
        animation.setFillAfter(false);
        return animation;
    }

    private void loadNewVideoUri() {
        int index = mWeatherVideoInfo.getDayIndex();
        List<Uri> weatherUris = mWeatherVideoInfo.getWeatherVideoUri();
        // A null or empty list, or an index past its end, clears the stored URI and hides the view
        // instead of playing.
        if (weatherUris != null && weatherUris.size() > 0 && index < weatherUris.size()) {
            Uri videoUri = weatherUris.get(index);
            // The view is made visible before the URI is set and playback starts.
            mWeatherVideoView.setVisibility(View.VISIBLE);
            mWeatherVideoView.setVideoURI(videoUri);
            mWeatherVideoView.start();
        } else {
            mWeatherVideoView.setmVideoUri(null);
            mWeatherVideoView.setVisibility(View.INVISIBLE);
        }
    }

    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            mWeatherVideoView.start();
        }

    };

}
