/*
 * Receiver that turns system and app broadcasts into weather updates and schedules the next
 * periodic update. When auto update is off, only the widget update action gets through, and other
 * actions cancel the registered pending intent. Boot, time, connectivity and widget actions post a
 * delayed message to mUpdateHandler carrying the PendingResult from goAsync. The handler runs the
 * update and then finishes that result, which keeps the broadcast alive until the work has run.
 * The update-complete action and any other action schedule the next update from the gap time.
 */
package com.oppo.weather.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;

import com.oppo.weather.update.AutoUpdateWeatherLogic;
import com.oppo.weather.update.UpdateWeatherLogic;
import com.oppo.weather.utils.LogUtils;
import com.oppo.weather.utils.OppoUtils;

public class AutoUpdateWeatherReceiver extends BroadcastReceiver {

    private static final int MSG_UPDATE_WEATHER = 1;
    private static final int MSG_UPDATE_WEATHER_DELAYED = 2;
    private static final int MSG_GET_LOCATION = 3;

    /**
     * Set on each broadcast and read later by the handler, so a delayed message uses the context
     * of the latest broadcast.
     */
    private Context mContext;
    public static final String TAG = "AutoUpdateWeatherReceiver";
    private AutoUpdateWeatherLogic mAutoUpdateWeatherLogic = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A new logic object is made per broadcast; a message uses whichever object is current
        // when it runs.
        mAutoUpdateWeatherLogic = new AutoUpdateWeatherLogic(context);
        mContext = context;
        if (intent != null) {
            String action = intent.getAction();

            LogUtils.logD(TAG, "gwb OnReceive(): action = " + action);

            // With auto update off, any action except the widget update only cancels the pending
            // intent, so nothing is scheduled.
            if (!mAutoUpdateWeatherLogic.isAutoUpdate() &&
                    !action.equals("com.oppo.weatherwidget.WEATHER_UPDATE")) {
                mAutoUpdateWeatherLogic.cancelRegistedPendingIntent();
            } else if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
                OppoUtils.startAutoGetLocalCity(context);
                mUpdateHandler.removeMessages(MSG_UPDATE_WEATHER);
                // goAsync keeps the broadcast pending until the handler calls finish on it 10
                // seconds later.
                mUpdateHandler.sendMessageDelayed(mUpdateHandler.obtainMessage(MSG_UPDATE_WEATHER, goAsync()), 10000);
            } else if (action.equals(Intent.ACTION_TIME_CHANGED) ||
                    action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                // The pending message of the same kind is removed first, so two time changes in a
                // row on this handler leave only one delayed update.
                mUpdateHandler.removeMessages(MSG_UPDATE_WEATHER_DELAYED);
                mUpdateHandler.sendMessageDelayed(mUpdateHandler.obtainMessage(MSG_UPDATE_WEATHER_DELAYED, goAsync()), 5000);
            } else if (action.equals("com.oppo.weatherwidget.WEATHER_UPDATE")) {
                LogUtils.logD(TAG, "gwb OnReceive(): com.oppo.weatherwidget.WEATHER_UPDATE.");
                // The location lookup needs the network, but the update below is queued either
                // way.
                if (OppoUtils.isNetAvailable(mContext)) {
                    LogUtils.logD(TAG, "gwb weatherwidget.WEATHER_UPDATE, Network is OK.");
                    OppoUtils.startAutoGetLocalCity(context);

                }

                mUpdateHandler.removeMessages(MSG_UPDATE_WEATHER);
                mUpdateHandler.sendMessageDelayed(mUpdateHandler.obtainMessage(MSG_UPDATE_WEATHER, goAsync()), 10000);
            } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Update the weather if needed once the network is available
                if (OppoUtils.isNetAvailable(context)) {
                    mUpdateHandler.removeMessages(MSG_UPDATE_WEATHER_DELAYED);
                    // Waits 30 seconds after the network comes up before running the conditional
                    // update.
                    mUpdateHandler.sendMessageDelayed(mUpdateHandler.obtainMessage(MSG_UPDATE_WEATHER_DELAYED, goAsync()), 30000);
                }
            } else if (action.equals("com.oppo.weather.action.updatecomplete")) {
                // A missing extra reads as -1 and counts as a failure, so the next update is
                // scheduled only after a success.
                long updateResult = intent.getLongExtra("update_success", -1);
                LogUtils.logW(TAG, "success = " + updateResult);
                if (updateResult == UpdateWeatherLogic.FLAGE_UPDATE_SUCCESS) {
                    readyForNextUpdateTime(mAutoUpdateWeatherLogic);
                }
            } else {
                // Any other action that reaches here, with auto update on, just schedules the next
                // periodic update.
                readyForNextUpdateTime(mAutoUpdateWeatherLogic);
            }
        }
    }

    private void readyForNextUpdateTime(AutoUpdateWeatherLogic logic) {
        if (logic != null) {
            // A gap of zero or less schedules nothing.
            long time = logic.getUpdateGapTimeMillon();
            if (time > 0) {
                logic.launchUpdateWeatherServiceInDelayTime(time);
            }
        }
    }

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that
     * constructs the receiver.
     */
    private Handler mUpdateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // MSG_UPDATE_WEATHER runs the full auto update, and MSG_UPDATE_WEATHER_DELAYED updates
            // only when the logic finds it needed. Every message, unknown ones too, ends by
            // finishing the PendingResult in obj, so each message posted here must carry one.
            switch (msg.what) {
                case MSG_UPDATE_WEATHER:
                    mAutoUpdateWeatherLogic.doAutoUpdateWeather();
                    break;
                case MSG_UPDATE_WEATHER_DELAYED:
                    mAutoUpdateWeatherLogic.doUpdateWeatherIfNeed();
                    break;
                default:
                    break;
            }
            ((PendingResult) msg.obj).finish();
        }
    };

}
