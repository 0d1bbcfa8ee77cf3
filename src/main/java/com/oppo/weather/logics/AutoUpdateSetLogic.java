/*
 * Stores the user's automatic weather update settings and reads them back for the settings screen.
 * Each change handler writes a preference through SharedPrefSettings and then broadcasts a
 * settings-changed intent. getUpdateSetInfo reads the stored values through SharedPreferencesUtils
 * and turns them into a frequency list index and a range view id. mUpdateRangeMap links the three
 * range types to view ids; reads use it forward, and a range chosen in the UI uses it in reverse.
 * A chosen range is expanded into begin and end hours before it is saved.
 */
package com.oppo.weather.logics;

import android.content.Context;
import android.content.Intent;

import com.oppo.weather.R;
import com.oppo.weather.constants.SettingConstants;
import com.oppo.weather.interfaces.IAutoUpdateSet;
import com.oppo.weather.models.UpdateSetModel;
import com.oppo.weather.statistics.Statistics;
import com.oppo.weather.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class AutoUpdateSetLogic implements IAutoUpdateSet {

    public static final String TAG = "AutoUpdateSetLogic";

    /**
     * Writer used by every change handler; it is created in the constructor, so handlers can run
     * only after construction.
     */
    private SharedPrefSettings mSharedPrefSettings = null;

    /**
     * Keys are range type constants and values are view ids; setupData fills it once and later
     * code only reads it.
     */
    private Map<Integer, Integer> mUpdateRangeMap = new HashMap<Integer, Integer>();

    private Context mContext;

    public AutoUpdateSetLogic(Context context) {
        mContext = context;
        setupData(context);
        mSharedPrefSettings = new SharedPrefSettings(context);
    }

    @Override
    public void onUpdateFrequChanged(int updateGap) {
        mSharedPrefSettings.setIntValue("update_gap", updateGap);
        notifyAutoUpdateServiceUpdateSettingData();
    }

    @Override
    public void onAutoUpdate(boolean isAutoUpdate) {

        if(isAutoUpdate){
            // The user action is recorded with a separate code for on and for off before the
            // preference is written.
            Statistics.addUserAction(mContext, 100037301);
        }else{
            Statistics.addUserAction(mContext, 100037302);
        }

        mSharedPrefSettings.setBooleanValue("auto_update",
                isAutoUpdate);
        notifyAutoUpdateServiceUpdateSettingData();
    }

    @Override
    public void onUpdateRangeChanged(int updateRangeId) {
        // Translates the clicked view id back to its range type; an id that matches no entry gives
        // 0.
        int updateRange = getKeyWithValues(updateRangeId, mUpdateRangeMap);
        saveUpdateRange(updateRange);
        notifyAutoUpdateServiceUpdateSettingData();
    }

    @Override
    public UpdateSetModel getUpdateSetInfo() {
        UpdateSetModel updateSetInfo = new UpdateSetModel();
        SharedPreferencesUtils utils = SharedPreferencesUtils.getInstance(mContext);
        int updateRange = utils.getAutoUpdageRange();
        int frequency = utils.getAutoUpdateGap();
        boolean isOn = utils.isAutoUpdateOn();
        updateSetInfo.setAutoUpdateOn(isOn);
        // The stored gap becomes its position in UPDATE_FREQUENCY_SETS; for example, a gap equal
        // to the third entry gives index 2.
        updateSetInfo.setUpdateFrequenceIndex(getUpdateFrequencyIndex(frequency));
        // An unknown stored range is first normalized to all day, so the lookup always hits one of
        // the three keys that setupData put in the map.
        updateSetInfo.setUpdateRangeId(mUpdateRangeMap.get(getUpdateTimeRange(updateRange)));
        return updateSetInfo;
    }

    private void setupData(Context context) {
        mUpdateRangeMap.put(SettingConstants.TYPE_UPDATE_ALL_DAY, R.id.update_allday);
        mUpdateRangeMap.put(SettingConstants.TYPE_UPDATE_DAYTIME, R.id.update_daytime);
        mUpdateRangeMap.put(SettingConstants.TYPE_UPDATE_NIGHTTIME,
                R.id.update_nighttime);
    }

    /**
     * According to different situations save setting values and update time
     * view.
     *
     * @param updateRange save Update Range
     */
    private void saveUpdateRange(int updateRange) {
        // Minutes stay 0 in every case, so each saved window starts and ends on the hour.
        int beginHour = 0;
        int endHour = 0;
        int beginMinute = 0;
        int endMinute = 0;
        int updateTimeModel = 0;
        switch (updateRange) {
            case SettingConstants.TYPE_UPDATE_ALL_DAY:
                beginHour = 0;
                endHour = 24;
                updateTimeModel = SettingConstants.TYPE_UPDATE_ALL_DAY;
                break;
            case SettingConstants.TYPE_UPDATE_DAYTIME:
                beginHour = 6;
                endHour = 18;
                updateTimeModel = SettingConstants.TYPE_UPDATE_DAYTIME;
                break;
            case SettingConstants.TYPE_UPDATE_NIGHTTIME:
                // Nighttime is stored with begin hour 18 and end hour 6, so its end hour is lower
                // than its begin hour.
                beginHour = 18;
                endHour = 6;
                updateTimeModel = SettingConstants.TYPE_UPDATE_NIGHTTIME;
                break;
            // For an unknown range every value stays 0, so model 0 and begin and end hours of 0
            // are written.
            default:
                break;
        }
        mSharedPrefSettings.setIntValue("update_time_range",
                updateTimeModel);
        saveAutoUpdateRangeAndUpdateView(beginHour, beginMinute, endHour, endMinute);
    }

    /**
     * save setting value and update ui time scope description.
     */
    private void saveAutoUpdateRangeAndUpdateView(int beginHour, int beginMinute,
            int endHour, int endMinute) {
        mSharedPrefSettings.setIntValue("range_begin_hour",
                beginHour);
        mSharedPrefSettings.setIntValue("range_begin_minute",
                beginMinute);
        mSharedPrefSettings.setIntValue("range_end_hour",
                endHour);
        mSharedPrefSettings.setIntValue("range_end_minute",
                endMinute);
        notifyAutoUpdateServiceUpdateSettingData();
    }

    /**
     * Broadcast that the auto update settings have changed.
     */
    private void notifyAutoUpdateServiceUpdateSettingData() {

        // The broadcast carries no extras, so receivers have to re-read the stored preferences to
        // see what changed.
        Intent intent = new Intent("com.oppo.weather.action.auto_update_setting_changed");

        // The preference has already been written by this point, so a failed broadcast only prints
        // its stack trace and the call still returns normally.
        try {
            mContext.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Return the given update time range if it is one of the known ranges
     * (0 all day, 1 daytime, 2 nighttime), else return 0 (all day).
     */
    private int getUpdateTimeRange(int updateRange) {
        int updateTimeRange = SettingConstants.TYPE_UPDATE_ALL_DAY;
        if (updateRange == SettingConstants.TYPE_UPDATE_ALL_DAY
                || updateRange == SettingConstants.TYPE_UPDATE_DAYTIME
                || updateRange == SettingConstants.TYPE_UPDATE_NIGHTTIME) {
            updateTimeRange = updateRange;
        }
        return updateTimeRange;
    }

    /**
     * get key through values.
     *
     * @param values values
     * @param map where values in
     * @return int value
     */
    private int getKeyWithValues(int values, Map<Integer, Integer> map) {
        // Returns 0 when the map is null or empty or when no value matches; if several values
        // match, the key visited last in HashMap order wins.
        int updateRange = 0;
        if (map != null && !map.isEmpty()) {
            Set<Map.Entry<Integer, Integer>> set = map.entrySet();
            for (Iterator<Map.Entry<Integer, Integer>> it = set.iterator(); it
                    .hasNext();) {
                Map.Entry<Integer, Integer> entry = it.next();
                // getValue is unboxed here, so the comparison is numeric and does not compare
                // Integer references.
                if (entry.getValue() == values) {
                    updateRange = entry.getKey();
                }
            }
        }
        return updateRange;
    }

    /**
     * get frequency index from SettingConstants.UPDATE_FREQUENCY_SETS.
     * @param frequency save frequency.
     * @return int value
     */
    private int getUpdateFrequencyIndex(int frequency) {
        int length = SettingConstants.UPDATE_FREQUENCY_SETS.length;
        // With no match the index stays 0, the first entry; if a value appears more than once, the
        // last matching index is kept.
        int index = 0;
        for (int i = 0; i < length; i++) {
            if (frequency == SettingConstants.UPDATE_FREQUENCY_SETS[i]) {
                index = i;
            }
        }
        return index;
    }

}
