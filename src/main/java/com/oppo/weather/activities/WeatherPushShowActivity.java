/*
 * Shows a pushed daily weather summary for one city in a dialog, and ends the activity when the
 * dialog is cancelled or confirmed or the activity pauses. onCreate calls init first, which
 * inflates the layout, wires the opt-out checkbox, loads the abnormal-weather strings and builds
 * mDialog; setWeatherInfo needs all of these. setWeatherInfo reads the city's day weather through
 * WeatherPushDataHelper and fills the name, type, icon, date, temperature range, wind and a trip
 * suggestion. Opening the screen sets the main activity's static mIsFromWarn flag and records a
 * user action.
 */
package com.oppo.weather.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.weather.OppoMainActivity;
import com.oppo.weather.R;
import com.oppo.weather.databases.WeatherPushDataHelper;
import com.oppo.weather.databases.models.WeatherInfo;
import com.oppo.weather.logics.SharedPrefSettings;
import com.oppo.weather.statistics.Statistics;
import com.oppo.weather.utils.OppoDateUtils;
import com.oppo.weather.utils.OppoUtils;
import com.oppo.weather.utils.SharedPreferencesUtils;

public class WeatherPushShowActivity extends Activity {
    private Context mContext;
    private TextView mCityName;
    private TextView mDate;
    private TextView mTemp;
    private TextView mWind;
    private TextView mWeatherType;
    private ImageView mWeatherTypeIcon;
    private TextView mTripSuggestion;
    private CheckBox mCancelWeatherPush;
    private AlertDialog mDialog;
    /**
     * Loaded in init; indices 0 and 1 select the umbrella suggestion and index 2 the mask
     * suggestion.
     */
    private String[] mAbnormalWeather = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mContext = this;
        
        Intent intent = getIntent();
        long cityid = intent.getLongExtra("_id", -1);
        
        init();
        
        // A missing "_id" gives -1, so the dialog is still shown but its fields stay unfilled.
        if (cityid >= 0) {
            setWeatherInfo(cityid);
        }
        
        OppoMainActivity.mIsFromWarn = true;
        
        Statistics.addUserAction(mContext, 100035000);
    }

    private void setWeatherInfo(long cityid) {
        WeatherPushDataHelper helper = new WeatherPushDataHelper(mContext);
        WeatherInfo mMessages = helper.getCurrentCityDayWeather(cityid);
        String cityname = helper.getAttentCityName(cityid,mContext);
        // When the helper finds no day weather, nothing is filled and the dialog title stays
        // unset.
        if (mMessages != null) {
            // CityName
            mCityName.setText(cityname);
            // WeatherType and WeatherIcon
            String[] weatherArray = mContext.getResources().getStringArray(R.array.weather_type_formatted);
            // The weather id indexes both the formatted type names and the small icon table, so it
            // must be in range for each.
            int type = mMessages.getDayWeatherId();
            mWeatherType.setText(weatherArray[type]);
            mWeatherTypeIcon.setImageResource(OppoUtils.mSmallWeatherIcons[type]);
            // Date
            String messageDate = OppoDateUtils.getDateString(mContext, mMessages.getDate());
            String date = getResources().getString(R.string.weather_push_date_today);
            String title =getString(R.string.weather_push_show_title_today);
            // Outside daytime the push describes tomorrow, so both the date label and the dialog
            // title switch to the tomorrow strings. The formatted date is the message's own date
            // either way.
            boolean isDayTime = OppoDateUtils.isWeatherPushTimeDayTime(mContext);
            if (!isDayTime) {
                date = getResources().getString(R.string.weather_push_date_tomorrow);
                title = getString(R.string.weather_push_show_title_tomorrow);
            }
            date = String.format(date, messageDate);
            mDate.setText(date);
            
            mDialog.setTitle(OppoUtils.putWordTogether(cityname, title));
            
            // Temp Range
            StringBuilder builder = new StringBuilder(getResources().getString(R.string.weather_push_show_temp));
            builder.append(getTempRange(mMessages));
            mTemp.setText(builder.toString());
            
            // Wind
            StringBuilder builder1 = new StringBuilder(getResources().getString(R.string.weather_push_show_wind));
            String windInfo = getWindInfo(mMessages);
            if (windInfo != null) {
                builder1.append(windInfo);
            }
            mWind.setText(builder1.toString());
            
            // TripSuggestion
            String dayWeather = mMessages.getDayWeather();
            // The checks run in order: a match on either of the first two abnormal types wins over
            // the third, and no match leaves the suggestion empty.
            String tripSuggestion = "";
            if (dayWeather.contains(mAbnormalWeather[0])
                    || dayWeather.contains(mAbnormalWeather[1])) {
                tripSuggestion = this.getString(R.string.trip_suggestion_umbrella_description);
            } else if (dayWeather.contains(mAbnormalWeather[2])) {
                tripSuggestion = this.getString(R.string.trip_suggestion_mask_description);
            }
            mTripSuggestion.setText(tripSuggestion);
        }
    }
    
    /**
     * Joins direction and power only when neither counts as none by isInfoNone; otherwise returns
     * null, and the caller shows just the wind label.
     */
    public String getWindInfo(WeatherInfo weatherInfo) {
        String windInfo = null;
        String power = weatherInfo.getCurrentWindPower();
        String direct = weatherInfo.getCurrentWindDirect();
        if (!OppoUtils.isInfoNone(power) && !OppoUtils.isInfoNone(direct)) {
            windInfo = OppoUtils.putWordTogether(direct,power);
        }
        return windInfo;
    }
    
    private String getTempRange(WeatherInfo weatherInfo) {
        int dayTemp = weatherInfo.getDayTemp();
        int nightTemp = weatherInfo.getNightTemp();
        // min takes the lower value and max the other, so equal values give the same number twice;
        // for day 25 and night 18, min is 18 and max is 25.
        int min =  dayTemp > nightTemp ? nightTemp : dayTemp;
        int max = min == dayTemp ? nightTemp : dayTemp;
        String end = mContext.getString(R.string.csignal);
        // Both ends are converted when the Celsius preference is off, and the unit suffix changes
        // to match.
        if (!SharedPreferencesUtils.getInstance(mContext).isTempShowAsCelsius()) {
            min = OppoUtils.transDataFromCelsiusToF(min);
            max = OppoUtils.transDataFromCelsiusToF(max);
            end = getString(R.string.fsignal);
        }
        String mid = mContext.getString(R.string.temp_show_mid);
        String degree = mContext.getString(R.string.degree);
        // The degree string follows only the minimum and the unit suffix only the maximum, so day
        // 25 and night 18 read as 18, degree, separator, 25, unit.
        String result = min+degree + mid + max + end;
        return result;
    }
    
    
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.weather_push_show_layout, null);
        mCityName = (TextView) view.findViewById(R.id.tv_city_name);
        mDate = (TextView) view.findViewById(R.id.tv_date);
        mTemp = (TextView) view.findViewById(R.id.tv_temp);
        mWind = (TextView) view.findViewById(R.id.tv_wind);
        mWeatherType = (TextView) view.findViewById(R.id.tv_weather_type);
        mWeatherTypeIcon = (ImageView) view.findViewById(R.id.iv_weather_type_icon);
        mTripSuggestion = (TextView) view.findViewById(R.id.tv_trip_suggestion);
        mCancelWeatherPush = (CheckBox) view.findViewById(R.id.cb_cancel_weather_push);
        // The box means cancel. It shows the inverse of the push-enabled preference and stores the
        // inverse of its own state under "weather_push".
        mCancelWeatherPush.setChecked(!SharedPreferencesUtils.getInstance(mContext)
                .isWeatherPushEnable());
        mCancelWeatherPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                new SharedPrefSettings(mContext).setBooleanValue("weather_push", !isChecked);
            }
        });
        
        Resources res = mContext.getResources();
        mAbnormalWeather = res.getStringArray(R.array.abnormal_weather_type);
        // Message Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            
            @Override
            public void onCancel(DialogInterface dialog) {
                WeatherPushShowActivity.this.finish();
            }
        });
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                WeatherPushShowActivity.this.finish();
            }
        });
        // Cancel and OK both finish the activity.
        mDialog = builder.create();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mDialog != null) {
            mDialog.show();
        }
    }
    
    /**
     * Pausing dismisses the dialog and finishes the activity, so the summary never returns after
     * the user leaves it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mDialog != null) {
            mDialog.dismiss();
        }
        finish();
    }
    
}
