/*
 * Receiver that schedules the daily weather push a minute after any broadcast, if the push is
 * enabled. The wait goes through mHandler. When it fires, the alarm time is today's if
 * OppoDateUtils returns a non-negative value and the next day's otherwise, plus a random offset.
 * WeatherPushLogics then arms the push service for that time.
 */
package com.oppo.weather.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.oppo.weather.logics.WeatherPushLogics;
import com.oppo.weather.utils.OppoDateUtils;

public class WeatherPushReceiver extends BroadcastReceiver {
    private static final int MSG_SET_WEATHER_PUSH_TIME = 1;
    public static final String TAG = "WeatherPushReceiver";

    /**
     * Kept from the latest broadcast because the handler runs after onReceive returns.
     */
    private Context mContext = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        // Repeated broadcasts restart the 60-second wait on this handler instead of queueing
        // several schedules.
        mHandler.removeMessages(MSG_SET_WEATHER_PUSH_TIME);
        mHandler.sendEmptyMessageDelayed(MSG_SET_WEATHER_PUSH_TIME, 60000L);
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SET_WEATHER_PUSH_TIME:
                    launchWeatherServiceInDelayTime();
                    break;
                default:
                    break;
            }
        }
    };

    private void launchWeatherServiceInDelayTime() {
        if (mContext != null) {
            WeatherPushLogics mWeatherPushLogics = new WeatherPushLogics(mContext);
            if (mWeatherPushLogics.isWeatherPushEnable()) {
                long todayMills = OppoDateUtils.getTodayAlarmTime();
                long alartMillis = todayMills;
                // A negative value from getTodayAlarmTime switches to the next day's alarm time.
                if (todayMills < 0) {
                    alartMillis = OppoDateUtils.getNextDayAlarmTime();
                }
                // The random delay from OppoDateUtils is added to the chosen alarm time before
                // scheduling.
                mWeatherPushLogics.launchPushWeatherServiceInDelayTime(OppoDateUtils.getRandomDelayedMillis() + alartMillis);
            }
        }
    }

}
