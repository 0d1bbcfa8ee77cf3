/*
 * Posts a status-bar notification when a city has bad weather. The weather text picks an icon
 * through OppoUtils, and no notification is posted when it maps to no type. Each city's
 * notification, and its PendingIntent, use the city id cast to int as the request code and
 * notification id, under one fixed tag. A later alert for the same city therefore replaces the
 * earlier one, and cancelNotification removes it with the same tag and id.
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
 * 恶劣天气通知类
 */
public class BadWeatherNotifyHelper {

	private NotificationManager mNotificationManager;
	private String mTipMessage;
	/**
	 * -1 means no icon type was found; showNotification checks this value after each lookup.
	 */
	private int mWarnIcon;
	private static final String TAG = "BadWeatherNotifyHelper";
	private Context mContext;
	
	public BadWeatherNotifyHelper(Context context) {
		this.mContext = context;
		this.mTipMessage = context.getString(R.string.warn_weather);
		this.mWarnIcon = -1;
		this.mNotificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	/**
	 * 显示恶劣天气提示通知
	 * @param tipMIssage
	 */
	public void showNotification(String tipMIssage,long cityId) {
		if (!OppoUtils.isInfoNone(tipMIssage)) {
			// This must run first, because it sets mWarnIcon, which both the check below and
			// getWarnWeatherNotification read.
			setWarnIconWidthWarnMessage(tipMIssage);
			if (mWarnIcon > -1) {
				Notification notification = getWarnWeatherNotification();
				Intent intent = getWarnWeatherIntent(cityId);
				/*PendingIntent.FLAG_UPDATE_CURRENT ：如果系统中已存在该PendingIntent对象，则使用新的Intent更新原来Intent的Extra数据，然后再使用
				PendingIntent；*/
				 PendingIntent contentIntent = PendingIntent.getActivity(
						 mContext, 
						 (int)cityId, 
						 intent, /*the intent for the pending  action*/  
						 PendingIntent.FLAG_UPDATE_CURRENT);
				 // The title is the fixed warning string and the body is the incoming message with
				 // that string appended.
				 notification.setLatestEventInfo(mContext.getApplicationContext(), 
						 mTipMessage, 
						 tipMIssage + mTipMessage, 
						 contentIntent);
				// The tag and the truncated city id together name the slot; the id is narrowed
				// from long to int, so ids beyond the int range wrap.
				mNotificationManager.notify(TAG, (int)cityId, notification);
			}
		}
	}
	
	/**
	 * 取消指定城市恶劣天气通知
	 * @cityId	指定城市的id
	 */
	public void cancelNotification(long cityId) {
		if (mNotificationManager != null){
			mNotificationManager.cancel(TAG,(int)cityId);
		}
	}
	
	/**
	 * 根据恶劣天气文字提示，获得对应的恶劣天气图标
	 * @param message
	 */
	private void setWarnIconWidthWarnMessage(String message) {
		// A result of -1 or less means the text matched no weather type; any other value indexes
		// OppoUtils.mStatbarWarnWeatherImageType.
		int i = OppoUtils.getWarnWeatherType(mContext, message);
		if (i > -1) 
			mWarnIcon = OppoUtils.mStatbarWarnWeatherImageType[i];
		else {
			mWarnIcon = -1;
		}
	}
	
	private Notification getWarnWeatherNotification() {
		Notification notification = new Notification(mWarnIcon, mTipMessage, System.currentTimeMillis());
		notification.defaults = Notification.DEFAULT_VIBRATE;
		// Auto-cancel removes the notification once the user taps it.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		return notification;
	}
	
	private Intent getWarnWeatherIntent(long cityId) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The warn_weather flag and city_id are read by whichever activity handles the
		// com.oppo.action.oppoWeather action.
		bundle.putBoolean("warn_weather",true);
		bundle.putLong("city_id",cityId);
		intent.putExtras(bundle);
        intent.setAction("com.oppo.action.oppoWeather");
        // CLEAR_TOP together with NEW_TASK is needed because the intent is started from a
        // notification, which has no task of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
}
