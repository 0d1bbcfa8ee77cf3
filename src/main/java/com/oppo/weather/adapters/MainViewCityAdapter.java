/*
 * Fills a MainViewCityInfo for one attended city by copying values from getters inherited from
 * CityInfoImpl. In the China region the go city code and time zone are left unset; elsewhere they
 * are copied along with the fields the China branch sets.
 */
package com.oppo.weather.adapters;

import android.content.Context;

import com.oppo.weather.databases.models.AttendCity;
import com.oppo.weather.interfaces.IRequestCityInfo;
import com.oppo.weather.logics.CityInfoImpl;
import com.oppo.weather.models.MainViewCityInfo;
import com.oppo.weather.utils.OppoUtils;

public class MainViewCityAdapter extends CityInfoImpl implements IRequestCityInfo{

	public MainViewCityAdapter(Context context, AttendCity attendCity) {
		super(context, attendCity);
	}

	@Override
	public MainViewCityInfo requestCityInfo() {
		MainViewCityInfo cityInfo = new MainViewCityInfo();
		// OppoUtils.isChinaRegion decides the branch; apart from the go city code and time zone,
		// both branches set the same fields.
		if(OppoUtils.isChinaRegion()){
			cityInfo.setCityCurrentTime(getCityCurrentTime());
			cityInfo.setCityId(getCityId());
			cityInfo.setCityName(getCityName());
			cityInfo.setId(getId());
			cityInfo.setUpdateTime(getUpdateTime());
			cityInfo.setCurrentCity(isCurrentCity());
			cityInfo.setDayTime(isDayTime());
			cityInfo.setLocalCity(isLocalCity());
			cityInfo.setWeatherInfoList(getWeatherInfoList());
			cityInfo.setAllWeatherInfoList(getAllWeatherInfoList());
		}else{
			cityInfo.setGoCityCode(getGoCityCode());
			cityInfo.setCityCurrentTime(getCityCurrentTime());
			cityInfo.setCityId(getCityId());
			cityInfo.setCityName(getCityName());
			cityInfo.setId(getId());
			cityInfo.setUpdateTime(getUpdateTime());
			cityInfo.setCurrentCity(isCurrentCity());
			cityInfo.setDayTime(isDayTime());
			cityInfo.setLocalCity(isLocalCity());
			cityInfo.setWeatherInfoList(getWeatherInfoList());
			cityInfo.setAllWeatherInfoList(getAllWeatherInfoList());
			cityInfo.setTimeZone(getTimeZone());
		}
		
		return cityInfo;
	}
}
