/*
 * Base SAX handler that gathers parsed days into a list of DayWeather records. startDocument
 * creates a fresh list for each parse. The protected field lets subclass handlers append entries,
 * and getWeatherList hands that same list to the caller.
 */
package com.oppo.weather.update;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BaseWeatherHandler extends DefaultHandler {
	
    protected static final String ELEM_ITEM = "item";
    protected List<DayWeather> mDaysWeatherList = null;
    
    /**
     * Returns null until a parse has started, and the live list after that. A later parse with
     * this handler replaces the list.
     */
    public List<DayWeather> getWeatherList(){
        return mDaysWeatherList;
    }
    
    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        
        mDaysWeatherList = new ArrayList<DayWeather>();
    }
    
	/**
	 * Plain record of one day's values, all kept as text except wind_dir_type. Fields are public
	 * and nothing checks them.
	 */
	public static class DayWeather{
		
		public String weather_id;
    	public String date;
    	public String current_weather;
    	public int    wind_dir_type;
    	public String current_humidity;
    	public String current_temp;
    	public String current_wind_power;
    	public String current_wind_direction;
    	public String current_uv_desc;
    	public String day_temp;
    	public String night_temp;
    	public String day_weather;
    	public String night_weather;
    	public String day_wind_power;
    	public String night_wind_power;
    	public String day_wind_direction;
    	public String night_wind_direction;
    	public String url;
    	public String warn_weather;
    	public String detail_warn_weather;
    	public String url_weather_forcast;
    	public String clothing_value;
    	public String mackup_value;
    	public String wash_value;
    	public String sport_value;
    }

}
