/*
 * Mirrors three notification options between checkbox preferences and boolean values in
 * SharedPrefSettings. initValue first loads each stored value into its checkbox, then attaches
 * listeners that write each new value back under the same key, so the stored setting and the box
 * stay in step.
 */
package com.oppo.weather.fragments;

import android.content.Context;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.oppo.weather.R;
import com.oppo.weather.logics.SharedPrefSettings;

public class WeatherPushFragment extends PreferenceFragment{
    private SharedPrefSettings mSettings;
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        addPreferencesFromResource(R.xml.push_set_perference);
        // init must run before initValue, because initValue reads through mSettings and would
        // throw NullPointerException on a null field.
        init();
        initValue();
    }

    private void initValue() {
        // Preference keys differ from storage keys: push_bad maps to intelligent_remind,
        // push_forecat to weather_push, and push_week to weekinfo_remind.
        CheckBoxPreference bad = (CheckBoxPreference )findPreference("push_bad");
        CheckBoxPreference forecat = (CheckBoxPreference )findPreference("push_forecat");
        CheckBoxPreference week = (CheckBoxPreference )findPreference("push_week");

        bad.setChecked(mSettings.getBooleanValue("intelligent_remind"));
        forecat.setChecked(mSettings.getBooleanValue("weather_push"));
        week.setChecked(mSettings.getBooleanValue("weekinfo_remind"));

        bad.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference,Object newValue) {
                // Returning true lets the checkbox keep its new state after the value is stored.
                mSettings.setBooleanValue("intelligent_remind",(Boolean)newValue);
                return true;
            }
        });
        
        forecat.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference,Object newValue) {
                mSettings.setBooleanValue("weather_push",(Boolean)newValue);
                return true;
            }
        });
        
        week.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference,Object newValue) {
                mSettings.setBooleanValue("weekinfo_remind",(Boolean)newValue);
                return true;
            }
        });
    }

    private void init() {
        mSettings = new SharedPrefSettings(mContext);
    }

    
}
