/*
 * Locates the device once per start and turns the position into a saved located city.
 * onStartCommand arms a 30 s timeout on the main-thread handler and calls startLocate, which uses
 * the newest last-known fix or asks for a single update. onLocation then looks up the city either
 * through AccuUtils on a worker thread or through WeatherScheduler's GPS call. Every outcome,
 * including the timeout, becomes a handler message, and the first one calls finishWith. finishWith
 * saves the city on a new thread, broadcasts the result unless canceled, and stops the service; a
 * cancel broadcast or onDestroy sets mIsCanceled to stop later steps.
 */
package com.oppo.weather.ex.location;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.jb.weather.model.CityBean;
import com.jb.weather.model.CityGPSBean;
import com.jb.weather.model.WeatherBase;
import com.jb.weather.scheduler.WeatherScheduler;
import com.oppo.data.bean.LocationDataBean;
import com.oppo.weather.databases.AttentCityDataHelper;
import com.oppo.weather.databases.models.AttendCity;
import com.oppo.weather.ex.databases.AccuLogicHelper;
import com.oppo.weather.ex.databases.GoLogicHelper;
import com.oppo.weather.logics.GetLocationLogic;
import com.oppo.weather.logics.SharedPrefSettings;
import com.oppo.weather.utils.AccuUtils;
import com.oppo.weather.utils.OppoUtils;

/**
 * 海外定位服务: 取设备的位置, 由AccuWeather(geoposition)或GO(city/gps)查出所在城市,
 * 存为定位城市并更新其天气, 最后广播定位结果.
 */
public class LocationService extends Service {
    public static final String TAG = "LocationService";

    // 等待定位与查询城市的最长时间
    private static final long LOCATE_TIMEOUT_MILLIS = 30 * 1000;

    private LocationManager mLocationManager;
    private AttentCityDataHelper mAttentCityDataHelper;
    /**
     * Read from the "auto" extra and passed to the save helpers; stays true when the intent is
     * null or has no such extra.
     */
    private boolean mIsAuto = true;
    /**
     * Only the first onStartCommand starts locating. The flag is never reset, so later starts
     * while this instance lives are ignored.
     */
    private boolean mIsLocating = false;
    private volatile boolean mIsFinished = false;
    /**
     * Set by the cancel broadcast or onDestroy and read by the save thread, hence volatile; it
     * suppresses the save and the result broadcast.
     */
    private volatile boolean mIsCanceled = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        mAttentCityDataHelper = new AttentCityDataHelper(this);
        registerBroadcast();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!mIsLocating) {
            mIsLocating = true;
            if (intent != null) {
                mIsAuto = intent.getBooleanExtra("auto", true);
            }
            // Armed before locating, so a device with no provider and no cached fix still reaches
            // finishWith after 30 s, with a null city.
            mHandler.sendEmptyMessageDelayed(AccuUtils.MSG_TIME_OUT, LOCATE_TIMEOUT_MILLIS);
            startLocate();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set first, so a save thread that checks it afterwards skips saving and broadcasting.
        mIsCanceled = true;
        mHandler.removeCallbacksAndMessages(null);
        removeLocationUpdates();
        unRegisterBroadcast();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.oppo.weather.ex.cancellocate".equals(intent.getAction())) {
                Log.i(TAG, "locate canceled");
                mIsCanceled = true;
                // stopSelf leads to onDestroy, which does the cleanup.
                stopSelf();
            }
        }
    };

    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.oppo.weather.ex.cancellocate");
        try {
            registerReceiver(mReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unRegisterBroadcast() {
        try {
            // A failure, such as the receiver not being registered, is ignored.
            unregisterReceiver(mReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Runs on the main looper, so results from the listener, the worker thread and the timeout are
     * all handled on one thread, in arrival order.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only the first result counts: finishWith sets mIsFinished, so a late reply after a
            // timeout is dropped.
            if (mIsCanceled || mIsFinished) {
                return;
            }
            switch (msg.what) {
            case AccuUtils.MSG_COMPLETE_GET_LOCATION:
                finishWith(msg.obj, true);
                break;
            case AccuUtils.MSG_COMPLETE_GET_GO_LOCATION:
                finishWith(msg.obj, false);
                break;
            case AccuUtils.MSG_TIME_OUT:
                Log.i(TAG, "locate time out");
                // The null city saves as MSG_GETCITY_FAILURE; IS_ACCU_DATA picks the same save
                // path that onLocation would have used.
                finishWith(null, AccuUtils.IS_ACCU_DATA);
                break;
            default:
                break;
            }
        }
    };

    /**
     * 取设备最近一次的位置(网络或GPS), 没有时请求一次定位
     */
    private void startLocate() {
        Location location = getLastKnownLocation();
        if (location != null) {
            // A cached fix ends the search at once with no new request, however old it is.
            onLocation(location);
            return;
        }
        String[] providers = {
                LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER
        };
        // Each enabled provider gets a single-update request with the same listener. The first fix
        // removes that listener from both, so only one fix reaches onLocation.
        for (String provider : providers) {
            // An unknown provider or a missing location permission only skips that provider.
            try {
                if (mLocationManager != null && mLocationManager.isProviderEnabled(provider)) {
                    mLocationManager.requestSingleUpdate(provider, mLocationListener,
                            Looper.getMainLooper());
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        // 没有可用的位置提供者时等待超时, 由主界面提示打开定位
    }

    private Location getLastKnownLocation() {
        Location best = null;
        if (mLocationManager == null) {
            return null;
        }
        String[] providers = {
                LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER
        };
        for (String provider : providers) {
            try {
                Location location = mLocationManager.getLastKnownLocation(provider);
                // Keeps the newer fix by time; for example, a network fix at 2000 wins over a GPS
                // fix at 1000.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        return best;
    }

    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Removed first so that the other provider cannot deliver a second fix.
            removeLocationUpdates();
            if (!mIsCanceled && !mIsFinished && location != null) {
                onLocation(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private void removeLocationUpdates() {
        if (mLocationManager != null) {
            try {
                mLocationManager.removeUpdates(mLocationListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 按数据源查询位置所在的城市
     */
    private void onLocation(Location location) {
        final double latitude = location.getLatitude();
        final double longitude = location.getLongitude();
        Log.i(TAG, "location: " + latitude + "," + longitude);
        // The two branches report with different message codes, which tell the handler whether
        // msg.obj is a LocationDataBean or a CityBean.
        if (AccuUtils.IS_ACCU_DATA) {
            final String url = AccuUtils.LOCATING_URL + "q=" + latitude + "," + longitude
                    + "&" + AccuUtils.OPPO_KEY + "&language="
                    + AccuUtils.getAccuWeatherLanguageParam();
            AccuUtils.logUtil("locating url : " + url.replace(AccuUtils.OPPO_KEY, ""));
            // A plain thread blocks on the task's get(), keeping the main thread free; any failure
            // leaves city null.
            new Thread() {
                @Override
                public void run() {
                    LocationDataBean city = null;
                    try {
                        AsyncTask task = AccuUtils.getDownloadTask(1);
                        city = (LocationDataBean) task.executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR, new String[] { url }).get();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Sent even when city is null, so a failed lookup ends the locate at once
                    // instead of waiting for the timeout.
                    mHandler.obtainMessage(AccuUtils.MSG_COMPLETE_GET_LOCATION, city)
                            .sendToTarget();
                }
            }.start();
        } else {
            WeatherScheduler scheduler = new WeatherScheduler(this, new GpsListener());
            scheduler.CitiesGPS(latitude + "," + longitude, "", "", "");
        }
    }

    private class GpsListener extends BaseWetherListener {
        @Override
        public void onHttpStart() {
        }

        @Override
        public void onHttpException(int errorCode) {
            Log.e(TAG, "city/gps failed: " + errorCode);
            mHandler.obtainMessage(AccuUtils.MSG_COMPLETE_GET_GO_LOCATION, null).sendToTarget();
        }

        @Override
        public void onHttpReceive(int respStatus, String msg, int reqType, WeatherBase data) {
            // Only reqType 1002, the GPS city lookup, is handled; a status other than 1 or missing
            // data gives a null city.
            if (reqType != 1002) {
                return;
            }
            CityBean city = null;
            if (respStatus == 1 && data != null) {
                city = ((CityGPSBean) data).getmCity();
            } else {
                Log.e(TAG, "city/gps error: status:" + respStatus + " msg:" + msg);
            }
            mHandler.obtainMessage(AccuUtils.MSG_COMPLETE_GET_GO_LOCATION, city).sendToTarget();
        }
    }

    /**
     * 保存定位到的城市(交给AccuLogicHelper或GoLogicHelper), 广播结果后结束服务
     */
    private void finishWith(final Object city, final boolean isAccu) {
        // Marked finished before anything else, so the handler and the listener drop all later
        // results.
        mIsFinished = true;
        mHandler.removeMessages(AccuUtils.MSG_TIME_OUT);
        removeLocationUpdates();
        new Thread() {
            @Override
            public void run() {
                int result;
                if (isAccu) {
                    result = saveAccuCity((LocationDataBean) city);
                } else {
                    result = saveGoCity((CityBean) city);
                }
                // A cancel during the save suppresses the broadcast, but stopSelf still runs in
                // every case.
                if (!mIsCanceled) {
                    notifyGetLocationResult(result);
                }
                stopSelf();
            }
        }.start();
    }

    private int saveAccuCity(LocationDataBean city) {
        // A missing city or key, or a cancel before saving, counts as failure and skips the
        // weather update.
        if (city == null || city.getKey() == null || mIsCanceled) {
            return GetLocationLogic.MSG_GETCITY_FAILURE;
        }
        String key = city.getKey();
        int result;
        // A city that is already the located city is not saved again; it only becomes current, and
        // the result is MSG_GETCITY_EXISTED.
        if (isLocatedCity(key)) {
            result = GetLocationLogic.MSG_GETCITY_EXISTED;
            setLocatedCityCurrent();
        } else {
            int flag = new AccuLogicHelper(this).saveAccuAttentCity(city, mIsAuto);
            // A flag of -1 from the helper means the save failed; any other value counts as
            // success.
            result = flag == -1 ? GetLocationLogic.MSG_GETCITY_FAILURE : GetLocationLogic.MSG_GETCITY_SUCCESS;
        }
        // Weather is refreshed for both a new and an existing located city, never on failure.
        if (result != GetLocationLogic.MSG_GETCITY_FAILURE) {
            OppoUtils.updateAccuWeatherStart(this, key, false);
        }
        return result;
    }

    private int saveGoCity(CityBean city) {
        // Same steps as saveAccuCity, with the city id as the key.
        if (city == null || city.getmCityId() == null || mIsCanceled) {
            return GetLocationLogic.MSG_GETCITY_FAILURE;
        }
        String goCityCode = city.getmCityId();
        int result;
        if (isLocatedCity(goCityCode)) {
            result = GetLocationLogic.MSG_GETCITY_EXISTED;
            setLocatedCityCurrent();
        } else {
            int flag = new GoLogicHelper(this).saveGoAttentCity(city, mIsAuto, city.getmCity(),
                    city.getmCity(), city.getmLang());
            result = flag == -1 ? GetLocationLogic.MSG_GETCITY_FAILURE : GetLocationLogic.MSG_GETCITY_SUCCESS;
        }
        if (result != GetLocationLogic.MSG_GETCITY_FAILURE) {
            OppoUtils.updateGoWeatherStart(this, goCityCode, false);
        }
        return result;
    }

    /**
     * 该城市是否已是定位城市
     */
    private boolean isLocatedCity(String cityCode) {
        AttendCity attendCity = mAttentCityDataHelper.getAttentCity(cityCode);
        // True only when the row exists and its location value is "1"; a null lookup gives false.
        return attendCity != null && "1".equals(attendCity.getLocation());
    }

    /**
     * 又定位到同一城市: 记下定位时间, 定位城市设为当前城市
     * (新的定位城市由AccuLogicHelper/GoLogicHelper保存并设为当前城市)
     */
    private void setLocatedCityCurrent() {
        SharedPrefSettings setting = new SharedPrefSettings(this);
        setting.setLongValue("get_current_time", System.currentTimeMillis());
        // The id made current comes from getLocalId, not from the located city's code.
        mAttentCityDataHelper.setCurrentAttentCityId(mAttentCityDataHelper.getLocalId());
    }

    private void notifyGetLocationResult(int result) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.setAction("com.oppo.weather.action.deal_location");
        try {
            // A send failure is only logged.
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
