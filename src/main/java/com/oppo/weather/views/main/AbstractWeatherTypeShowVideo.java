/*
 * Plays a background weather video for the chosen city and day in a relative layout, with a black
 * image stacked above it until the first playback completes. setTypeInfo must run before
 * showWeatherType. It fetches the city's video info from the logic object and notes whether the
 * view held a video before and whether the new list has any. It then stores the switch state the
 * logic object derives from those two facts. showWeatherType picks the state to use and hands it
 * to the subclass animation, while focus changes and the completion listener restart playback.
 */
package com.oppo.weather.views.main;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.oppo.media.MediaPlayer;
import com.oppo.weather.R;
import com.oppo.weather.logics.WeatherVideoLogic;
import com.oppo.weather.models.MainViewCityInfo;
import com.oppo.weather.models.WeatherVideoInfo;

import java.util.List;

public abstract class AbstractWeatherTypeShowVideo extends AbstractShowWeatherType {
	public static final String TAG = "AbstractWeatherTypeShowVideo";
	/**
	 * Set when the city has no weather data and no video was loaded before.
	 */

	public static boolean IS_SHOW_WHEN_NO_DATA = false;

	protected OppoVideoView mWeatherVideoView;

	protected WeatherVideoInfo mWeatherVideoInfo;

	protected WeatherVideoLogic mWeatherVideoLogic;
	protected ImageView mDefaultBackImage;
	protected Context mContext;

	public AbstractWeatherTypeShowVideo(Context context) {
		super(context);
		mContext = context;
		setupViews();
		setupLogics();
	}

	public AbstractWeatherTypeShowVideo(Context context, AttributeSet attributes) {
		super(context, attributes);
		mContext = context;
		setupViews();
		setupLogics();
	}
	
	@Override
	public void setTypeInfo(MainViewCityInfo cityInfo) {
		// Read before anything else, because clearing the view's URI further down would change the
		// answer.
		boolean have_weather_before = mWeatherVideoView.haveVideoUri();
		mWeatherVideoInfo = mWeatherVideoLogic.getWeatherVideoInfo(cityInfo);
		List<Uri> weatherVideoUri = mWeatherVideoInfo.getWeatherVideoUri();
		boolean have_weather_after = true;
		// A null or empty list counts as no video; clearing the view's URI makes the next call see
		// "no video before".
		if (weatherVideoUri == null || weatherVideoUri.size() <= 0) {
			have_weather_after = false;
			mWeatherVideoView.setmVideoUri(null);// set null
		}
		IS_SHOW_WHEN_NO_DATA = false;
		if (cityInfo != null && cityInfo.getAllWeatherInfoList() == null && !have_weather_before) {
			IS_SHOW_WHEN_NO_DATA = true;
		}
		mWeatherVideoInfo.setWeatherVideoUri(weatherVideoUri);
		setWeatherVideoSwitchState(have_weather_before, have_weather_after);
	}

	@Override
	public void showWeatherType(int dayIndex, boolean currentCityChanged) {
		mWeatherVideoInfo.setDayIndex(dayIndex);
		mWeatherVideoView.setVisibility(View.VISIBLE);
		int videoState;
		// A city change reuses the state stored by setTypeInfo; moving to another day of the same
		// city always uses the both-have-weather state.
		if (currentCityChanged) {
			videoState = mWeatherVideoInfo.getVideoState();
		} else {
			videoState = WeatherVideoLogic.INDEX_BOTH_HAVE_WEATHER;// switching to another day
		}
		mWeatherVideoInfo.setVideoState(videoState);
		startVideoSwitchAnimationWidthState(videoState);
	}

	@Override
	public void suspend() {
		// If pausing throws, playback is stopped outright and the error is only printed.
		if (mWeatherVideoView.isPlaying()) {
			try {
				mWeatherVideoView.pause();
			} catch (Exception ex) {
				mWeatherVideoView.stopPlayback();
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void stop() {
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
		// Regaining focus starts the video when it is not already playing; losing focus only
		// records the flag in the video info.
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
	 * Subclasses animate the change between videos for the state computed by the logic object.
	 */
	protected abstract void startVideoSwitchAnimationWidthState(int videoState);

	private void setWeatherVideoSwitchState(boolean have_weather_before, boolean have_weather_after) {
		int videoSwitchState = mWeatherVideoLogic.getWeatherVideoSwitchState(have_weather_before,
				have_weather_after);
		mWeatherVideoInfo.setVideoState(videoSwitchState);
	}

	private void setupViews() {
		// Both children fill the layout; the black image is added after the video so it draws
		// above it, but it starts invisible.
		this.mWeatherVideoView = new OppoVideoView(mContext);
		
		RelativeLayout.LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mWeatherVideoView.setLayoutParams(layout);
		
		mDefaultBackImage = new ImageView(mContext);
		mDefaultBackImage.setBackgroundResource(R.drawable.black_pic);
		mDefaultBackImage.setLayoutParams(layout);
		mDefaultBackImage.setVisibility(View.INVISIBLE);
		addView(mWeatherVideoView);
		addView(mDefaultBackImage);
	}

	private void setupLogics() {

		mWeatherVideoLogic = new WeatherVideoLogic();
		mWeatherVideoInfo = new WeatherVideoInfo();
		mWeatherVideoInfo.setPlayVideo(false);
		
		// Each completion restarts the video, so it loops; the first completion also hides and
		// removes the black image, and later removals find nothing to remove.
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
