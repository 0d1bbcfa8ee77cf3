/*
 * Edits the automatic weather update schedule. An on/off switch and a frequency slider live in a
 * SeekBarPreference, and three mutually exclusive radios pick all-day, daytime or nighttime
 * updates. Each user change goes to AutoUpdateSetLogic, and after every range change the seek bar
 * preference is handed that logic again. The private runnable rereads the saved UpdateSetModel,
 * checks the matching range radio and enables or disables the radio group; it runs on resume and
 * after the switch is toggled.
 */
package com.oppo.weather.fragments;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.CompoundButton;

import com.oppo.weather.R;
import com.oppo.weather.logics.AutoUpdateSetLogic;
import com.oppo.weather.models.UpdateSetModel;
import com.oppo.weather.views.RadioGroupCategory;
import com.oppo.weather.views.RadioPreference;
import com.oppo.weather.views.SeekBarPreference;
import com.oppo.weather.views.settings.UpdateFrequencySeekBar;
import com.oppo.weather.views.settings.UpdateSetLayout;

public class UpdateSetFragment extends PreferenceFragment {
    private AutoUpdateSetLogic mAutoUpdateSetLogic;
    private RadioPreference mAllDay;
    private RadioPreference mDayTime;
    private RadioPreference mNightTime;
    private SeekBarPreference mSeekBarPreference;
    private RadioGroupCategory mRadioGroupCategory;
    private UpdateSetLayout mUpdateSetLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mUpdateSetLayout = new UpdateSetLayout(getActivity());

        addPreferencesFromResource(R.xml.update_set_perference);

        mSeekBarPreference = (SeekBarPreference) findPreference("seek_bar");

        mRadioGroupCategory = (RadioGroupCategory) findPreference("update_radio_group");

        mAllDay = (RadioPreference) findPreference("range_all");
        mDayTime = (RadioPreference) findPreference("range_daytime");
        mNightTime = (RadioPreference) findPreference("range_nighttime");

        mAutoUpdateSetLogic = new AutoUpdateSetLogic(getActivity());

        // All three radios start unchecked, and the runnable run from onResume then checks the
        // saved one.
        mAllDay.setChecked(false);
        mDayTime.setChecked(false);
        mNightTime.setChecked(false);

        // The switch and slider listeners are instance fields, so their initializers have already
        // run by onCreate even though they are declared further down.
        mSeekBarPreference
                .setOnWitch(mOnCheckedChangeListener, mOnUpdateFrequencyChangedListener);

        // Each range listener unchecks the other two radios (flag is true when this radio is being
        // checked) and stores its range as a resource id such as R.id.update_allday, which the
        // runnable later matches.
        mAllDay.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Boolean flag = (Boolean) newValue;
                mDayTime.setChecked(!flag);
                mNightTime.setChecked(!flag);
                mAutoUpdateSetLogic.onUpdateRangeChanged(R.id.update_allday);
                mSeekBarPreference.setAutoUpdateSetLogic(mAutoUpdateSetLogic);
                return true;
            }
        });

        mDayTime.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Boolean flag = (Boolean) newValue;
                mAllDay.setChecked(!flag);
                mNightTime.setChecked(!flag);
                mAutoUpdateSetLogic.onUpdateRangeChanged(R.id.update_daytime);
                mSeekBarPreference.setAutoUpdateSetLogic(mAutoUpdateSetLogic);
                return true;
            }
        });

        mNightTime.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Boolean flag = (Boolean) newValue;
                mAllDay.setChecked(!flag);
                mDayTime.setChecked(!flag);
                mAutoUpdateSetLogic.onUpdateRangeChanged(R.id.update_nighttime);
                mSeekBarPreference.setAutoUpdateSetLogic(mAutoUpdateSetLogic);
                return true;
            }
        });

        // The logic is given to the seek bar and also registered as the UpdateSetLayout's change
        // listener, so changes from both reach the same object.
        mSeekBarPreference.setAutoUpdateSetLogic(mAutoUpdateSetLogic);
        mUpdateSetLayout.setOnUpdateSetChangedListener(mAutoUpdateSetLogic);
    }

    public CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The null check covers a toggle that arrives before onCreate builds the logic. After
            // the switch state is saved, the runnable reruns so the radio group is enabled only
            // while auto update is on.
            if (null != mAutoUpdateSetLogic) {
                mAutoUpdateSetLogic.onAutoUpdate(isChecked);
                mRunnable.run();
            }
        }
    };

    /**
     * The slider position is passed unchanged to AutoUpdateSetLogic.
     */
    private UpdateFrequencySeekBar.OnUpdateFrequencyChangedListener mOnUpdateFrequencyChangedListener = new UpdateFrequencySeekBar.OnUpdateFrequencyChangedListener() {
        @Override
        public void onUpdateFrequChanged(int progress) {
            if (null != mAutoUpdateSetLogic) {
                mAutoUpdateSetLogic.onUpdateFrequChanged(progress);
            }
        }
    };

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            UpdateSetModel model = mAutoUpdateSetLogic.getUpdateSetInfo();
            // Only the matching radio is set to checked, and the others are not cleared here. A
            // range id outside the three cases checks no radio.
            switch (model.getUpdateRangeId()) {
            case R.id.update_allday:
                mAllDay.setChecked(true);
                break;
            case R.id.update_daytime:
                mDayTime.setChecked(true);
                break;
            case R.id.update_nighttime:
                mNightTime.setChecked(true);
                break;
            }

            mRadioGroupCategory.setEnabled(model.isAutoUpdateOn());
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        mRunnable.run();
    }
}
