/*
 * Switches a weather page between a full-screen video and a default background image. The caller
 * passes one of four WeatherVideoLogic transition states. The dispatcher then clears the video at
 * once, swaps in the video for the current day, or runs an alpha animation on the default image
 * that starts or stops the video around it. The video view, the info object and the default image
 * come from the base class and are shared by every step here. The info object supplies the day
 * index, the per-day video URIs and whether the window has focus.
 */
package com.oppo.weather.views.main;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.oppo.weather.logics.WeatherVideoLogic;

import java.util.List;

public class WeatherVideoView extends BaseWeatherVideoView {
	public static final String TAG = "WeatherVideoView";
	
	public WeatherVideoView(Context context, AttributeSet attr) {
		super(context,attr);
	}
	
	public WeatherVideoView(Context context) {
		super(context);
	}
	
	/**
	 * A state that matches none of the four cases is ignored, and the current video is left as it
	 * is.
	 */
	protected void startVideoSwitchAnimationWidthState(int state) {
		switch (state) {
		case WeatherVideoLogic.INDEX_BOTH_NO_WEATHER:// no video, then stop video && hide video view
			mWeatherVideoView.setmVideoUri(null);
			mWeatherVideoView.setVisibility(View.INVISIBLE);
			break;
		case WeatherVideoLogic.INDEX_BOTH_HAVE_WEATHER:// have video time changed, then change have new Video
			playWeatherVideo();
			break;
		case WeatherVideoLogic.INDEX_BEFOFE_HAVE_WEATHER:// Have video, then no video
			haveVideoThenNoVideo();
			break;
		case WeatherVideoLogic.INDEX_AFTER_HAVE_WEATHER:// No video, then have video
			noVideoThenHaveVideo();
			break;
		}
	}
	
	/**
	 * Picks the URI for the info's current day and reloads only when it differs from the one
	 * already set, so calling this again for the same day does not restart playback. Playback
	 * starts only while the window has focus; otherwise the URI is loaded and the view shown, but
	 * the video stays still.
	 */
	private void playWeatherVideo(){
		int currentDayIndex = mWeatherVideoInfo.getDayIndex();
		List<Uri> listUri = mWeatherVideoInfo.getWeatherVideoUri();
		if (isDayIndexLegal(listUri,currentDayIndex)) {
			Uri oldUri = mWeatherVideoView.getmVideoUri();// 获取之前的uri
			Uri uri = listUri.get(currentDayIndex);
			if (!uri.equals(oldUri)) {// Old Uri is not equal New Uri
				mWeatherVideoView.setVideoURI(uri);
				
				mWeatherVideoView.setVisibility(View.VISIBLE);
				
				if (mWeatherVideoInfo.isWindowFocuse()) {
					mWeatherVideoView.start();
				}
			}
		} else {// invalid Index ,so stop play 
			mWeatherVideoView.setmVideoUri(null);
			mWeatherVideoView.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Returns false for a null or empty list or for an index outside 0..size-1. For example, with
	 * three URIs, index 3 fails and index 2 passes.
	 */
	private boolean isDayIndexLegal(List<Uri> listUri,int currentDayIndex){
		boolean isLegal = true;
		if (listUri==null || currentDayIndex<0 || listUri.size()<=0 || currentDayIndex>=listUri.size()) {
			isLegal = false;
		}
		
		return isLegal;
	}
	
	/**
	 * Fades the default image from opaque to transparent over 800 ms and starts the video as the
	 * fade begins, so the video shows through while the image fades. Fill-after keeps the image
	 * transparent once the fade ends.
	 */
	private void noVideoThenHaveVideo(){
		AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(800);
        animation.setFillAfter(true);  
        mDefaultBackImage.startAnimation(animation);
		
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            	playWeatherVideo();
            }
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {}    
        });  
        
	}
	
	/**
	 * Fades the default image back in over 500 ms and only hides and clears the video when the
	 * fade ends. Until then the video stays underneath while the image covers it.
	 */
	private void haveVideoThenNoVideo(){
		AlphaAnimation animtion = new AlphaAnimation(0.0f, 1.0f);
		animtion.setDuration(500);
		animtion.setFillAfter(true);
		mDefaultBackImage.startAnimation(animtion);
		
		animtion.setAnimationListener(new Animation.AnimationListener() {//if the Animation not end, the default image will be alpha				
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				mWeatherVideoView.setVisibility(View.INVISIBLE);
				mWeatherVideoView.setVideoURI(null);
			}
		});
	}
	
}
