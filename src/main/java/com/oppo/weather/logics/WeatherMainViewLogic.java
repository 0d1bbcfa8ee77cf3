/*
 * Holds the non-view logic of the weather main screen. getCityInfoList (or getCityManagerInfoList)
 * turns each attended city row into a MainViewCityInfo through MainViewCityAdapter and stores the
 * list, count, current index and local-city flag in one shared WeatherMainViewData; most other
 * queries read the current city back from it, so a list must be loaded first. Locating the local
 * city shows a progress dialog, starts the location service and arms a 10-second Timer; a
 * broadcast or a dismiss, cancel or teardown stops that timer, and its expiry posts to mHandler,
 * which shows the failure UI. Navigation to other screens goes through a second Handler with a 200
 * ms delay, and share text and share state are built from the current city's forecast. The
 * constructor registers a receiver that unRegisterBroadCast must later remove.
 */
package com.oppo.weather.logics;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

import com.oppo.util.OppoThailandCalendarUtil;
import com.oppo.weather.R;
import com.oppo.weather.adapters.MainViewCityAdapter;
import com.oppo.weather.commons.WarnCommon;
import com.oppo.weather.databases.AttentCityDataHelper;
import com.oppo.weather.databases.models.AttendCity;
import com.oppo.weather.ex.location.LocationService;
import com.oppo.weather.interfaces.IRequestCityInfo;
import com.oppo.weather.models.MainViewCityInfo;
import com.oppo.weather.models.MainViewWeatherInfo;
import com.oppo.weather.models.ShareInfo;
import com.oppo.weather.models.WeatherMainViewData;
import com.oppo.weather.receiver.AutoGetLocationService;
import com.oppo.weather.update.AccuUpdateWeatherService;
import com.oppo.weather.update.GoUpdateWeatherService;
import com.oppo.weather.utils.AccuUtils;
import com.oppo.weather.utils.OppoDateUtils;
import com.oppo.weather.utils.OppoUtils;
import com.oppo.weather.utils.SharedPreferencesUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Formatter;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Bound to one Activity for its whole life; it is used as the Context for dialogs, services,
 * broadcasts and isFinishing checks, so an instance must not outlive that Activity.
 */
public class WeatherMainViewLogic {
    /**
     * Message codes for mMainViewLogicHandler: the first starts an activity by action alone, the
     * second also passes the attended city id in arg1.
     */
    private static final int MSG_START_ACTIVITY_WIDTH_ACTION = 1;
    private static final int MSG_START_ACTIVITY_WIDTH_ACTION_AND_ID = 2;

    public static final String TAG = "WeatherMainViewLogic";

    /**
     * saveBitmAsJpg always writes to this folder plus WEATHER_CACHE_NAME, so each saved share
     * image overwrites the previous one.
     */
    public static final String WEATHER_CACHE_PATH = "/sdcard/weather/";
    public static final String WEATHER_CACHE_NAME = "weather.jpg";

    private Activity mContext;

    /**
     * Shows the warning messages; showWarnMessage uses it only while the main view is on top,
     * while mHandler calls it directly.
     */
    private WarnCommon mWarnCommon;

    private AttentCityDataHelper mAttentCityDataHelper;

    /**
     * Shared in-memory state (city list, current city index, day index, flags) that nearly every
     * query below reads; it is replaced only by the list loaders.
     */
    private WeatherMainViewData mWeatherMainViewData;

    private boolean mGetLocationEnd;

    /**
     * Rebuilt on each getCurrentCityInfoForShare call and left null when the current city has no
     * forecast; getShareInfo returns whatever the last call produced.
     */
    private ShareInfo mShareInfo;

    /**
     * Set by the caller; checkNetAvailable calls it whenever the network check fails.
     */
    private OnNoNetWorkServiceListener mOnNoNetWorkServiceListener;
    /**
     * Read when the net-setting dialog is created, and that dialog is created only once, so this
     * listener must be set before the first showNetSettingDialog call to take effect.
     */
    private DialogInterface.OnClickListener mOnCancelNetWorkServiceListener;
    /**
     * Forwarded the OK click after a city has been added as the location city in
     * createChageLocalCityDialog.
     */
    private DialogInterface.OnClickListener mAddLocationCityListener;

    /**
     * Five minutes in milliseconds (300000); isWeatherNeedUpdate skips an automatic update when
     * the last one is more recent than this.
     */
    private static final long MIN_UPDATE_TIME = 5 * 60 * 1000;
    /**
     * How long the location attempt may run before the timer task stops the services and reports a
     * timeout.
     */
    private static final long GET_LOCATION_TIMEOUT_MILLIS = 10 * 1000;
    private static final int MSG_GET_LOCATION_TIMEOUT = 0;

    /**
     * One-shot timer for the location timeout; every path that ends an attempt (receiver, cancel
     * listener, timeout handler, unRegisterBroadCast) cancels it and sets it to null so the
     * timeout cannot fire later.
     */
    private Timer mTimer = null;
    private TimerTask mTask = null;

    /**
     * Registered in the constructor for two actions, but only the deal_location action is acted
     * on: it cancels the pending timeout so no failure dialog appears once a location result has
     * arrived.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.oppo.weather.action.deal_location".equals(action)) {
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
            }
        }
    };

    /**
     * Created without a Looper, so it uses the looper of the thread that builds this object; the
     * timer task runs on the Timer's own thread and posts here so that dialogs are shown on that
     * looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Timeout path: the timer already fired, so it is only cancelled to release its
            // thread, then the cause is chosen from the provider settings.
            if (msg.what == MSG_GET_LOCATION_TIMEOUT) {
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                // Both provider states are read only for logging and the choice below; only the
                // network provider decides which message is shown.
                boolean networkEnabled = Settings.Secure.isLocationProviderEnabled(
                        mContext.getContentResolver(),
                        LocationManager.NETWORK_PROVIDER);
                boolean gpsEnabled = Settings.Secure.isLocationProviderEnabled(
                        mContext.getContentResolver(),
                        LocationManager.GPS_PROVIDER);
                Log.i("loc_debug", "Is GPS enabled? :" + gpsEnabled);
                Log.i("loc_debug", "Is NetworkLocationProvider enabled? :"
                        + networkEnabled);

                // With network location off, the user is offered the location settings screen;
                // with it on, the attempt simply failed and a short warning is shown instead.
                if (!networkEnabled) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            mContext);
                    builder.setTitle(mContext.getResources().getString(
                            R.string.location_dialogue_title));
                    builder.setMessage(mContext.getResources().getString(
                            R.string.location_improvement_tip));
                    builder.setPositiveButton(
                            mContext.getResources().getString(
                                    R.string.button_enable),
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    Intent intent = new Intent(
                                            android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    mContext.startActivity(intent);
                                }
                            });
                    // The negative button needs no action because AlertDialog dismisses itself on
                    // any button click.
                    builder.setNegativeButton(
                            mContext.getResources().getString(
                                    R.string.button_cancel),
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                }
                            });
                    // Showing a dialog on a finishing Activity fails with a window token error, so
                    // the alert is skipped in that case.
                    if (mContext != null && !mContext.isFinishing()) {
                        builder.create().show();
                    }
                    // Dismissing the progress dialog also runs
                    // mGettingLocalCityDialogDismissListener, which stops the location service by
                    // action.
                    if (progressDialog != null
                            && !mContext.isFinishing()
                            && progressDialog
                                    .isShowing()) {
                        progressDialog.dismiss();
                    }
                } else {
                    if (progressDialog != null
                            && !mContext.isFinishing()
                            && progressDialog
                                    .isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Calls mWarnCommon directly rather than showWarnMessage, so this warning is
                    // shown even when the main view is not on top.
                    mWarnCommon.showWarnMessage(R.string.get_location_failed);
                }

            }
        }
    };

    /**
     * After createIsGettingLocalCityDialog this is the same object as mIsGettingLocalCityDialog;
     * mHandler reaches the dialog through this field.
     */
    private ProgressDialog progressDialog = null;

    private AlertDialog mOpenLocalCityDialog = null;
    /**
     * Positive-button handler for the open-local-city prompt; checkNetAvailable already warns and
     * notifies the no-network listener, so nothing else is done when it fails.
     */
    private DialogInterface.OnClickListener mOpenLocalCityListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (checkNetAvailable()) {
                showIsGettingLocalCityDialog();
                doGetLocalCity(true);
            }
        }
    };

    private Dialog mIsGettingLocalCityDialog = null;
    private Dialog mNetSettingDialog = null;

    /**
     * Runs on every dismissal (success via doGetLocalCityComplete, timeout, or cancel), so the
     * location service is stopped however the attempt ends.
     */
    private DialogInterface.OnDismissListener mGettingLocalCityDialogDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            doGetLocalCity(false);
        }
    };

    /**
     * Back-key cancel path; a cancelled dialog is also dismissed, so the dismiss listener runs
     * too, while this adds the stop by class and the cancel broadcast.
     */
    private DialogInterface.OnCancelListener mGettingLocalCityDialogCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            // cancel the countdown and the location service
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            Intent intent = new Intent(mContext,
                    AutoGetLocationService.class);
            mContext.stopService(intent);
            mContext.sendBroadcast(new Intent(
                    "com.oppo.weather.ex.cancellocate"));
            showWarnMessage(R.string.get_location_dialog_cancel);
        }
    };

    /**
     * Opens Wi-Fi settings from the net-setting dialog; NEW_TASK is added and a missing settings
     * activity is caught instead of crashing.
     */
    private DialogInterface.OnClickListener mNetSettingOnClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                mContext.startActivity(intent);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    };

    /**
     * Implemented by the screen to react when an action is refused for lack of network.
     */
    public interface OnNoNetWorkServiceListener {
        void noNetWork();
    }

    /**
     * The receiver is registered here, so each construction must be paired with
     * unRegisterBroadCast when the Activity is torn down.
     */
    public WeatherMainViewLogic(Activity context) {
        mContext = context;
        mAttentCityDataHelper = new AttentCityDataHelper(mContext);

        mWarnCommon = new WarnCommon(context);
        mWeatherMainViewData = new WeatherMainViewData();
        registerBroadCast();
    }

    /**
     * registerReceiver exceptions are caught and printed so the screen still opens when
     * registration fails.
     */
    private void registerBroadCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.oppo.weather.action.deal_location");
        filter.addAction("com.oppo.weather.action.updatecomplete");
        try {
            mContext.registerReceiver(mBroadcastReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The timer is cancelled first so no timeout message reaches a torn-down Activity;
     * unregistering twice or without registration throws, and that is caught.
     */
    public void unRegisterBroadCast() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        try {
            mContext.unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setNoNetWorkServiceListener(
            OnNoNetWorkServiceListener onNoNetWorkServiceListener) {
        mOnNoNetWorkServiceListener = onNoNetWorkServiceListener;
    }

    public void setOnCancelNetWorkServiceListener(
            DialogInterface.OnClickListener onCancelNetWorkServiceListener) {
        mOnCancelNetWorkServiceListener = onCancelNetWorkServiceListener;
    }

    public void setOnAddLocationCityListener(
            DialogInterface.OnClickListener addLocationCityListener) {
        mAddLocationCityListener = addLocationCityListener;
    }

    /**
     * Loads every attended city, converts each through MainViewCityAdapter.requestCityInfo, and
     * publishes the result into mWeatherMainViewData. Returns null when there are no cities.
     * Example: three cities with the second flagged current give currentIndex 1; when none is
     * flagged the index stays 0, and when several are flagged the last one wins.
     */
    public List<MainViewCityInfo> getCityInfoList() {
        List<MainViewCityInfo> cityInfoList = null;

        List<AttendCity> attendCityList = mAttentCityDataHelper
                .getAllAttentCityInfo();
        if (attendCityList == null
                || attendCityList.size() == 0) {
            // Only the list is replaced here; the count, index and local-city flag are set only in
            // the non-empty branch.
            mWeatherMainViewData.setCityList(null);
        } else {
            cityInfoList = new ArrayList<MainViewCityInfo>();

            int count = attendCityList.size();
            int currentIndex = 0;
            boolean hasLocalCity = false;
            for (int i = 0; i < count; i++) {
                IRequestCityInfo iRequestCityInfo =
                        new MainViewCityAdapter(mContext, attendCityList.get(i));
                MainViewCityInfo mainViewCityInfo =
                        iRequestCityInfo.requestCityInfo();

                if (mainViewCityInfo.isCurrentCity()) {
                    currentIndex = i;
                }
                if (mainViewCityInfo.isLocalCity()) {
                    hasLocalCity = true;
                }
                // Insertion at i equals appending, because the list grows in the same order as the
                // loop.
                cityInfoList.add(i, mainViewCityInfo);
            }
            mWeatherMainViewData.setCityList(cityInfoList);
            mWeatherMainViewData.setCityCount(count);
            Log.i("weather_debug", "current time set index" + System.currentTimeMillis()
                    + " " + currentIndex);
            mWeatherMainViewData.setCurrentCityIndex(currentIndex);
            mWeatherMainViewData.setHasLocalCity(hasLocalCity);
        }

        return cityInfoList;
    }

    /**
     * Same conversion as getCityInfoList but sourced from getManagerAttentCityInfo; it overwrites
     * the same shared state, so whichever loader ran last defines the current city.
     */
    public List<MainViewCityInfo> getCityManagerInfoList() {
        List<MainViewCityInfo> cityInfoList = null;
        List<AttendCity> attendCityList = mAttentCityDataHelper
                .getManagerAttentCityInfo();
        if (attendCityList == null
                || attendCityList.size() == 0) {
            mWeatherMainViewData.setCityList(null);
        } else {
            cityInfoList = new ArrayList<MainViewCityInfo>();

            int count = attendCityList.size();
            int currentIndex = 0;
            boolean hasLocalCity = false;
            for (int i = 0; i < count; i++) {
                IRequestCityInfo iRequestCityInfo =
                        new MainViewCityAdapter(mContext, attendCityList.get(i));
                MainViewCityInfo mainViewCityInfo =
                        iRequestCityInfo.requestCityInfo();

                if (mainViewCityInfo.isCurrentCity()) {
                    currentIndex = i;
                }
                if (mainViewCityInfo.isLocalCity()) {
                    hasLocalCity = true;
                }
                cityInfoList.add(i, mainViewCityInfo);
            }
            mWeatherMainViewData.setCityList(cityInfoList);
            mWeatherMainViewData.setCityCount(count);
            mWeatherMainViewData.setCurrentCityIndex(currentIndex);
            mWeatherMainViewData.setHasLocalCity(hasLocalCity);
        }

        return cityInfoList;
    }

    public WeatherMainViewData getWeatherMainViewData() {
        return mWeatherMainViewData;
    }

    /**
     * True only on the first start when the launch is not redirecting to the bad-weather screen.
     */
    public boolean isNeedUpdate() {
        return (getWeatherMainViewData().isFirstStart() && !getWeatherMainViewData()
                .isTransformToBadWeather());
    }

    /**
     * The index changes in memory at once, while the chosen city's id is written to the database
     * on a new thread so the write stays off the calling thread; if the index has no city, nothing
     * is persisted.
     */
    public synchronized void screenChangeEnd(final int screen) {
        mWeatherMainViewData.setCurrentCityIndex(screen);

        final MainViewCityInfo cityInfo = mWeatherMainViewData
                .getCurrentCityInfo();

        if (cityInfo != null) {
            new Thread() {
                @Override
                public void run() {
                    long id = cityInfo.getId();
                    Log.i("weather_debug", "screen change end " + id);
                    Log.i("weather_debug",
                            "current time end" + System.currentTimeMillis());
                    mAttentCityDataHelper.setCurrentAttentCityId(id);
                }
            }.start();
        }
    }

    /**
     * Returns the no_weather_info text without a forecast, null when the stored update time is 0,
     * and otherwise the relative age text built by getUpdateInfoWidthUpdatTime.
     */
    public String getCurrentCityUpdateInfo() {
        String updateInfo = null;

        if (!isCurrentCityHaveWeatherInfo()) {
            updateInfo = mContext.getString(R.string.no_weather_info);
        } else {
            MainViewCityInfo cityInfo = mWeatherMainViewData
                    .getCurrentCityInfo();

            long updateTime = cityInfo.getUpdateTime();
            if (updateTime != 0) {
                updateInfo = getUpdateInfoWidthUpdatTime(updateTime);

            }
        }

        return updateInfo;
    }

    /**
     * True only when the current city has a forecast whose non-zero update time is at least 48
     * hours old. Example: updated 50 hours ago gives 180000000 ms, which is at least 172800000, so
     * a prompt is needed; 47 hours is not.
     */
    public boolean isNeedUpdatePrompt() {
        boolean isNeed = false;

        if (isCurrentCityHaveWeatherInfo()) {
            MainViewCityInfo cityInfo = mWeatherMainViewData
                    .getCurrentCityInfo();
            long updateTime = cityInfo.getUpdateTime();
            if (updateTime == 0) {
                isNeed = false;
            } else {
                long currentTime = System.currentTimeMillis();
                long newUpdateTime = currentTime - updateTime;

                // 48*60*60*1000 is 172800000, which fits in int before being widened for the
                // comparison.
                if (newUpdateTime >= 48 * 60 * 60 * 1000) {
                    isNeed = true;
                }
            }
        }

        return isNeed;
    }

    /**
     * Reads the launch extras "warn_weather" and "city_id"; the flag is cleared in the intent and
     * stored back with setIntent so a later read of the same intent does not redirect again.
     */
    public void getIntentInfo(Intent intent) {
        boolean isSwitch = false;
        long cityId = -1;
        Bundle bundle = intent.getExtras();
        if (bundle != null && !bundle.isEmpty()) {
            isSwitch = bundle.getBoolean("warn_weather",
                    false);
            cityId = bundle.getLong("city_id",
                    -1);

            intent.putExtra("warn_weather", false);
            mContext.setIntent(intent);
        }

        // Only a real id (0 or more) is persisted as the current attended city; the default -1
        // leaves the stored choice unchanged.
        if (cityId > -1) {
            mAttentCityDataHelper.setCurrentAttentCityId(cityId);

        }
        // Always overwritten, so an intent without extras clears any earlier redirect request.
        mWeatherMainViewData.setTransformToBadWeather(isSwitch);
    }

    /**
     * Items at positions 1 and 2 of the inflated menu are hidden when there is no forecast, so the
     * order of the menu resource matters.
     */
    public void showDetailMenu(View anchor, PopupMenu.OnMenuItemClickListener listener) {
        PopupMenu popupMenu = new PopupMenu(mContext, anchor);
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        Menu menu = popupMenu.getMenu();
        menuInflater.inflate(R.menu.weather_popup_menu, menu);
        popupMenu.setOnMenuItemClickListener(listener);

        if (!isCurrentCityHaveWeatherInfo()) {
            popupMenu.getMenu().getItem(1).setVisible(false);
            popupMenu.getMenu().getItem(2).setVisible(false);
        }
        popupMenu.show();
    }

    /**
     * Goes through the delayed handler, so repeated calls within 200 ms start the screen once.
     */
    public void switchToCityManager() {
        String action = "com.oppo.weather.city_manager";
        sendMessageWidthAction(action);
    }

    /**
     * Passes the current city's row id, or -1 when no city is current.
     */
    public void switchToLifeInfo() {
        long attendCityId = getCurrentAttendCityId();

        String action = "com.oppo.weather.life_info";
        sendMessageWidthActionAndId(action, attendCityId);
    }

    public void switchToBadWeather() {
        Intent intent = new Intent("com.oppo.weather.warn_weather");
        try {
            mContext.startActivity(intent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Starts or stops the location service through an implicit action; a failure from the platform
     * is caught and printed.
     */
    public void doGetLocalCity(boolean isStart) {
        Intent intent = new Intent();
        intent.setAction("com.oppo.weather.auto_getlocalcity");
        try {
            if (isStart) {
                mContext.startService(intent);
            } else {
                mContext.stopService(intent);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void switchToWeatherSet() {
        String action = "com.oppo.weather.weather_set";
        sendMessageWidthAction(action);
    }

    /**
     * Builds an ACTION_SEND chooser carrying the text and, when the path is non-empty and the file
     * exists, a file Uri as the stream extra.
     */
    public void shareWeatherInfo(String msg, String bitmapPath) {
        String quality = "high";
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_TEXT, msg);
        if (!TextUtils.isEmpty(bitmapPath) && isFileExist(bitmapPath)) {
            Uri srceenShotPath = Uri.parse("file:///" + bitmapPath);
            intent.putExtra(Intent.EXTRA_STREAM, srceenShotPath);
        }
        // Extra keys read by receiving apps that use them; other apps ignore them.
        intent.putExtra("sms_body", msg);
        intent.putExtra("picQuality", quality);
        intent.setType("image/*");
        try {
            mContext.startActivity(Intent.createChooser(intent,
                    mContext.getString(R.string.menu_share_weather)));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private boolean isFileExist(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * The flag is reset in finally, so the redirect happens at most once even when starting the
     * activity throws.
     */
    public void TransformToWarnWeatherIfNeed() {
        if (mWeatherMainViewData.isTransformToBadWeather()) {

            Intent intent = new Intent("com.oppo.weather.warn_weather");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                mContext.startActivity(intent);
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                mWeatherMainViewData.setTransformToBadWeather(false);
            }
        }
    }

    /**
     * A location attempt starts only while mOpenLocalCityDialog is null and the network check
     * passes.
     */
    public void showOpenLocalCityDialog() {
        if (mOpenLocalCityDialog == null
                || !mOpenLocalCityDialog.isShowing()) {
            if (mOpenLocalCityDialog == null && checkNetAvailable()) {
                showIsGettingLocalCityDialog();
                doGetLocalCity(true);

            }
        }
    }

    /**
     * Called when locating finishes; dismissing the progress dialog here lets its dismiss listener
     * stop the service, while the timeout timer is cancelled by the deal_location broadcast.
     */
    public void doGetLocalCityComplete(int result) {
        mGetLocationEnd = true;
        if ((mIsGettingLocalCityDialog != null)
                && (mIsGettingLocalCityDialog.isShowing())
                && !mContext.isFinishing()) {
            mIsGettingLocalCityDialog.dismiss();
        }

    }

    /**
     * The confirmation is shown only for a positive city id and a non-null name.
     */
    public void changeLocalCity(long cityId, String cityName) {
        if (cityId > 0 && cityName != null) {
            AlertDialog dialog = createChageLocalCityDialog(cityId, cityName)
                    .create();
            dialog.show();
        }

    }

    /**
     * On OK the city becomes the location city through GetLocationLogic, and only then is the
     * caller's listener told, so it sees the updated data.
     */
    private AlertDialog.Builder createChageLocalCityDialog(final long cityId,
            final String cityName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.local_city_change_title);
        builder.setMessage(R.string.local_city_change);
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                            int which) {
                        GetLocationLogic gl = new GetLocationLogic(mContext);
                        gl.addCityAsLocation(cityId);
                        if (mAddLocationCityListener != null) {
                            mAddLocationCityListener.onClick(dialog, which);
                        }
                    }
                });
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder;
    }

    /**
     * Prompt whose OK button runs the given listener; Cancel only dismisses.
     */
    private AlertDialog.Builder createOpenLocalCityDialog(
            DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.update_weather);
        builder.setMessage(R.string.local_city_not_opend);
        builder.setPositiveButton(android.R.string.ok, listener);
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder;
    }

    /**
     * The dialog is created once and reused, but the timer is rebuilt on each show because a
     * cancelled Timer cannot schedule again and a TimerTask cannot be scheduled twice.
     */
    private void showIsGettingLocalCityDialog() {
        if (mIsGettingLocalCityDialog == null) {
            mIsGettingLocalCityDialog = createIsGettingLocalCityDialog();
        }

        if (!mIsGettingLocalCityDialog.isShowing()) {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            // Always true after the block above; a fresh Timer and task are paired for this
            // attempt.
            if (mTimer == null) {
                mTimer = new Timer();
                mTask = new TimerTask() {
                    // On expiry both location services are stopped from the timer thread, and the
                    // UI part is posted to mHandler.
                    @Override
                    public void run() {
                        Intent intent = new Intent(mContext,
                                AutoGetLocationService.class);
                        mContext.stopService(intent);
                        Intent intent1 = new Intent(mContext,
                                LocationService.class);
                        mContext.stopService(intent1);
                        mHandler.sendEmptyMessage(MSG_GET_LOCATION_TIMEOUT);
                    }
                };

            }

            // The timeout is armed before the dialog appears, so it counts from the moment the
            // attempt starts.
            if (mTimer != null) {
                mTimer.schedule(mTask, GET_LOCATION_TIMEOUT_MILLIS);
            }
            mIsGettingLocalCityDialog.show();
        }
    }

    /**
     * The dialog is built once; later calls only show it again when it is hidden.
     */
    private void showNetSettingDialog() {

        if (mNetSettingDialog == null) {
            mNetSettingDialog = createNetSetDialog();
        }

        if (!mNetSettingDialog.isShowing()) {
            mNetSettingDialog.show();
        }
    }

    /**
     * Also stores the dialog in progressDialog so mHandler can dismiss it; touching outside does
     * not cancel, but the back key does and reaches the cancel listener.
     */
    private ProgressDialog createIsGettingLocalCityDialog() {
        progressDialog = new ProgressDialog(mContext);

        progressDialog.setTitle(R.string.get_location_dialog_title);
        progressDialog.setMessage(mContext
                .getString(R.string.get_location_dialog_message));
        progressDialog.setOnDismissListener(mGettingLocalCityDialogDismissListener);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(mGettingLocalCityDialogCancelListener);

        return progressDialog;
    }

    /**
     * The negative listener is captured at creation time, so later calls to
     * setOnCancelNetWorkServiceListener do not change an already built dialog.
     */
    private Dialog createNetSetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.update_weather);
        builder.setMessage(R.string.update_weather_need_net);
        builder.setPositiveButton(android.R.string.ok, mNetSettingOnClickListener);
        builder.setNegativeButton(android.R.string.cancel, mOnCancelNetWorkServiceListener);
        return builder.create();
    }

    /**
     * Builds "<city><comma><today><tomorrow>" for sharing and, through getDayWeatherInfo with
     * currentDay true, fills mShareInfo as a side effect; returns null and clears mShareInfo when
     * the current city has no forecast.
     */
    public String getCurrentCityInfoForShare() {
        String shareInfo = null;
        mShareInfo = new ShareInfo();
        if (!isCurrentCityHaveWeatherInfo()) {
            mShareInfo = null;
        } else {
            StringBuilder builder = new StringBuilder();

            MainViewCityInfo cityInfo = mWeatherMainViewData
                    .getCurrentCityInfo();
            String comma = "\u200E" + mContext.getString(R.string.comma);
            String shareContext = mContext.getString(R.string.from_oppo_weather);

            builder.append(cityInfo.getCityName()).append(comma);

            mShareInfo.setCityName(cityInfo.getCityName());
            List<MainViewWeatherInfo> weatherInfoList = cityInfo
                    .getWeatherInfoList();
            // Today is formatted with the city's own time zone, so the shared date matches the
            // city rather than the device.
            builder.append(getDayWeatherInfo(weatherInfoList.get(0), true,
                    cityInfo.getTimeZone()));

            // The second day is added only when the forecast has more than one entry.
            if (weatherInfoList.size() > 1) {
                builder.append(getDayWeatherInfo(weatherInfoList.get(1), false));
            }

            shareInfo = builder.toString();
        }

        return shareInfo;
    }

    public ShareInfo getShareInfo() {
        return mShareInfo;
    }

    /**
     * True only when a current city exists and its forecast list is non-empty; most display and
     * share methods rely on this check before reading entries.
     */
    public boolean isCurrentCityHaveWeatherInfo() {
        boolean isHaveInfo = false;
        if (mWeatherMainViewData != null) {
            MainViewCityInfo cityInfo = mWeatherMainViewData
                    .getCurrentCityInfo();
            if (cityInfo != null
                    && cityInfo.getWeatherInfoList() != null
                    && cityInfo.getWeatherInfoList().size() > 0) {
                isHaveInfo = true;
            }
        }

        return isHaveInfo;
    }

    /**
     * Does nothing without network (checkNetAvailable has already warned). The current city id is
     * read on the calling thread before the worker starts, so a later screen change cannot alter
     * which city is updated; AccuUtils.IS_ACCU_DATA selects which update routine runs.
     */
    public void doUpdateWeather(final boolean isAllUpdate) {
        if (!checkNetAvailable()) {
            return;
        }

        final long currentCityId = getCurrentAttendCityId();
        new Thread() {
            @Override
            public void run() {
                if (AccuUtils.IS_ACCU_DATA) {
                    OppoUtils.updateAccuWeatherStart(mContext, currentCityId
                            + "", isAllUpdate);
                } else {
                    if (AccuUtils.IS_ACCU_DATA) {
                        OppoUtils.updateAccuWeatherStart(mContext, currentCityId
                                + "", false);
                    } else {
                        OppoUtils.updateWeatherStart(mContext, currentCityId, isAllUpdate);
                    }
                }
            }
        }.start();
    }

    /**
     * Clears the updating flag of the active service on a new thread. With IS_ACCU_DATA set it
     * returns early when that service is idle; otherwise the flag is cleared only while
     * GoUpdateWeatherService reports an update in progress.
     */
    public void stopUpdateWeather() {
        if (AccuUtils.IS_ACCU_DATA || GoUpdateWeatherService.isUpdating()) {
            if (AccuUtils.IS_ACCU_DATA && !AccuUpdateWeatherService.isUpdating()) {
                return;
            }
            new Thread() {
                @Override
                public void run() {
                    if (AccuUtils.IS_ACCU_DATA) {
                        AccuUpdateWeatherService.setIsUpdating(false);
                    } else {
                        GoUpdateWeatherService.setIsUpdating(false);
                    }
                }
            }.start();

        }

    }

    /**
     * Requires at least one city, plus the single-city check below.
     */
    private boolean isHaveAttendCity() {
        return mWeatherMainViewData != null
                && mWeatherMainViewData.getCityCount() > 0
                && isHaveAttendCityNeedUpdateWeather();

    }

    /**
     * With exactly one city, China region requires a city id of 1 or more and other regions
     * require a non-null go city code; any other count returns true.
     */
    public boolean isHaveAttendCityNeedUpdateWeather() {
        boolean isHaveCity = true;
        if (mWeatherMainViewData.getCityCount() == 1) {
            MainViewCityInfo cityInfo = mWeatherMainViewData
                    .getCurrentCityInfo();
            if (OppoUtils.isChinaRegion()) {
                if (cityInfo == null
                        || cityInfo.getCityId() < 1) {
                    isHaveCity = false;
                }
            } else {
                if (cityInfo == null
                        || cityInfo.getGoCityCode() == null) {
                    isHaveCity = false;
                }
            }

        }

        return isHaveCity;
    }

    /**
     * Warnings are suppressed while the main view is not on top.
     */
    public void showWarnMessage(int msgId) {
        if (mWeatherMainViewData.isOnTop()) {
            mWarnCommon.showWarnMessage(msgId);
        }
    }

    /**
     * False when updating at start is turned off, when no usable city exists, or when the last
     * update is under five minutes old. Example: 3 minutes ago is 180000 ms, which is below
     * 300000, so no update.
     */
    public boolean isWeatherNeedUpdate() {
        boolean isNeedUpdate = true;
        if (!SharedPreferencesUtils.getInstance(mContext)
                .isUpdateWeatherWhenStart()
                || !isHaveAttendCity()
                || (System.currentTimeMillis() - SharedPreferencesUtils
                        .getInstance(mContext).getLastUpdateTime()) < MIN_UPDATE_TIME) {
            isNeedUpdate = false;
        }
        return isNeedUpdate;
    }

    /**
     * Only relevant with a usable city and a local city; the last fetch time is stored under
     * "get_current_time". Math.abs also blocks a refetch when the clock moved back. Example: 30
     * minutes ago gives 1800000, below 3600000, so it returns false.
     */
    public boolean isNeedGetLocalCity() {
        boolean isNeedGetLocalCity = false;
        if (isHaveAttendCity() && mWeatherMainViewData.isHasLocalCity()) {
            isNeedGetLocalCity = true;
            long lastGetTime = OppoUtils.getLongSetValue(mContext, "get_current_time");

            long timeDistance = Math.abs(System.currentTimeMillis() - lastGetTime);
            if (timeDistance < 3600000L) {
                isNeedGetLocalCity = false;
            }
        }
        return isNeedGetLocalCity;
    }

    /**
     * Returns the background picture of the forecast at the current day index; the caller must
     * ensure a current city with a forecast and a valid day index, since neither is checked here.
     */
    public Bitmap getScreenChche(View warpWeatherDetailView) {
        List<MainViewWeatherInfo> list = mWeatherMainViewData.getCurrentCityInfo().getWeatherInfoList();
        MainViewWeatherInfo info = list.get(mWeatherMainViewData.getDayIndex());
        Bitmap back = getCurrentWeatherBackPic(info);
        Bitmap newBitmap = back;

        return newBitmap;
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to the fixed cache file and returns its path;
     * returns null only when the output stream cannot be opened.
     */
    public String saveBitmAsJpg(Bitmap bitmap) {
        // 判断是否有文件夹，没有就创建
        File folder = new File(WeatherMainViewLogic.WEATHER_CACHE_PATH);
        // mkdir creates just the last folder level, so the parent must already exist.
        if (!folder.exists()) {
            folder.mkdir();
        }
        File file = new File(WEATHER_CACHE_PATH + WEATHER_CACHE_NAME);

        FileOutputStream fOut = null;
        try {
            // A failure to create the file is only printed; opening the stream below decides
            // whether the method succeeds.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        if (fOut != null) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        }
        try {
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return WEATHER_CACHE_PATH + WEATHER_CACHE_NAME;
    }

    /**
     * The value from getVideoBackgroud is used as a drawable resource id; a negative value or null
     * weather gives null.
     */
    private Bitmap getCurrentWeatherBackPic(MainViewWeatherInfo weather) {
        Bitmap background = null;
        if (weather != null
                && weather.getVideoBackgroud() >= 0) {
            int resId = weather.getVideoBackgroud();

            background = BitmapFactory.decodeResource(mContext.getResources(),
                    resId);
        }

        return background;
    }

    /**
     * The drawing cache is copied with createBitmap before caching is switched off, because
     * disabling the cache releases the bitmap it returned.
     */
    private Bitmap getDrawingCacheOfView(View warpWeatherDetailView) {
        if (warpWeatherDetailView == null) {
            return null;
        }

        Bitmap bmp = null;

        warpWeatherDetailView.setDrawingCacheEnabled(true);
        bmp = warpWeatherDetailView.getDrawingCache();
        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight());
        warpWeatherDetailView.setDrawingCacheEnabled(false);

        return bmp;
    }

    /**
     * Draws the background at its own size, then scales the foreground into the same rectangle.
     * Example: a 1080x1920 background with a 540x960 foreground stretches the foreground by two in
     * each direction. Null if either input is null.
     */
    private Bitmap toConformBitmap(Bitmap background, Bitmap foreground) {
        if (background == null || foreground == null) {
            return null;
        }

        int bgWidth = background.getWidth();
        int bgHeight = background.getHeight();
        Rect rect = new Rect(0, 0, bgWidth, bgHeight);
        Rect rect1 = new Rect(0, 0, foreground.getWidth(), foreground.getHeight());
        Bitmap newbmp = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newbmp);

        cv.drawBitmap(background, 0, 0, null);
        cv.drawBitmap(foreground, rect1, rect, null);

        return newbmp;
    }

    /**
     * A pending message of the same kind is removed first, so taps within 200 ms start only the
     * last requested screen.
     */
    private void sendMessageWidthAction(String action) {
        Message msg = mMainViewLogicHandler.obtainMessage();
        msg.what = MSG_START_ACTIVITY_WIDTH_ACTION;
        msg.obj = action;
        if (mMainViewLogicHandler.hasMessages(MSG_START_ACTIVITY_WIDTH_ACTION)) {
            mMainViewLogicHandler.removeMessages(MSG_START_ACTIVITY_WIDTH_ACTION);
        }
        mMainViewLogicHandler.sendMessageDelayed(msg, 200);
    }

    private void sendMessageWidthActionAndId(String action, long attendCityId) {
        Message msg = mMainViewLogicHandler.obtainMessage();
        msg.what = MSG_START_ACTIVITY_WIDTH_ACTION_AND_ID;
        msg.obj = action;
        // The id travels in the int arg1 and is widened back to long in the handler.
        msg.arg1 = (int) attendCityId;
        if (mMainViewLogicHandler.hasMessages(MSG_START_ACTIVITY_WIDTH_ACTION_AND_ID)) {
            mMainViewLogicHandler.removeMessages(MSG_START_ACTIVITY_WIDTH_ACTION_AND_ID);
        }
        mMainViewLogicHandler.sendMessageDelayed(msg, 200);
    }

    /**
     * Skipped while the Activity is finishing; NEW_TASK is added and a missing target activity is
     * caught.
     */
    private void switchActivity(String action) {
        if (!mContext.isFinishing()) {
            Intent intent = new Intent(action);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void switchActivityWithCityId(String action, long attendCityId) {
        if (!mContext.isFinishing()) {
            Intent intent = new Intent(action);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The target screen receives the attended city row id under the "_id" extra.
            intent.putExtra("_id", attendCityId);
            try {
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * -1 means no current city, which is also what switchToLifeInfo then passes on.
     */
    private long getCurrentAttendCityId() {
        long id = -1;
        MainViewCityInfo cityInfo = mWeatherMainViewData.getCurrentCityInfo();
        if (cityInfo != null) {
            id = cityInfo.getId();
        }
        return id;

    }

    /**
     * String.valueOf turns a null obj into "null", so an unexpected message still yields a string;
     * unknown codes are ignored.
     */
    private Handler mMainViewLogicHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            int what = msg.what;
            String action = String.valueOf(msg.obj);

            switch (what) {
                case MSG_START_ACTIVITY_WIDTH_ACTION:

                    switchActivity(action);
                    break;
                case MSG_START_ACTIVITY_WIDTH_ACTION_AND_ID:
                    long attendCityId = msg.arg1;
                    switchActivityWithCityId(action, attendCityId);
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * True only when the forecast entry at the current day index has a living icon above 0.
     */
    public boolean isCurrentCityHaveLivingInfoInCurrentIndex() {
        boolean livingInfoIcon = false;

        if (isCurrentCityHaveWeatherInfo()) {
            MainViewWeatherInfo info = getCityWeatherInfoInCurrentIndex();
            if (info != null && info.getLivingIcon() > 0) {
                livingInfoIcon = true;
            } else {
                livingInfoIcon = false;
            }
        }

        return livingInfoIcon;
    }

    /**
     * A negative gap (update time ahead of the clock) and gaps under five minutes both show
     * latest_weather; longer gaps get the relative text.
     */
    private String getUpdateInfoWidthUpdatTime(long updateTime) {
        String updateInfo = null;

        long currentTime = System.currentTimeMillis();

        long distance = currentTime - updateTime;

        if (distance < 0) {
            updateInfo = mContext.getString(R.string.latest_weather);
        } else {
            if (distance < (5 * 60000L)) {
                updateInfo = mContext.getString(R.string.latest_weather);
            } else {
                updateInfo = getUpdateInfoWidthUpdateGap(distance);
            }
        }

        return updateInfo;
    }

    /**
     * The hour count uses integer division before becoming a float, so it is whole. Example: 90
     * minutes (5400000 ms) gives 1 with the hour suffix; 30 minutes gives 0 hours, so 30 with the
     * minute suffix; 50 hours gives day 2 with the day suffix; 80 hours gives day 3 with the
     * long-ago suffix.
     */
    private String getUpdateInfoWidthUpdateGap(long distance) {
        StringBuilder updateInfo = new StringBuilder();
        updateInfo.append(mContext.getString(R.string.update_from));

        float hour = distance / 3600000L;
        if (hour < 1) {
            int minus = (int) (distance / 60000L);
            updateInfo
                    .append(minus)
                    .append(mContext.getString(R.string.update_time_end_minus));
        } else {
            if (hour >= 1 && hour < 24) {
                updateInfo
                        .append((int) hour)
                        .append(mContext.getString(R.string.update_time_end_hour));
            } else {
                int day = (int) (distance / 86400000L);
                updateInfo.append(day);
                if (day >= 3) {
                    updateInfo.append(mContext
                            .getString(R.string.update_time_long_ago));
                } else {
                    updateInfo.append(mContext
                            .getString(R.string.update_time_end_day));
                }
            }
        }
        return updateInfo.toString();
    }

    /**
     * Produces "<week><comma><range><comma><weather>[<comma><wind>]<semicolon>" and uses the
     * device time zone for the date; with currentDay false it leaves mShareInfo untouched.
     */
    private String getDayWeatherInfo(MainViewWeatherInfo item,
            boolean currentDay) {
        String shareInfoForDay = null;
        if (item == null) {
            return null;
        }

        String comma = "\u200e" + mContext.getString(R.string.comma);
        String end = mContext.getString(R.string.semicolon);
        String degreeString = mContext.getString(R.string.degree_sign);

        StringBuilder builder = new StringBuilder();
        builder.append(item.getWeek()).append(comma)
                .append(item.getTempRange())
                .append(comma)
                .append(item.getWeatherName());
        if (!OppoUtils.isInfoNone(item.getWindInfo())) {
            builder.append(comma).append(item.getWindInfo());
        }
        builder.append(end);

        // mShareInfo must be non-null here; getCurrentCityInfoForShare creates it before any call.
        if (currentDay) {
            int currentTemp = item.getCurrentTemp();
            String currentTempInfo = getCurrentTempInfo(currentTemp);
            mShareInfo.setBackgroundId(item.getVideoBackgroud());

            mShareInfo.setCurrentTemp(currentTempInfo);
            mShareInfo.setDayTemp(item.getTempRange());
            mShareInfo.setCurrentWeather(item.getWeatherName());
            mShareInfo.setDay(getTime(item.getDateMillion()));
        }

        shareInfoForDay = builder.toString();
        return shareInfoForDay;
    }

    /**
     * Same text as the two-argument variant plus an extra left-to-right mark before the
     * temperature range; for the current day the share date is formatted in the given city time
     * zone.
     */
    private String getDayWeatherInfo(MainViewWeatherInfo item,
            boolean currentDay, String timeZome) {
        String shareInfoForDay = null;
        if (item == null) {
            return null;
        }

        String comma = "\u200e" + mContext.getString(R.string.comma);
        String end = mContext.getString(R.string.semicolon);
        String degreeString = mContext.getString(R.string.degree_sign);

        StringBuilder builder = new StringBuilder();
        builder.append(item.getWeek()).append(comma)
                .append("\u200e")
                .append(item.getTempRange())
                .append(comma)
                .append(item.getWeatherName());
        if (!OppoUtils.isInfoNone(item.getWindInfo())) {
            builder.append(comma).append(item.getWindInfo());
        }
        builder.append(end);

        // Fills the share model with background, temperatures, weather name and date; mShareInfo
        // is created by getCurrentCityInfoForShare before this runs.
        if (currentDay) {
            int currentTemp = item.getCurrentTemp();
            String currentTempInfo = getCurrentTempInfo(currentTemp);
            mShareInfo.setBackgroundId(item.getVideoBackgroud());

            mShareInfo.setCurrentTemp(currentTempInfo);
            mShareInfo.setDayTemp(item.getTempRange());
            mShareInfo.setCurrentWeather(item.getWeatherName());
            mShareInfo.setDay(getTime(item.getDateMillion(), timeZome));
        }

        shareInfoForDay = builder.toString();
        return shareInfoForDay;
    }

    // formats the date in the first time zone matching the given offset
    private String getTime(long dateTime, String timeZome) {
        // A negative date falls back to the current time.
        long startL = 0;
        if (dateTime < 0) {
            startL = System.currentTimeMillis();
        } else {
            startL = dateTime;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startL);
        String timeString = null;

        if (calendar != null && timeZome != null) {

            long dateTimeL = calendar.getTimeInMillis();

            // The zone string must be an integer offset in milliseconds, as
            // TimeZone.getAvailableIDs(int) expects, optionally with a leading plus; other text
            // makes parseInt throw. Example: "+3600000" becomes 3600000 and lists zones at UTC+1.
            int rawOffSet = (timeZome != null && timeZome.contains("+")) ? Integer
                    .parseInt(timeZome.replace("+", "")) : Integer
                    .parseInt(timeZome);
            String[] timeZomeIDs = TimeZone.getAvailableIDs(rawOffSet);
            // With no zone at that offset the result stays null.
            if (timeZomeIDs.length > 0) {
                int formatStyle = 131098;
                int mVerson = Build.VERSION.SDK_INT;
                Log.e("weather_debug", "verson is : " + mVerson + "new verson is : "
                        + Build.VERSION.SDK_INT);

                Formatter formatter = new Formatter();
                // Above SDK 18 a different style value is used with formatDateRange, SDK 18 keeps
                // the initial value, and older versions use formatDateRangeForSetting.
                if (mVerson > 18) {
                    formatStyle = 131094;
                    timeString = OppoThailandCalendarUtil.OppoDateUtils.formatDateRange(
                            mContext, formatter, dateTimeL, dateTimeL,
                            formatStyle,
                            timeZomeIDs[0]).toString();
                } else if (mVerson == 18) {
                    timeString = OppoThailandCalendarUtil.OppoDateUtils.formatDateRange(
                            mContext, formatter, dateTimeL, dateTimeL,
                            formatStyle,
                            timeZomeIDs[0]).toString();
                } else {

                    timeString = OppoThailandCalendarUtil.OppoAndroidDateUtils
                            .formatDateRangeForSetting(
                                    mContext, formatter, dateTimeL, dateTimeL,
                                    formatStyle,
                                    timeZomeIDs[0]).toString();
                }
            }
        }
        return timeString;
    }

    /**
     * Formats "<month-day> <weekday>" in the device time zone.
     */
    private String getTime(long dateTime) {
        StringBuilder shareInfo = new StringBuilder();

        long startL = 0;
        if (dateTime < 0) {
            startL = System.currentTimeMillis();
        } else {
            startL = dateTime;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startL);
        if (calendar != null) {
            long dateTimeL = calendar.getTimeInMillis();

            shareInfo
                    .append(OppoDateUtils.getMonthDayString(mContext,
                            dateTimeL)).append(" ")
                    .append(OppoDateUtils.getWeekString(mContext, dateTimeL));
        }
        return shareInfo.toString();
    }

    /**
     * Integer.MAX_VALUE and MIN_VALUE mark a missing reading and give an empty string. Example: 25
     * becomes "25" followed by the degree sign.
     */
    private String getCurrentTempInfo(int currentTemp) {
        String tempInfo = null;

        if (currentTemp < Integer.MAX_VALUE
                && currentTemp > Integer.MIN_VALUE) {
            String degree = mContext.getString(R.string.degree_sign);
            tempInfo = currentTemp + degree;
        } else {
            tempInfo = "";
        }

        return tempInfo;
    }

    /**
     * Returns a fresh empty MainViewWeatherInfo instead of null when the day index is negative or
     * out of range or there is no forecast, so callers can read fields without a null check.
     */
    private MainViewWeatherInfo getCityWeatherInfoInCurrentIndex() {
        MainViewWeatherInfo weatherInfo = new MainViewWeatherInfo();

        int dayIndex = mWeatherMainViewData.getDayIndex();
        if (dayIndex >= 0) {
            if (isCurrentCityHaveWeatherInfo()) {
                MainViewCityInfo cityInfo = mWeatherMainViewData
                        .getCurrentCityInfo();
                List<MainViewWeatherInfo> list = cityInfo.getWeatherInfoList();
                if (dayIndex < list.size()) {
                    weatherInfo = list.get(dayIndex);
                }
            }

        }

        return weatherInfo;
    }

    /**
     * When offline it warns (only while on top) and notifies the no-network listener; the return
     * value tells callers whether to proceed.
     */
    private boolean checkNetAvailable() {
        boolean isNetAvailable = false;
        if (!OppoUtils.isNetAvailable(mContext)) {
            showWarnMessage(R.string.update_data_failed);
            if (mOnNoNetWorkServiceListener != null) {
                mOnNoNetWorkServiceListener.noNetWork();
            }
        } else {
            isNetAvailable = true;
        }

        return isNetAvailable;
    }
}
