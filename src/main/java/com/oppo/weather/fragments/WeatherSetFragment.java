/*
 * Builds the main settings screen from a preference XML and binds each entry to WeatherSetLogic.
 * That logic receives a Handler so it can ask for a view refresh with MSG_UPDATE_SETTING_VIEW.
 * loadPreference seeds the switches and the Celsius/Fahrenheit radio pair from SettingViewModels
 * or a system setting, then attaches listeners that pass new values to the logic. Taps on
 * sub-screen entries go either through click listeners or through onPreferenceTreeClick, which
 * matches keys and falls back to the superclass for any other entry.
 */
package com.oppo.weather.fragments;

import android.content.ContentResolver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemProperties;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.provider.Settings;

import com.oppo.preference.OppoSwitchPreference;
import com.oppo.weather.R;
import com.oppo.weather.logics.WeatherSetLogic;
import com.oppo.weather.models.SettingViewModels;
import com.oppo.weather.views.RadioGroupCategory;
import com.oppo.weather.views.RadioPreference;

public class WeatherSetFragment extends PreferenceFragment{

    private WeatherSetLogic mWeatherSetLogic;
    public static final int MSG_UPDATE_SETTING_VIEW = 1;
    public static final String TAG = "WeatherSetActivity";

    /**
     * Messages other than MSG_UPDATE_SETTING_VIEW are ignored. The no-argument Handler is bound to
     * the looper of the thread that creates the fragment.
     */
    private Handler mUpdateHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_SETTING_VIEW:
                    updateSettingView();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The logic is created before the XML is inflated and loadPreference runs, because
        // loadPreference reads its SettingViewModels.
        mWeatherSetLogic = new WeatherSetLogic(getActivity(), mUpdateHandler);
        addPreferencesFromResource(R.xml.weather_set_perference);
        
        loadPreference();
    }

    private void loadPreference() {
        OppoSwitchPreference mSwitch = (OppoSwitchPreference)findPreference("oppo_switch_set");
        SettingViewModels models = mWeatherSetLogic.getSettingViewModels();
        
        OppoSwitchPreference mSwitchForVoice = (OppoSwitchPreference)findPreference("oppo_switch_voice");
        // The voice flag lives in the system settings table as 1 or 0; when the entry is missing
        // it defaults to 1, so it reads as on.
        boolean status = Settings.System.getInt(getActivity().getApplicationContext().getContentResolver(),
                "oppo_switch_weather_voice", 1) == 1;
        mSwitchForVoice.setChecked(status);
        mSwitchForVoice.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference,
                    Object newValue) {
                ContentResolver mCr = getActivity().getApplicationContext().getContentResolver();
                boolean open = (Boolean)newValue;
                // Writing to Settings.System requires the WRITE_SETTINGS permission; the value
                // stored is 1 when enabled and 0 otherwise.
                Settings.System.putInt(mCr, "oppo_switch_weather_voice", open ? 1 : 0);
                return true;
            }
        });
        
        // The voice switch is only offered on ColorOS V2.0
        String colorOSVersion = SystemProperties.get("ro.build.version.opporom", "V1.2.5i");
        // SystemProperties.get returns the given default when the property is unset, and that
        // default does not contain V2.0, so the switch is removed in that case as well.
        if (colorOSVersion != null) {
            if (!colorOSVersion.contains("V2.0")) {
                getPreferenceScreen().removePreference(mSwitchForVoice);
            }
        } else {
            getPreferenceScreen().removePreference(mSwitchForVoice);
        }
        mSwitch.setChecked(models.isUpdateWhenStartUp());
        mSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                mWeatherSetLogic.updateWeatherWhenStartUp((Boolean)newValue);
                return true;
            }
        });
        RadioGroupCategory radio = (RadioGroupCategory)findPreference("weather_set_radio_group");
        // Both radios are final so each listener below can uncheck the other; isShowAsC true
        // checks the C radio.
        final RadioPreference radioC = (RadioPreference)radio.findPreference("radio_c");
        final RadioPreference radioF = (RadioPreference)radio.findPreference("radio_f");
        
        radioC.setChecked(models.isShowAsC());
        radioF.setChecked(!models.isShowAsC());
        
        radioC.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Boolean flag = (Boolean)newValue;
                // temperatureDisplayChange takes true for Celsius, which is why the F listener
                // passes the negated flag.
                mWeatherSetLogic.temperatureDisplayChange(flag);
                radioF.setChecked(!flag);
                return true;
            }
        });
        radioF.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Boolean flag = (Boolean)newValue;
                mWeatherSetLogic.temperatureDisplayChange(!flag);
                radioC.setChecked(!flag);
                return true;
            }
        });
        Preference displaySet = findPreference("display_set");
        Preference updateSet = findPreference("update_set");
        
        displaySet.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            
            @Override
            public boolean onPreferenceClick(Preference preference) {
                mWeatherSetLogic.switchToDisplaySetActivity();
                return true;
            }
        });
        updateSet.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            
            @Override
            public boolean onPreferenceClick(Preference preference) {
                mWeatherSetLogic.switchToUpdateSetActivity();
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSettingView();
    }
    
    private void updateSettingView(){}

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        String key = preference.getKey();
        if ("weather_push_set".equals(key)) {
            mWeatherSetLogic.swithToWeatherPushActivity();
        } else if ("about_set".equals(key)) {
            mWeatherSetLogic.showAboutOppoWeatherDialog();
        } else if ("suggestion_set".equals(key)) {
            mWeatherSetLogic.onSuggestion();
        } else if ("upgrade_set".equals(key)) {
            mWeatherSetLogic.checkWeatherUpgrade();
        } else {
            return super.onPreferenceTreeClick(preferenceScreen, preference);
        }
        return true;
    }
    
}
