/*
 * Defines the integer ids passed to Statistics for user actions and events. Each id is APP_CODE *
 * 10000 + group * 1000 + item. The group digit follows the section comments: 0 startup, 1 main
 * view, 2 city manager, 3 add city, 4 suggestions, 5 abnormal weather, 6 notification, 7 settings,
 * 8 share, and 9 feedback and events.
 */
package com.oppo.weather.statistics;

public class StatiConst {
	/**
	 * APP_CODE * 10000 = 100,030,000, so every id here fits well within int range. The largest,
	 * EVENT_LOCATION_RESULT_MATCH_NONE, is 100,039,902.
	 */
	public static final int APP_CODE = 10003;
	//startUp
	public static final int ACTION_LAUNCH_APP = APP_CODE*10000+0*1000;
	public static final int ACTION_EXIT_APP = APP_CODE*10000+0*1000+1;
	public static final int ACTION_HOME_KEY_PAUSE_APP =  APP_CODE*10000+0*1000+2;
	//base
	public static final int ACTION_RERFESH = APP_CODE*10000+1*1000;
	public static final int ACTION_CANCEL_REFRESH = APP_CODE*10000+1*1000+1;
	public static final int ACTION_ENTER_CITY_MANAGER = APP_CODE*10000+1*1000+2;
	public static final int ACTION_VIEW_LIVING_INFO_BY_ICON = APP_CODE*10000+1*1000+5;
	public static final int ACTION_VIEW_WEATHER_ALERT_BY_ICON = APP_CODE*10000+1*1000+6;
	/**
	 * Declaration order differs from numeric order in this group: this is item 4, listed after
	 * items 5 and 6. Scan the whole group for free numbers before adding one.
	 */
	public static final int ACTION_VIEW_TEMP_CURVE_BY_FLING = APP_CODE*10000+1*1000+4;
	public static final int ACTION_VIEW_TEMP_CURVE_BY_MENU = APP_CODE*10000+1*1000+8;
	public static final int ACTION_VIEW_LIVING_INFO_BY_MENU = APP_CODE*10000+1*1000+9;
	public static final int ACTION_ENTER_SETTINGS = APP_CODE*10000+1*1000+11;
	public static final int ACTION_VIEW_OTHER_CITY_WEATHER_BY_FLING = APP_CODE*10000+1*1000+12;
	public static final int ACTION_ENTER_SHARE = APP_CODE*10000+1*1000+10;
	public static final int ACTION_VIEW_OTHER_DAYS_WEATHER = APP_CODE*10000+1*1000+7;
	//city manager
	public static final int ACTION_LOCATE_CITY = APP_CODE*10000+2*1000;
	public static final int ACTION_EDIT_MODE_SORT_CITIES = APP_CODE*10000+2*1000+3;
	public static final int ACTION_ENTER_EDIT_MODE_BY_EDIT_BUTTON = APP_CODE*10000+2*1000+1;
	public static final int ACTION_ENTER_EDIT_MODE_BY_LONG_PRESS = APP_CODE*10000+2*1000+2;
	public static final int ACTION_EDIT_MODE_DELETE_CITY = APP_CODE*10000+2*1000+4;
	public static final int ACTION_ENTER_CITY_ADD = APP_CODE*10000+2*1000+5;
	public static final int ACTION_BACK_TO_MAIN_VIEW_BY_CLICK_CITY = APP_CODE*10000+2*1000+6;
	public static final int ACTION_BACK_TO_MAIN_VIEW_BY_CLICK_ICON = APP_CODE*10000+2*1000+7;
	public static final int ACTION_BACK_TO_MAIN_VIEW_BY_CLICK_BACK_KEY = APP_CODE*10000+2*1000+8;
	// add city by select from list
	public static final int ACTION_ADD_CITY_BY_SELECT = APP_CODE*10000+3*1000+0;
	//add city by search
	public static final int ACTION_ADD_CITY_BY_SEARCH = APP_CODE*10000+3*1000+1;
	//suggestion
	public static final int ACTION_VIEW_DRESS_SUGGESTION_BY_CLICK = APP_CODE*10000+4*1000;
	public static final int ACTION_VIEW_UV_SUGGESTION_BY_CLICK = APP_CODE*10000+4*1000+1;
	public static final int ACTION_VIEW_TRIP_SUGGESTION_BY_CLICK = APP_CODE*10000+4*1000+2;
	public static final int ACTION_VIEW_HEALTH_SUGGESTION_BY_CLICK = APP_CODE*10000+4*1000+3;
	//settings
	public static final int ACTION_SETTINGS_UPDATE_ON_LAUNCH_ENABLE = APP_CODE*10000+7*1000;
	public static final int ACTION_SETTINGS_UPDATE_ON_LAUNCH_DISABLE = APP_CODE*10000+7*1000+1;
	/**
	 * Group 7 is split into hundreds: +0 and +1 for update on launch, +100 display, +200 push,
	 * +300 refresh and +400 app update check. For example, ACTION_ENTER_PUSH_WEATHER_SETTINGS is
	 * 100,030,000 + 7,000 + 200 = 100,037,200.
	 */
	public static final int ACTION_ENTER_SHOW_SETTINGS = APP_CODE*10000+7*1000+100;
	public static final int ACTION_SHOW_VIDEO_SELECTED = APP_CODE*10000+7*1000+101;
	public static final int ACTION_SHOW_PICTURE_SELECTED = APP_CODE*10000+7*1000+102;
	public static final int ACTION_ENTER_PUSH_WEATHER_SETTINGS = APP_CODE*10000+7*1000+200;
	public static final int ACTION_PUSH_WEATHER_ALERT_ENABLE = APP_CODE*10000+7*1000+201;
	public static final int ACTION_PUSH_WEATHER_ALERT_DISABLE = APP_CODE*10000+7*1000+202;
	public static final int ACTION_PUSH_ABNORMAL_WEATHER_ENABLE = APP_CODE*10000+7*1000+203;
	public static final int ACTION_PUSH_ABNORMAL_WEATHER_DISABLE = APP_CODE*10000+7*1000+204;
	public static final int ACTION_ENTER_REFRESH_SETTINGS = APP_CODE*10000+7*1000+300;
	public static final int ACTION_AUTO_REFRESH_ENABLE = APP_CODE*10000+7*1000+301;
	public static final int ACTION_AUTO_REFRESH_DISABLE = APP_CODE*10000+7*1000+302;
	public static final int ACTION_CHECK_NEED_UPDATE_APP = APP_CODE*10000+7*1000+400;
	//suggestion feedback
	public static final int ACTION_SEND_SUGGESTION_FEEDBACK = APP_CODE*10000+9*1000;
	//abnormal weather push
	public static final int ACTION_VIEW_ABNORML_WEATHER = APP_CODE*10000+5*1000;
	public static final int ACTION_PUSH_ABNORMAL_WEATHER = APP_CODE*10000+5*1000+2;
	public static final int ACTION_CLOSE_PUSH_ABNORMAL_WEATHER = APP_CODE*10000+5*1000+1;
	//click abnormal weather from notification
	public static final int ACTION_VIEW_WETHER_ALERT_BY_NOTIFICATION = APP_CODE*10000+6*1000;
	//share
	public static final int ACTION_SHARE_TO_SMS = APP_CODE*10000+8*1000;
	public static final int ACTION_SHARE_TO_EMAIL = APP_CODE*10000+8*1000+1;
	public static final int ACTION_SHARE_TO_SINA_WEIBO = APP_CODE*10000+8*1000+2;
	public static final int ACTION_SHARE_TO_QQ_WEIBO = APP_CODE*10000+8*1000+3;
	//event
	public static final int EVENT_LOCATION_FAILED = APP_CODE*10000+9900;
	public static final int EVENT_LOCATION_RESULT_MATCH_MULTIPLE = APP_CODE*10000+9901;
	public static final int EVENT_LOCATION_RESULT_MATCH_NONE = APP_CODE*10000+9902;
}
