/*
 * Keeps a looping weather video and a black cover image in a relative layout whose children are
 * centred horizontally. It works in two steps. setWeatherInfo asks the logic object for the city's
 * video info and stores a switch state based on whether the view had a URI before and whether the
 * new list is non-empty. startVideo then sets the day, picks the state and passes it to the
 * subclass animation. Pausing, stopping and focus changes all act on the same video view.
 */
package com.oppo.weather.views.main;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.oppo.media.MediaPlayer;
import com.oppo.weather.R;
import com.oppo.weather.logics.WeatherVideoLogic;
import com.oppo.weather.models.MainViewCityInfo;
import com.oppo.weather.models.WeatherVideoInfo;

import java.util.List;

public abstract class BaseWeatherVideoView extends RelativeLayout {
	public static final String TAG = "BaseWeatherVideoView";

	protected OppoVideoView mWeatherVideoView;

	protected WeatherVideoInfo mWeatherVideoInfo;

	protected WeatherVideoLogic mWeatherVideoLogic;
	protected ImageView mDefaultBackImage;
	protected Context mContext;

	public BaseWeatherVideoView(Context context) {
		super(context);
		mContext = context;
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		viewInit();
		logicInit();
	}

	public BaseWeatherVideoView(Context context, AttributeSet attributes) {
		super(context, attributes);
		mContext = context;
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		viewInit();
		logicInit();
	}

	public void setWeatherInfo(MainViewCityInfo mainViewCityInfo) {
		// Captured first, because an empty new list clears the view's URI just below.
		boolean have_weather_before = mWeatherVideoView.haveVideoUri();
		mWeatherVideoInfo = mWeatherVideoLogic.getWeatherVideoInfo(mainViewCityInfo);
		List<Uri> weatherVideoUri = mWeatherVideoInfo.getWeatherVideoUri();
		boolean have_weather_after = true;
		// Null and empty lists are treated alike as "no video after"; the cleared URI also makes
		// the next call report "no video before".
		if (weatherVideoUri == null || weatherVideoUri.size() <= 0) {
			have_weather_after = false;
			mWeatherVideoView.setmVideoUri(null);// set null
		}
		mWeatherVideoInfo.setWeatherVideoUri(weatherVideoUri);
		setWeatherVideoSwitchState(have_weather_before, have_weather_after);
	}

	public void startVideo(int dayIndex, boolean currentCityChanged) {
		mWeatherVideoInfo.setDayIndex(dayIndex);
		mWeatherVideoView.setVisibility(View.VISIBLE);
		int videoState;
		// Only a city change uses the stored switch state; a day change in the same city always
		// animates as if both sides have weather.
		if (currentCityChanged) {
			videoState = mWeatherVideoInfo.getVideoState();
		} else {
			videoState = WeatherVideoLogic.INDEX_BOTH_HAVE_WEATHER;// switching to another day
		}
		mWeatherVideoInfo.setVideoState(videoState);
		startVideoSwitchAnimationWidthState(videoState);
	}

	public void pauseWeatherVideo() {
		// A failed pause falls back to stopping playback, and the exception is printed rather than
		// passed on.
		if (mWeatherVideoView.isPlaying()) {
			try {
				mWeatherVideoView.pause();
			} catch (Exception ex) {
				mWeatherVideoView.stopPlayback();
				ex.printStackTrace();
			}
		}
	}

	public void stopWeatherVideo() {
		if (mWeatherVideoView != null) {
			mWeatherVideoView.setVisibility(View.INVISIBLE);
			mWeatherVideoView.stopPlayback();
			mWeatherVideoView.setVideoURI(null);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		mWeatherVideoInfo.setWindowFocuse(hasWindowFocus);
		// Focus loss only records the flag; focus gain restarts playback if the video is idle,
		// stopping it if the start throws.
		if (hasWindowFocus && !mWeatherVideoView.isPlaying()) {
			try {
				mWeatherVideoView.start();
			} catch (Exception ex) {
				mWeatherVideoView.stopPlayback();
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Implemented by subclasses to run the transition that matches the given switch state.
	 */
	protected abstract void startVideoSwitchAnimationWidthState(int videoState);

	private void setWeatherVideoSwitchState(boolean have_weather_before, boolean have_weather_after) {
		int videoSwitchState = mWeatherVideoLogic.getWeatherVideoSwitchState(have_weather_before,
				have_weather_after);
		mWeatherVideoInfo.setVideoState(videoSwitchState);
	}

	private void viewInit() {
		// The video and the cover image share one full-size layout object; the cover is added
		// second so it sits on top.
		this.mWeatherVideoView = new OppoVideoView(mContext);
		android.widget.RelativeLayout.LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mWeatherVideoView.setLayoutParams(layout);
		mDefaultBackImage = new ImageView(mContext);
		mDefaultBackImage.setBackgroundResource(R.drawable.black_pic);
		mDefaultBackImage.setLayoutParams(layout);
		mDefaultBackImage.setVisibility(View.INVISIBLE);
		addView(mWeatherVideoView);
		addView(mDefaultBackImage);
	}

	private void logicInit() {

		mWeatherVideoLogic = new WeatherVideoLogic();
		mWeatherVideoInfo = new WeatherVideoInfo();
		mWeatherVideoInfo.setPlayVideo(false);
		// Restarting on completion makes the video loop; the first completion also hides and
		// detaches the black cover.
		mWeatherVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				try {
					mWeatherVideoView.start();
					mDefaultBackImage.setVisibility(View.GONE);
					removeView(mDefaultBackImage);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
		});
	}

}
