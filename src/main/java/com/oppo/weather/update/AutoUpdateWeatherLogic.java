/*
 * Decides when the automatic weather refresh runs. The constructor snapshots the settings into an
 * AutoUpdateModel, so later preference changes need a new instance.
 * launchUpdateWeatherServiceInDelayTime sets an RTC alarm whose PendingIntent starts the download
 * service only when auto update is on and the target time falls inside the window; otherwise it
 * just fires the auto-update receiver broadcast. doUpdateWeatherIfNeed checks the window and the
 * gap since the last update, then starts a refresh from the first attention city.
 */
package com.oppo.weather.update;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.oppo.weather.databases.AttentCityDataHelper;
import com.oppo.weather.utils.AccuUtils;
import com.oppo.weather.utils.OppoDateUtils;
import com.oppo.weather.utils.OppoUtils;
import com.oppo.weather.utils.SharedPreferencesUtils;

public class AutoUpdateWeatherLogic {

	public static final String TAG = "AutoUpdateWeatherLogic";

	private Context mContext;
	private AutoUpdateModel mAutoUpdateModel;

	public AutoUpdateWeatherLogic(Context context) {
		mContext = context;
		mAutoUpdateModel = getAutoUpdateSettingInfo();
	}

	public boolean isAutoUpdate() {
		return mAutoUpdateModel.isAutoUpdate();
	}

	public long getUpdateGapTimeMillon() {
		// Example: a gap of 3 gives 3 * 3,600,000 = 10,800,000 ms. A gap of 0 or less returns -1.
		int hour = mAutoUpdateModel.getUpdateGap();
		long million = -1;
		if (hour > 0) {
			million = hour * 60 * 60 * 1000L;
		}
		return million;
	}

	public void launchUpdateWeatherServiceInDelayTime(long delayTime) {
	    PendingIntent pendingIntent = getAutoUpdatePendingIntent(delayTime);
	    AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
	    // RTC does not wake the device, so the alarm fires at the first wake after the set time.
	    // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent each time, so a
	    // new set replaces the earlier alarm for that intent.
	    am.set(AlarmManager.RTC, System.currentTimeMillis() + delayTime,
	            pendingIntent);
	}

	// 取消激活更新服务的广播
	public void cancelRegistedPendingIntent() {
		AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		// Both the service intent and the broadcast are cancelled, because either one may be the
		// pending alarm.
		am.cancel(getAutoUpdatePendingIntent());
		Intent i = new Intent("com.oppo.weather.action_auto_update_receiver");
		am.cancel(PendingIntent.getBroadcast(mContext, 0, i,
				PendingIntent.FLAG_UPDATE_CURRENT));
	}

	private PendingIntent getAutoUpdatePendingIntent(long delayTime) {
	    long timeMillion = System.currentTimeMillis() + delayTime;
	    // The window is checked at the alarm's target time, not now. A delay that lands outside
	    // the window schedules only the receiver broadcast.
	    boolean isIn = isInUpdateTime(timeMillion);
        final PendingIntent paginIntent;
	    if (isAutoUpdate() && isIn) {
	        paginIntent = getAutoUpdatePendingIntent();
	    } else {
            Intent i = new Intent("com.oppo.weather.action_auto_update_receiver");
            paginIntent = PendingIntent.getBroadcast(mContext, 0, i,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
		return paginIntent;
	}

	private PendingIntent getAutoUpdatePendingIntent() {
		Bundle bundle = new Bundle();
		Intent i;
        // Region is checked first, so in the China region the IS_ACCU_DATA branch is never
        // reached. Only this branch also passes the first attention city id.
        if (OppoUtils.isChinaRegion()) {
            bundle.putBoolean(AccuUpdateWeatherService.BUNDLE_UPDATE_ALL,true);
            bundle.putLong(AccuUpdateWeatherService.BUNDLE_CITY_ID, getFirstUpdateCityId());
            i = new Intent("com.oppo.weather.download_weatherinfo");
        }else if(AccuUtils.IS_ACCU_DATA){
			bundle.putBoolean(AccuUpdateWeatherService.BUNDLE_UPDATE_ALL,true);
			i = new Intent("com.oppo.weather.accu.download_weatherinfo");
		} else {
			bundle.putBoolean(AccuUpdateWeatherService.BUNDLE_UPDATE_ALL,true);
			i = new Intent("com.oppo.weather.go.download_weatherinfo");
        }
		i.putExtras(bundle);
		PendingIntent paginIntent = PendingIntent.getService(mContext, 0, i,
		        PendingIntent.FLAG_UPDATE_CURRENT);
		return paginIntent;
	}

	private boolean isInUpdateTime(long updateMillion) {
		String updateTime = OppoDateUtils.getTimeString(mContext, updateMillion);
		int updateStartHour = mAutoUpdateModel.getUpdateRangeStartHour();
		int updateStartMinus = mAutoUpdateModel.getUpdateRangeStartMinus();
		int updateEndHour = mAutoUpdateModel.getUpdateRangeEndHour();
		int updateEndMinus = mAutoUpdateModel.getUpdateRangeEndMinus();
		// Example: 08:00–20:00 is a normal range, while 22:00–06:00 wraps past midnight.
		boolean isEndTimeAfterStartTime = updateStartHour < updateEndHour
				|| (updateStartHour == updateEndHour && updateStartMinus < updateEndMinus);
		
		String updateStartTime = formatAsHourTime(updateStartHour, updateStartMinus);
		String updateEndTime = formatAsHourTime(updateEndHour, updateEndMinus);
		boolean isIn = false;
		// Times are compared as strings, which orders them correctly only when getTimeString gives
		// the same zero-padded HH:mm form as formatAsHourTime. In a 22:00–06:00 window, 23:30 is
		// in; 12:00 is out because it is both before the start and after the end. Equal start and
		// end make every time count as in.
		if(isEndTimeAfterStartTime){
			if(updateTime.compareTo(updateStartTime)>=0&&updateTime.compareTo(updateEndTime)<=0){
				isIn = true;
			}
		}else{
			// range wraps past midnight
			if(!(updateTime.compareTo(updateStartTime)<0&&updateTime.compareTo(updateEndTime)>0)){
				isIn = true;
			}
		}
		return isIn;
	}

	public void doUpdateWeatherIfNeed() {
		long currentTime = System.currentTimeMillis();
		if (mAutoUpdateModel.isAutoUpdate()) {
			boolean isInUpdateTime = isInUpdateTime(currentTime);
			if (isInUpdateTime) {
				SharedPreferencesUtils spUtils = SharedPreferencesUtils.getInstance(mContext);
				long updateTime = spUtils.getLastUpdateTime();
				// Math.abs also counts a last-update time in the future, such as after a clock
				// change, as elapsed time. With a gap of 2 the threshold is 7,200,000 ms.
				long diff = Math.abs(currentTime - updateTime);
				long diffCompare = mAutoUpdateModel.getUpdateGap() * 3600 * 1000L;
				if (diff >= diffCompare) {
					doAutoUpdateWeather();
				}
			}
		}
	}

	public void doAutoUpdateWeather() {
		AttentCityDataHelper attentCityTablehelper = new AttentCityDataHelper(
				mContext);
		// Runs only when at least one attention city is counted with the location flag true. It
		// passes true as the last argument, where WeatherPushService passes false.
		if (attentCityTablehelper.getAttendCityCountWidthLocation(true) > 0) {
			long startId = attentCityTablehelper.getFirstAttentCityId();
			if(AccuUtils.IS_ACCU_DATA){
				OppoUtils.updateAccuWeatherStart(mContext, startId+"", true);
			}else{
				OppoUtils.updateWeatherStart(mContext, startId, true);
			}
		}
	}

	private AutoUpdateModel getAutoUpdateSettingInfo() {
		AutoUpdateModel model = new AutoUpdateModel();
		SharedPreferencesUtils spUtils = SharedPreferencesUtils.getInstance(mContext);
		int autoUpdateGapTime = spUtils.getAutoUpdateGap();
		boolean isAutoUpdateOn = spUtils.isAutoUpdateOn();
		model.setAutoUpdate(isAutoUpdateOn);
		model.setUpdateGap(autoUpdateGapTime);
		model.setUpdateRangeEndHour(spUtils.getAutoUpdateRangeEndHour());
		model.setUpdateRangeEndMinus(spUtils.getAutoUpdateRangeEndMinus());
		model.setUpdateRangeStartHour(spUtils.getAutoUpdateRangeStartHour());
		// Adds a random 0–29 minutes to the window start on each load, so instances built at
		// different moments open their window at slightly different minutes.
		model.setUpdateRangeStartMinus(spUtils.getAutoUpdateRangeStartMinus()+(int)(30*Math.random()));
		return model;
	}
	
	private long getFirstUpdateCityId(){
	    AttentCityDataHelper attentCityTablehelper = new AttentCityDataHelper(mContext);
        return attentCityTablehelper.getFirstAttentCityId();
	}
	
	private String formatAsHourTime(int hour,int minus){
		StringBuilder builder = new StringBuilder(getTimeFormat(hour));
		builder.append(":").append(getTimeFormat(minus));
		return builder.toString();
	}
	
	private String getTimeFormat(int time){
		StringBuilder builder = new StringBuilder();
		// Pads single digits with a leading zero, so hour 7 and minute 5 format as 07:05.
		if(time < 10){
			builder.append("0").append(time);
		}else{
			builder.append(time);
		}
		return builder.toString();
	}
	
}
