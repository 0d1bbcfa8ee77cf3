/*
 * Shows a summary of daily life information: it inflates a layout holding wind, temperature and
 * suitability text plus a TodaySuggestionView, and fills them from a LifeInfo model. setLifeInfo
 * is the one entry point. It builds the temperature line with getTempString and the suitability
 * line with getSuggestion, both from localized string resources, then hands the today suggestions
 * to the child view. Passing null hides only the suitability text and the suggestion view.
 */
package com.oppo.weather.views.life_info;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.weather.R;
import com.oppo.weather.models.LifeInfo;
import com.oppo.weather.models.SuitableSuggestion;
import com.oppo.weather.models.WeatherComparison;

public class LifeInfoView extends LinearLayout {

    public static final String TAG = "LifeInfoView";

    private TextView mWeatherWindInfoView;
    private TextView mWeatherTemp;
    private TextView mWeatherSuitable;

    private TodaySuggestionView mTodaySuggestionView;
    private Context mContext;

    public LifeInfoView(Context context) {
        super(context);
        mContext = context;
        setGravity(Gravity.CENTER_HORIZONTAL);
        init();
    }

    private void init() {
        // The children come from the inflated layout, so every id found below must exist in it
        // with the type it is cast to, or construction fails.
        inflate(mContext, R.layout.life_info, this);
        mWeatherWindInfoView = (TextView) findViewById(R.id.weather_wind_info);
        mWeatherTemp = (TextView) findViewById(R.id.weather_temp);
        mWeatherSuitable = (TextView) findViewById(R.id.weather_info_suitable);
        mTodaySuggestionView = (TodaySuggestionView) findViewById(R.id.today_suggestion);
    }

    public void setLifeInfo(LifeInfo lifeInfo) {
        if (lifeInfo != null) {
            mWeatherWindInfoView.setText(lifeInfo.getWindInfo());
            WeatherComparison wc = lifeInfo.getWeatherComparison();
            String temp = getTempString(wc);
            mWeatherTemp.setText(temp);

            SuitableSuggestion suitableSuggestion = lifeInfo.getSuitableSuggestion();
            String suggestion = getSuggestion(suitableSuggestion);
            mWeatherSuitable.setText(suggestion);
            mWeatherSuitable.setVisibility(View.VISIBLE);
            mTodaySuggestionView.setTodaySuggestion(lifeInfo.getTodaySuggestion());
            mTodaySuggestionView.setVisibility(View.VISIBLE);
        } else {
            // With no data, the wind and temperature text keep whatever they last showed. Only
            // these two views are hidden, and INVISIBLE keeps the space they take up.
            mWeatherSuitable.setVisibility(View.INVISIBLE);
            mTodaySuggestionView.setVisibility(View.INVISIBLE);
        }
    }

    private String getTempString(WeatherComparison wc) {
        Context context = getContext();
        String high = context.getString(R.string.weather_compare_max);
        String low = context.getString(R.string.weather_compare_min);

        // The direction word comes from the sign of today minus yesterday, while the printed
        // number comes from the model's own absolute-change getter. For example, today max 30 and
        // yesterday max 27 give highDis 3, so the up word, the max change value and the degree
        // suffix are appended. Equal values append only the equal word, with no number.
        int highDis = wc.getTodayMaxTemp() - wc.getYesterdayMaxTemp();
        int lowDis = wc.getTodayMinTemp() - wc.getYesterdayMinTemp();
        if (highDis > 0) {
            high = high + context.getString(R.string.weather_compare_up) + wc.getMaxTempChangeAbs()
                    + context.getString(R.string.weather_compare_du);
        } else if (highDis == 0) {
            high = high + context.getString(R.string.weather_compare_equal);
        } else {
            high = high + context.getString(R.string.weather_compare_down) + wc.getMaxTempChangeAbs()
                    + context.getString(R.string.weather_compare_du);
        }

        // The low part follows the same three-way rule, using the min temperatures and
        // getMinTempChangeAbs.
        if (lowDis > 0) {
            low = low + context.getString(R.string.weather_compare_up) + wc.getMinTempChangeAbs()
                    + context.getString(R.string.weather_compare_du);
        } else if (lowDis == 0) {
            low = low + context.getString(R.string.weather_compare_equal);
        } else {
            low = low + context.getString(R.string.weather_compare_down) + wc.getMinTempChangeAbs()
                    + context.getString(R.string.weather_compare_du);
        }
        /**
         * return sperator + today min temp / today max temp + compare
         * highString + lowString
         */
        String tempStr = mContext.getString(R.string.weather_compare_sperate)
                + context.getString(R.string.weather_compare_temp) + wc.getTodayMinTemp() + "/"
                + wc.getTodayMaxTemp() + context.getString(R.string.weather_compare_du) + ","
                + context.getString(R.string.weather_compare_compare) + "," + high + "," + low;
        return tempStr;
    }

    private String getSuggestion(SuitableSuggestion suitableSuggestion) {
        Context context = getContext();
        // The result starts with the separator resource. Each header ends in a colon, and the
        // activity names after it are joined with commas.
        String sperator = mContext.getString(R.string.weather_compare_sperate);
        String suitable = context.getString(R.string.suitable_title) + ":";
        String unSuitable = context.getString(R.string.unsuitable_title) + ":";

        int suitableCount = 0;
        int unSuitableCount = 0;

        // Each of the four activities lands in exactly one of the two lists, so the two counts
        // always sum to four.
        if (suitableSuggestion.isWashClothesSuitable()) {
            suitable = suitable + context.getString(R.string.wash_clothes);
            suitableCount++;
        } else {
            unSuitable = unSuitable + context.getString(R.string.wash_clothes);
            unSuitableCount++;
        }

        if (suitableSuggestion.isWashCarSuitable()) {
            // A comma is added only once the list already holds an item, so neither list ever
            // starts with a comma.
            if (suitableCount >= 1) {
                suitable = suitable + ",";
            }
            suitable = suitable + context.getString(R.string.wash_car);
            suitableCount++;
        } else {
            if (unSuitableCount >= 1) {
                unSuitable = unSuitable + ",";
            }
            unSuitable = unSuitable + context.getString(R.string.wash_car);
            unSuitableCount++;
        }

        if (suitableSuggestion.isOutdoorSportSuitable()) {
            if (suitableCount >= 1) {
                suitable = suitable + ",";
            }
            suitable = suitable + context.getString(R.string.outdoor_sport);
            suitableCount++;
        } else {
            if (unSuitableCount >= 1) {
                unSuitable = unSuitable + ",";
            }
            unSuitable = unSuitable + context.getString(R.string.outdoor_sport);
            unSuitableCount++;
        }

        if (suitableSuggestion.isVentilationSuitable()) {
            if (suitableCount >= 1) {
                suitable = suitable + ",";
            }
            suitable = suitable + context.getString(R.string.ventilation);
            suitableCount++;
        } else {
            if (unSuitableCount >= 1) {
                unSuitable = unSuitable + ",";
            }
            unSuitable = unSuitable + context.getString(R.string.ventilation);
            unSuitableCount++;
        }

        // A list with no items is dropped together with its header. For example, with clothes and
        // sport suitable but car and ventilation not, the result is the separator, the suitable
        // header and colon, "clothes,sport" and a space, then the unsuitable header and colon,
        // "car,ventilation" and a trailing space.
        if (suitableCount > 0) {
            sperator = sperator + suitable + " ";
        }

        if (unSuitableCount > 0) {
            sperator = sperator + unSuitable + " ";
        }

        return sperator;
    }

}
