/*
 * Turns three broadcasts into control of the phone weather service. The contact and phone toggles
 * each store their own preference flag from the isChecked extra. Turning either one on starts the
 * service. Turning one off cancels the daily alarm and stops the service only if the other flag is
 * also off, so either switch alone keeps updates running. The alarm action, armed by
 * ExternalPhoneAutoUpdateRecevier, just starts the service again.
 */
package com.oppo.weather.external;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ExternalPhoneRecevier extends BroadcastReceiver{
    
    private static final String TAG = "OppoWeather";
    public static final String CONTACT_UPDATE_WEATHER = "com.oppo.contacts.WEATHER_UPDATE";
    public static final String ALARM_UPDATE_WEATHER = "com.oppo.weather.WEATHER_UPDATE";
    public static final String PHONE_UPDATE_WEATHER = "com.android.phone.WEATHER_UPDATE";
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(CONTACT_UPDATE_WEATHER)) {
            Log.v(TAG, "action = " + CONTACT_UPDATE_WEATHER);
            // A missing isChecked extra reads as false and so behaves like switching the feature
            // off.
            Boolean isChecked = intent.getBooleanExtra("isChecked", false);
            OppoExternalUtil.setSwitchOpen(isChecked, context);
            
            Intent intentForService = new Intent("com.oppo.weather.external.phone_weatherinfo");
            try {
                if (isChecked) {
                    context.startService(intentForService);
                } else {
                    // Checks the phone flag, not the one just written, so the alarm and service
                    // stay alive while the phone switch is still on.
                    if (!OppoExternalUtil.isPhoneOpen(context)) {
                        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                        
                        Intent intentForAlarm = new Intent();
                        intentForAlarm.setAction(ExternalPhoneRecevier.ALARM_UPDATE_WEATHER);
                        // Built with the same action and request code 0 used when the alarm is
                        // set, so this PendingIntent matches it and cancel removes that alarm.
                        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intentForAlarm, 0);
                        if (sender != null) {
                            am.cancel(sender);
                        }
                        
                        context.stopService(intentForService);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (action.equals(ExternalPhoneRecevier.ALARM_UPDATE_WEATHER)) {
            // The alarm path restarts the service without rechecking either switch flag.
            Intent intentForService = new Intent(
                    "com.oppo.weather.external.phone_weatherinfo");
            try {
                context.startService(intentForService);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (action.equals(ExternalPhoneRecevier.PHONE_UPDATE_WEATHER)) {
            Log.v(TAG, "action = " + PHONE_UPDATE_WEATHER);
            Boolean isChecked = intent.getBooleanExtra("isChecked", false);
            OppoExternalUtil.setPhoneOpen(isChecked, context);
            
            Intent intentForService = new Intent("com.oppo.weather.external.phone_weatherinfo");
            try {
                if (isChecked) {
                    context.startService(intentForService);
                } else {
                    // Mirrors the contact branch: the contact flag is checked here, so updates
                    // continue while that switch is on.
                    if (!OppoExternalUtil.isSwitchOpen(context)) {
                        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                        
                        Intent intentForAlarm = new Intent();
                        intentForAlarm.setAction(ExternalPhoneRecevier.ALARM_UPDATE_WEATHER);
                        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intentForAlarm, 0);
                        if (sender != null) {
                            am.cancel(sender);
                        }
                        
                        context.stopService(intentForService);
                    }
                }
                
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
