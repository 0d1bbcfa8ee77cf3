/*
 * Builds the settings screen model from stored preferences. Each requestSettingInfo call reads the
 * Celsius display flag and the update-on-start flag from the SharedPreferencesUtils instance
 * obtained in the constructor, and returns a new SettingViewModels, so values saved later show up
 * on the next call.
 */
package com.oppo.weather.logics;

import android.content.Context;

import com.oppo.weather.interfaces.IRequestSettingInfo;
import com.oppo.weather.models.SettingViewModels;
import com.oppo.weather.utils.SharedPreferencesUtils;

public class RequestSettingInfoImpl implements IRequestSettingInfo {
	public static final String TAG = "RequwstSettingInfoImpl";
	private SharedPreferencesUtils mSharedPreferencesUtils;

	public RequestSettingInfoImpl(Context context) {
		mSharedPreferencesUtils = SharedPreferencesUtils
				.getInstance(context);

	}

	@Override
	public SettingViewModels requestSettingInfo() {
		SettingViewModels set = new SettingViewModels();
		set.setShowAsC(mSharedPreferencesUtils.isTempShowAsCelsius());
		set.setUpdateWhenStartUp(mSharedPreferencesUtils
				.isUpdateWeatherWhenStart());
		return set;
	}

}
