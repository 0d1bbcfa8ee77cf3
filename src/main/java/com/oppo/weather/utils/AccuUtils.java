/*
 * Holds the request URLs, query parameters, message codes and JSON-parsing helpers for a remote
 * weather service, and builds background tasks that fetch and parse its responses. getDownloadTask
 * returns one of two AsyncTasks chosen by type; each runs an HTTP GET on the URL passed to execute
 * and parses the JSON off the main thread, and the location task turns the body into a
 * LocationDataBean through getCityDataFromJSON. getUpdateTime does a blocking GET of current
 * conditions, using the language value from getAccuWeatherLanguageParam. All logging passes
 * through logUtil, gated by the shared static debug flag, and convertWeatherType maps the
 * service's numeric weather codes onto a smaller set of codes.
 */
package com.oppo.weather.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.oppo.data.bean.LocationDataBean;
import com.oppo.data.bean.WeatherDataBean;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccuUtils {

	public static String TAG = "jsmith";
	public static boolean debug = true;
	/**
	 * Computed once, when the class is first loaded, as the negation of OppoUtils.isChinaRegion();
	 * a later change of region is not seen unless the field is reassigned.
	 */
	public static boolean IS_ACCU_DATA = !OppoUtils.isChinaRegion();
	public static boolean IS_MX_VERSION = false;
	public static String SharePreference = "share";

	/**
	 * Query-string fragment placed after the '?' of request URLs; getUpdateTime removes it from
	 * the URL before logging, so the key text does not reach the log.
	 */
	public static String OPPO_KEY = "apikey=YOUR_API_KEY";

	// 根据经纬度获取address
	public static String LOCATING_URL = "http://apidev.accuweather.com/locations/v1/cities/geoposition/search.json?";

	// 根据locationkey获取10天天气预报
	public static String FORCAST_BY_KEY_URL = "http://api.accuweather.com/forecasts/v1/daily/10day/";

	/**
	 * Base for current-conditions requests; getUpdateTime appends the location key, ".json?" and
	 * the query parameters.
	 */
	public static String CURRENT_CONDITION = "http://api.accuweather.com/currentconditions/v1/";

	public static String QUERY = "http://apidev.accuweather.com/locations/v1/search?q=";

	public static String QUERY_CITY_BY_LOCATION_KEY = "http://api.accuweather.com/locations/v1/";

	public static String PARTEN_CODE = "partner-code=YOUR_PARTNER_CODE";

	public static final int MSG_TIME_OUT = 2;
	public static final int MSG_GETCITY_FAILURE = -1;
	public static final int MSG_GETCITY_SUCCESS = 2;
	public static final int MSG_GETCITY_EXISTED = 4;
	public static final int MSG_COMPLETE_GET_LOCATION = 1;
	public static final int MSG_COMPLETE_GET_GO_LOCATION = 3;
	

	

	/**
	 * Returns an unstarted AsyncTask: for downloadType 1 a location lookup whose result is a
	 * LocationDataBean, for 2 a daily-forecast fetch whose result is a JSONArray, and null for any
	 * other value, so callers must check for null. Callers then call execute with the full request
	 * URL as the only argument. Both tasks are built on every call, but only the chosen one is
	 * returned, and like any AsyncTask it can be executed only once.
	 */
	public static AsyncTask getDownloadTask(int downloadType){  
	        
        AsyncTask mAsyncTask = null;  
          
        AsyncTask<String, Void, LocationDataBean> taskLocation = new AsyncTask<String, Void, LocationDataBean>(){  
          
            @Override  
            protected LocationDataBean doInBackground(String ... arg0) {  
                  
                // Only the first argument is read; calling execute with no arguments throws here,
                // outside the try block below.
                String url = arg0[0];  
                  
                LocationDataBean array = processUrlWithGet(url);  
                  
                return array;  
            }  
              
            // Returns null unless the status is 200 and the body parses as a single JSON object.
            // Any exception from the request or the parsing is logged and swallowed, so a null
            // result covers both network failures and malformed bodies.
            public LocationDataBean processUrlWithGet(String url) {  
                JSONObject array = new JSONObject();
                LocationDataBean data = null;  
                HttpClient httpClient = new DefaultHttpClient();  
                try {  
                    HttpGet httpGet = new HttpGet(url);  
                    HttpResponse response = httpClient.execute(httpGet);  
                    if (response.getStatusLine().getStatusCode() == 200) {  
                        String result = EntityUtils.toString(response.getEntity());  
                        array = new JSONObject(result);
                        data = getCityDataFromJSON(array);
                        
                        logUtil(result);
                    }  
                } catch (Exception e) {  
                    logUtil("Exception "+e.getMessage());
                      
                    e.printStackTrace();  
                } finally {
                    // Runs on success, on a non-200 status and on failure alike, releasing the
                    // connections of the client created for this one request.
                    httpClient.getConnectionManager().shutdown();
                }  
                return data;  
            } 
            
			@Override
			protected void onPostExecute(LocationDataBean result) {
				super.onPostExecute(result);
			}
            
        	
          
        };  
          
        AsyncTask<String, Void, JSONArray> taskGetWeather = new AsyncTask<String, Void, JSONArray>(){  
            
            @Override  
            protected JSONArray doInBackground(String ... arg0) {  
                  
                String url = arg0[0];  
                  
                JSONArray array = processUrlWithGet(url);  
                  
                return array;  
            }  
              
            // Returns the DailyForecasts array of the response object, or an empty array when the
            // status is not 200 or the request or the top-level parse throws.
            private JSONArray processUrlWithGet(String url) {  
                JSONArray array = new JSONArray();
                HttpClient httpClient = new DefaultHttpClient();  
                try {
                    HttpGet httpGet = new HttpGet(url);  
                    HttpResponse response = httpClient.execute(httpGet);  
                    if (response.getStatusLine().getStatusCode() == 200) {  
                        String result = EntityUtils.toString(response.getEntity());  
                        array = new JSONObject(result).getJSONArray("DailyForecasts");
                        getCityWeatherDataFromJSONArray(array);
                          
                        Log.i("js", result);
                    }  
                } catch (Exception e) {  
                    logUtil("Exception "+e.getMessage());
                      
                    e.printStackTrace();  
                } finally {
                    httpClient.getConnectionManager().shutdown();
                }  
                return array;  
            } 
            
            // Builds one WeatherDataBean per forecast entry. Fields are set in the listed order,
            // and the first missing or mistyped field throws JSONException, which stops filling
            // that entry. The partly filled bean is still added, so the list length always equals
            // array.length(). For example, an entry without HoursOfSun keeps AirAndPollen, Date,
            // Day and EpochDate but nothing after them.
            private void getCityWeatherDataFromJSONArray(JSONArray array) {
                ArrayList<WeatherDataBean> cityWeatherInfos = new ArrayList<WeatherDataBean>();
                for (int i = 0; i < array.length(); i++) {
                    WeatherDataBean weatherInfo = new WeatherDataBean();
                    try {
                        JSONObject object = array.getJSONObject(i);
                        weatherInfo.setAirAndPollen(object.getJSONArray("AirAndPollen"));
                        weatherInfo.setDate(object.getString("Date"));
                        weatherInfo.setDay(object.getJSONObject("Day"));
                        weatherInfo.setEpochdate(object.getLong("EpochDate"));
                        weatherInfo.setHoursOfSun(object.getLong("HoursOfSun"));
                        weatherInfo.setNight(object.getJSONObject("Night"));
                        weatherInfo.setRealFeelTemperature(object.getJSONObject("RealFeelTemperature"));
                        weatherInfo.setRealFeelTemperatureShade(object.getJSONObject("RealFeelTemperatureShade"));
                        weatherInfo.setSun(object.getJSONObject("Sun"));
                        weatherInfo.setTemprature(object.getJSONObject("Temperature"));                    
                    } catch (JSONException e) {
                            e.printStackTrace();
                    }
                    cityWeatherInfos.add(weatherInfo);
                }
            }
        };  
          
        switch (downloadType) {  
        case 1:  
            mAsyncTask = taskLocation;  
            break;  
        case 2:  
            mAsyncTask = taskGetWeather;  
            break;  
        default:  
            break;  
        }  
          
        return mAsyncTask;  
    }  
	
	/** In order to debug */
	public static void logUtil(String content) {
		// Writes at info level under TAG only while the public static debug flag is true, so
		// setting the flag to false at runtime silences every call.
		if (AccuUtils.debug) {
			Log.i(TAG, content);
		}
	}

	/**
	 * Copies the location fields in the listed order. The first missing or wrongly typed field
	 * throws JSONException, which is caught here, so later fields stay unset and a partly filled
	 * bean is returned, never null. For example, an object without PrimaryPostalCode keeps Version
	 * through LocalizedName but not Rank, Region, TimeZone or Type.
	 */
	public static LocationDataBean getCityDataFromJSON(JSONObject object) {
	        LocationDataBean cityData = new LocationDataBean();
	        try {
	            cityData.setVersion(object.getInt("Version"));
	            cityData.setAdministrativeArea(object.getJSONObject("AdministrativeArea"));
	            cityData.setCountry(object.getJSONObject("Country"));
	            cityData.setEnglishName(object.getString("EnglishName"));
	            cityData.setKey(object.getString("Key"));
	            cityData.setLocalizedName(object.getString("LocalizedName"));
	            cityData.setPrimaryPostalCode(object.getString("PrimaryPostalCode"));
	            cityData.setRank(object.getInt("Rank"));
	            cityData.setRegion(object.getJSONObject("Region"));
	            cityData.setTimeZone(object.getJSONObject("TimeZone"));
	            cityData.setType(object.getString("Type"));
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
	        
	        return cityData;
	    }

	public static WeatherDataBean getCityWeatherFromJSON(JSONObject object) {
	        // Reads only Date; when Date is missing, an empty bean is returned rather than null.
	        WeatherDataBean cityWeatherInfo = new WeatherDataBean();
	        try {
	            cityWeatherInfo.setDate(object.getString("Date"));
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
	        
	        return cityWeatherInfo;
	    }
	
	/**
	 * 进行数据转换
	 * 
	 * @param accuWeatherType
	 *            original type
	 * @return target type
	 */
	public static int convertWeatherType(int accuWeatherType) {
		// Starting at 1 means any code not listed below, such as 9 or 50, returns 1. Traced
		// examples: 8 gives 4, 33 gives 2, 11 gives 6, 44 gives 5.
		int oppoWeatherType = 1;
		switch (accuWeatherType) {
		case 3:
		case 4:
		case 5:
		case 1:
		case 2:
		case 30:
		case 31:
		case 33:
		case 34:
			oppoWeatherType = 2;
			break;
		case 6:
		case 7:
		case 35:
		case 36:
		case 37:
		case 38:
			oppoWeatherType = 3;
			break;
		case 8:
			oppoWeatherType = 4;
			break;
		case 11:
			oppoWeatherType = 6;
			break;
		case 12:
		case 13:
		case 14:
		case 18:
		case 26:
		case 39:
		case 40:
			oppoWeatherType = 7;
			break;
		case 15:
		case 16:
		case 17:
		case 41:
		case 42:
			oppoWeatherType = 8;
			break;
		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 29:
		case 43:
		case 44:
			oppoWeatherType = 5;
			break;
		default:
			break;
		}
		return oppoWeatherType;
	}
	
	// 获取给accuweather发送请求时使用的语言参数
	public static String getAccuWeatherLanguageParam() {
		// Builds the value from the default Locale. For Chinese a region suffix is added: country
		// TW gives zh-tw, and an unlisted country gives plain zh. Java reports Indonesian with the
		// legacy code "in", which becomes "id"; "nb" becomes "no"; my, si and ta fall back to
		// "en". Any other language code passes through unchanged, so "fr" stays "fr".
		String lang = Locale.getDefault().getLanguage();
		String country = Locale.getDefault().getCountry();
		if (lang.equals("zh")) {
			if (country.equalsIgnoreCase("tw")) {
				lang = "zh-tw";
			}else if (country.equalsIgnoreCase("hk")) {
				lang = "zh-hk";
			}else if (country.equalsIgnoreCase("sg")) {
				lang = "zh-sg";
			}else if (country.equalsIgnoreCase("cn")) {
				lang = "zh-cn";
			}else {
				lang = "zh";
			}
		}else if (lang.equals("in")) {
			lang = "id";
		}else if (lang.equals("my")) {
			lang = "en";
		}else if (lang.equals("nb")) {//挪威
			lang = "no";
		}else if (lang.equals("si")) {
			lang = "en";
		}else if (lang.equals("ta")) {//泰米尔
			lang = "en";
		}
		return lang;
	}
	
	/**
	 * 判定是否处于wifi连接状态
	 * 
	 * @param myContext
	 * @return true : WiFi, false : other or no connection
	 */
	public static boolean isWIFIActive(Context myContext) {
		// Yields false when getActiveNetworkInfo returns null, i.e. when there is no active
		// network. Only an active network of type WIFI gives true.
		ConnectivityManager ConnMgr = (ConnectivityManager) myContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo = ConnMgr.getActiveNetworkInfo();
		if (mobNetInfo != null) {
			if (mobNetInfo.getType() == ConnectivityManager.TYPE_WIFI
					&& mobNetInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Performs a blocking request on the calling thread. On Android's main thread the request
	 * throws NetworkOnMainThreadException, which the catch below absorbs, so the method returns
	 * null there. Otherwise it returns the first entry's LocalObservationDateTime string, or null
	 * on a non-200 status or any failure.
	 */
	public static String getUpdateTime(String locationkey) {
		String updateTime = null;
		String currentConditionURL;
		HttpClient httpClient = new DefaultHttpClient();
		try {
			String lang = getAccuWeatherLanguageParam();
			// For location key 123 and language fr, the path ends in 123.json and the query ends
			// with &details=true&metric=true&language=fr.
			currentConditionURL = AccuUtils.CURRENT_CONDITION + locationkey+ ".json?" + AccuUtils.OPPO_KEY + "&details=true&metric=true&language="+lang;
			AccuUtils.logUtil("getCurrentTempAndWeather url : "+ currentConditionURL.replace(AccuUtils.OPPO_KEY, ""));
			HttpGet httpGet = new HttpGet(currentConditionURL);
			HttpResponse response = httpClient.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == 200) {
				String result = EntityUtils.toString(response.getEntity());
				JSONArray jsonArray;
				jsonArray = new JSONArray(result);
				// An empty array makes getJSONObject(0) throw JSONException, which lands in the
				// catch and leaves updateTime null.
				JSONObject json = jsonArray.getJSONObject(0);
				if (null != json) {
					updateTime = json.getString("LocalObservationDateTime");
				}
			}
		} catch (Exception e) {
			logUtil("Exception " + e.getMessage());
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return updateTime;
	}
	
	
}
