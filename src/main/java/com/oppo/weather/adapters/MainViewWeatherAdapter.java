/*
 * Builds a MainViewWeatherInfo by copying each value from the inherited WeatherInfoImpl getters,
 * for one weather record and a current city time given as a long. Unlike ExMainViewWeatherAdapter,
 * it fills the living and warning icons from those getters and sets no URLs.
 */
package com.oppo.weather.adapters;

import android.content.Context;

import com.oppo.weather.databases.models.WeatherInfo;
import com.oppo.weather.interfaces.IRequestWeatherInfo;
import com.oppo.weather.logics.WeatherInfoImpl;
import com.oppo.weather.models.MainViewWeatherInfo;

public class MainViewWeatherAdapter extends WeatherInfoImpl implements IRequestWeatherInfo{

	public MainViewWeatherAdapter(Context context, WeatherInfo weatherInfo,
			long currentCityTime, boolean isTempShowAsCelsius) {
		super(context, weatherInfo, currentCityTime, isTempShowAsCelsius);
	}

	@Override
	public MainViewWeatherInfo requestWeatherInfo() {
		// Each request calls every getter once, in this order, and returns a new model.
		MainViewWeatherInfo weather = new MainViewWeatherInfo();
		weather.setWeatherName(getWeatherName());
		weather.setWeek(getWeek());
		weather.setWindInfo(getWindInfo());
		weather.setCurrentTemp(getCurrentTemp());
		weather.setDate(getDate());
		weather.setDateMillion(getDateMillion());
		weather.setDayTemp(getDayTemp());
		weather.setLivingIcon(getLivingIcon());
		weather.setNightTemp(getNightTemp());
		weather.setTempRange(getTempRange());
		weather.setVideoBackgroud(getVideoBackgroud());
		weather.setWarnWeatherIcon(getWarnWeatherIcon());
		weather.setWeatherTypeIcon(getWeatherTypeIcon());
		weather.setWeatherVideoUri(getWeatherVideoUri());
		return weather ;
	}

}
