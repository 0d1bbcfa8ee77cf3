/*
 * Shows a static weather background in an ImageSwitcher that cross-fades between images.
 * setTypeInfo caches the day list, and showWeatherType loads the background resource of the chosen
 * day. The image is reloaded only when the resource changes, on the first display, or when
 * VideoShowWeatherTypeLayout.mIsSuccessed is set. The static mLastBack exposes the most recently
 * requested background through getBackId.
 */
package com.oppo.weather.views.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import com.oppo.weather.R;
import com.oppo.weather.models.MainViewCityInfo;
import com.oppo.weather.models.MainViewWeatherInfo;

import java.util.List;

public class PictureShowWeatherTypeLayout extends AbstractShowWeatherType implements ViewSwitcher.ViewFactory {

	private ImageSwitcher mImageSwitcher;
	private List<MainViewWeatherInfo> mWeatherInfoList = null;

	/**
	 * This holds the resource currently shown, so repeated requests for the same day can skip the
	 * fade.
	 */
	private int mBack = -1; // 背景
	/**
	 * Starts at -1 and becomes 0 on the first load, which forces that first load to run.
	 */
	private int mIsExternal = -1; // 是否外部
	/**
	 * Static, so it is shared by all instances. It is updated on every valid request, even when no
	 * reload happens.
	 */
	private static int mLastBack = -1;

	public static int getBackId() {
		return mLastBack;
	}

	public PictureShowWeatherTypeLayout(Context context) {
		super(context);
		setupViews();
	}

	public PictureShowWeatherTypeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupViews();
	}

	/**
	 * 设置信息。
	 */
	@Override
	public void setTypeInfo(MainViewCityInfo cityInfo) {
		// A null cityInfo or an empty list leaves the previously cached list in place.
		if (cityInfo != null && cityInfo.getWeatherInfoList() != null && cityInfo.getWeatherInfoList().size() > 0) {
			mWeatherInfoList = cityInfo.getWeatherInfoList();
		}
	}

	/**
	 * 显示指定天气类型,是哪天。
	 * @param position
	 */
	@Override
	public void showWeatherType(int position, boolean isNeedNTU) {
		if (isIndexLegal(position, mWeatherInfoList)) {
			int backgroundDrawable = mWeatherInfoList.get(position).getVideoBackgroud();
			mLastBack = backgroundDrawable;
			// The shared static flag is cleared after a reload, so later calls for the same
			// resource skip the fade until the flag is set again.
			if (mBack != backgroundDrawable || mIsExternal != 0 || VideoShowWeatherTypeLayout.mIsSuccessed) {
				mBack = backgroundDrawable;
				mIsExternal = 0;
				mImageSwitcher.setImageResource(backgroundDrawable);
				VideoShowWeatherTypeLayout.mIsSuccessed = false;
			}
		}
	}

	@Override
	public void stop() {
		// doNothing.
	}

	@Override
	public void suspend() {
		// doNothing.
	}

	@Override
	public View makeView() {
		// The black_pic background shows behind the image, and FIT_XY stretches the image to fill
		// the switcher.
		ImageView i = new ImageView(getContext());
		i.setBackgroundResource(R.drawable.black_pic);
		i.setScaleType(ImageView.ScaleType.FIT_XY);
		i.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		return i;
	}

	private void setupViews() {
		ImageSwitcher imageSwitcher = new ImageSwitcher(getContext());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		imageSwitcher.setLayoutParams(layoutParams);
		// setFactory calls makeView to create the switcher's two child views, and it must run
		// before the first setImageResource.
		imageSwitcher.setFactory(this);
		Animation in = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
		imageSwitcher.setInAnimation(in);
		Animation out = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
		imageSwitcher.setOutAnimation(out);
		this.addView(imageSwitcher);
		mImageSwitcher = imageSwitcher;
	}

	/**
	 * Returns true only when 0 <= index < size of a non-null list.
	 */
	private boolean isIndexLegal(int index, List<MainViewWeatherInfo> weatherInfoList) {
		boolean result = false;
		if (index >= 0 && weatherInfoList != null && weatherInfoList.size() != 0) {
			int size = weatherInfoList.size();
			if (index < size) {
				result = true;
			}
		}
		return result;
	}

}
