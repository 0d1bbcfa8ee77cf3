/*
 * Adapts one stored WeatherInfo day into display values for the weather screen: names, dates,
 * temperatures, icons and video. Text fields come from a locale-specific IWeather built by
 * WeatherInfoFactory, while dates, temperatures and icons are computed from the WeatherInfo
 * fields. The followed city's current time, given at construction, fixes what counts as "today"
 * and whether night icons are used. The Celsius flag decides whether temperatures are converted to
 * Fahrenheit. A missing WeatherInfo gives null, -1 or Integer.MAX_VALUE, depending on the getter.
 */
package com.oppo.weather.logics;

import android.content.Context;
import android.net.Uri;

import com.oppo.weather.R;
import com.oppo.weather.commons.WeatherVideoHelper;
import com.oppo.weather.databases.models.WeatherInfo;
import com.oppo.weather.interfaces.IWeatherInfo;
import com.oppo.weather.internation.IWeather;
import com.oppo.weather.internation.WeatherInfoFactory;
import com.oppo.weather.utils.OppoDateUtils;
import com.oppo.weather.utils.OppoUtils;

public class WeatherInfoImpl implements IWeatherInfo{

	private Context mContext;

	private IWeather mIWeather = null;
	private WeatherInfo mWeatherInfo;
	/**当前城市下的月份日期*/
	private String mCurrentCityMonth;
	/**是否白天*/
	private boolean isDayTime;
	/**是否使用摄氏度*/
	private boolean isTempShowAsCelsius;
	/**
	 * Clothing icons indexed by position in the clothing_value string array; positions 0 to 7 map
	 * to short shirt, short shirt, long shirt, thin coat, thin coat, sweater, thick coat and thick
	 * coat.
	 */
	private int[] mLivingIndexIcons;
	
	public WeatherInfoImpl(Context context, WeatherInfo weatherInfo, long attentCityTime,
			boolean isTempShowAsCelsius) {
		mContext = context;
		mWeatherInfo = weatherInfo;
		mIWeather = WeatherInfoFactory.createWeather(context, weatherInfo);
		this.isTempShowAsCelsius = isTempShowAsCelsius;
		// "M.d" string of the city's current time, compared with each forecast day's date to
		// detect today.
		mCurrentCityMonth = getMonthAndDay(attentCityTime);
		// Day or night is taken from the city's current time, not from the forecast day's date.
		isDayTime = OppoDateUtils.isTimeMillisDayTime(context, attentCityTime);
		mLivingIndexIcons = new int[] {R.drawable.living_icon_short_shirt,
				R.drawable.living_icon_short_shirt, R.drawable.living_icon_long_shirt,
				R.drawable.living_icon_thin_coat,
				R.drawable.living_icon_thin_coat, R.drawable.living_icon_sweater,
				R.drawable.living_icon_thick_coat, R.drawable.living_icon_thick_coat };
	}
	
	@Override
	public String getWeatherName() {
		String weatherName = null;
		if (mIWeather != null)
			weatherName = mIWeather.getWeatherName();
		return weatherName;
	}

	@Override
	public String getWeek() {
		String week = null;
		String date = getDateString();
		// getDateString is used here rather than getDate, because getDate has already replaced
		// today's date with the "today" text.
		if (date != null && date.equals(mCurrentCityMonth)) {
			week = mContext.getString(R.string.today);
		} else {
			if (mIWeather != null)
				week = mIWeather.getWeek();
		}
		return week;
	}

	@Override
	public String getHumidityInfo() {
		String humidity = null;
		if (mIWeather != null)
			humidity = mIWeather.getHumidityInfo();
		return humidity;
	}

	@Override
	public String getUvInfo() {
		String uvInfo = null;
		if (mIWeather != null)
			uvInfo = mIWeather.getUvInfo();
		return uvInfo;
	}

	@Override
	public String getWindInfo() {
		String windInfo = null;
		if (mIWeather != null)
			windInfo = mIWeather.getWindInfo();
		return windInfo;
	}

	@Override
	public long getDateMillion() {
		long dateMillion = -1;
		if (mWeatherInfo != null) {
			dateMillion = mWeatherInfo.getDate();
		}
		return dateMillion;
	}
	
	private String getDateString() {
		long date = -1;
		if (mWeatherInfo != null) {
			date = mWeatherInfo.getDate();
		}
		String month = null;
		if (date > 0) {
			month = getMonthAndDay(date);
		}
		return month;
	}
	
	@Override
	public String getDate() {
		long date = -1;
		if (mWeatherInfo != null) {
			date = mWeatherInfo.getDate();
		}
		String month = null;
		// A date of 0, or the -1 left when there is no WeatherInfo, gives null.
		if (date > 0) {
			month = getMonthAndDay(date);
			if (month.equals(mCurrentCityMonth)) {
				month = mContext.getString(R.string.today);
			}
		}
		return month;
	}
	
	@Override
	public int getCurrentTemp() {
		int temp = Integer.MAX_VALUE;
		// A value ending in the centigrade sign is rejected, and the method returns the
		// Integer.MAX_VALUE marker.
		if (mWeatherInfo == null || OppoUtils.isInfoNone(mWeatherInfo.getCurrentTemp())
				|| !isLegalTemp(mWeatherInfo.getCurrentTemp())) {
			return temp;
		} else {
			String currentTemp = mWeatherInfo.getCurrentTemp();
			// Rounded to the nearest integer; for example "12.6" becomes 13 and "-3.4" becomes -3.
			temp = (int) Math.round(Double.parseDouble(currentTemp));
			if (!isTempShowAsCelsius) {
				// 转化成华氏度来显示
				temp = OppoUtils.transDataFromCelsiusToF(temp);
			}
			return temp;
		}
	}
	
	@Override
	public String getTempRange() {
		String tempRange = null;
		if (mWeatherInfo == null)
			return tempRange;

		int hightTemp = 0;
		int lowTemp = 0;
		int dayTemp = getDayTemp();
		int nightTemp = getNightTemp();
		// Day and night are compared after any conversion, so the lower value is printed first.
		// Day 8 and night 15 give "8" + degree + mid text + "15" + unit sign.
		if (dayTemp > nightTemp) {
			hightTemp = dayTemp;
			lowTemp = nightTemp;
		} else {
			hightTemp = nightTemp;
			lowTemp = dayTemp;
		}
		String end = this.mContext
				.getString(R.string.csignal);
		if (!isTempShowAsCelsius)
			end = this.mContext.getString(R.string.fsignal);
		String tempMid = this.mContext
				.getString(R.string.temp_show_mid);
		String degree = this.mContext.getString(R.string.degree);
		tempRange = lowTemp + degree + tempMid + hightTemp
				+ end;

		return tempRange;
	}
	
	@Override
	public int getDayTemp() {
		int dayTemp = Integer.MAX_VALUE;
		if (mWeatherInfo == null)
			return dayTemp;
		dayTemp = mWeatherInfo.getDayTemp();
		if (!isTempShowAsCelsius) {
			// 转化成华氏度来显示
			dayTemp = OppoUtils.transDataFromCelsiusToF(dayTemp);
		}
		return dayTemp;
	}

	@Override
	public int getNightTemp() {
		int nightTemp = Integer.MAX_VALUE;
		if (mWeatherInfo == null)
			return nightTemp;
		nightTemp = mWeatherInfo.getNightTemp();
		if (!isTempShowAsCelsius) {
			// 转化成华氏度来显示
			nightTemp = OppoUtils.transDataFromCelsiusToF(nightTemp);
		}
		return nightTemp;
	}

	@Override
	public int getWarnWeatherIcon() {
		int warnWeatherIcon = -1;
		String warnWeather = null;
		String warnDetailWeather = null;
		if (mWeatherInfo != null) {
			warnWeather = mWeatherInfo.getWarnWeather();
			warnDetailWeather = mWeatherInfo.getDetailWarnWeather();
		}
		// An icon is chosen only when both the warning title and the detail are present and the
		// title maps to a type index of 0 or more.
		if (!OppoUtils.isInfoNone(warnWeather) && !OppoUtils.isInfoNone(warnDetailWeather)) {
			int weatherType = OppoUtils.getWarnWeatherType(mContext, warnWeather);
			if (weatherType > -1) {
				warnWeatherIcon = OppoUtils.mWarnWeatherImageType[weatherType];
			}
		}
		return warnWeatherIcon;
	}
	
	@Override
	public int getLivingIcon() {
		int icon = -1;
		if (mWeatherInfo == null || OppoUtils.isInfoNone(mWeatherInfo.getClothingValue())) {
			return icon;
		}
		icon = getLivingIndexIcon(mWeatherInfo);
		return icon;
	}
	
	@Override
	public int getWeatherTypeIcon() {
		if (mWeatherInfo == null)
			return -1;
		int weatherId = this.mWeatherInfo.getWeatherId();
		return getWeatherTypeIcon(weatherId, isDayTime);
	}

	@Override
	public Uri getWeatherVideoUri() {
		if (mWeatherInfo == null)
			return null;
		int weatherId = this.mWeatherInfo.getWeatherId();
		WeatherVideoHelper helper = new WeatherVideoHelper(weatherId,
				isDayTime);
		// A new WeatherVideoHelper is built on each call from the weather id and the day/night
		// flag.
		return helper.getVideoUri();
	}

	@Override
	public int getVideoBackgroud() {
		int backId = -1;
		if (mWeatherInfo != null) {
			int weatherId = this.mWeatherInfo.getWeatherId();
			WeatherVideoHelper helper = new WeatherVideoHelper(weatherId,
					isDayTime);
			backId = helper.getVideoBackgroud();
		}
		return backId;
	}

	private String getMonthAndDay(long date) {
		String pattern = "M.d";
		return OppoDateUtils.getDateStringWithFormat(date, pattern);
	}
	
	private boolean isLegalTemp(String temp) {
		String c = mContext.getString(R.string.centigrade);
		if (temp.endsWith(c)) {
			return false;
		} else {
			return true;
		}
	}
	
	private int getWeatherTypeIcon(int weatherType, boolean isDayTime) {
		// weatherType is used directly as an index into the small icon table.
		int smallWeatherTypeIcon = OppoUtils.mSmallWeatherIcons[weatherType];
		// 此处应为小图标
		int specialId = specialId(smallWeatherTypeIcon);
		// At night, an icon listed in the day special table is swapped for the night icon at the
		// same position.
		if (isDayTime || specialId < 0) {
			return smallWeatherTypeIcon;
		} else {
			return OppoUtils.mNightSpecialWeatherType[specialId];
		}
	}

	/**
	 * Linear search that returns the first matching position in the day special table, or -1.
	 */
	private int specialId(int iconId) {
		int isSpecial = -1;
		int size = OppoUtils.mDaySpecialWeatherType.length;
		for(int i = 0; i < size; i++) {
			if (OppoUtils.mDaySpecialWeatherType[i] == iconId) {
				isSpecial= i;
				break;
			}
		}
		
		return isSpecial;
	}
	
	private int getLivingIndexIcon(WeatherInfo weatherInfo) {
		String clothingValue = weatherInfo.getClothingValue();
		// Index 3 (thin coat) is used when the clothing value matches no entry.
		int clothingIndex = 3;
		String[] mClothingIndex = mContext.getResources().getStringArray(
				R.array.clothing_value);
		for (int i = 0; i < mClothingIndex.length; i++) {
			if (mClothingIndex[i].equals(clothingValue) || mClothingIndex[i] == clothingValue) {
				clothingIndex = i;
				break;
			}
		}

		return mLivingIndexIcons[clothingIndex];
	}
}
