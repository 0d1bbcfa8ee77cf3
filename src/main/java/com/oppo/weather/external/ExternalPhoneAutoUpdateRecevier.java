/*
 * Acts on system time, timezone and connectivity broadcasts and on the update-complete broadcast,
 * but only while the contact switch or the phone switch is stored as on. A time or timezone change
 * starts the phone weather service at once. A connectivity change starts it only when a network is
 * up and the stored wifi-updated flag is false. Update-complete arms an alarm for the next local
 * midnight that fires ALARM_UPDATE_WEATHER, which ExternalPhoneRecevier turns into another service
 * start.
 */
package com.oppo.weather.external;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.oppo.weather.utils.OppoUtils;

import java.util.Calendar;

public class ExternalPhoneAutoUpdateRecevier extends BroadcastReceiver{
    
    public static final String TAG = "ExternalPhoneAutoUpdateRecevier";
    
    /**
     * 1000 × 60 × 60 × 24 = 86,400,000 ms. It is computed in int arithmetic, which still fits.
     */
    public static final long ONE_DAY_TIME_IN_MILLS = 1000 * 60 * 60 * 24;
    private Context mContext;
    
    private AlarmManager am;
    
    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        if (intent != null) {
            if (OppoExternalUtil.isSwitchOpen(context) || OppoExternalUtil.isPhoneOpen(context)) {
                String action = intent.getAction();
                // The intent must carry an action, because getAction's result is dereferenced
                // directly.
                if (action.equals(Intent.ACTION_TIME_CHANGED) 
                        || action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                    startUpdateService(mContext);
                } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    if (OppoUtils.isNetAvailable(context)) {
                        // The service writes false to this flag when the network was down at its
                        // start or a city update failed, so a reconnect retries only after such a
                        // miss.
                        if (!OppoExternalUtil.isWifiUpdated(context)) {
                            startUpdateService(mContext);
                        }
                    }
                } else if (action.equals("com.oppo.weather.action.external_updatecomplete")) {
                    am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

                    Intent intentForService = new Intent();
                    intentForService.setAction(ExternalPhoneRecevier.ALARM_UPDATE_WEATHER);
                    PendingIntent sender = PendingIntent.getBroadcast(context, 0,
                            intentForService, 0);

                    // Truncates the current time to today's 00:00:00.000 local time. Adding one
                    // day gives the next midnight: a completion at 15:20 schedules the alarm for
                    // 00:00 tomorrow.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    long todayZeroTime = calendar.getTimeInMillis();
                    // Cancelling first removes any alarm already set with the same action and
                    // request code 0, which leaves a single pending daily alarm.
                    am.cancel(sender);
                    am.set(AlarmManager.RTC_WAKEUP, ONE_DAY_TIME_IN_MILLS + todayZeroTime, sender);
                }
            }
        }
    }
    
    /**
     * Any exception from startService is printed and swallowed, so the receiver still returns
     * normally.
     */
    private void startUpdateService(Context context) {
        try {
            Intent intentForService = new Intent(
                    "com.oppo.weather.external.phone_weatherinfo");
            context.startService(intentForService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
