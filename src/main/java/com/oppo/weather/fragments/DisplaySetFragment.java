/*
 * Lets the user choose between a video and an image display mode through two radio preferences
 * that act as one group. Each radio's change listener reports the choice to the IWeatherDisplay
 * logic and unchecks its partner by hand. onResume reloads the stored WeatherDisplaySet so the
 * radios match it each time the screen returns. A GridViewPreference is created alongside and is
 * resumed with the fragment.
 */
package com.oppo.weather.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.oppo.weather.R;
import com.oppo.weather.interfaces.IWeatherDisplay;
import com.oppo.weather.logics.WeatherDisplayLogic;
import com.oppo.weather.models.WeatherDisplaySet;
import com.oppo.weather.views.GridViewPreference;
import com.oppo.weather.views.RadioGroupCategory;
import com.oppo.weather.views.RadioPreference;

public class DisplaySetFragment extends PreferenceFragment {
    RadioPreference mVideoRadio;
    RadioPreference mImageRadio;
    private IWeatherDisplay mWeatherDisplay;
    private GridViewPreference mGridPreference;
    Handler mHander;
    PreferenceScreen mPreferenceScreen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mHander = new Handler();

        mWeatherDisplay = new WeatherDisplayLogic(getActivity());

        addPreferencesFromResource(R.xml.weather_display_perference);

        RadioGroupCategory radio = (RadioGroupCategory) findPreference("weather_display_radio_group");
        mPreferenceScreen = getPreferenceScreen();

        mGridPreference = new GridViewPreference(getActivity());
        mVideoRadio = (RadioPreference) radio.findPreference("display_video");
        mImageRadio = (RadioPreference) radio.findPreference("display_image");

        // newValue is this radio's new checked state; true means video was picked, so the same
        // flag goes to OnWeatherTypeChanged and the image radio gets the opposite.
        mVideoRadio.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Boolean flag = (Boolean) newValue;
                mWeatherDisplay.OnWeatherTypeChanged(flag);
                mImageRadio.setChecked(!flag);
                setShow(!flag);
                return true;
            }
        });

        // The flag is inverted before reporting because the display logic takes the video choice
        // as its argument, so checking the image radio passes false.
        mImageRadio.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Boolean flag = (Boolean) newValue;
                mWeatherDisplay.OnWeatherTypeChanged(!flag);
                mVideoRadio.setChecked(!flag);
                setShow(flag);
                return true;
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // When isShowVideo is true, the video radio is checked and the image radio is unchecked,
        // which overrides any state left from before the pause.
        WeatherDisplaySet set = mWeatherDisplay.getWeatherDisplaySet();
        boolean flag = set.isShowVideo();

        setShow(!flag);
        mVideoRadio.setChecked(flag);
        mImageRadio.setChecked(!flag);

        mGridPreference.onResume();
    }

    private void setShow(boolean flag) {
        mPreferenceScreen = getPreferenceScreen();

        if ((!flag) && mPreferenceScreen.getPreferenceCount() == 2) {
        } else if (flag && mPreferenceScreen.getPreferenceCount() == 1) {

        }

    }
    
}
