/*
 * Builds a MainViewWeatherInfo for one day from a stored WeatherInfo. It turns raw ids,
 * temperatures and dates into display strings, icons and video resources. The constructor sets the
 * shared state once: it looks up the attended city by the weather's go city id, then uses that
 * city's sunrise, sunset and time zone to set isDayTime. isDayTime later picks night names, wind
 * directions, icons and videos. requestWeatherInfo calls the getters in turn and copies each
 * result into the model. The IS_ACCU_DATA flag switches the weather name source, the wind
 * direction source and whether the two URLs are filled.
 */
package com.oppo.weather.adapters;

import android.content.Context;
import android.net.Uri;

import com.oppo.weather.R;
import com.oppo.weather.commons.WeatherVideoHelper;
import com.oppo.weather.databases.AttentCityDataHelper;
import com.oppo.weather.databases.models.AttendCity;
import com.oppo.weather.databases.models.WeatherInfo;
import com.oppo.weather.ex.provider.GoWeatherHelper;
import com.oppo.weather.interfaces.IRequestWeatherInfo;
import com.oppo.weather.internation.IWeather;
import com.oppo.weather.models.MainViewWeatherInfo;
import com.oppo.weather.utils.AccuUtils;
import com.oppo.weather.utils.OppoDateUtils;
import com.oppo.weather.utils.OppoUtils;

import java.util.Locale;

public class ExMainViewWeatherAdapter implements IRequestWeatherInfo {
	private Context mContext;
	private WeatherInfo mWeatherInfo;
	private boolean isTempShowAsCelsius;
	private String mCurrentCityMonth;
	/**
	 * Stays false when no attended city is found, so such a city is always shown with night
	 * variants.
	 */
	private boolean isDayTime;
	private AttendCity mAttendCity;
	private GoWeatherHelper mGoWeatherHelper = null;
	private AttentCityDataHelper mAttentCityDataHelper = null;
	private IWeather mIWeather = null;
	private String[] windDirs;
	private int[] mLivingIndexIcons;
	private String timeZone;

	/**
	 * currentCityTime is a date string that each day's "M.d" text is compared against to label
	 * today; timeZone is used when formatting that text. weatherInfo is dereferenced at once to
	 * find the city, so it must not be null here.
	 */
	public ExMainViewWeatherAdapter(Context context, WeatherInfo weatherInfo, String currentCityTime, String timeZone,
			boolean isTempShowAsCelsius) {
		mContext = context;
		mWeatherInfo = weatherInfo;

		mAttentCityDataHelper = new AttentCityDataHelper(mContext);
		mAttendCity = mAttentCityDataHelper.getAttentCity(mWeatherInfo.getGoCityId());
		mCurrentCityMonth = currentCityTime;

		mGoWeatherHelper = new GoWeatherHelper(context);
		this.isTempShowAsCelsius = isTempShowAsCelsius;
		if (mAttendCity != null) {
			isDayTime = OppoDateUtils.isDayTimeNow(mAttendCity.getSunrise(), mAttendCity.getSunset(),
					mAttendCity.getCityTimezone());
		}

		// convertToNormalDir indexes this array with windType - 1 for types up to 19, so
		// go_wind_dir needs at least 19 entries.
		windDirs = mContext.getResources().getStringArray(R.array.go_wind_dir);

		this.timeZone = timeZone;
	}

	@Override
	public MainViewWeatherInfo requestWeatherInfo() {
		MainViewWeatherInfo weather = new MainViewWeatherInfo();

		// With Accu data the stored name is used as is; otherwise the name is derived from the
		// weather id through GoWeatherHelper.
		if (AccuUtils.IS_ACCU_DATA) {
			weather.setWeatherName(mWeatherInfo.getCurrentWeather());
		} else {
			weather.setWeatherName(getCurrentWeather());
		}
		weather.setWeek(getWeek());
		weather.setWindInfo(getWindInfo());
		weather.setCurrentTemp(getCurrentTemp());
		weather.setDate(getDate());
		weather.setDateMillion(getDateMillion());
		weather.setDayTemp(getDayTemp());
		// Living and warning icons are always 0 in this adapter.
		weather.setLivingIcon(0);
		weather.setNightTemp(getNightTemp());
		weather.setTempRange(getTempRange());
		weather.setVideoBackgroud(getVideoBackgroud());
		weather.setWarnWeatherIcon(0);
		weather.setWeatherTypeIcon(getWeatherTypeIcon());
		weather.setWeatherVideoUri(getWeatherVideoUri());

		// Both URLs are filled only for Accu data and stay unset otherwise.
		if (AccuUtils.IS_ACCU_DATA) {
			weather.setUrl(getUrl());
			weather.setUrl4WeatherForcast(getUrl4WeatherForcast());
		}

		return weather;
	}

	private String getUrl4WeatherForcast() {
		return mWeatherInfo == null ? null : mWeatherInfo.getRemark();
	}

	/**
	 * Maps the weather id to a name. Id 2 at night is replaced with the sunny_night string, and a
	 * null name becomes "" so callers never get null.
	 */
	private String getCurrentWeather() {
		String weatherTotal = mGoWeatherHelper.getWeatherType(mWeatherInfo.getWeatherId());
		if (!isDayTime && mWeatherInfo.getWeatherId() == 2) {
			weatherTotal = mContext.getResources().getString(R.string.sunny_night);
		}
		if (weatherTotal == null) {
			weatherTotal = "";
		}
		return weatherTotal;
	}

	public String getWindInfo() {
		String windPowerInfo;
		String windDirections;

		if (mWeatherInfo == null) {
			return null;
		}

		// Current wind power is preferred; when OppoUtils.isInfoNone reports it empty, the day
		// power is used instead.
		if (OppoUtils.isInfoNone(mWeatherInfo.getCurrentWindPower())) {
			windPowerInfo = mWeatherInfo.getDayWindPower();
		} else {
			windPowerInfo = mWeatherInfo.getCurrentWindPower();
		}

		if (AccuUtils.IS_ACCU_DATA) {
			if (isDayTime) {
				windDirections = mWeatherInfo.getDayWindDirect();
			} else {
				windDirections = mWeatherInfo.getNightWindDirect();
			}
		} else {
			windDirections = convertToNormalDir(mWeatherInfo.getWindDirType());
		}

		// If either the direction or the power is missing, the method returns null rather than a
		// half-filled string.
		if (OppoUtils.isInfoNone(windPowerInfo) == true) {
			return null;
		}

		if (OppoUtils.isInfoNone(windDirections) == true) {
			return null;
		}

		String windInfo = OppoUtils.putWordTogether(windDirections, windPowerInfo);
		return windInfo;
	}

	/**
	 * Values of 0 or below return null. The even types 4 to 18 fold in pairs onto the odd type
	 * between them: 4 and 6 become 5, 8 and 10 become 9, and so on. Types above 19 become 1.
	 */
	private String convertToNormalDir(int windType) {
		if (windType <= 0) {
			return null;
		}

		int windDefaultDir = 1;
		switch (windType) {
		case 4:
		case 6:
			windDefaultDir = 5;
			break;
		case 8:
		case 10:
			windDefaultDir = 9;
			break;
		case 12:
		case 14:
			windDefaultDir = 13;
			break;
		case 16:
		case 18:
			windDefaultDir = 17;
			break;
		case -10000:
			windType = 1;
			break;
		default:
			if (windType < 0 || windType > 19) {
				windType = 1;
			}
			break;
		}

		// windDefaultDir stays 1 unless a folding case matched, so the value 1 doubles as "no
		// override".
		if (windDefaultDir != 1) {
			windType = windDefaultDir;
		}

		// Example: type 6 becomes 5 and reads windDirs[4]; type 2 is not folded and reads
		// windDirs[1]; type 25 becomes 1 and reads windDirs[0].
		return windDirs[windType - 1];
	}

	public String getDate() {
		String strDate = null;
		long mDate = -1;
		if (mWeatherInfo != null) {
			mDate = mWeatherInfo.getDate();
		}
		// A missing weather or a date of 0 or less gives null.
		if (mDate > 0) {
			strDate = getMonthAndDay(mDate);
			// mCurrentCityMonth must use the same "M.d" form; for example, a date formatted as
			// "3.14" that equals it is shown as the today string.
			if (strDate.equals(mCurrentCityMonth)) {
				strDate = mContext.getString(R.string.today);
			}
		}
		return strDate;
	}

	private String getMonthAndDay(long time) {
		String pattern = "M.d";
		return OppoDateUtils.getDateStringWithFormat(time, pattern, mContext, timeZone);
	}

	public String getWeek() {
		String strWeek = null;

		String strDate = getDateString();
		// A day matching the current date is labelled today. Other days get a weekday name in the
		// attended city's time zone, or null when no attended city is known.
		if (strDate != null && strDate.equals(mCurrentCityMonth)) {
			return mContext.getString(R.string.today);
		}

		if (mWeatherInfo == null) {
			return strWeek;
		} else {
			long mDate = mWeatherInfo.getDate();
			if (mAttendCity != null) {
				strWeek = OppoDateUtils.getWeekString(mContext, mDate,mAttendCity.getCityTimezone());
			}
		}
		return strWeek;
	}

	public long getDateMillion() {
		// -1 is returned when there is no weather.
		long mDate = -1;
		if (mWeatherInfo != null) {
			mDate = mWeatherInfo.getDate();
		}
		return mDate;
	}

	private String getDateString() {
		String strDate = null;
		long mDate = -1;
		if (mWeatherInfo != null) {
			mDate = mWeatherInfo.getDate();
		}
		if (mDate > 0) {
			strDate = getMonthAndDay(mDate);
		}
		return strDate;
	}

	public String getTempRange() {
		if (mWeatherInfo == null) {
			return null;
		}

		// Day and night values are ordered into low and high whichever is larger. Example: day 25
		// and night 18 give "18" + degree + mid + "25" + unit symbol.
		int mTempRange = getDayTemp();

		int mNightTemp = getNightTemp();
		int mAllRange = mTempRange;
		int mTimeRange = mNightTemp;

		int mTempLow;
		int mTempHigh;
		if (mTimeRange < mAllRange) {
			mTempLow = mTimeRange;
		} else {
			mTempLow = mAllRange;
		}

		if (mTimeRange > mAllRange) {
			mTempHigh = mTimeRange;
		} else {
			mTempHigh = mAllRange;
		}

		String markC = "C";
		if (!isTempShowAsCelsius) {
			markC = mContext.getString(R.string.fsignal);
		} else {
			markC = mContext.getString(R.string.csignal);
		}

		String mMid = mContext.getString(R.string.temp_show_mid);
		String mAllRanges = null;
		String mTpLow = null;
		String mTpHigh = null;
		String markMid = mContext.getString(R.string.degree);

		mTpLow = mTempLow + markMid;
		mTpHigh = mTempHigh + markC;
		mAllRanges = mTpLow + mMid + mTpHigh;
		Locale.getDefault().getLanguage();
		return mAllRanges;
	}

	/**
	 * get day temp
	 */
	public int getDayTemp() {
		// Integer.MAX_VALUE marks "no data". The value is converted to Fahrenheit through
		// OppoUtils when Celsius display is off.
		if (mWeatherInfo == null) {
			return Integer.MAX_VALUE;
		}

		int mTempRange = mWeatherInfo.getDayTemp();
		if (!isTempShowAsCelsius) {
			mTempRange = OppoUtils.transDataFromCelsiusToF(mTempRange);
		}
		return mTempRange;
	}

	/**
	 * get night temp
	 */
	public int getNightTemp() {
		// Uses the same sentinel and conversion as getDayTemp, applied to the night value.
		if (mWeatherInfo == null) {
			return Integer.MAX_VALUE;
		}
		int mNightTemp = mWeatherInfo.getNightTemp();
		if (!isTempShowAsCelsius) {
			mNightTemp = OppoUtils.transDataFromCelsiusToF(mNightTemp);
		}

		return mNightTemp;
	}

	public int getVideoBackgroud() {
		if (mWeatherInfo == null) {
			return -1;
		}

		int weatherTypeId = mWeatherInfo.getWeatherId();
		// WeatherVideoHelper picks the resource from the weather id and day or night; -1 is
		// returned when there is no weather.
		WeatherVideoHelper weatherVideoHelper = new WeatherVideoHelper(weatherTypeId, isDayTime);
		return weatherVideoHelper.getVideoBackgroud();

	}

	public int getWeatherTypeIcon() {
		if (mWeatherInfo == null) {
			return -1;
		}

		int weatherTypeId = mWeatherInfo.getWeatherId();

		return getWeatherTypeIcon(weatherTypeId, isDayTime);
	}

	/**
	 * Uses weatherId - 1 as the index. Any exception, such as for id 0 or an id past the array,
	 * falls back to entry 1. At night, an icon found in mGoDaySpecialWeatherType is swapped for
	 * the entry at the same index of mCityNightSpecialWeatherType, so those two arrays must stay
	 * parallel.
	 */
	private int getWeatherTypeIcon(int mWeatherCurrent, boolean isDaytime) {
		int mWeatherIcon = -1;

		try {
			mWeatherIcon = OppoUtils.mSmalGolWeatherIcons[mWeatherCurrent - 1];
		} catch (Exception e) {
			e.printStackTrace();
			mWeatherIcon = OppoUtils.mSmalGolWeatherIcons[1];
		}

		int mSpecialId = specialId(mWeatherIcon);

		if (!isDaytime && mSpecialId >= 0) {
			mWeatherIcon = OppoUtils.mCityNightSpecialWeatherType[mSpecialId];
		}

		return mWeatherIcon;
	}

	/**
	 * Linear search that returns the first matching index, or -1 when the icon has no night
	 * variant.
	 */
	private int specialId(int mSmalGolIcon) {
		int mSpecial = -1;
		int mSpecialTypes = OppoUtils.mGoDaySpecialWeatherType.length;

		for (int i = 0; i < mSpecialTypes; i++) {
			if (OppoUtils.mGoDaySpecialWeatherType[i] == mSmalGolIcon) {
				mSpecial = i;
				break;
			}
		}

		return mSpecial;
	}

	public Uri getWeatherVideoUri() {
		if (mWeatherInfo == null) {
			return null;
		}

		int mWeatherType = mWeatherInfo.getWeatherId();

		WeatherVideoHelper weatherVideoHelper = new WeatherVideoHelper(mWeatherType, isDayTime);
		return weatherVideoHelper.getVideoUri(mWeatherType, isDayTime);
	}

	public int getCurrentTemp() {
		int currentTemp = Integer.MAX_VALUE;
		if (mWeatherInfo != null && mWeatherInfo.getCurrentTemp() != null) {
			String currentTempString = mWeatherInfo.getCurrentTemp();
			// The string is parsed and rounded half up: "21.5" gives 22 and "-0.5" gives 0. A
			// non-numeric string lets NumberFormatException escape. Integer.MAX_VALUE is returned
			// when there is no value.
			currentTemp = (int) Math.round(Double.parseDouble(currentTempString));
			if (!isTempShowAsCelsius) {
				currentTemp = OppoUtils.transDataFromCelsiusToF(currentTemp);
			}
		}

		return currentTemp;
	}

	private String getUrl() {
		return mWeatherInfo == null ? null : mWeatherInfo.getUrl();
	}

}
