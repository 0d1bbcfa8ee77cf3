package com.oppo.weather.logics;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.oppo.weather.R;
import com.oppo.weather.commons.WarnCommon;
import com.oppo.weather.databases.AttentCityDataHelper;
import com.oppo.weather.databases.CityDataHelper;
import com.oppo.weather.databases.DataHelper;
import com.oppo.weather.databases.models.City;
import com.oppo.weather.ex.databases.GoCityDBHelper;
import com.oppo.weather.internation.SearchFilterFactory;
import com.oppo.weather.models.GoCity;
import com.oppo.weather.provider.columns.CityColumns;
import com.oppo.weather.utils.AccuUtils;
import com.oppo.weather.utils.OppoUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Used for searching cities and adding them to the attended cities.
 */
public class CityAddLogic extends DataHelper {

    public static final String TAG = "CityAddLogic";

    public static final int MAX_ATTENDED_CITIES = 9;

    private AttentCityDataHelper mAttentCityDataHelper;

    private String[] mSearchProjections = {
            "_id", "city_name", "city_pinyin",
            "city_name_zhtw", "city_province",
            "city_province_zhtw", "city_province_english",
            "city_country", "city_country_english",
            "city_country_english", "city_country_zhtw",
            "city_inchina",
    };

    private WarnCommon mWarnCommon;

    private Context mContext;

    private GoCityDBHelper mGoCityDBHelper;

    public CityAddLogic(Context context) {
        super(context);
        mAttentCityDataHelper = new AttentCityDataHelper(context);
        mWarnCommon = new WarnCommon(context);
        mContext = context;
        mGoCityDBHelper = new GoCityDBHelper(context);
    }

    /**
     * Get city list matching the search filter built from inputString.
     *
     * @param inputString the input string used to build the search filter
     * @return city list that matched
     */
    public List<City> getCityListWithFilter(final String inputString){
        List<City> listCities = new ArrayList<City>();
        String whereClause = SearchFilterFactory.createSearchFilter(mContext).getSearchFilter(inputString);
        // where String is used to get the SQL String used in DB query
        Cursor cursor = getCursorWidthCondition(CityColumns.AREA_CONTENT_URI,
                mSearchProjections, whereClause);
        if (null != cursor && cursor.getCount() > 0) {
            int citySize = cursor.getCount();
            for (int i = 0; i < citySize; ++i) {
                cursor.moveToPosition(i);
                City city = getCityWithCursor(cursor);
                listCities.add(i, city);
            }
        }
        closeCursor(cursor);
        return listCities;
    }

    /**
     * Deal with user choose, to save to database.
     *
     * @param cityId id of the city object.
     * @return true if add city succeed.
     */
    public boolean dealWithChooseCity(long cityId) {
        boolean isAddSuccess = false;
        if (isCityAttended(cityId)) {
            // city is attended
            mWarnCommon.showWarnMessage(R.string.city_is_exist);
        } else {
            // save choose city to database
            long attentCityId = saveChooseCity(cityId);
            if (AccuUtils.IS_ACCU_DATA) {
                OppoUtils.updateAccuWeatherStart(mContext, "" + attentCityId, false);
            } else {
                OppoUtils.updateWeatherStart(mContext, attentCityId, false);
            }
            isAddSuccess = true;
        }
        return isAddSuccess;
    }

    /**
     * Deal with user choose, to save to database.
     *
     * @param cityId id of the city object.
     * @return true if add city succeed.
     */
    public boolean dealWithChooseCityExternal(long cityId) {

        boolean isAddSuccess = false;
        if (isCityAttended(cityId)) {
            // city is attended
            mWarnCommon.showWarnMessage(R.string.city_is_exist);
        } else {
            // save choose city to database
            long attentCityId = mAttentCityDataHelper.insertAttentCity(cityId, true);
            mAttentCityDataHelper.setCurrentAttentCityId(attentCityId);
            if (AccuUtils.IS_ACCU_DATA) {
                OppoUtils.updateAccuWeatherStart(mContext, "" + attentCityId, false);
            } else {
                OppoUtils.updateWeatherStart(mContext, attentCityId, false);
            }
            isAddSuccess = true;
        }
        return isAddSuccess;
    }

    /**
     * Get all cities of a province.
     *
     * @param pid id of the province
     * @return list of city objects
     */
    public List<City> getCityOfProvince(int pid) {
        CityDataHelper data = new CityDataHelper(mContext);
        return data.getOneProvinceAllCity(pid);
    }

    /**
     * get fade-in animation, currently is one fade-in animation source
     * And get the animation by its parameters setting.
     *
     * @return animation
     */
    public Animation getFadeInAnimation() {
        Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        return setupAnimationParameters(fadeInAnimation);
    }

    /**
     * Build city object with database cursor.
     *
     * @param cursor data cursor
     * @return city object
     */
    private City getCityWithCursor(Cursor cursor) {
        City city = new City();
        city.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        city.setCityName(cursor.getString(cursor.getColumnIndex("city_name")));
        city.setCityPinyin(cursor.getString(cursor.getColumnIndex("city_pinyin")));
        city.setCityNameZhtw(cursor.getString(cursor.getColumnIndex("city_name_zhtw")));
        city.setCityProvince(cursor.getString(cursor.getColumnIndex("city_province")));
        city.setCityProvinceZhtw(cursor.getString(
                cursor.getColumnIndex("city_province_zhtw")));
        city.setCityProvinceEnglish(cursor.getString(
                cursor.getColumnIndex("city_province_english")));
        city.setCityCountry(cursor.getString(
                cursor.getColumnIndex("city_country")));
        city.setCityCountryEndglish(cursor.getString(
                cursor.getColumnIndex("city_country_english")));
        city.setCityCountryZhtw(cursor.getString(
                cursor.getColumnIndex("city_country_zhtw")));
        city.setCityInchina(
                cursor.getString(
                        cursor.getColumnIndex("city_inchina"))
        );
        return city;

    }

    /**
     * Check whether the city have already added.
     *
     * @param cityId id of the city
     * @return - true if the city is already added
     */
    private boolean isCityAttended(long cityId) {
        return mAttentCityDataHelper.isCityAttented(cityId);
    }

    /**
     * Save user choose city to database, and add it to the attended cities list.
     *
     * @param cityId id of the city
     * @return generated attended city id.
     */
    private long saveChooseCity(long cityId) {
        long attentCityId = mAttentCityDataHelper.insertAttentCity(cityId, false);
        mAttentCityDataHelper.setCurrentAttentCityId(attentCityId);
        return attentCityId;
    }

    /**
     * Set the animation parameters.
     *
     * @param animation the input animation
     * @return the animation with parameters settings
     */
    private Animation setupAnimationParameters(Animation animation) {
        Animation ani = animation;
        int accelerateInterpolator = android.R.anim.accelerate_interpolator;
        ani.setInterpolator(mContext, accelerateInterpolator);
        ani.setDuration(400L);
        return ani;
    }


    public List<GoCity> getGoCityListWithFilter(String filter) {
        List<GoCity> listCities = null;
        if(TextUtils.isEmpty(filter)) {
            listCities = new ArrayList<GoCity>(0);
        } else {
            listCities = mGoCityDBHelper.getFilteredCities(filter);
        }
        return listCities;
    }


    /**
     * Deal with user choose, to save to database.
     *
     * @param goCity chosen city.
     * @return true if add city succeed.
     */
    public boolean dealWithGoChooseCity(GoCity goCity) {
        boolean isAddSuccess = false;
        if (mAttentCityDataHelper.isGoCityAttended(goCity)) {
            // city is attended
            mWarnCommon.showWarnMessage(R.string.city_is_exist);
        } else {
            // save choose city to database
            final long attentId = mAttentCityDataHelper.insertAttentGoCity(goCity);

            new AsyncTask<GoCity, Void, GoCity>() {

                @Override
                protected GoCity doInBackground(GoCity... goCities) {
                    if (AccuUtils.IS_ACCU_DATA) {
                        goCities[0] = updateTimeZone(goCities[0]);
                    }
                    return goCities[0];
                }

                @Override
                protected void onPostExecute(GoCity goCity) {
                    if (AccuUtils.IS_ACCU_DATA) {
                        mAttentCityDataHelper.setCurrentAttentCityId(attentId);
                        OppoUtils.updateAccuWeatherStart(mContext, goCity.getGoCityCode(), false);
                    } else {
                        long attentCityId = attentId;

                        mAttentCityDataHelper.setCurrentAttentCityId(attentCityId);

                        OppoUtils.updateGoWeatherStart(mContext, goCity.getGoCityCode(), false);
                    }
                }

                private GoCity updateTimeZone(GoCity goCity) {
                    /* get GMT */
                    String url = AccuUtils.QUERY_CITY_BY_LOCATION_KEY + goCity.getGoCityCode() + ".json?"
                            + AccuUtils.OPPO_KEY;

                    JSONObject cityInfo = new JSONObject();
                    HttpClient httpClient = new DefaultHttpClient();
                    try {
                        HttpGet method = new HttpGet(url);
                        HttpResponse response = httpClient.execute(method);
                        if (response.getStatusLine().getStatusCode() == 200) {
                            String result = EntityUtils.toString(response.getEntity());
                            JSONObject obj = new JSONObject(result);
                            JSONObject timeZone = obj.getJSONObject("TimeZone");
                            if (timeZone != null) {
                                long gmtOffset = timeZone.getLong("GmtOffset");
                                /* set time zone */
                                String timeZoneStr = "" + (gmtOffset * 60 * 60 * 1000);
                                goCity.setTimezone(timeZoneStr);
                                mAttentCityDataHelper.updateAttentCityTimezoneOffset(goCity.getGoCityCode(),
                                        (int) (gmtOffset * 60 * 60 * 1000), null, null);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        httpClient.getConnectionManager().shutdown();
                    }

                    return goCity;
                }

            }.execute(goCity);

            Intent finishIntent = new Intent("com.oppo.weather.action_add_city_finished");
            mContext.sendBroadcast(finishIntent);
            isAddSuccess = true;
        }
        return isAddSuccess;
    }

}
