/*
 * Posts and cancels the per-city weather push notification. showNotification takes the first
 * forecast of an attended city. It builds a text from the city name, a today or tomorrow phrase
 * and the day's weather, and formats that text with the forecast date's week-day label. It
 * attaches a pending intent that opens the push screen for that city. Notifications are keyed by
 * this class's tag plus the city id cast to int, so cancelNotification must use the same city id
 * to remove the one that was shown.
 */
package com.oppo.weather.commons;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.BaseColumns;

import com.oppo.weather.R;
import com.oppo.weather.constants.StringConstants;
import com.oppo.weather.databases.models.AttendCity;
import com.oppo.weather.databases.models.WeatherInfo;
import com.oppo.weather.utils.OppoDateUtils;
import com.oppo.weather.utils.OppoUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The helper class for show weather push notification.
 * 
 */
public class WeatherPushNotifyHelper {

    /**
     * Used as the notification tag; it differs from the week helper's tag, so the same city id can
     * have both notifications at once without one replacing the other.
     */
    private static final String TAG = "WeatherPushNotifyHelper";

    private Context mContext;

    private NotificationManager mNotificationManager;

    /**
     * Constructor.
     * 
     * @param context Current system context.
     */
    public WeatherPushNotifyHelper(Context context) {
        mContext = context;
        mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Show the weather push notification.
     * 
     * @param cityId The city id.
     * @param attendCity The city whose weather is pushed.
     */
    public void showNotification(long cityId, AttendCity attendCity) {
        // The list must hold at least one forecast; on an empty list get(0) throws
        // IndexOutOfBoundsException.
        WeatherInfo weatherInfo = attendCity.getWeatherInfoList().get(0);

        StringBuilder title = new StringBuilder(mContext.getResources().getString(
                R.string.weather_push_tips_title));

        StringBuilder content = new StringBuilder();
        content.append(attendCity.getCityName());
        // The day-time check picks the today or tomorrow phrase by the configured push time, not
        // by the forecast's date.
        if (OppoDateUtils.isWeatherPushTimeDayTime(mContext)) {
            content.append(mContext.getResources().getString(R.string.weather_push_today));
        } else {
            content.append(mContext.getResources().getString(R.string.weather_push_tomorrow));
        }

        String date = getWeekString(mContext, weatherInfo.getDate());
        content.append(weatherInfo.getDayWeather());
        String contentStr = content.toString();
        // The whole assembled text, city name and weather included, serves as the format pattern,
        // and the week label fills its specifier.
        contentStr = String.format(contentStr, date);

        new StringBuilder(title).append(content);
        // The day weather id indexes the small-icon array directly, so it must lie within that
        // array's bounds.
        int iconRes = OppoUtils.mSmallWeatherIcons[weatherInfo.getDayWeatherId()];
        Notification notification = new Notification(iconRes, contentStr,
                System.currentTimeMillis());

        Intent intent = new Intent();
        intent.setAction(StringConstants.ACTION_WEAHTER_PUSH_SHOW);
        intent.putExtra(BaseColumns._ID, cityId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
        // The city id doubles as the request code so each city keeps its own pending intent.
        // FLAG_CANCEL_CURRENT discards any earlier one for that city, so an older notification's
        // tap target stops working.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, (int) cityId, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        notification.defaults = Notification.DEFAULT_VIBRATE;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.setLatestEventInfo(mContext, title.toString(), contentStr, contentIntent);
        // The int cast is also the notification id; ids beyond the int range wrap and could
        // collide with another city's.
        mNotificationManager.notify(TAG, (int) cityId, notification);
    }

    /**
     * Cancel the weather push notification.
     * 
     * @param cityId The city id.
     */
    public void cancelNotification(long cityId) {
        if (mNotificationManager != null) {
            mNotificationManager.cancel(TAG, (int) cityId);
        }
    }

    /**
     * DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the label array needs seven entries
     * starting with Sunday. For example, a Wednesday date gives 4 and reads index 3.
     */
    private String getWeekString(Context context, long dateInMillis) {
        String[] weekString = context.getResources().getStringArray(R.array.weather_push_week_labels);
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(dateInMillis);
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        return weekString[week - 1];
    }
    
}
