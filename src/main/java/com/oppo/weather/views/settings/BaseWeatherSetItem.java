/*
 * Base row for settings screens that loads the title and description colors from resources when it
 * is constructed. This constructor runs before any subclass constructor, so subclasses find
 * mTitleTextColor and mContentTextColor already set. It also holds the namespace and text-size
 * constants the subclasses share.
 */
package com.oppo.weather.views.settings;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.oppo.weather.R;

public class BaseWeatherSetItem extends RelativeLayout {
	protected final static String OPPO_NAME_SPACE = "http://com.oppo.weather";
	protected final static int TITLE_TEXT_SIZE = 20;
	protected final static int CONTENT_TEXT_SIZE = 15;
	protected int mTitleTextColor;
	protected int mContentTextColor;

	public BaseWeatherSetItem(Context context) {
		super(context);
		setUpdateView();
	}

	public BaseWeatherSetItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setUpdateView();
	}

	private void setUpdateView() {
		Resources mResource=getResources();
		mTitleTextColor=mResource.getColor(R.color.weather_set_title);
		mContentTextColor=mResource.getColor(R.color.weather_set_description);

	}

}
