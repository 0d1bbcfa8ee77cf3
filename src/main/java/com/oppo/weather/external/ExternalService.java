/*
 * Updates one city's weather on request and announces the result. The city id arrives as a long
 * extra under CITY_ID_TAG and is kept in mCurrentUpdateCityId. When a network is available, an
 * UpdateOneCityWeatherTask refreshes that city if its data is older than eight hours, then
 * broadcasts EXTERNAL_RESULT with the same id. With no network, no task runs and no broadcast is
 * sent.
 */
package com.oppo.weather.external;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;

import com.oppo.weather.databases.ExternalAttentCityDataHelper;
import com.oppo.weather.databases.models.AttendCity;
import com.oppo.weather.utils.OppoUtils;

public class ExternalService extends Service{
    
    public static final String TAG = "ExternalService";
    public static final String EXTERNAL_SERVICE_TAG = 
            "com.oppo.weather.external.download_weatherinfo";
    public static final String EXTERNAL_RESULT = "com.oppo.weather.external.updateComplete";
    
    /** Minimum interval between weather updates: 8 hours */
    private static final long UPDATE_APP_WEATHER_INTERVAL = 1000 * 60 * 60 * 8; 
    public static final String CITY_ID_TAG = "city_id";
    
    /**
     * Keeps its value between starts: an intent with no extras reuses the previous id, and before
     * any id arrives the value is 0.
     */
    private long mCurrentUpdateCityId;
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null ) {
            startUpdateWeather(intent);
        }
        
        return super.onStartCommand(intent, flags, startId);
    }
    
    private void startUpdateWeather(Intent intent) {
        getIntentInfor(intent);
        boolean networkAvailable = OppoUtils.isNetAvailable(this);
        if (networkAvailable ) {
            new UpdateOneCityWeatherTask().execute(Long.valueOf(mCurrentUpdateCityId));
        }
    }
    
    private void getIntentInfor(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null && !bundle.isEmpty()) {
                // getLong returns 0 when CITY_ID_TAG is absent from a bundle that has other
                // extras.
                mCurrentUpdateCityId = bundle.getLong(CITY_ID_TAG);
            }
        }

    }
    
    private void sendBroadCast(long cityId) {
        Intent intent = new Intent(EXTERNAL_RESULT);
        Bundle bundle = new Bundle();
        bundle.putLong(CITY_ID_TAG, cityId);
        intent.putExtras(bundle);
        sendBroadcast(intent);        
    }
    
    private class UpdateOneCityWeatherTask extends AsyncTask<Long, Void, Long> {
        @Override
        protected Long doInBackground(Long... params) {
            try {
                UpdateExternalWeatherLogic mUpdateLogic;
                long cityId = params[0];
                ExternalAttentCityDataHelper dataHelper = new ExternalAttentCityDataHelper(
                        ExternalService.this);
                AttendCity city = dataHelper.getOneAttentCityInfo((int) cityId);
                if (city != null) {
                    long now = System.currentTimeMillis();
                    // Example: a city updated 3 hours ago is skipped, while one updated 9 hours
                    // ago is refreshed.
                    if (now - city.getUpdateTime() > UPDATE_APP_WEATHER_INTERVAL) {
                        mUpdateLogic = new UpdateExternalWeatherLogic(ExternalService.this);
                        mUpdateLogic.updateOneCityWeatherInfo(cityId);
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            } finally {
                // Sent from finally, so listeners get a reply whether the city was refreshed,
                // skipped as recent, not found, or failed with an exception.
                sendBroadCast(params[0]);
            }
            return null;
        }    
    }
}
