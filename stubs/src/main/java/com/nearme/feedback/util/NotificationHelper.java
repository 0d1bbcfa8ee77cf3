/*
 * Stand-in for the vendor's feedback SDK class com.nearme.feedback.util.NotificationHelper: the
 * notification that tells of new replies to the user's feedback. Enabling it remembers the choice
 * and shows the notification when unread replies exist; hiding it removes the notification.
 */
package com.nearme.feedback.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.nearme.feedback.activity.FeedbackActivity;

public class NotificationHelper {

    private static final String KEY_NOTIFY_ENABLED = "notify_enabled";
    private static final String CHANNEL_ID = "feedback";
    private static final int NOTIFICATION_ID = 0x6665;

    private final Context mContext;
    private final NotificationManager mNotificationManager;

    public NotificationHelper(Context context) {
        mContext = context.getApplicationContext();
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void enableNotify() {
        NewReplyUtil.prefs(mContext).edit().putBoolean(KEY_NOTIFY_ENABLED, true).apply();
        int count = NewReplyUtil.getCount(mContext);
        if (count > 0) {
            mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
            Intent intent = new Intent(mContext, FeedbackActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Notification notification = new Notification.Builder(mContext, CHANNEL_ID)
                    .setSmallIcon(mContext.getApplicationInfo().icon)
                    .setContentTitle(mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()))
                    .setNumber(count)
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(mContext, 0, intent,
                            PendingIntent.FLAG_IMMUTABLE))
                    .build();
            mNotificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    public void hideNotification() {
        mNotificationManager.cancel(NOTIFICATION_ID);
    }
}
