/*
 * Builds the day and night temperature series for a city's forecast chart from
 * getAllWeatherInfoList, returning both series together in one TempTrand.
 */
package com.oppo.weather.logics;

import com.oppo.weather.models.MainViewCityInfo;
import com.oppo.weather.models.MainViewWeatherInfo;
import com.oppo.weather.models.TempTrand;
import com.oppo.weather.utils.OppoUtils;

import java.util.ArrayList;
import java.util.List;

public class DaysWeatherLayoutLogic {
	private MainViewCityInfo mCityInfo;

	public DaysWeatherLayoutLogic(MainViewCityInfo cityInfo) {
		mCityInfo = cityInfo;
	}
	/**
	 * Get the trand temperature data with day and night,
	 * outside the China region at most 7 days are used.
	 * @return the TempTrand
	 */
	public TempTrand getTempInfo() {
		TempTrand tempTrand;
		
		// A null city, a null list or an empty list all give null rather than an empty TempTrand.
		if (mCityInfo == null || mCityInfo.getAllWeatherInfoList() == null ||
                mCityInfo.getAllWeatherInfoList().size() == 0) {
			return null;
		}
		
		tempTrand = new TempTrand();
		List<MainViewWeatherInfo> weatherList = mCityInfo.getAllWeatherInfoList();
		
		int size = weatherList.size();
		
		List<Integer> dayTempList = new ArrayList<Integer>();
		List<Integer> nightTempList = new ArrayList<Integer>();

		// For example, 10 entries outside China give two lists of 7 values, while in China all 10
		// are kept; index i in both lists refers to the same day.
		if (!OppoUtils.isChinaRegion() && size > 7) {
		        size = 7;
		}
		for (int i = 0; i < size; i++) {
			MainViewWeatherInfo weatherInfo = weatherList.get(i);
			int dayTemp = weatherInfo.getDayTemp();
			int nightTemp = weatherInfo.getNightTemp();
			dayTempList.add(i, dayTemp);
			nightTempList.add(i, nightTemp);
		}
		
		tempTrand.setDayWeatherTempList(dayTempList);
		tempTrand.setNightWeatherTempList(nightTempList);
		
		return tempTrand;
	}
}
