/*
 * Runs a weather refresh on a background task and stops itself when a completion broadcast
 * arrives. onStartCommand ignores null intents and any start while the process-wide updating flag
 * is set. Otherwise it registers the completion receiver and creates the UpdateWeatherLogic; if
 * that logic needs an update, it reads the city id and update-all flag from the intent extras.
 * With a network it runs one of two AsyncTasks; without one it reports a failed completion through
 * the logic at once.
 */
package com.oppo.weather.update;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;

import com.oppo.weather.utils.OppoUtils;

public class UpdateWeatherService extends Service {

    public static final String TAG = "UpdateWeatherService";

    public static final String BUNDLE_CITY_ID = "city_id";

    public static final String BUNDLE_UPDATE_ALL = "update_all";

    /**
     * Static, so it is shared by all instances in the process and blocks new starts until it is
     * cleared.
     */
    private static boolean isUpdating = false;

    private boolean isUpdateAll = false;

    /**
     * Stays -1 until extras give a city id; Bundle.getLong yields 0 if the key is absent but other
     * extras exist.
     */
    private long mCurrentUpdateCityId = -1;

    private UpdateWeatherLogic mUpdateWeatherManager;

    public static boolean isUpdating() {
        return isUpdating;
    }

    /**
     * Keeps UpdateWeatherLogic's stop flag the inverse of the updating flag: starting an update
     * clears stop, ending one sets it.
     */
    public static void setIsUpdating(boolean isUpdate) {
        UpdateWeatherLogic.setIsStopUpdate(!isUpdate);
        isUpdating = isUpdate;
    }

    /**
     * Started-only service; returning null means no client can bind.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && !isUpdating()) {
            logicInit();
            if (mUpdateWeatherManager.isNeedToUpdate()) {
                startUpdateWeather(intent);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private class UpdateAllCityWeatherTask extends AsyncTask<Long, Void, Long> {

        protected Long doInBackground(Long... params) {
            // Locks on this task instance, which is a new object for each execute.
            synchronized (this) {
                setIsUpdating(true);
                try {
                    mUpdateWeatherManager.updateAllCityWeatherInfo(params[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }
    }

    private class UpdateOneCityWeatherTask extends AsyncTask<Long, Void, Long> {

        protected Long doInBackground(Long... params) {
            setIsUpdating(true);
            try {
                mUpdateWeatherManager.updateOneCityWeatherInfo(params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    private void startUpdateWeather(Intent intent) {
        // Set before the network check so another start arriving meanwhile is ignored; in the
        // shown code only the completion receiver clears it.
        setIsUpdating(true);
        getIntentInfor(intent);
        if (OppoUtils.isNetAvailable(this)) {
            if (isUpdateAll) {
                new UpdateAllCityWeatherTask().execute(mCurrentUpdateCityId);
            } else {
                new UpdateOneCityWeatherTask().execute(mCurrentUpdateCityId);
            }
        } else {
            mUpdateWeatherManager.updateWeatherComplete(true, UpdateWeatherLogic.FLAGE_UPDATE_FAILED);
        }

    }

    public void onDestroy() {
        unRegisterBroadCast();
        super.onDestroy();
    }

    private void logicInit() {
        registerBroadCast();
        mUpdateWeatherManager = new UpdateWeatherLogic(this);
    }

    private void getIntentInfor(Intent intent) {
        if (intent != null) {
            Bundle b = intent.getExtras();
            // Without extras, the previous city id and update mode are kept.
            if (b != null && !b.isEmpty()) {
                mCurrentUpdateCityId = b.getLong(BUNDLE_CITY_ID);
                isUpdateAll = b.getBoolean(BUNDLE_UPDATE_ALL);
            }
        }
    }

    /**
     * On completion the flag is cleared and the whole service stops, not just the task.
     */
    private BroadcastReceiver mUpdateResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.oppo.weather.action.updatecomplete".equals(action)) {
                setIsUpdating(false);
                stopSelf();
            }
        }
    };

    private void registerBroadCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.oppo.weather.action.updatecomplete");
        try {
            registerReceiver(mUpdateResultReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unRegisterBroadCast() {
        try {
            unregisterReceiver(mUpdateResultReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
