/*
 * Binds a WeatherComparison model to a fixed layout showing yesterday's and today's high, low and
 * weather, and the size and direction of the change in the high and the low. init looks up the
 * text and image views and loads the degree suffix once. setWeatherInfo then only copies values
 * across and does no arithmetic of its own.
 */
package com.oppo.weather.views.life_info;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.weather.R;
import com.oppo.weather.models.WeatherComparison;

public class WeatherComparisonView extends RelativeLayout {

    private TextView mYesterdayMaxTemp;
    private TextView mYesterdayMinTemp;
    private TextView mYesterdayWeather;

    private TextView mTodayMaxTemp;
    private TextView mTodayMinTemp;
    private TextView mTodayWeather;

    private TextView mMaxTempChangeAbs;
    private ImageView mMaxTempChangeArrow;
    private TextView mMinTempChangeAbs;
    private ImageView mMinTempChangeArrow;

    private String mDegreeFlag;

    public WeatherComparisonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.life_info_weather_comparison, this);
        mYesterdayMaxTemp = (TextView) findViewById(R.id.tv_yesterday_max_temp);
        mYesterdayMinTemp = (TextView) findViewById(R.id.tv_yesterday_min_temp);
        mYesterdayWeather = (TextView) findViewById(R.id.tv_yesterday_weather);
        mTodayMaxTemp = (TextView) findViewById(R.id.tv_today_max_temp);
        mTodayMinTemp = (TextView) findViewById(R.id.tv_today_min_temp);
        mTodayWeather = (TextView) findViewById(R.id.tv_today_weather);
        mMaxTempChangeAbs = (TextView) findViewById(R.id.tv_max_temp_change);
        mMinTempChangeAbs = (TextView) findViewById(R.id.tv_min_temp_change);
        mMaxTempChangeArrow = (ImageView) findViewById(R.id.iv_max_temp_change);
        mMinTempChangeArrow = (ImageView) findViewById(R.id.iv_min_temp_change);

        // Read once and appended to every temperature and change value, so the suffix stays fixed
        // for the life of this view.
        mDegreeFlag = context.getResources().getString(R.string.weather_compare_degree);
    }

    public void setWeatherInfo(WeatherComparison wc) {
        // The argument must be non-null. Each temperature int becomes text plus the suffix; for
        // example, 27 becomes "27" followed by the degree string.
        mYesterdayMaxTemp.setText(String.valueOf(wc.getYesterdayMaxTemp()).concat(mDegreeFlag));
        mYesterdayMinTemp.setText(String.valueOf(wc.getYesterdayMinTemp()).concat(mDegreeFlag));
        mYesterdayWeather.setText(String.valueOf(wc.getYesterdayWeather()));
        mTodayMaxTemp.setText(String.valueOf(wc.getTodayMaxTemp()).concat(mDegreeFlag));
        mTodayMinTemp.setText(String.valueOf(wc.getTodayMinTemp()).concat(mDegreeFlag));
        mTodayWeather.setText(String.valueOf(wc.getTodayWeather()));
        mMaxTempChangeAbs.setText(String.valueOf(wc.getMaxTempChangeAbs()).concat(mDegreeFlag));
        // The arrow image is a drawable id supplied by the model, so the model decides which
        // direction is shown, not this view.
        mMaxTempChangeArrow.setImageResource(wc.getMaxTempChangeArrowId());
        mMinTempChangeAbs.setText(String.valueOf(wc.getMinTempChangeAbs()).concat(mDegreeFlag));
        mMinTempChangeArrow.setImageResource(wc.getMinTempChangeArrowId());
    }
}
