/*
 * Public entry point for the weather service calls. Each method checks its required argument and
 * builds a URL from UrlBuilder's base plus endpoint parameters. It then passes the URL to
 * sendRequest, which enqueues an HttpRequest with a fresh SchedulerHttpCallback on the shared
 * HttpRequestQueue. Calls return at once, and results arrive later through the listener given to
 * the constructor, tagged with the request type code set in SchedulerHttpCallback.
 */
package com.jb.weather.scheduler;

import android.content.Context;
import android.text.TextUtils;

import com.jb.http.HttpRequestQueue;
import com.jb.http.request.HttpRequest;
import com.jb.weather.http.WeatherHttpConfig;
import com.jb.weather.util.UrlBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WeatherScheduler {

	private Context context = null;

	/**
	 * Package-private so SchedulerHttpCallback can read it on each event. It may be null.
	 */
	IWeatherListener listener = null;
	private SchedulerState schedulerState = new SchedulerState();

	public WeatherScheduler(Context context, IWeatherListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * 提交GPS信息
	 * 
	 * @param latlng
	 *            经纬度，如lantude,longtude
	 * @param city
	 *            字符串（optional），GPS 定位城市
	 * @param state
	 *            字符串（optional），州信息
	 * @param country
	 *            字符串（optional），国家
	 */
	public void CitiesGPS(String latlng, String city, String state, String country) {
		// latlng 不可为空
		if (TextUtils.isEmpty(latlng)) {
			return;
		}

		// buildUrl already adds "?" and the common parameters, so each method appends its own with
		// "&". If context is null, buildUrl returns null and the builder appends the text "null",
		// giving "null&latlng=…", which sendRequest rejects.
		String url = UrlBuilder.buildUrl(context, "http://goweatherex.3g.cn/goweatherex/city/gps");
		StringBuilder sb = new StringBuilder();

		sb.append(url);
		sb.append("&latlng=" + encode(latlng));
		// Optional fields still appear: a null city becomes "&city=" through encode.
		sb.append("&city=" + encode(city));
		sb.append("&state=" + encode(state));
		sb.append("&country=" + encode(country));
		url = sb.toString();

		sendRequest(url);
	}
	
	/**
	 * 根据城市名称关键字搜索
	 * 
	 * @param k
	 *            搜索关键字
	 */
	public void SearchCities(String k) {
		// k 不可为空
		if (TextUtils.isEmpty(k)) {
			return;
		}

		String url = UrlBuilder.buildUrl(context, "http://goweatherex.3g.cn/goweatherex/city/search");
		StringBuilder sb = new StringBuilder();

		sb.append(url);
		sb.append("&k=" + encode(k));
		url = sb.toString();

		sendRequest(url);
	}

	/**
	 * 添加城市
	 * 
	 * @param cityIds
	 *            城市ID列表
	 */
	public void citySync(String cityIds) {
		// cityIds 不可为空
		if (TextUtils.isEmpty(cityIds)) {
			return;
		}

		String url = UrlBuilder.buildUrl(context, "http://goweatherex.3g.cn/goweatherex/city/sync");
		StringBuilder sb = new StringBuilder();

		sb.append(url);
		sb.append("&cityIds=" + encode(cityIds));
		url = sb.toString();

		sendRequest(url);
	}

	/**
	 * 天气查询接口
	 * 
	 * @param ids
	 *            城市ID
	 */
	public void getWeather(String ids, int days, long start) {
		// ids 不可为空
		if (TextUtils.isEmpty(ids)) {
			return;
		}

		String url = UrlBuilder.buildUrl(context, "http://goweatherex.3g.cn/goweatherex/weather/getWeather");
		StringBuilder sb = new StringBuilder();

		sb.append(url);
		sb.append("&w=" + encode(ids));
		// days and start are appended as plain numbers without encoding or range checks.
		sb.append("&h=" + days);
		sb.append("&timestamp=" + start);
		url = sb.toString();

		sendRequest(url);
	}
	
	/**
	 * 列出该州所有城市
	 * 
	 * @param id
	 *            州ID
	 * @param alphabet
	 *            请求参数 alphabet
	 */
	public void guideCities(int id, String alphabet) {
		String url = UrlBuilder.buildUrl(context, "http://goweatherex.3g.cn/goweatherex/guide/cities");
		StringBuilder sb = new StringBuilder();
		sb.append(url);
		sb.append("&stateid=" + id);
		// A null alphabet is sent as an empty "&alphabet=" parameter.
		sb.append("&alphabet=" + encode(alphabet));
		url = sb.toString();
		sendRequest(url);
	}
	
	/**
	 * 洲列表
	 * 
	 */
	public void guideContinent() {
		StringBuilder sb = new StringBuilder();
		// This endpoint takes only the common parameters.
		sb.append(UrlBuilder.buildUrl(context, "http://goweatherex.3g.cn/goweatherex/guide/continent"));
		sendRequest(sb.toString());
	}
	
	/**
	 * 根据洲查询国家列表
	 * 
	 * @param continentId
	 *            洲ID
	 */
	public void guideCountry(int continentId) {
		String url = UrlBuilder.buildUrl(context, "http://goweatherex.3g.cn/goweatherex/guide/country");
		StringBuilder sb = new StringBuilder();
		sb.append(url);
		sb.append("&continentid=" + continentId);
		url = sb.toString();
		sendRequest(url);
	}
	
	/**
	 * 单个国家下面的州列表
	 * 
	 * @param id
	 *            国家ID
	 */
	public void guideState(int id) {
		String url = UrlBuilder.buildUrl(context, "http://goweatherex.3g.cn/goweatherex/guide/state");
		StringBuilder sb = new StringBuilder();
		sb.append(url);
		sb.append("&countryid=" + id);
		url = sb.toString();
		sendRequest(url);
	}

	/**
	 * Null becomes "", and URLEncoder turns spaces into "+", which RequestTask later rewrites to
	 * %20. UTF-8 is a charset every Java runtime must support, so the raw-text fallback is a
	 * formality.
	 */
	private static String encode(String value) {
		String text = value == null ? "" : value;
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	/**
	 * Drops any URL that is empty or not http/https without telling the listener.
	 */
	private void sendRequest(String url) {
		// url 有效性验证
		if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
			return;
		}

		try {
			// Each request gets its own callback, bound to this scheduler and its listener.
			HttpRequest request = new HttpRequest(url, new SchedulerHttpCallback(this));
			request.setConfig(new WeatherHttpConfig());
			// Creating the queue with a null context throws IllegalArgumentException, which is
			// caught below, so the request is dropped after a stack trace.
			HttpRequestQueue httpAdapter = HttpRequestQueue.getInstance(context);
			if (httpAdapter != null) {
				httpAdapter.enqueue(request);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
}
