/*
 * Collects the app's intent action strings, date-format patterns and remote base addresses in one
 * place. Two static methods build per-city data-file addresses by placing a city id between a base
 * and an extension. Senders and receivers must use the same constant for an action to match, as
 * WeatherPushNotifyHelper does with ACTION_WEAHTER_PUSH_SHOW.
 */
package com.oppo.weather.constants;

public class StringConstants {
    
    ////////////////////////////////////////////// Action //////////////////////////////////////////////  
    
    public static final String ACTION_MAIN = "com.oppo.weather";

    /**
     * This one sits in the platform's action namespace rather than the app's own prefix.
     */
    public static final String ACTION_SHOW_LOCK = "android.intent.action.ACTION_SHOW_LOCK";
    
    
    public static final String ACTION_TO_MAIN = "com.oppo.action.oppoWeather";

    public static final String ACTION_WANR_WEATHER = "com.oppo.weather.warn_weather";

    public static final String ACTION_LIFE_INFO = "com.oppo.weather.life_info";

    public static final String ACTION_UPGRADE_WEATHER = "com.oppo.weather.upgrade";

    public static final String ACTION_CITY_ADD = "com.oppo.weather.add_city";

    public static final String ACTION_CITY_MANAGER = "com.oppo.weather.city_manager";

    public static final String ACTION_CITY_VIEW = "com.oppo.weather.view_city";

    public static final String ACTION_WEATHER_SET = "com.oppo.weather.weather_set";

    public static final String ACTION_WEATHER_DISPLAY_SET = "com.oppo.weather.display_set";

    public static final String ACTION_WEATHER_UPDATE_SET = "com.oppo.weather.update_set";

    public static final String ACTION_DOWNLOAD_WEATHERINFO = "com.oppo.weather.download_weatherinfo";

    // download accu weather info.
    public static final String ACTION_DOWNLOAD_ACCU_WEATHERINFO = "com.oppo.weather.accu.download_weatherinfo";

    // download go weather info.
    public static final String ACTION_DOWNLOAD_GO_WEATHERINFO = "com.oppo.weather.go.download_weatherinfo";

    public static final String ACTION_AUTO_REFRESHWEATHER = "com.oppo.weather.auto_download_weatherinfor";

    public static final String ACTION_AUTO_GET_LOCAL_CITY = "com.oppo.weather.auto_getlocalcity";

    public static final String ACTION_AUTO_UPDATE_RECEIVER = "com.oppo.weather.action_auto_update_receiver";
    
    /**
     * The external variants are separate strings from their internal twins, so a receiver
     * registered for one never gets the other.
     */
    public static final String EXTERNAL_ACTION_AUTO_UPDATE_RECEIVER = "com.oppo.weather.action_external_auto_update_receiver";

    public static final String EXTERNAL_ACTION_UPDATE_COMPLETE = "com.oppo.weather.action.external_updatecomplete";

    // the update finished action.
    public static final String ACTION_UPDATE_COMPLETE = "com.oppo.weather.action.updatecomplete";

    public static final String ACTION_ADD_CITY_COMPLETE = "com.oppo.weather.action.addcity";

    public static final String ACTION_CHANGE_LOCATION = "com.oppo.weather.action.change_location";

    // save location.
    public static final String ACTION_DEAL_LOCATION_COMPLETE = "com.oppo.weather.action.deal_location";

    // save update location.
    public static final String ACTION_GET_LOCATION_COMPLETE = "com.oppo.weather.action.get_location";

    // save auto get location.
    public static final String ACTION_AUTO_GET_LOCAL_CITY_COMPLETE = "com.oppo.weather.action.auto_get_location";

    public static final String ACTION_AUTO_UPDATE_SETTINT_CHANGED = "com.oppo.weather.action.auto_update_setting_changed";

    public static final String ACTION_UPDATE_CURRENT_COMPLETE = "com.oppo.weather.action.updatecurrentcomplete";

    // add city completed.
    public static final String ACTION_ADD_CITY_TO_DB_FINISHED = "com.oppo.weather.action_add_city_finished";

    public static final String EX_ACTION_AUTO_GET_LOCAL_CITY = "com.oppo.weather.ex.auto_getlocalcity";

    public static final String ACTION_UPDATE_WEATHER_WIDGET = "com.oppo.weather.UPDATE_WEATHER_WIDGET";

    public static final String ACTION_SHOW_WEATHER_TYPE_CHANGED = "com.oppo.weather.action.show_weather_type_changed";

    /**
     * Uses a different package prefix from the other actions here.
     */
    public static final String ACTION_UPDATE_BY_WEATHER_WIDGET = "com.oppo.weatherwidget.WEATHER_UPDATE";

    // enter weather from the weather push.
    public static final String ACTION_WEAHTER_PUSH_SHOW = "com.oppo.weather.weather_push_show";

    // weather push service
    public static final String ACTION_WEATHER_PUSH_SERVICE = "com.oppo.weather.weather_push_service";

    ////////////////////////////////////////////// Other //////////////////////////////////////////////
    
    public static final String STANDARD_DATE_FORMAT1 = "MM-dd-yyyy";

    public static final String STANDARD_DATE_FORMAT2 = "dd-MM-yyyy";

    public static final String STANDARD_DATE_FORMAT3 = "yyyy-MM-dd";

    // weather source link
    public static final String OPPO_WEATHER_DATA_SOURCE = "http://wap.weather.gov.cn";

    // beijing server time synchronization request url
    public static final String OPPO_BEIJING_TIME_URL = "http://time.vendor.example/autotime/dateandtime.xml";

    // china weather url and url end
    public static final String CHINA_WEATHER_URL = "http://www.weather.com.cn/";

    /**
     * A suffix holding a query string, meant to follow an id appended to CHINA_WEATHER_URL.
     */
    public static final String CHINA_WEATHER_URL_END = ".shtml?from=cn";

    public static final String CHINA_CITY_URL = "http://weather.vendor.example/chinaWeather/gz/";

    /**
     * Concatenation, so a null cityId becomes the text "null". For example, an id "123" gives the
     * base followed by "123.xml.gz".
     */
    public static final String CHINA_CITY_URL(String cityId) {
        return CHINA_CITY_URL + cityId + ".xml.gz";
    };

    public static final String WORLD_CITY_URL = "http://world.vendor.example/weather_world/";

    /**
     * The same scheme as CHINA_CITY_URL but with a plain ".xml" extension, no gzip suffix.
     */
    public static final String WORLD_CITY_UTL(String cityId) {
        return WORLD_CITY_URL + cityId + ".xml";
    }
}
