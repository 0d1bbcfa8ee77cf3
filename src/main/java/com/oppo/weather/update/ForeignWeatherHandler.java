/*
 * Parses a second XML weather layout into the same DayWeather records, mapping its shorter tags
 * onto the shared fields. descr, descr1 and descr2 fill current, day and night weather; temp,
 * temp_high and temp_low fill current, day and night temperatures; the numbered direction and
 * power tags fill day and night wind. The cycle matches the other handler: an item start opens a
 * record, text is buffered, each matching end tag stores the trimmed buffer, and the item end
 * appends the record.
 */
package com.oppo.weather.update;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ForeignWeatherHandler extends BaseWeatherHandler {

	/**
	 * Record under construction, replaced at each item start.
	 */
	private DayWeather mDayWeather;
	private StringBuffer mStringBuffer = new StringBuffer();

	public static class WeatherInfo {
		public static String DATE = "date";
		public static String WEATHER_INFO = "descr";
		public static String WEATHER_INFO1 = "descr1";
		public static String WEATHER_INFO2 = "descr2";

		public static String TEMPERATURE = "temp";
		public static String TEMPERATURE_LOW = "temp_low";
		public static String TEMPERATURE_HIGHT = "temp_high";

		public static String WIND_DIRECT = "direction1";
		public static String WIND_DIRECT2 = "direction2";
		public static String WIND_POWER = "power1";
		public static String WIND_POWER2 = "power2";

		public static String UV_DESC = "uv_desc";

	}

	/**
	 * Returns the inherited list reference itself, holding every record this handler has appended
	 * so far.
	 */
	@Override
	public List<DayWeather> getWeatherList() {
		return this.mDaysWeatherList;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes Attributes) throws SAXException {
		// The record and buffer are reset before the base class sees the event.
		if (localName.equals("item")) {
			mDayWeather = new DayWeather();
			this.mStringBuffer.setLength(0);
		}
		super.startElement(uri, localName, qName, Attributes);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// Buffered because SAX may deliver one element's text in several calls.
		mStringBuffer.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Warnings, humidity, current wind and lifestyle values have no tag in this layout, so
		// this handler never sets those fields.
		if (localName.equals("item")) {
			mDaysWeatherList.add(mDayWeather);
		} else if (localName.equals(WeatherInfo.DATE)) {
			mDayWeather.date = mStringBuffer.toString().trim();
		} else if (localName.equals(WeatherInfo.WEATHER_INFO)) {
			mDayWeather.current_weather = mStringBuffer.toString().trim();
		} else if (localName.equals(WeatherInfo.WEATHER_INFO1)) {
			mDayWeather.day_weather = mStringBuffer.toString().trim();
		} else if (localName.equals(WeatherInfo.WEATHER_INFO2)) {
			mDayWeather.night_weather = mStringBuffer.toString().trim();
		} else if (localName.equals(WeatherInfo.TEMPERATURE)) {
			mDayWeather.current_temp = mStringBuffer.toString().trim();
		} else if (localName.equals(WeatherInfo.TEMPERATURE_HIGHT)) {
			// The high temperature becomes the day value and the low one the night value.
			mDayWeather.day_temp = mStringBuffer.toString().trim();
		} else if (localName.equals(WeatherInfo.TEMPERATURE_LOW)) {
			mDayWeather.night_temp = mStringBuffer.toString().trim();
		} else if (localName.equals(WeatherInfo.WIND_DIRECT)) {
			mDayWeather.day_wind_direction = mStringBuffer.toString().trim();
			this.mStringBuffer.setLength(0);
		} else if (localName.equals(WeatherInfo.WIND_DIRECT2)) {
			mDayWeather.night_wind_direction = mStringBuffer.toString().trim();
		} else if (localName.equals(WeatherInfo.WIND_POWER)) {
			mDayWeather.day_wind_power = mStringBuffer.toString().trim();
		} else if (localName.equals(WeatherInfo.WIND_POWER2)) {
			mDayWeather.night_wind_power = mStringBuffer.toString().trim();
		} else if (localName.equals(WeatherInfo.UV_DESC)) {
			mDayWeather.current_uv_desc = mStringBuffer.toString().trim();
		}
		// Cleared after every end tag so each field gets only its own element's text.
		mStringBuffer.setLength(0);
		super.endElement(uri, localName, qName);
	}

}
