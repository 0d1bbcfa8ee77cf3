/*
 * Adapts HTTP-layer callbacks for a WeatherScheduler. Start and exception events pass straight to
 * the scheduler's listener. Received JSON is parsed into a WeatherBase subtype chosen by the
 * request URL's path. The path match yields a request type code from 1001 to 1008, which is passed
 * on with the bean's status and message. Responses from unrecognised URLs are dropped without
 * notice. These methods are invoked from RequestTask.run, so the listener is called on the
 * executor thread, not the UI thread.
 */
package com.jb.weather.scheduler;

import android.text.TextUtils;

import com.jb.http.HttpCallback;
import com.jb.http.request.HttpRequest;
import com.jb.http.response.HttpResponse2;
import com.jb.weather.model.CityGPSBean;
import com.jb.weather.model.CitySyncBean;
import com.jb.weather.model.GetWeatherBean;
import com.jb.weather.model.GuideCitiesBean;
import com.jb.weather.model.GuideContinentsBean;
import com.jb.weather.model.GuideCountriesBean;
import com.jb.weather.model.GuideStatesBean;
import com.jb.weather.model.SearchCitiesBean;
import com.jb.weather.model.WeatherBase;

import org.json.JSONObject;

final class SchedulerHttpCallback implements HttpCallback {

	/**
	 * The listener is read from the scheduler at each event, so a null listener simply discards
	 * events.
	 */
	final WeatherScheduler scheduler;

	SchedulerHttpCallback(WeatherScheduler scheduler) {
		this.scheduler = scheduler;
	}

	@Override
	public final void onHttpStart() {
		if (scheduler.listener != null) {
			scheduler.listener.onHttpStart();
		}
	}

	@Override
	public final void onHttpException(int type) {
		if (scheduler.listener != null) {
			scheduler.listener.onHttpException(type);
		}
	}

	@Override
	public final void onHttpReceive(HttpRequest httpRequest, HttpResponse2 httpreponse) {
		if (httpreponse == null) {
			return;
		} else if (httpreponse.getData() == null) {
			return;
		}
		JSONObject json = null;
		int requestType = 0;

		if (null == httpRequest || null == httpreponse || null == httpreponse.getData()) {
			return;
		}
		// Assumes the data is a JSONObject; another type would throw a ClassCastException here.
		json = (JSONObject) httpreponse.getData();
		String url = httpRequest.getUrl().toString();
		// URL地址有效性检测
		if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
			// 根据城市名称搜索
			if (url.contains("/goweatherex/city/search")) {
				requestType = 1001;
			} else if (url.contains("/goweatherex/city/gps")) {
				requestType = 1002;
			} else if (url.contains("/goweatherex/guide/continent")) {
				requestType = 1003;
			} else if (url.contains("/goweatherex/guide/country")) {
				requestType = 1004;
			} else if (url.contains("/goweatherex/guide/state")) {
				requestType = 1005;
			} else if (url.contains("/goweatherex/guide/cities")) {
				requestType = 1006;
			} else if (url.contains("/goweatherex/city/sync")) {
				// 添加城市
				requestType = 1007;
			} else if (url.contains("/goweatherex/weather/getWeather")) {
				// 天气查询接口
				requestType = 1008;
			}
		}
		// With requestType still 0, no case matches, bean stays null, and the listener is not
		// called.
		WeatherBase bean = null;
		switch (requestType) {
		// 根据城市名称搜索
		case 1001:
			bean = new SearchCitiesBean();
			bean.parseJsonData(json);
			break;
		// 提交GPS信息
		case 1002:
			bean = new CityGPSBean();
			bean.parseJsonData(json);
			break;
		// 列出所有洲
		case 1003:
			bean = new GuideContinentsBean();
			bean.parseJsonData(json);
			break;
		// 列出所有国家
		case 1004:
			bean = new GuideCountriesBean();
			bean.parseJsonData(json);
			break;
		// 列出所有的州
		case 1005:
			bean = new GuideStatesBean();
			bean.parseJsonData(json);
			break;
		// 列出该州所有城市
		case 1006:
			bean = new GuideCitiesBean();
			bean.parseJsonData(json);
			break;
		// 添加城市
		case 1007:
			bean = new CitySyncBean();
			bean.parseJsonData(json);
			break;
		// 天气查询接口
		case 1008:
			bean = new GetWeatherBean();
			bean.parseJsonData(json);
			break;
		default:
			break;
		}
		if (null != bean && scheduler.listener != null) {
			scheduler.listener.onHttpReceive(bean.getmStatus(), bean.getmMessage(), requestType, bean);
		}
	}
}
