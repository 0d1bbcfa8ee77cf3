/*
 * Reads city rows from the area content provider and turns them into City objects for a city
 * search, with helpers for one province's cities, a fade-in animation and attended-city records.
 * getCityListWithFilter gets a selection string from the locale-specific filter that
 * SearchFilterFactory builds, queries with the fixed column list set up in the constructor, and
 * maps each row through getCityWithCursor. Attended-city work goes through
 * ExternalAttentCityDataHelper, and province lookups go through a new CityDataHelper.
 */
package com.oppo.weather.external;

import android.content.Context;
import android.database.Cursor;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.oppo.weather.commons.WarnCommon;
import com.oppo.weather.databases.CityDataHelper;
import com.oppo.weather.databases.DataHelper;
import com.oppo.weather.databases.ExternalAttentCityDataHelper;
import com.oppo.weather.databases.models.City;
import com.oppo.weather.internation.SearchFilterFactory;
import com.oppo.weather.provider.columns.CityColumns;

import java.util.ArrayList;
import java.util.List;

public class ExternalCityAddLogic extends DataHelper {

    public static final String TAG = "CityAddLogic";
    public static final int MAX_ATTENDED_CITIES = 9;
    private String[] mSearchProjections;
    private ExternalAttentCityDataHelper mAttentCityDataHelper;
    private WarnCommon mWarnCommon;

    public ExternalCityAddLogic(Context context) {
        super(context);

        mAttentCityDataHelper = new ExternalAttentCityDataHelper(context);

        mWarnCommon = new WarnCommon(context);
        // Columns requested from the area provider. getCityWithCursor reads each one by name, so
        // every column it reads must be listed here.
        mSearchProjections = new String[] {
                    "_id",
                    "city_name",
                    "city_pinyin",
                    "city_name_zhtw",
                    "city_province",
                    "city_province_zhtw",
                    "city_province_english",
                    "city_country",
                    "city_country_english",
                    "city_country_english",
                    "city_country_zhtw",
                    "city_inchina"
        };
    }

    /**
     * Returns an empty list, never null, when the cursor is null or has no rows. Rows are added in
     * cursor order, so list index i matches cursor position i.
     */
    public List<City> getCityListWithFilter(String filter) {
        List<City> cityList = new ArrayList<>();

        String searchFilter = SearchFilterFactory.createSearchFilter(mContext).getSearchFilter(filter);
        Cursor cursor = getCursorWidthCondition(CityColumns.AREA_CONTENT_URI,
                mSearchProjections, searchFilter);
        if (cursor != null && cursor.getCount() > 0) {
            City city = null;
            int size = cursor.getCount();
            for (int i = 0; i < size; i++) {
                cursor.moveToPosition(i);
                city = getCityWithCursor(cursor);
                cityList.add(i, city);
            }
        }

        // Runs for the null and empty cases as well as after a filled loop.
        closeCursor(cursor);
        return cityList;
    }

    /**
     * Creates a new CityDataHelper on each call and passes the province id through unchanged.
     */
    public List<City> getCityOfProvince(int pid) {
        CityDataHelper data = new CityDataHelper(mContext);
        return data.getOneProvinceAllCity(pid);
    }

    /**
     * Alpha goes from fully transparent to opaque. Duration and interpolator come from
     * setupAnimationParameters.
     */
    public Animation getFadeInAnimation() {
        Animation animation = new AlphaAnimation(0.0F, 1.0F);
        animation = setupAnimationParameters(animation);

        return animation;
    }

    /**
     * Column indexes are looked up by name for each row, so the order of mSearchProjections does
     * not matter. The caller must already have moved the cursor to a valid row.
     */
    private City getCityWithCursor(Cursor cursor) {
        City city = new City();

        city.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        city.setCityName(cursor.getString(cursor.getColumnIndex("city_name")));
        city.setCityPinyin(cursor.getString(cursor.getColumnIndex("city_pinyin")));
        city.setCityNameZhtw(cursor.getString(cursor.getColumnIndex("city_name_zhtw")));
        city.setCityProvince(cursor.getString(cursor.getColumnIndex("city_province")));
        city.setCityProvinceZhtw(cursor.getString(cursor.getColumnIndex("city_province_zhtw")));
        city.setCityProvinceEnglish(cursor.getString(cursor.getColumnIndex("city_province_english")));
        city.setCityCountry(cursor.getString(cursor.getColumnIndex("city_country")));
        city.setCityCountryEndglish(cursor.getString(cursor.getColumnIndex("city_country_english")));
        city.setCityCountryZhtw(cursor.getString(cursor.getColumnIndex("city_country_zhtw")));
        city.setCityInchina(cursor.getString(cursor.getColumnIndex("city_inchina")));

        return city;
    }

    private boolean isCityAttended(long cityId) {
        return mAttentCityDataHelper.isCityAttented(cityId);
    }

    /**
     * The row is inserted first because the id it returns is the one that becomes the current
     * attended city.
     */
    private long saveChooseCity(long cityId) {

        long attentCityId = mAttentCityDataHelper.insertAttentCity(cityId, false);
        mAttentCityDataHelper.setCurrentAttentCityId(attentCityId);
        return attentCityId;
    }

    /**
     * Sets up the given animation in place and returns the same instance, with an accelerate
     * interpolator and a 400 ms duration.
     */
    private Animation setupAnimationParameters(Animation animation) {
        Animation ani = animation;
        int interpolatorId = android.R.anim.accelerate_interpolator;
        ani.setInterpolator(mContext, interpolatorId);

        int duration = 400;
        ani.setDuration(duration);

        return ani;
    }
}
