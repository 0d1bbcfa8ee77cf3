/*
 * Refreshes one attended city's weather on a background thread when its last update is more than
 * eight hours old. The city id is fixed at construction and doTask starts the work. As with any
 * AsyncTask, an instance can execute only once, so a second doTask call throws.
 */
package com.oppo.weather.external;

import android.content.Context;
import android.os.AsyncTask;

import com.oppo.weather.databases.ExternalAttentCityDataHelper;
import com.oppo.weather.databases.models.AttendCity;

public class ExternalUpdateTask extends AsyncTask<Long, Void, Long> {
    private long mCityId;
    private Context mContext;

    public ExternalUpdateTask(Context context, long cityId) {
        mContext = context;
        mCityId = cityId;
    }

    public void doTask() {
        execute(Long.valueOf(mCityId));
    }

    @Override
    protected Long doInBackground(Long... params) {
        ExternalAttentCityDataHelper dataHelper = new ExternalAttentCityDataHelper(
                mContext);
        AttendCity city = dataHelper.getOneAttentCityInfo((int) mCityId);
        if (city != null) {
            long now = System.currentTimeMillis();
            if (now - city.getUpdateTime() > 8 * 60 * 60 * 1000) {
                UpdateExternalWeatherLogic mUpdateLogic = new UpdateExternalWeatherLogic(
                        mContext);
                mUpdateLogic.updateOneCityWeatherInfo(mCityId);
            }
        }
        return null;
    }
}
