/*
 * Title bar inflated from main_view_title_bar, holding a location tag, a marquee city name, and
 * update and cancel buttons. setTileBarInfo chooses which button is visible from one of the STATE_
 * constants. All three clickable views share a single click listener, but only a tap on the city
 * name reaches ITitleBarClickListener.onCityManager.
 */
package com.oppo.weather.views.main;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.oppo.weather.R;
import com.oppo.weather.views.ScrollTextView;

public class MainViewTitle extends RelativeLayout {

	public static final int STATE_NORMAL = 1;
	public static final int STATE_UPDATE = 2;
	public static final int STATE_NOCIYT = 3;

	private View mLocationTag;
	private Button mUpdateWeatherButton;
	private Button mCancelUpdateButton;
	private ScrollTextView mCityName;

	private ITitleBarClickListener mTitleBarClickListener = null;

	private OnClickListener mViewOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mTitleBarClickListener != null) {
				if (v == mCityName) { // clicking city name
					mTitleBarClickListener.onCityManager();
				}
			}
		}
	};

	public MainViewTitle(Context context) {
		super(context);
		setupView();
	}

	public MainViewTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupView();
	}

	public void setOnTitleBarClickListener(ITitleBarClickListener clickListener) {
		// A null argument is ignored, so the previous listener stays in place.
		if (clickListener != null) {
			mTitleBarClickListener = clickListener;
		}
	}

	public void setTileBarInfo(int state, String updateDate) {
		setTitleBarState(state);
		setTitleBarInfo(updateDate);
	}

	public void setLocationTag(boolean isLoctaionCity) {
		if (isLoctaionCity) {
			mLocationTag.setVisibility(View.VISIBLE);
		} else {
			mLocationTag.setVisibility(View.GONE);
		}
	}

	public void setCityName(String cityName) {
		mCityName.setText(cityName);
	}

	/**
	 * INVISIBLE keeps each button's layout space, so swapping buttons does not move other views.
	 * STATE_NOCIYT hides both buttons, and any unknown state behaves like STATE_NORMAL.
	 */
	private void setTitleBarState(int state) {
		switch (state) {
		case STATE_NORMAL:
			mCancelUpdateButton.setVisibility(View.INVISIBLE);
			mUpdateWeatherButton.setVisibility(View.VISIBLE);
			break;
		case STATE_UPDATE:
			mCancelUpdateButton.setVisibility(View.VISIBLE);
			mUpdateWeatherButton.setVisibility(View.INVISIBLE);
			break;
		case STATE_NOCIYT:
			mCancelUpdateButton.setVisibility(View.INVISIBLE);
			mUpdateWeatherButton.setVisibility(View.INVISIBLE);
			break;
		default:
			mCancelUpdateButton.setVisibility(View.INVISIBLE);
			mUpdateWeatherButton.setVisibility(View.VISIBLE);
			break;
		}// end switch.
	}

	private void setTitleBarInfo(String updateDate) {
	}

	private void setupView() {
		inflate(this.getContext(), R.layout.main_view_title_bar, this);
		mLocationTag = this.findViewById(R.id.title_location_tag);
		mCityName = (ScrollTextView) this.findViewById(R.id.title_city_name);
		mCityName.setSingleLine(true);
		mCityName.setHorizontallyScrolling(true); // 设置允许横向滚动
		// valueOf("MARQUEE") gives TruncateAt.MARQUEE. Together with single-line mode and
		// horizontal scrolling, this lets a long city name scroll, repeating three times.
		mCityName.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));
		mCityName.setMarqueeRepeatLimit(3);
		mUpdateWeatherButton = (Button) this.findViewById(R.id.update_weather_button);
		mCancelUpdateButton = (Button) this.findViewById(R.id.cancel_update_button);

		mUpdateWeatherButton.setOnClickListener(mViewOnClickListener);
		mCancelUpdateButton.setOnClickListener(mViewOnClickListener);
		mCityName.setOnClickListener(mViewOnClickListener);
	}

	public static interface ITitleBarClickListener {
		public void onCityManager();
	}
}
