/*
 * Looks up the weather warning for one followed city, whose id is set through setCityId. The
 * warning title, its type index and the detail text all come from the same forecast entry, chosen
 * by getFirstDayWeatherInfor from the city's stored forecast list. getWarnWeatherInfo turns a type
 * index back into display text.
 */
package com.oppo.weather.logics;

import android.content.Context;

import com.oppo.weather.R;
import com.oppo.weather.databases.AttentCityDataHelper;
import com.oppo.weather.databases.models.WeatherInfo;
import com.oppo.weather.utils.OppoUtils;

import java.util.List;

public class WarnWeatherLogic {

	private Context mContext;
	private long cityId;

	public long getCityId() {
		return cityId;
	}

	public void setCityId(long cityId) {
		this.cityId = cityId;
	}

	public WarnWeatherLogic(Context context) {
		this.mContext = context;
	}

	/**
	 * 获取预警天气类型索引 index由预警天气资源信息决定，请修改时自行查阅。
	 */
	public int getWarnWeatherType() {
		String warnInfo = getWarnTitleInfo();
		return OppoUtils.getWarnWeatherType(mContext, warnInfo);
	}

	/**
	 * 获取预警天气类型信息
	 */
	public String getWarnWeatherInfo(int type) {
		String warnInfo = null;
		String[] warnWeatherTypes = mContext.getResources().getStringArray(
				R.array.warn_weather_type);
		if (warnWeatherTypes == null || warnWeatherTypes.length == 0)
			return warnInfo;

		int length = warnWeatherTypes.length;

		// Out-of-range indices return null; with a 5-entry array, both 5 and -1 give null.
		if (type > length - 1 || type < 0)
			return null;
		String end = mContext.getString(R.string.early_warn);
		StringBuilder buidBuilder = new StringBuilder();
		// The result is the type name followed by the early_warn suffix string.
		buidBuilder.append(warnWeatherTypes[type]).append(end);
		warnInfo = buidBuilder.toString();
		return warnInfo;
	}

	/**
	 * 获取预警天气报警详情
	 */
	public String getWarnDetailInfo() {
		WeatherInfo weatherInfo = getFirstDayWeatherInfor();
		String infor = null;
		if (weatherInfo != null) {
			infor = weatherInfo.getDetailWarnWeather();
		}
		return infor;
	}

	/**
	 * 获取当前关注城市id
	 */
	public long getCurrentCityId() {
		AttentCityDataHelper data = new AttentCityDataHelper(mContext);
		long currentCityId = data.getCurrentAttentCityId();
		return currentCityId;
	}

	private String getWarnTitleInfo() {
		WeatherInfo weatherInfo = getFirstDayWeatherInfor();
		String infor = null;
		if (weatherInfo != null) {
			infor = weatherInfo.getWarnWeather();
		}
		return infor;
	}

	/**
	 * Returns the first entry carrying both a warning title and a detail text. If none does, the
	 * loop leaves the last entry in weatherInfo, so that entry is returned. A null or empty list
	 * gives null.
	 */
	private WeatherInfo getFirstDayWeatherInfor() {
		AttentCityDataHelper data = new AttentCityDataHelper(mContext);
		List<WeatherInfo> weatherList = data
				.getOneAttentCityWeatherInfoList((int) cityId);
		if (weatherList != null && weatherList.size() > 0) {
			int size = weatherList.size();
			WeatherInfo weatherInfo = null;
			for (int i = 0; i < size; i++) {
				weatherInfo = weatherList.get(i);
				if (isWeatherInfoHasBasWeather(weatherInfo))
					return weatherInfo;
			}
			return weatherInfo;
		}
		return null;
	}

	private boolean isWeatherInfoHasBasWeather(WeatherInfo weatherInfo) {
		if (weatherInfo == null)
			return false;
		if (!OppoUtils.isInfoNone(weatherInfo.getWarnWeather())
				&& !OppoUtils.isInfoNone(weatherInfo.getDetailWarnWeather()))
			return true;
		return false;
	}

}
