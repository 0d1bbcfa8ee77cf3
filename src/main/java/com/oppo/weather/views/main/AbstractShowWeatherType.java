/*
 * Declares what a weather-type panel must support: a relative layout that takes a city's info,
 * shows it for a chosen day, and can be paused or stopped.
 */
package com.oppo.weather.views.main;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.oppo.weather.models.MainViewCityInfo;

public abstract class AbstractShowWeatherType extends RelativeLayout {
	public AbstractShowWeatherType(Context context) {
		super(context);
	}

	public AbstractShowWeatherType(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract void setTypeInfo(MainViewCityInfo cityinfo);

	public abstract void showWeatherType(int dayIndex, boolean currentCityChanged);

	public abstract void suspend();

	public abstract void stop();

}
