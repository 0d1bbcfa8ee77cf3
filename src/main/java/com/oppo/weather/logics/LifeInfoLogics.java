/*
 * Builds the life-info view model for one followed city: getLifeInfo loads yesterday's and today's
 * weather through LifeInfoDataHelper, then derives a title, a yesterday-versus-today temperature
 * comparison, a wind line, yes/no activity flags and four suggestion cards (dress, UV, trip,
 * health). The constructor loads the string arrays and icon tables that the classifiers index
 * into, so every suggestion method depends on those arrays having the expected lengths.
 * Classification matches the weather record's text fields against resource strings, either by
 * substring or exactly, and applies fixed temperature, humidity and wind thresholds. Within the
 * trip and health cards the first matching rule wins.
 */
package com.oppo.weather.logics;

import android.content.Context;

import com.oppo.weather.R;
import com.oppo.weather.databases.LifeInfoDataHelper;
import com.oppo.weather.databases.models.WeatherInfo;
import com.oppo.weather.internation.IWeather;
import com.oppo.weather.internation.WeatherInfoFactory;
import com.oppo.weather.models.LifeInfo;
import com.oppo.weather.models.LifeInfoWeatherData;
import com.oppo.weather.models.Suggestion;
import com.oppo.weather.models.SuitableSuggestion;
import com.oppo.weather.models.TodaySuggestion;
import com.oppo.weather.models.WeatherComparison;
import com.oppo.weather.utils.OppoDateUtils;
import com.oppo.weather.utils.OppoUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LifeInfoLogics {
	/**
	 * Wind force at or above this value counts as strong wind in isStrongWind(String). It is
	 * public and mutable, so changing it at runtime shifts the scarf rule for every instance.
	 */
	public static int WIND_POWER_STRONG_WIND_VALUE=5;
	
	/** 出行建议的类型标识 **/
	public static int TRIP_SUGGESTION_DEFAULT = 16;
	/**
	 * Trip identifiers run from 17 to 20 above the base of 16, with scarf at 19 and mask at 20.
	 */
	public static int TRIP_SUGGESTION_UMBRELLA = TRIP_SUGGESTION_DEFAULT + 1;
	public static int TRIP_SUGGESTION_PARASOL = TRIP_SUGGESTION_DEFAULT + 2;
	public static int TRIP_SUGGESTION_MASK = TRIP_SUGGESTION_DEFAULT + 4;
	public static int TRIP_SUGGESTION_SCARF = TRIP_SUGGESTION_DEFAULT + 3;
	
	/** 健康建议的类型标识 **/
	public static int HEALTH_SUGGESTION_DEFAULT = 32;
	/**
	 * Health identifiers are 33 to 36, one step above the base of 32 for each kind.
	 */
	public static int HEALTH_SUGGESTION_AVOID_SUNSTROKE = HEALTH_SUGGESTION_DEFAULT + 1;
	public static int HEALTH_SUGGESTION_AVOID_COLD = HEALTH_SUGGESTION_DEFAULT + 2;
	public static int HEALTH_SUGGESTION_AVOID_SEVERE_COLD = HEALTH_SUGGESTION_DEFAULT + 3;
	public static int HEALTH_SUGGESTION_AVOID_RT_INFECTION = HEALTH_SUGGESTION_DEFAULT + 4;
	
	private Context mContext;
	private LifeInfoDataHelper mLifeInfoDataHelper;

	/**
	 * These resource arrays are loaded once in the constructor and indexed at fixed positions
	 * below. The simple weather type array needs at least 6 entries (index 5 is read), and the UV
	 * array needs at least 5 (index 4 is read).
	 */
	private String[] mUVIndex = null;
	private String[] mSimpleWeatherType = null;
	private String[] mClothingIndex = null;
	/**
	 * Eight icon entries, indexed by the position matched in mClothingIndex, and both tables hold
	 * the same drawables. clothing_value must have no more than eight entries, since a match at
	 * index 8 would fall outside these tables.
	 */
	private int[] mClothingNormalIcon = null;
	private int[] mClothingPressedIcon = null;

	public LifeInfoLogics(Context context) {
		mContext = context;
		mLifeInfoDataHelper = new LifeInfoDataHelper(context);
		mClothingIndex = context.getResources().getStringArray(
				R.array.clothing_value);
		mUVIndex = context.getResources().getStringArray(R.array.uv_index);
		mSimpleWeatherType = context.getResources().
				getStringArray(R.array.simple_weather_type);
		mClothingNormalIcon = new int[] {
				R.drawable.suggestion_dress_short_shirt_normal,
				R.drawable.suggestion_dress_short_shirt_normal,
				R.drawable.suggestion_dress_long_shirt_normal,
				R.drawable.suggestion_dress_thin_coat_normal,
				R.drawable.suggestion_dress_thin_coat_normal,
				R.drawable.suggestion_dress_sweater_normal,
				R.drawable.suggestion_dress_thick_coat_normal,
				R.drawable.suggestion_dress_thick_coat_normal };
		mClothingPressedIcon = new int[] {
				R.drawable.suggestion_dress_short_shirt_normal,
				R.drawable.suggestion_dress_short_shirt_normal,
				R.drawable.suggestion_dress_long_shirt_normal,
				R.drawable.suggestion_dress_thin_coat_normal,
				R.drawable.suggestion_dress_thin_coat_normal,
				R.drawable.suggestion_dress_sweater_normal,
				R.drawable.suggestion_dress_thick_coat_normal,
				R.drawable.suggestion_dress_thick_coat_normal };
	}

	/**
	 * Returns null when the id is negative or no weather data is stored for it; otherwise it fills
	 * every part of LifeInfo. The comparison uses both the yesterday and today records, while the
	 * wind, activity and suggestion parts read only today's record.
	 */
	public LifeInfo getLifeInfo(long attendCityId) {
		LifeInfo lifeInfo = null;
		LifeInfoWeatherData weatherData = null;
		if(attendCityId >= 0) {
			weatherData = mLifeInfoDataHelper.getLifeInfoWeatherData(mContext, attendCityId);
		}

		if (weatherData != null) {
			lifeInfo = new LifeInfo();
			String cityName = weatherData.getCurrentAttendCity().getCityName();
			String titleInfo = getTitleInfo(cityName);
			lifeInfo.setTitleInfo(titleInfo);
			lifeInfo.setCityName(cityName);
			WeatherComparison weatherComparison = getWeatherComparison(weatherData);
			lifeInfo.setWeatherComparison(weatherComparison);

			WeatherInfo weatherInfoToday = weatherData.getTodayWeatherInfo();
			String windValue = getWindInfo(weatherInfoToday);
			lifeInfo.setWindInfo(windValue);
			SuitableSuggestion suitableSuggestion = getSuitableSuggestion(weatherInfoToday);
			lifeInfo.setSuitableSuggestion(suitableSuggestion);
			TodaySuggestion todaySuggestion = getTodaySuggestion(weatherInfoToday);
			lifeInfo.setTodaySuggestion(todaySuggestion);
		}

		return lifeInfo;
	}

	/**
	 * Returns the current time shifted to a fixed offset of +8 hours, for every city. The string
	 * is parsed as a float, so a fractional offset such as 5.5 would also reach OppoDateUtils.
	 */
	public long getCityCurrentTime(){
		//当前写死GMT+08
		String cityTimeZone = "8";
		float time = Float.valueOf(cityTimeZone);
		return OppoDateUtils.getTimeMillonWithTimeZone(time);
	}

	/**
	 * Wraps the city name between the prefix and suffix resources. An empty name returns null,
	 * which getLifeInfo stores as the title unchanged.
	 */
	private String getTitleInfo(String cityName) {
		if (OppoUtils.isStringEmpty(cityName)) {
			return  null;
		}

		return mContext.getResources().getString(
				R.string.life_info_title_prefix)
				+ cityName
				+ mContext.getResources().getString(
						R.string.life_info_title_suffix);
	}

	/**
	 * The wind text comes from the IWeather built for today's record. A null result becomes an
	 * empty string so callers can append it; otherwise it is prefixed with a separator, the wind
	 * label and a comma.
	 */
	private String getWindInfo(WeatherInfo weatherInfoToday) {
		IWeather iWeather = WeatherInfoFactory.createWeather(mContext,
				weatherInfoToday);
		String windInfovalue = iWeather.getWindInfo();
		if (windInfovalue == null) {
			windInfovalue = "";
		} else {
			windInfovalue = mContext
					.getString(R.string.weather_compare_sperate)
					+ mContext.getString(R.string.weather_compare_wind)
					+ ","
					+ windInfovalue;
		}
		return windInfovalue;
	}

	private WeatherComparison getWeatherComparison(
			LifeInfoWeatherData weatherData) {
		WeatherComparison weatherComparison = null;
		// Reads the temperature unit setting. When it is false, all four values are converted to
		// Fahrenheit after ordering, so stored temperatures are taken as Celsius.
		boolean isC = OppoUtils.getBooleanSetValue(mContext,
				"temperature_sign");
		if (weatherData != null) {
			int yesterdayMaxTemp = weatherData.getYesterdayWeatherInfo()
					.getDayTemp();
			int yesterdayMinTemp = weatherData.getYesterdayWeatherInfo()
					.getNightTemp();

			// Day and night are swapped when day is lower, so max and min hold the true extremes;
			// for example, day 3 and night 7 give max 7 and min 3.
			if (yesterdayMaxTemp < yesterdayMinTemp) {
				int temp = yesterdayMaxTemp;
				yesterdayMaxTemp = yesterdayMinTemp;
				yesterdayMinTemp = temp;
			}

			int todayMaxTemp = weatherData.getTodayWeatherInfo().getDayTemp();
			int todayMinTemp = weatherData.getTodayWeatherInfo().getNightTemp();

			if (todayMaxTemp < todayMinTemp) {
				int temp = todayMaxTemp;
				todayMaxTemp = todayMinTemp;
				todayMinTemp = temp;
			}
			if (!isC) {
				yesterdayMaxTemp = OppoUtils
						.transDataFromCelsiusToF(yesterdayMaxTemp);
				yesterdayMinTemp = OppoUtils
						.transDataFromCelsiusToF(yesterdayMinTemp);
				todayMaxTemp = OppoUtils.transDataFromCelsiusToF(todayMaxTemp);
				todayMinTemp = OppoUtils.transDataFromCelsiusToF(todayMinTemp);
			}

			// Changes are computed after unit conversion, so the differences are in the displayed
			// unit. For example, yesterday's max of 20 and today's max of 17 give -3, which
			// selects the decrease arrow and stores an absolute change of 3.
			int maxTempChange = todayMaxTemp - yesterdayMaxTemp;
			int minTempChange = todayMinTemp - yesterdayMinTemp;

			int maxTempChangeArrowId = R.drawable.temp_increase;
			if (maxTempChange < 0) {
				maxTempChangeArrowId = R.drawable.temp_decrease;
			} else if (maxTempChange == 0) {
				maxTempChangeArrowId = R.drawable.temp_equals;
			}
			int minTempChangeArrowId = R.drawable.temp_increase;
			if (minTempChange < 0) {
				minTempChangeArrowId = R.drawable.temp_decrease;
			} else if (minTempChange == 0) {
				minTempChangeArrowId = R.drawable.temp_equals;
			}

			String yesterdayWeather = weatherData.getYesterdayWeatherInfo()
					.getCurrentWeather();
			String todayWeather = weatherData.getTodayWeatherInfo()
					.getCurrentWeather();

			weatherComparison = new WeatherComparison();
			weatherComparison.setYesterdayMaxTemp(yesterdayMaxTemp);
			weatherComparison.setYesterdayMinTemp(yesterdayMinTemp);
			weatherComparison.setYesterdayWeather(yesterdayWeather);

			weatherComparison.setTodayMaxTemp(todayMaxTemp);
			weatherComparison.setTodayMinTemp(todayMinTemp);
			weatherComparison.setTodayWeather(todayWeather);

			weatherComparison.setMaxTempChangeAbs(Math.abs(maxTempChange));
			weatherComparison.setMaxTempChangeArrowId(maxTempChangeArrowId);
			weatherComparison.setMinTempChangeAbs(Math.abs(minTempChange));
			weatherComparison.setMinTempChangeArrowId(minTempChangeArrowId);
		}

		return weatherComparison;
	}

	/*
	 * 合适的建议
	 */
	private SuitableSuggestion getSuitableSuggestion(WeatherInfo weatherInfoToday) {
		// Drying clothes and ventilation share the weather-type test, while car washing and
		// outdoor sport parse the provider's advice text.
		SuitableSuggestion suitableSuggestion = new SuitableSuggestion();
		/* 晾晒衣物 */
		suitableSuggestion.setWashClothesSuitable(isSuitable(weatherInfoToday));
		/* 洗车 */
		suitableSuggestion.setWashCarSuitable(isSuitable(weatherInfoToday.getWashValue()));
		/* 户外运动 */
		suitableSuggestion.setOutdoorSportSuitable(isSuitable(weatherInfoToday.getSportValue()));
		/* 通风 */
		suitableSuggestion.setVentilationSuitable(isSuitable(weatherInfoToday));

		return suitableSuggestion;
	}
	
	
	/**
	 * <p>Description:根据文字判断是否合适 判断合适的方法为，查找是否是合适的字样的文字，如果包含就是合适的</p>
	 * @param stringValue
	 * @return
	 */
	private boolean isSuitable(String stringValue){
		// Only the text before the first period marker is searched; text without the marker, or
		// marked as none, yields false. The suitable string is checked first, so a sentence
		// containing both strings resolves to true.
		boolean isSuitable = false;
		String period = mContext.getResources().getString(R.string.period_flag);
		if(!OppoUtils.isInfoNone(stringValue)){
			//判断是否包含句点符合
			if(stringValue.contains(period)){
				int position = stringValue.indexOf(period);
				String text = stringValue.substring(0,position);
				if(text.contains(mContext.getResources().getString(R.string.suitable_string))){
					isSuitable = true;
				}else if(text.contains(mContext.getResources().getString(R.string.unsuitable_string))){
					isSuitable = false;
				}
			}
		}
		return isSuitable;

	}
	/**
	 * <p>Description:根据天气来判断是否合适</p>
	 * @param weatherInfoToday
	 * @return
	 */
	private boolean isSuitable(WeatherInfo weatherInfoToday) {
		// Defaults to suitable. The result becomes unsuitable when the day weather text contains
		// any of entries 1 to 4 of the simple weather type array; a value marked as none stays
		// suitable.
		boolean isSuitable = true;
		String dayWeatherType = weatherInfoToday.getDayWeather();
		if(!OppoUtils.isInfoNone(dayWeatherType)){
			if(dayWeatherType.contains(mSimpleWeatherType[1])
					|| dayWeatherType.contains(mSimpleWeatherType[2])
					|| dayWeatherType.contains(mSimpleWeatherType[3])
					|| dayWeatherType.contains(mSimpleWeatherType[4])) {
				isSuitable = false;
			}
		}
		return isSuitable;
	}
	
	private TodaySuggestion getTodaySuggestion(WeatherInfo weatherInfoToday) {
		TodaySuggestion todaySuggestion = null;

		Suggestion dressSuggestion = getClothingSuggestion(weatherInfoToday);
		Suggestion uvSuggestion = getUVSuggestion(weatherInfoToday);
		Suggestion tripSuggestion = getTripSuggestion(weatherInfoToday);
		Suggestion healthSuggestion = getHealthSuggestion(weatherInfoToday);
		// The card set is built only when all four suggestions exist. Each builder below returns a
		// new object, so a non-null result is the normal case.
		if (dressSuggestion != null && uvSuggestion != null
				&& tripSuggestion != null && healthSuggestion != null) {
			todaySuggestion = new TodaySuggestion();
			todaySuggestion.setDressSuggestion(dressSuggestion);
			todaySuggestion.setUvSuggestion(uvSuggestion);
			todaySuggestion.setTripSuggestion(tripSuggestion);
			todaySuggestion.setHealthSuggestion(healthSuggestion);
		}
		return todaySuggestion;
	}
	/**
	 * 服装指数的分类
	 * 
	 * @param weatherInfoToday
	 * @return
	 */
	public Suggestion getClothingSuggestion(WeatherInfo weatherInfoToday) {
		String chothingValue = weatherInfoToday.getClothingValue();

		// Unmatched clothing text falls back to index 3, and the loop stops at the first equal
		// entry. equals is called on the array entry, so a null clothing value matches nothing and
		// keeps 3.
		int value = 3;
		for (int i = 0; i < mClothingIndex.length; ++i) {
			if (mClothingIndex[i].equals(chothingValue)
					|| mClothingIndex[i] == chothingValue) {
				value = i;
				break;
			}
		}

		// The title and description arrays are read on every call and must align entry for entry
		// with clothing_value.
		String[] clothingSuggestionTitle = mContext.getResources()
				.getStringArray(R.array.clothing_suggestion_title);
		String[] clothingSuggestionDesc = mContext.getResources()
				.getStringArray(R.array.clothing_suggestion_description);

		Suggestion suggestion = new Suggestion();
		suggestion.setSuggestionNormalIcon(mClothingNormalIcon[value]);
		suggestion.setSuggestionPressedIcon(mClothingPressedIcon[value]);
		suggestion.setSuggestionTitle(clothingSuggestionTitle[value]);
		suggestion.setSuggestionDesc(clothingSuggestionDesc[value]);

		return suggestion;
	}

	/**
	 * 紫外线指数的分类
	 * 
	 * @param weatherInfoToday
	 * @return
	 */
	private Suggestion getUVSuggestion(WeatherInfo weatherInfoToday) {
		String uvValue = weatherInfoToday.getCurrentUvDesc();

		// Unmatched UV text falls back to index 0, which also selects the normal UV icon. Any
		// other matched index selects the strong UV icon; for example, a match at index 2 gives
		// the strong icon with title and description entry 2.
		int value = 0;
		for (int i = 0; i < mUVIndex.length; ++i) {
			if (mUVIndex[i].equals(uvValue) || mUVIndex[i] == uvValue) {
				value = i;
				break;
			}
		}

		String[] uvSuggestionTitle = mContext.getResources().getStringArray(
				R.array.uv_suggestion_title);
		String[] uvSuggestionDesc = mContext.getResources().getStringArray(
				R.array.uv_suggestion_description);

		Suggestion suggestion = new Suggestion();
		if (value == 0) {
			suggestion.setSuggestionNormalIcon(R.drawable.suggestion_uv_normal);
			suggestion
					.setSuggestionPressedIcon(R.drawable.suggestion_uv_normal);
		} else {
			suggestion
					.setSuggestionNormalIcon(R.drawable.suggestion_strong_uv_normal);
			suggestion
					.setSuggestionPressedIcon(R.drawable.suggestion_strong_uv_normal);
		}
		suggestion.setSuggestionTitle(uvSuggestionTitle[value]);
		suggestion.setSuggestionDesc(uvSuggestionDesc[value]);

		return suggestion;
	}

	/**
	 * 出行建议的分类
	 * 
	 * @param weatherInfoToday
	 * @return
	 */
	public Suggestion getTripSuggestion(WeatherInfo weatherInfoToday) {
		// Starts from the default card and overwrites it with the first rule that holds, in the
		// order umbrella, scarf, mask, parasol. A rainy, windy, cold day therefore yields only the
		// umbrella card.
		Suggestion suggestion = new Suggestion();

		// 默认是无建议的内容
		suggestion
				.setSuggestionNormalIcon(R.drawable.suggestion_trip_default_normal);
		suggestion
				.setSuggestionPressedIcon(R.drawable.suggestion_trip_default_normal);

		suggestion.setSuggestionTitle(mContext.getResources().getString(
				R.string.trip_suggestion_default_title));
		suggestion.setSuggestionDesc(mContext.getResources().getString(
				R.string.trip_suggestion_default_description));

		/* 判断是否要带伞。当出现下雨的时候，去查看是否出现了下下雨的情况，如果出现了，就提醒需要带伞出行 */
		if(isNeedUmbrella(weatherInfoToday)){
			suggestion
			.setSuggestionNormalIcon(R.drawable.suggestion_trip_umbrella_normal);
			suggestion
			.setSuggestionPressedIcon(R.drawable.suggestion_trip_umbrella_normal);
			suggestion.setSuggestionTitle(mContext.getResources().getString(
					R.string.trip_suggestion_umbrella_title));
			suggestion.setSuggestionDesc(mContext.getResources().getString(
					R.string.trip_suggestion_umbrella_description));
		}else if(isNeedScarf(weatherInfoToday)){
			suggestion
			.setSuggestionNormalIcon(R.drawable.suggestion_trip_scarf_normal);
			suggestion
			.setSuggestionPressedIcon(R.drawable.suggestion_trip_scarf_normal);
			suggestion.setSuggestionTitle(mContext.getResources().getString(
					R.string.trip_suggestion_scarf_title));
			suggestion.setSuggestionDesc(mContext.getResources().getString(
					R.string.trip_suggestion_scarf_description));
		}else if(isNeedMask(weatherInfoToday)){
			suggestion
			.setSuggestionNormalIcon(R.drawable.suggestion_trip_mask_normal);
			suggestion
			.setSuggestionPressedIcon(R.drawable.suggestion_trip_mask_normal);
			suggestion.setSuggestionTitle(mContext.getResources().getString(
					R.string.trip_suggestion_mask_title));
			suggestion.setSuggestionDesc(mContext.getResources().getString(
					R.string.trip_suggestion_mask_description));
		}else if(isNeedParasol(weatherInfoToday)){
			suggestion
			.setSuggestionNormalIcon(R.drawable.suggestion_trip_parasol_normal);
			suggestion
			.setSuggestionPressedIcon(R.drawable.suggestion_trip_parasol_normal);
			suggestion.setSuggestionTitle(mContext.getResources().getString(
					R.string.trip_suggestion_parasol_title));
			suggestion.setSuggestionDesc(mContext.getResources().getString(
					R.string.trip_suggestion_parasol_description));
		}
		return suggestion;
	}
	
	/**
	 * <p>Description:判断是否需要带口罩了，当出现雾霾天气的时候，查看一下是否含有雾霾或者</p>
	 * @param weatherInfoToday
	 * @return boolean
	 */
	private boolean isNeedMask(WeatherInfo weatherInfoToday){
		// True when the day weather text contains entry 3, 4 or 5 of the simple weather type
		// array. Entries 3 and 4 also make isSuitable(WeatherInfo) false.
		boolean needMask = false;
		String weather = weatherInfoToday.getDayWeather();
		if(weather.contains(mSimpleWeatherType[3])||weather.contains(mSimpleWeatherType[4])
				||weather.contains(mSimpleWeatherType[5])){
			needMask = true;
		}
		return needMask;
	}
	
	/**
	 * <p>Description:判断是否需要带围巾出行了</p>
	 * @param weatherInfoToday
	 * @return boolean
	 */
	private boolean isNeedScarf(WeatherInfo weatherInfoToday){
		boolean needScarf = false;
		//获得最低温度
		int nightTemp = weatherInfoToday.getNightTemp();
		int dayTemp = weatherInfoToday.getDayTemp();
		//温度还是比较低的
		int lowTemp = (nightTemp < dayTemp) ? (nightTemp) : (dayTemp);
		int lowTempBeTalked = 10;
		if(isStrongWind(weatherInfoToday)){
			if(lowTemp < lowTempBeTalked){
				//需要带围巾
				needScarf = true;
			}
		}
		return needScarf;
	}
	
	/**
	 * <p>Description:判断是否是大风，根据实时风力来判断</p>
	 * @param weatherInfoToday
	 * @return boolean
	 */
	private boolean isStrongWind(WeatherInfo weatherInfoToday){
		boolean result = false;
		// A wind power marked as none counts as not strong, without any parsing.
		String currentWindPower = weatherInfoToday.getCurrentWindPower();
		if(!OppoUtils.isInfoNone(currentWindPower)){
			result = isStrongWind(currentWindPower);
		}
		return result;
	}
	
	/**
	 * <p>Description:从一个字符串中判断包含的是否是大风</p>
	 * @param windPower
	 * @return boolean
	 */
	private boolean isStrongWind(String windPower){
		boolean result = false;
		//匹配数字的正则表达式
		String regEx = "\\d+";
		//根据正则表达式来编译成一个正则表达式
		Pattern p = Pattern.compile(regEx);
		// Scans every run of digits and returns true at the first one at or above
		// WIND_POWER_STRONG_WIND_VALUE, so "3-5" is strong because 5 reaches 5. A digit run too
		// long for an int throws inside Integer.valueOf and is skipped.
		Matcher m = p.matcher(windPower);
		
		while(m.find()){
			String number = m.group();
			try{
				int num = Integer.valueOf(number);
				if(num >= WIND_POWER_STRONG_WIND_VALUE){
					result = true;
					break;
				}
			}catch(Exception e){
				//无法解析的数字跳过，继续查找下一个
			}
			
		}
		
		return result;
	}
	
	
	/**
	 * <p>Description:判断是否需要带遮阳伞</p>
	 * @param weatherInfoToday 
	 * @return boolean
	 */
	private boolean isNeedParasol(WeatherInfo weatherInfoToday){
		boolean needParasol = false;
		String dayWeatherType = weatherInfoToday.getDayWeather();
		String uvIndex = weatherInfoToday.getCurrentUvDesc();
		// Requires the day weather to contain entry 0 of the weather type array, and the UV text
		// to contain entry 3 or 4 of the UV array. This rule is checked last, so the umbrella,
		// scarf and mask cards all take priority.
		if(dayWeatherType.contains(mSimpleWeatherType[0])
				&& (uvIndex.contains(mUVIndex[3]) || uvIndex.contains(mUVIndex[4]))){
			needParasol = true;
		}
		return needParasol;
	}
	
	/**
	 * <p>Description:判断是否需要雨伞</p>
	 * @param weatherInfoToday
	 * @return boolean
	 */
	private boolean isNeedUmbrella(WeatherInfo weatherInfoToday){
		boolean needUmbrella = false;
		String dayWeatherType = weatherInfoToday.getDayWeather();
		// Entries 1 and 2 of the weather type array trigger the umbrella card; they are also two
		// of the four entries that make isSuitable(WeatherInfo) false.
		if (dayWeatherType.contains(mSimpleWeatherType[1])
				|| dayWeatherType.contains(mSimpleWeatherType[2])) {
			needUmbrella = true;
		}
		return needUmbrella;
	}

	/**
	 * 健康建议的分类
	 * 
	 * @param weatherInfoToday
	 * @return
	 */
	public Suggestion getHealthSuggestion(WeatherInfo weatherInfoToday) {
		// Rules are tried in the order sunstroke, low humidity, day-night spread, low temperature,
		// and the first true rule picks the card; all four share the medicine icon. Example: with
		// humidity above 20, day 6 and night -6 give a spread of 12, so the cold card appears and
		// the severe-cold check at 5 is never reached.
		Suggestion suggestion = new Suggestion();

		// 默认是无建议的内容
		suggestion
				.setSuggestionNormalIcon(R.drawable.suggestion_health_default_normal);
		suggestion
				.setSuggestionPressedIcon(R.drawable.suggestion_health_default_normal);

		suggestion.setSuggestionTitle(mContext.getResources().getString(
				R.string.health_suggestion_default));
		suggestion.setSuggestionDesc(mContext.getResources().getString(
				R.string.health_suggestion_default_description));

        //出现中暑的风险
		if(isSunStroke(weatherInfoToday)){
			suggestion
			.setSuggestionNormalIcon(R.drawable.suggestion_health_medicine_normal);
		suggestion
			.setSuggestionPressedIcon(R.drawable.suggestion_health_medicine_normal);
			suggestion.setSuggestionTitle(mContext.getResources().getString(
					R.string.health_suggestion_avoid_sunstroke_title));
			suggestion.setSuggestionDesc(mContext.getResources().getString(
					R.string.health_suggestion_avoid_sunstroke_description));
		}else if(isRespiratoryTrackInfection(weatherInfoToday)){
			suggestion
			.setSuggestionNormalIcon(R.drawable.suggestion_health_medicine_normal);
		    suggestion
			.setSuggestionPressedIcon(R.drawable.suggestion_health_medicine_normal);
			suggestion.setSuggestionTitle(mContext.getResources().getString(
					R.string.health_suggetion_avoid_rt_infection_title));
			suggestion.setSuggestionDesc(mContext.getResources().getString(
					R.string.health_suggetion_avoid_rt_infection_description));
		}else if(isCold(weatherInfoToday)){
			suggestion
			.setSuggestionNormalIcon(R.drawable.suggestion_health_medicine_normal);
		    suggestion
			.setSuggestionPressedIcon(R.drawable.suggestion_health_medicine_normal);
			suggestion.setSuggestionTitle(mContext.getResources().getString(
					R.string.health_suggestion_avoid_cold_title));
			suggestion.setSuggestionDesc(mContext.getResources().getString(
					R.string.health_suggestion_avoid_cold_description));
		}else if(isSevereCold(weatherInfoToday)){
			suggestion
			.setSuggestionNormalIcon(R.drawable.suggestion_health_medicine_normal);
		    suggestion
			.setSuggestionPressedIcon(R.drawable.suggestion_health_medicine_normal);
			suggestion.setSuggestionTitle(mContext.getResources().getString(
					R.string.health_suggestion_avoid_severe_cold_title));
			suggestion.setSuggestionDesc(mContext.getResources().getString(
					R.string.health_suggestion_avoid_severe_cold_description));
		}
		return suggestion;
	}
	/**
	 * <p>Description:判断是否出现了呼吸道感染类的风险，如果湿度不超过20％的话就出现了呼吸道感染类疾病风险</p>
	 * @param weatherInfoToday
	 * @return boolean
	 */
	private boolean isRespiratoryTrackInfection(WeatherInfo weatherInfoToday){
		// The humidity text is parsed as a whole integer. Values such as "45%", empty text or null
		// fail to parse, are logged, and count as no risk. A humidity of exactly 20 counts as a
		// risk.
		boolean isRTInection = false;
		int humidity;
		try{
			humidity = Integer.valueOf(weatherInfoToday.getCurrentHumidity()).intValue();
			if(humidity <= 20){
				isRTInection = true;
			}else {
				isRTInection = false;
			}	
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		return isRTInection;
	}
	/**
	 * <p>Description:是否出现了严寒这种情况</p>
	 * @param weatherInfoToday
	 * @return boolean
	 */
	private boolean isSevereCold(WeatherInfo weatherInfoToday){
		//判断是否出现了严寒这种情况
				boolean result = false;
				//获得最低的温度
				int nightTemp = weatherInfoToday.getNightTemp();
				int dayTemp = weatherInfoToday.getDayTemp();
				// Takes the lower of the day and night temperatures, and the threshold is
				// inclusive: a low of 5 is severe cold, while 6 is not.
				int lowTemp = (nightTemp < dayTemp)?(nightTemp):(dayTemp);
				//严寒建议的温度为5度
				int severeColdTemp = 5;
				if(lowTemp <= severeColdTemp){
					result = true;
				}else {
					result = false;
				}
                return result;
	}
	/**
	 * <p>Description:判断是否出现了寒冷现象，根据昼夜温差来判断，如果温差不小于10度就出现了寒冷</p>
	 * @param weatherInfoToday
	 * @return boolean
	 */
	private boolean isCold(WeatherInfo weatherInfoToday){
		// The absolute difference makes the order of day and night irrelevant; for example, day 12
		// and night 2 give 10, which reaches the inclusive threshold.
		int tempDifferenceValue = weatherInfoToday.getDayTemp() - weatherInfoToday.getNightTemp();
		int doubleValue = Math.abs(tempDifferenceValue);
		int beExceededValue = 10;
		if(doubleValue >= beExceededValue){
			return true;
		}else {
			return false;
		}
	}
	/**
	 * <p>Description:判断今天一整天是否存在中暑的危险</p>
	 * @param weatherInfoToday
	 * @return boolean
	 */
	private boolean isSunStroke(WeatherInfo weatherInfoToday){
		boolean result = false;
		//判断是否出现了中暑的情况
		//首先判断今天的白天的温度和晚上的温度
		int yesterdayDayTemp = weatherInfoToday.getDayTemp();
		int yesterdayNightTemp = weatherInfoToday.getNightTemp();
		// These hold today's record's temperatures. The higher of the two must reach 32 inclusive,
		// so day 32 and night 25 count as a sunstroke risk.
		int yesterdayHightTemp = (yesterdayDayTemp > yesterdayNightTemp)?(yesterdayDayTemp):(yesterdayNightTemp);
		//如果最高温度达到了32度那么就容易中暑
		int sunStrokeTemperature = 32;
		if(yesterdayHightTemp >= sunStrokeTemperature){
			result = true;
		}else {
			result = false;
		}
		return result;
	}
}
