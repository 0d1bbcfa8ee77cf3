/*
 * Posts and cancels the week-weather notification for a city. The tip text is loaded once in the
 * constructor and serves as both the ticker and the title. showNotification builds the
 * notification and an intent that carries the city id, wraps that intent in a pending intent keyed
 * by the city, and posts under this class's tag with the city id cast to int. cancelNotification
 * uses that same tag and cast to remove it.
 */
package com.oppo.weather.commons;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.oppo.weather.R;
import com.oppo.weather.utils.OppoUtils;

/**
 * The week weahter notify helper.
 * 
 */
public class WeekWeatherNotifyHelper {

    private static final String TAG = "LocationWeatherNotifyHelper";

    private Context mContext;

    /**
     * Public action string for the week-info screen; the intent built below carries it.
     */
    public static final String WEEK_WEATHE_INFO = "com.oppo.weather.WeekInfo";

    private NotificationManager mNotificationManager;

    private String mTipMessage;

    /**
     * Constructor.
     * 
     * @param context The system context.
     */
    public WeekWeatherNotifyHelper(Context context) {
        mContext = context;
        mTipMessage = context.getString(R.string.week_weather_list);
        mNotificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Show the week weather notification.
     * 
     * @param message The notification text.
     * @param cityId The city id.
     */
    public void showNotification(String message, long cityId) {
        // Nothing is posted when the utility's isInfoNone check accepts the message.
        if (!OppoUtils.isInfoNone(message)) {
            Notification notification = getWarnWeatherNotification();
            Intent weatherTypeIntent = getWarnWeatherIntent(cityId);
            // With FLAG_UPDATE_CURRENT and the city id as request code, reposting for the same
            // city keeps the existing pending intent but replaces its extras.
            PendingIntent weatherTypePendIntent = PendingIntent.getActivity(mContext, (int) cityId,
                    weatherTypeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setLatestEventInfo(mContext.getApplicationContext(), mTipMessage, message,
                    weatherTypePendIntent);
            mNotificationManager.notify(TAG, (int) cityId, notification);
        }
    }

    /**
     * Cancel the week notify.
     * 
     * @param cityId The city id you wannt to cancel it's week notify.
     */
    public void cancelNotification(long cityId) {
        if (mNotificationManager != null) {
            mNotificationManager.cancel(TAG, (int) cityId);
        }
    }

    private Notification getWarnWeatherNotification() {
        Notification notification = new Notification(R.drawable.ic_launcher_weather, mTipMessage,
                System.currentTimeMillis());
        notification.defaults = Notification.DEFAULT_VIBRATE;
        // Assigned rather than OR-ed, so auto-cancel is the only flag set and the notification
        // disappears when tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        return notification;
    }

    private Intent getWarnWeatherIntent(long cityId) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The city id travels under the key "city_id", so the receiving screen must read that key
        // as a long.
        bundle.putLong("city_id", cityId);
        intent.putExtras(bundle);
        intent.setAction(WEEK_WEATHE_INFO);
        // setFlags replaces any earlier flags on the intent; NEW_TASK is needed because a
        // non-activity context may start it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

}
