/*
 * Holds one half-day forecast period. Scalar fields are set directly, while wind, gust and the
 * four precipitation amounts are built from JSON objects passed to their setters. Each JSON setter
 * creates its holder first and stores it after any caught parse error. A reader may therefore find
 * a holder whose inner fields are null or zero, rather than a null field, once the setter has run
 * with a non-null argument. WeatherDataBean fills one of these for the day period and one for the
 * night period.
 */
package com.oppo.data.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class AccuWeatherInfo {

   

	private int icon;           //图标
	
	private String iconPhrase;  //图标描述
	
	private String shortPhrase; //简短预测
	
	private String longPhrase; //完整预测
	
	private int precipitationProbability; //降水概率
	
	private int snowProbability; //下雪概率
	
	private int iceProbability; //结冰概率
	
	private Wind wind;

	private Wind windGust;
	
	private DataValue totalLiquid; //总降水量
	
	private DataValue rain;        //降雨量
	
	private DataValue snow;   //降雪量
	
	private DataValue ice;        //冰量
	
	private double hoursOfPreciptitation; //降水时数
	
	private double hoursOfRain;      //降雨时数
	
	private int cloudCover; //云量

	public AccuWeatherInfo() {

	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getIconPhrase() {
		return iconPhrase;
	}

	public void setIconPhrase(String iconPhrase) {
		this.iconPhrase = iconPhrase;
	}

	public String getShortPhrase() {
		return shortPhrase;
	}

	public void setShortPhrase(String shortPhrase) {
		this.shortPhrase = shortPhrase;
	}

	public String getLongPhrase() {
		return longPhrase;
	}

	public void setLongPhrase(String longPhrase) {
		this.longPhrase = longPhrase;
	}

	public int getPrecipitationProbability() {
		return precipitationProbability;
	}

	public void setPrecipitationProbability(int precipitationProbability) {
		this.precipitationProbability = precipitationProbability;
	}

	public int getSnowProbability() {
		return snowProbability;
	}

	public void setSnowProbability(int snowProbability) {
		this.snowProbability = snowProbability;
	}

	public int getIceProbability() {
		return iceProbability;
	}

	public void setIceProbability(int iceProbability) {
		this.iceProbability = iceProbability;
	}

	public Wind getWind() {
		return wind;
	}

	/**
	 * Both 'Direction' and 'Speed' must be present as objects. If either is missing or mistyped,
	 * the read throws before any field of the new Wind is assigned, so the stored Wind has null
	 * speed and null direction. DataValue catches its own errors, so once 'Speed' is fetched both
	 * fields are set. A null argument throws NullPointerException, which is not caught here.
	 */
	public void setWind(JSONObject object) {
		Wind wind = new Wind();
		try {
			WindDirection windDirection = new WindDirection(object.getJSONObject("Direction"));
			JSONObject speedObject = object.getJSONObject("Speed");
			DataValue speedVal = new DataValue(speedObject);
			wind.speed = speedVal;
			wind.direction = windDirection;

		} catch (JSONException e) {
			e.printStackTrace();
		}

		this.wind = wind;
	}

	public Wind getWindGust() {
		return windGust;
	}

	/**
	 * Same parsing as setWind, with the result stored in windGust.
	 */
	public void setWindGust(JSONObject object) {
		Wind windGust = new Wind();
		try {
			WindDirection windDirection = new WindDirection(object.getJSONObject("Direction"));
			JSONObject speedObject = object.getJSONObject("Speed");
			DataValue speedVal = new DataValue(speedObject);
			windGust.speed = speedVal;
			windGust.direction = windDirection;

		} catch (JSONException e) {
			e.printStackTrace();
		}

		this.windGust = windGust;
	}

	public DataValue getTotalLiquid() {
		return totalLiquid;
	}

	/**
	 * The DataValue constructor swallows its own JSON errors, so any non-null object stores a
	 * holder, possibly with default fields; setRain, setSnow and setIce behave the same way.
	 */
	public void setTotalLiquid(JSONObject object) {
		DataValue totalLiquidVal = new DataValue(object);
		this.totalLiquid = totalLiquidVal;
	}

	public DataValue getRain() {
		return rain;
	}

	public void setRain(JSONObject object) {
		DataValue rainVal = new DataValue(object);
		this.rain = rainVal;
	}

	public DataValue getSnow() {
		return snow;
	}

	public void setSnow(JSONObject object) {
		DataValue snowVal = new DataValue(object);
		this.snow = snowVal;
	}

	public DataValue getIce() {
		return ice;
	}

	public void setIce(JSONObject object) {
		DataValue iceVal = new DataValue(object);
		this.ice = iceVal;
	}

	public double getHoursOfPreciptitation() {
		return hoursOfPreciptitation;
	}

	public void setHoursOfPreciptitation(double hoursOfPreciptitation) {
		this.hoursOfPreciptitation = hoursOfPreciptitation;
	}

	public double getHoursOfRain() {
		return hoursOfRain;
	}

	public void setHoursOfRain(double hoursOfRain) {
		this.hoursOfRain = hoursOfRain;
	}

	public int getCloudCover() {
		return cloudCover;
	}

	public void setCloudCover(int cloudCover) {
		this.cloudCover = cloudCover;
	}

}
