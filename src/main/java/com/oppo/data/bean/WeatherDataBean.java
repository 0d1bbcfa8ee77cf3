/*
 * Assembles one forecast day from parsed JSON. Plain fields take values directly, while sun, three
 * temperature ranges, day and night periods and the air-and-pollen list are built by setters that
 * take JSON and pass it to the smaller holder types. Parse errors are caught inside, printed and
 * never propagated, so callers see only the resulting state: temperature holders with null ends, a
 * null day or night, or list entries with default fields. The setters share no state and may be
 * called in any order.
 */
package com.oppo.data.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherDataBean {
	private String url;

	private String date;

	private long epochdate;

	private Sun sun;

	private Temperature temprature;

	private Temperature realFeelTemperature;

	private Temperature realFeelTemperatureShade;

	private float hoursOfSun;

	private AccuWeatherInfo day;

	private AccuWeatherInfo night;

	private ArrayList<AirAndPollenItemBean> airAndPollen;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public long getEpochdate() {
		return epochdate;
	}

	public void setEpochdate(long epochdate) {
		this.epochdate = epochdate;
	}

	public Sun getSun() {
		return sun;
	}

	/**
	 * Sun catches its own JSON errors, so any non-null object yields a Sun here.
	 */
	public void setSun(JSONObject object) {

		Sun sun = new Sun(object);
		this.sun = sun;
	}

	public Temperature getTemprature() {
		return temprature;
	}

	/**
	 * Both ends are built before either is assigned, so a missing 'Minimum' leaves maximum and
	 * minimum both null rather than half filled. The Temperature itself is still stored.
	 */
	public void setTemprature(JSONObject object) {
		Temperature temprature = new Temperature();

		try {
			 DataValue maxiDataValue = new DataValue(object.getJSONObject("Maximum"));
			DataValue miniDataValue = new DataValue(object.getJSONObject("Minimum"));
			temprature.maximum = maxiDataValue;
			temprature.minimum = miniDataValue;
		} catch (JSONException e) {
			 e.printStackTrace();
		}
		this.temprature = temprature;
	}

	public Temperature getRealFeelTemperature() {
		return realFeelTemperature;
	}

	/**
	 * Same parsing as setTemprature, with the result stored as the real-feel range.
	 */
	public void setRealFeelTemperature(JSONObject object) {
		Temperature temprature = new Temperature();

		try {
			 DataValue maxiDataValue = new DataValue(object.getJSONObject("Maximum"));
			DataValue miniDataValue = new DataValue(object.getJSONObject("Minimum"));
			temprature.maximum = maxiDataValue;
			temprature.minimum = miniDataValue;
		} catch (JSONException e) {
			 e.printStackTrace();
		}
		this.realFeelTemperature = temprature;
	}

	public Temperature getRealFeelTemperatureShade() {
		return realFeelTemperatureShade;
	}

	/**
	 * Same parsing as setTemprature, with the result stored as the real-feel shade range.
	 */
	public void setRealFeelTemperatureShade(JSONObject object) {
		Temperature temprature = new Temperature();

		try {
			 DataValue maxiDataValue = new DataValue(object.getJSONObject("Maximum"));
			DataValue miniDataValue = new DataValue(object.getJSONObject("Minimum"));
			temprature.maximum = maxiDataValue;
			temprature.minimum = miniDataValue;
		} catch (JSONException e) {
			 e.printStackTrace();
		}
		this.realFeelTemperatureShade = temprature;
	}

	public float getHoursOfSun() {
		return hoursOfSun;
	}

	public void setHoursOfSun(float hoursOfSun) {
		this.hoursOfSun = hoursOfSun;
	}

	public AccuWeatherInfo getDay() {
		return day;
	}

	/**
	 * Unlike the temperature setters, any JSONException here discards the whole period and stores
	 * null. Only the top-level reads can throw, because nested setters such as setIce and setWind
	 * catch their own errors. So a missing 'Ice' object nulls the day, while an 'Ice' object that
	 * lacks its 'Unit' still leaves a day with a partly filled ice value.
	 */
	public void setDay(JSONObject object) {

		AccuWeatherInfo day = new AccuWeatherInfo();

		try {
			day.setCloudCover(object.getInt("CloudCover"));
			day.setHoursOfPreciptitation(object.getDouble("HoursOfPrecipitation"));
			day.setHoursOfRain(object.getDouble("HoursOfRain"));
			day.setIce(object.getJSONObject("Ice"));
			day.setIceProbability(object.getInt("IceProbability"));
			day.setIcon(object.getInt("Icon"));
			day.setIconPhrase(object.getString("IconPhrase"));
			day.setLongPhrase(object.getString("LongPhrase"));
			day.setPrecipitationProbability(object.getInt("PrecipitationProbability"));
			day.setRain(object.getJSONObject("Rain"));
			day.setShortPhrase(object.getString("ShortPhrase"));
			day.setSnow(object.getJSONObject("Snow"));
			day.setSnowProbability(object.getInt("SnowProbability"));
			day.setTotalLiquid(object.getJSONObject("TotalLiquid"));
			day.setWind(object.getJSONObject("Wind"));
			day.setWindGust(object.getJSONObject("WindGust"));
		} catch (JSONException e) {
			 e.printStackTrace();
			 day = null;
		}

		this.day = day;
	}

	public AccuWeatherInfo getNight() {
		return night;
	}

	/**
	 * Same rules as setDay, applied to the night period.
	 */
	public void setNight(JSONObject object) {
		AccuWeatherInfo night = new AccuWeatherInfo();

		try {
			night.setCloudCover(object.getInt("CloudCover"));
			night.setHoursOfPreciptitation(object.getDouble("HoursOfPrecipitation"));
			night.setHoursOfRain(object.getDouble("HoursOfRain"));
			night.setIce(object.getJSONObject("Ice"));
			night.setIceProbability(object.getInt("IceProbability"));
			night.setIcon(object.getInt("Icon"));
			night.setIconPhrase(object.getString("IconPhrase"));
			night.setLongPhrase(object.getString("LongPhrase"));
			night.setPrecipitationProbability(object.getInt("PrecipitationProbability"));
			night.setRain(object.getJSONObject("Rain"));
			night.setShortPhrase(object.getString("ShortPhrase"));
			night.setSnow(object.getJSONObject("Snow"));
			night.setSnowProbability(object.getInt("SnowProbability"));
			night.setTotalLiquid(object.getJSONObject("TotalLiquid"));
			night.setWind(object.getJSONObject("Wind"));
			night.setWindGust(object.getJSONObject("WindGust"));
		} catch (JSONException e) {
			 e.printStackTrace();
			 night = null;
		}

		this.night = night;
	}

	public ArrayList<AirAndPollenItemBean> getAirAndPollen() {
		return airAndPollen;
	}

	/**
	 * A null array gives an empty list, so the stored list is never null. Every index adds exactly
	 * one bean, even when its reads fail, so the list length always equals the array length.
	 * Failed entries keep null strings or zero numbers.
	 */
	public void setAirAndPollen(JSONArray airAndPollen) {
		ArrayList<AirAndPollenItemBean> list = new ArrayList<AirAndPollenItemBean>();
		if (airAndPollen != null) {
			for (int i = 0; i < airAndPollen.length(); i++) {
				AirAndPollenItemBean bean = new AirAndPollenItemBean();
				try {
					bean.name = airAndPollen.getJSONObject(i).getString("Name");
					bean.category = airAndPollen.getJSONObject(i).getString("Category");
					// 'Type' is read only for the entry named AirQuality. For example, an entry
					// named Grass with Value 5 keeps type null and value 5.
					if(bean.name.equals("AirQuality"))
					{
						bean.type = airAndPollen.getJSONObject(i).getString("Type");
					}
					bean.value = airAndPollen.getJSONObject(i).getInt("Value");
					bean.categoryValue = airAndPollen.getJSONObject(i).getInt("CategoryValue");
				} catch (JSONException e) {
					 e.printStackTrace();
				}
				list.add(bean);
			}
		}

		this.airAndPollen = list;
	}

}
