/*
 * Refreshes weather for the cities that the contacts provider lists under its location ids. Each
 * start first stores network availability as the wifi-updated flag. If online, it reads each
 * city_id row, launches an UpdateOneCityWeatherTask per city, then sends the update-complete
 * broadcast that makes ExternalPhoneAutoUpdateRecevier arm the next midnight alarm. onStartCommand
 * then cancels the pending daily alarm.
 */
package com.oppo.weather.external;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;

import com.oppo.weather.databases.ExternalAttentCityDataHelper;
import com.oppo.weather.databases.models.AttendCity;
import com.oppo.weather.utils.OppoUtils;

public class ExternalPhoneService extends Service {
    
    private static final String CITY_CONTACT_URI = "content://com.android.contacts/groups/location_ids";
    private static final String TAG = "ExternalPhoneService";
    private static final String ACTION_UPDATE_ON = "com.oppo.contacts.WEATHER_UPDATE";
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            startUpdateWeather(intent);
        }
        // The cancel runs whether or not an update was started. It uses the same action and
        // request code 0 as the receivers, so it matches their alarm.
        AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);

        Intent intentForAlarm = new Intent();
        intentForAlarm.setAction(ExternalPhoneRecevier.ALARM_UPDATE_WEATHER);
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, intentForAlarm, 0);
        if (sender != null) {
            am.cancel(sender);
        }

        return super.onStartCommand(intent, flags, startId);
    }
    
    private void startUpdateWeather(Intent intent) {
        wifiUpdateWeather();
    }


    /**
     * The flag records only whether a network was up at this start. A task whose city update later
     * fails sets it back to false.
     */
    private void wifiUpdateWeather() {
        boolean cityDatabaseFinish = OppoUtils.isNetAvailable(this);
        OppoExternalUtil.setWifiUpdated(cityDatabaseFinish, this);
        if (cityDatabaseFinish) {
            getCityIdArray();
        }
    }

    private void getCityIdArray() {
        ContentResolver cr = getContentResolver();
        Uri uri = Uri.parse(CITY_CONTACT_URI);
        Cursor cursor = null;
        try {
            cursor = cr.query(uri, null, null, null, null);
            // An empty result closes the cursor and returns early, so no completion broadcast is
            // sent and the receiver arms no new alarm.
            if (cursor.getCount() == 0) {
                cursor.close();
                return;
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        // The completion broadcast goes out as soon as every task has been launched, not when the
        // tasks finish, and only if at least one row was read.
        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // The id is read as an int and boxed to Long for the task, which narrows it back
                // to int for the attended-city lookup.
                int cityId = cursor.getInt(cursor.getColumnIndex("city_id"));
                cursor.getString(cursor.getColumnIndex("cityname"));
                    // Network is checked again for each row, so no new task starts once
                    // connectivity drops partway through the loop.
                    if (OppoUtils.isNetAvailable(this)) {
                        new UpdateOneCityWeatherTask().execute(Long.valueOf(cityId));
                    }
                cursor.moveToNext();
            }
            
            Intent intentForBroadcast = new Intent("com.oppo.weather.action.external_updatecomplete");
            sendBroadcast(intentForBroadcast);
        }
        if (cursor != null) {
            cursor.close();
        }
    }
    
    
    /**
     * Runs on a background thread for one city: it loads the attended-city record and refreshes
     * the weather only when the stored update time is older than the threshold. A failed refresh
     * clears the wifi-updated flag, so the next connectivity change retries.
     */
    private class UpdateOneCityWeatherTask extends AsyncTask<Long, Void, Long> {
        @Override
        protected Long doInBackground(Long... params) {
            UpdateExternalWeatherLogic mUpdateLogic;
            try {
                if (ExternalPhoneService.this != null) {
                    long cityId = params[0];
                    ExternalAttentCityDataHelper dataHelper = new ExternalAttentCityDataHelper(
                            ExternalPhoneService.this);
                    // A null result means the id is not an attended city, and nothing is updated.
                    AttendCity city = dataHelper.getOneAttentCityInfo((int)cityId);
                    if (city != null) {
                        long now = System.currentTimeMillis();
                        if (now - city.getUpdateTime() > 21600000) {// 6 hour
                            mUpdateLogic = new UpdateExternalWeatherLogic(ExternalPhoneService.this);
                            boolean cityDatabaseFinish = mUpdateLogic.updateOneCityWeatherInfo(cityId);
                            // Only a failure writes the flag. A success leaves the value stored at
                            // the start.
                            if (!cityDatabaseFinish) {
                                OppoExternalUtil.setWifiUpdated(cityDatabaseFinish, ExternalPhoneService.this);
                            }
                        }
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
            return null;
        }    
    }
}
