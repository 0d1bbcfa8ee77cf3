/*
 * Holds a comparison of yesterday's and today's weather: the high and low for each day, the
 * weather text for each, and a change amount and arrow id for both the high and the low. It
 * computes nothing itself. The change amounts and arrow ids are whatever the caller last set, so
 * they stay valid only while the caller updates them together with the temperatures.
 */
package com.oppo.weather.models;

/**
 * Every int field reads 0 and each weather string reads null until set.
 */
public class WeatherComparison {
	
	private  int yesterdayMaxTemp;
	private  int yesterdayMinTemp;
	private  String yesterdayWeather;
	private  int todayMaxTemp;
	private  int todayMinTemp;
	private  String todayWeather;
	private  int maxTempChangeAbs;
	private  int minTempChangeAbs;
	private  int maxTempChangeArrowId;
	private  int minTempChangeArrowId;
	
	
	public void setYesterdayMaxTemp(int yesterdayMaxTemp){
		this.yesterdayMaxTemp=yesterdayMaxTemp;		
	}
	
	public int getYesterdayMaxTemp(){
		
		return yesterdayMaxTemp;		
	}
	
	public void setYesterdayMinTemp(int yesterdayMinTemp){
		this.yesterdayMinTemp=yesterdayMinTemp;		
	}
	
	public int getYesterdayMinTemp(){
		return yesterdayMinTemp;		
	}
	
	public void setYesterdayWeather(String yesterdayWeather){
		this.yesterdayWeather=yesterdayWeather;		
	}
	
	public String getYesterdayWeather(){
		return yesterdayWeather;		
	}
	
	
	public void setTodayMaxTemp(int todayMaxTemp){
		this.todayMaxTemp=todayMaxTemp;		
	}
	

	public int getTodayMaxTemp(){
		return todayMaxTemp;		
	}
	
	public void setTodayMinTemp(int todayMinTemp){
		this.todayMinTemp=todayMinTemp;		
	}
	
	public int getTodayMinTemp(){
		return todayMinTemp;		
	}
	public void setTodayWeather(String todayWeather){
		this.todayWeather=todayWeather;		
	}
	
	public String getTodayWeather(){
		return todayWeather;		
	}
	
	
	/**
	 * Not derived from the day temperatures: with yesterday's high at 30, calling
	 * setTodayMaxTemp(26) leaves this value unchanged, so the caller must store the new difference
	 * as well.
	 */
	public void setMaxTempChangeAbs(int maxTempChangeAbs){
		this.maxTempChangeAbs=maxTempChangeAbs;		
	}
	
	public int getMaxTempChangeAbs(){
		return maxTempChangeAbs;		
	}
	
	/**
	 * An int id stored as given and 0 until set, kept apart from the amount, so updating one does
	 * not update the other.
	 */
	public void setMaxTempChangeArrowId(int maxTempChangeArrowId){
		this.maxTempChangeArrowId=maxTempChangeArrowId;		
	}
	
	public int getMaxTempChangeArrowId(){
		return maxTempChangeArrowId;		
	}
	
	/**
	 * Like the high-temperature change, this is set independently of todayMinTemp and
	 * yesterdayMinTemp.
	 */
	public void setMinTempChangeAbs(int minTempChangeAbs){
		this.minTempChangeAbs=minTempChangeAbs;		
	}
	
	public int getMinTempChangeAbs(){
		return minTempChangeAbs;		
	}
	
	public void setMinTempChangeArrowId(int minTempChangeArrowId){
		this.minTempChangeArrowId=minTempChangeArrowId;		
	}
	
	public int getMinTempChangeArrowId(){
		return minTempChangeArrowId;		
	}

}
