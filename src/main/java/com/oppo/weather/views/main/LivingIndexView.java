/*
 * Shows wind text and a clickable living-index icon in a layout inflated from
 * living_index_view_layout. setInfo reads the wind string and icon value from a
 * MainViewWeatherInfo and hides each part when its value is absent. Icon taps are forwarded to the
 * registered OnLivingIconClickListener.
 */
package com.oppo.weather.views.main;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.weather.R;
import com.oppo.weather.models.MainViewWeatherInfo;
import com.oppo.weather.utils.OppoUtils;

/**
 * 穿衣指数和风速
 */
public class LivingIndexView extends LinearLayout {

	public static final String TAG = "LivingIndexView";

	private ImageView mLivingIndexIcon;
	private TextView mWindInfo;

	private OnLivingIconClickListener mOnLivingIconClickListener = null;

	public LivingIndexView(Context context) {
		super(context);
		setupView();
	}

	public LivingIndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupView();
	}

	public void setOnLivingIconClickListener(OnLivingIconClickListener livingIconClickListener) {
		// A null argument is ignored, so this call cannot clear a listener that is already set.
		if (livingIconClickListener != null) {
			mOnLivingIconClickListener = livingIconClickListener;
		}
	}

	public void setInfo(MainViewWeatherInfo weatherInfo) {
		String windInfo = null;
		// The -1 default makes a null weatherInfo hide the icon.
		int indexIcon = -1;
		if (weatherInfo != null) {
			windInfo = weatherInfo.getWindInfo();
			indexIcon = weatherInfo.getLivingIcon();
		}
		setWindInfo(windInfo);
		setLivingIndexIcon(indexIcon);
	}

	private void setWindInfo(String windInfo) {
		if (!OppoUtils.isInfoNone(windInfo)) {
			mWindInfo.setVisibility(View.VISIBLE);
			mWindInfo.setText(windInfo);
		} else {
			mWindInfo.setVisibility(View.GONE);
		}
	}

	private void setLivingIndexIcon(int indexIcon) {
		// The value only decides visibility. Any positive value shows the same living_info_state
		// drawable.
		if (indexIcon > 0) {
			mLivingIndexIcon.setVisibility(View.VISIBLE);
			mLivingIndexIcon.setBackgroundResource(R.drawable.living_info_state);
		} else {
			mLivingIndexIcon.setVisibility(View.GONE);
		}
	}

	private void setupView() {
		inflate(getContext(), R.layout.living_index_view_layout, this);
		mLivingIndexIcon = (ImageView) this.findViewById(R.id.living_index_image);
		mWindInfo = (TextView) this.findViewById(R.id.living_index_wind_info);
		// setTextSize(float) takes scaled-pixel units, so 16 follows the user's font scale.
		mWindInfo.setTextColor(Color.WHITE);
		mWindInfo.setTextSize(16);
		mWindInfo.setShadowLayer(1, 0, 1, Color.BLACK);

		mLivingIndexIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps before a listener is registered are silently dropped.
				if (mOnLivingIconClickListener != null) {
					mOnLivingIconClickListener.onLivingIconClik();
				}
			}
		});
	}

	public static interface OnLivingIconClickListener {
		void onLivingIconClik();
	}
}
