/*
 * Turns a SAX event stream of daily weather records into DayWeather objects appended to the
 * inherited mDaysWeatherList. An item start tag opens a fresh record, and character data collects
 * in one shared buffer. Each closing tag whose name matches a WeatherInfo tag copies the trimmed
 * buffer into the matching field of the current record, and closing the item adds that record to
 * the list. The buffer is cleared after every closing tag, so a field's text is whatever arrived
 * since the previous end tag.
 */
package com.oppo.weather.update;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ChinaWeatherHandler extends BaseWeatherHandler {
	public static final String TAG = "ChinaWeatherHandler";
	/**
	 * Record being filled; replaced at each item start and null before the first one, so field
	 * tags are expected only inside an item.
	 */
	private DayWeather mDayWeather;
	/**
	 * Collects text across several characters() calls, since SAX may split one element's text into
	 * chunks, e.g. "2" then "5" arriving for a current_temp of 25.
	 */
	private StringBuffer mStringBuffer = new StringBuffer();

	/**
	 * Tag names recognised in endElement; any other tag is ignored and its text is discarded at
	 * the end of that element.
	 */
	private static class WeatherInfo {
		public static String DATE = "date";

		public static String WARN_WEATHER = "warn_weather";
		public static String DETAIL_WARN_WEATHER = "detail_warn_weather";

		public static String CURRETN_WEATHER = "current_weather";
		public static String CURRENT_TEMP = "current_temp";
		public static String CURRENT_WIND_DIRECTION = "current_wind_direction";
		public static String CURRENT_WIND_POWER = "current_wind_power";
		public static String CURRENT_HUMIDITY = "current_humidity";
		public static String CURRENT_UV_POWER = "current_uv_desc";

		public static String DAY_WEATHER = "day_weather";
		public static String DAY_TEMP = "day_temp";
		public static String DAY_WIND_DIRECTION = "day_wind_direction";
		public static String DAY_WIND_POWER = "day_wind_power";

		public static String NIGHT_WEATHER = "night_weather";
		public static String NIGHT_TEMP = "night_temp";
		public static String NIGHT_WIND_DIRECTION = "night_wind_direction";
		public static String NIGHT_WIND_POWER = "night_wind_power";

		public static String WASH_VALUE = "washcar_value";
		public static String CLOTHING_VALUE = "clothing_value";
		public static String MAKEUP_VALUE = "makeup_value";
		public static String SPORT_VALUE = "sports_value";
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes Attributes) throws SAXException {
		super.startElement(uri, localName, qName, Attributes);
		// Clearing here drops whitespace that sat between the previous end tag and this item
		// start.
		if (localName.equals("item")) {
			mDayWeather = new DayWeather();
			mStringBuffer.setLength(0);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Appends rather than replaces because one text node can arrive in several pieces.
		mStringBuffer.append(ch, start, length);
		super.characters(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// The chain is tested in order and at most one branch runs per end tag; the item end needs
		// no text and only stores the record built since its start.
		if (localName.equals("item")) {
			mDaysWeatherList.add(mDayWeather);
		} else if (localName.equals(WeatherInfo.DATE)) {
			// trim strips the indentation and newlines of pretty-printed XML, e.g. "\n  Sunny \n"
			// is stored as "Sunny".
			mDayWeather.date = mStringBuffer.toString().trim();
		} else if (localName.equals(WeatherInfo.WARN_WEATHER)) {
			mDayWeather.warn_weather = mStringBuffer.toString().trim();
		} else if (localName.equals(WeatherInfo.DETAIL_WARN_WEATHER)) {
			mDayWeather.detail_warn_weather = mStringBuffer.toString().trim();
		} else if (localName.equals(WeatherInfo.CURRENT_HUMIDITY)) {
			mDayWeather.current_humidity = mStringBuffer.toString().trim();
		} else if (localName.equals(WeatherInfo.CURRENT_TEMP)) {
			mDayWeather.current_temp = mStringBuffer.toString().trim();
		} else if (localName.equals(WeatherInfo.CURRENT_UV_POWER)) {
			mDayWeather.current_uv_desc = mStringBuffer.toString().trim();
		} else if (localName.equals(WeatherInfo.CURRENT_WIND_DIRECTION)) {
			mDayWeather.current_wind_direction = mStringBuffer.toString()
					.trim();
		} else if (localName.equals(WeatherInfo.CURRENT_WIND_POWER)) {
			mDayWeather.current_wind_power = mStringBuffer.toString().trim();
		} else if (localName.equals(WeatherInfo.CURRETN_WEATHER)) {
			mDayWeather.current_weather = mStringBuffer.toString().trim();
		} else if (localName.equals(WeatherInfo.DAY_TEMP)) {
			mDayWeather.day_temp = mStringBuffer.toString().trim();
		} else if (localName.equals(WeatherInfo.DAY_WEATHER)) {
			mDayWeather.day_weather = mStringBuffer.toString().trim();
		} else if (localName.equals(WeatherInfo.DAY_WIND_DIRECTION)) {
			mDayWeather.day_wind_direction = mStringBuffer.toString().trim();
		} else if (localName.equals(WeatherInfo.DAY_WIND_POWER)) {
			mDayWeather.day_wind_power = mStringBuffer.toString().trim();
		} else if (localName.equals(WeatherInfo.NIGHT_TEMP)) {
			mDayWeather.night_temp = mStringBuffer.toString().trim();
		} else if (localName.equals(WeatherInfo.NIGHT_WEATHER)) {
			mDayWeather.night_weather = mStringBuffer.toString().trim();
		} else if (localName.equals(WeatherInfo.NIGHT_WIND_DIRECTION)) {
			mDayWeather.night_wind_direction = mStringBuffer.toString().trim();
		} else if (localName.equals(WeatherInfo.NIGHT_WIND_POWER)) {
			mDayWeather.night_wind_power = mStringBuffer.toString().trim();
		} else if (localName.equals(WeatherInfo.WASH_VALUE)) {
			mDayWeather.wash_value = mStringBuffer.toString().trim();
		} else if (localName.equals(WeatherInfo.MAKEUP_VALUE)) {
			mDayWeather.mackup_value = mStringBuffer.toString().trim();
		} else if (localName.equals(WeatherInfo.CLOTHING_VALUE)) {
			mDayWeather.clothing_value = mStringBuffer.toString().trim();
		} else if (localName.equals(WeatherInfo.SPORT_VALUE)) {
			mDayWeather.sport_value = mStringBuffer.toString().trim();
		}

		// Reset after every end tag, matched or not, so text from an unknown or enclosing element
		// does not leak into the next field.
		mStringBuffer.setLength(0);
		super.endElement(uri, localName, qName);
	}

}
