/*
 * Background service that requests the current city on a worker thread and waits for the result by
 * broadcast. onStartCommand registers the receiver, creates the GetLocationLogic and starts the
 * lookup. A non-blank city name in the auto_get_location broadcast is passed to that logic. A
 * blank result or a deal_location broadcast stops the service, and onDestroy unregisters the
 * receiver.
 */
package com.oppo.weather.receiver;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.oppo.weather.logics.GetLocationLogic;
import com.oppo.weather.utils.OppoUtils;

public class AutoGetLocationService extends Service {

    public static final String TAG = "AutoGetLocation";
    /**
     * Created in onStartCommand before the lookup starts, so the receiver can use it once a city
     * name arrives.
     */
    private GetLocationLogic mGetLocationLogic;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Registered before the lookup begins, so a result broadcast that arrives quickly is not
        // missed.
        registerBroadcast();
        mGetLocationLogic = new GetLocationLogic(AutoGetLocationService.this);
        startGetLocation();
        return super.onStartCommand(intent, flags, startId);
    }

    public void onDestroy() {
        super.onDestroy();
        unRegisterBroadcast();
    }

    private void startGetLocation() {
        // Runs the lookup off the main thread; the result comes back through mReceiver, not
        // through this thread.
        new Thread() {
            public void run() {
                OppoUtils.startGetLocationCity(AutoGetLocationService.this, true);
            }
        }.start();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.oppo.weather.action.auto_get_location".equals(action)) {
                String locationCityName = intent.getStringExtra("cityname");
                // A missing or whitespace-only name counts as no result and ends the service.
                if (locationCityName != null && locationCityName.trim().length() != 0) {
                    dealWithLocalName(locationCityName);
                } else {
                    stopSelf();
                }
            } else if ("com.oppo.weather.action.deal_location".equals(action)) {
                stopSelf();
            }
        }
    };

    private void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.oppo.weather.action.auto_get_location");
        intentFilter.addAction("com.oppo.weather.action.deal_location");
        try {
            registerReceiver(mReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception from unregistering, such as after a failed registration, is ignored so
     * onDestroy can complete.
     */
    private void unRegisterBroadcast() {
        try {
            unregisterReceiver(mReceiver);
        } catch (Exception e) {
        }
    }

    private void dealWithLocalName(String name) {
        mGetLocationLogic.dealWithLocalCity(name);
    }
}
