/*
 * Runs one weather-push cycle per start. If push is enabled, it refreshes the push city's weather
 * on a worker thread and then waits for the update-complete broadcast. That broadcast decides
 * whether to push and when to schedule the next start. If push is disabled, it only reschedules
 * and stops. WeatherPushLogics holds the push settings and schedules each next launch. The
 * receiver, registered in onCreate and removed in onDestroy, ends each cycle with stopSelf.
 */
package com.oppo.weather.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.oppo.weather.databases.AttentCityDataHelper;
import com.oppo.weather.logics.WeatherPushLogics;
import com.oppo.weather.update.UpdateWeatherLogic;
import com.oppo.weather.utils.AccuUtils;
import com.oppo.weather.utils.OppoDateUtils;
import com.oppo.weather.utils.OppoUtils;

public class WeatherPushService extends Service {

	private WeatherPushLogics mWeatherPushLogics;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		registerBroadcast();
		mWeatherPushLogics = new WeatherPushLogics(this);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(mWeatherPushLogics==null){
			mWeatherPushLogics = new WeatherPushLogics(this);
		}
		if(mWeatherPushLogics.isWeatherPushEnable()){
			updateWeather();
		}else{
			// Disabled push still keeps the schedule going: the next start is set to the
			// alarm-time delay plus a random offset, and isWeatherPushEnable is checked again at
			// that start.
			long delay = getNextUpdateTimeDelay();
			mWeatherPushLogics.launchPushWeatherServiceInDelayTime(OppoDateUtils.getRandomDelayedMillis()+delay);
			stopSelf();
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unRegisterBroadcast();
	}
	
	private void updateWeather(){
		new Thread(){
			@Override
			public void run() {
				// With AccuUtils.IS_ACCU_DATA, the attention-city id is first mapped through
				// AttentCityDataHelper, so this database lookup also stays off the main thread.
				long id = mWeatherPushLogics.getWeatherPushCityId();
				if(AccuUtils.IS_ACCU_DATA){
					OppoUtils.updateAccuWeatherStart(WeatherPushService.this, new AttentCityDataHelper(WeatherPushService.this).getGoCityIdByAttentCityId(id), false);
				}else{
					OppoUtils.updateWeatherStart(WeatherPushService.this, id, false);
				}
			}
		}.start();
		
	}
	
	private BroadcastReceiver mUpdateWeatherReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.oppo.weather.action.updatecomplete".equals(action)) {
				// A missing extra reads as -1L. A value matching neither flag skips rescheduling,
				// but the service still stops below.
				long updateResult = intent.getLongExtra("update_success", -1L);
				if(updateResult == UpdateWeatherLogic.FLAGE_UPDATE_SUCCESS){
					if(OppoDateUtils.isWeatherPushTime(context)){
						mWeatherPushLogics.checkIsNeedToPushWeather();
					}
					long delay = getNextUpdateTimeDelay();
					mWeatherPushLogics.launchPushWeatherServiceInDelayTime(OppoDateUtils.getRandomDelayedMillis()+delay);
				}else if(updateResult == UpdateWeatherLogic.FLAGE_UPDATE_FAILED){
					// A failure inside the push window retries after 1,800,000 ms (30 min).
					// Outside the window, the retry waits for the next alarm time, without the
					// random offset the success path adds.
					long nextTime = 1800000L;//half hour
					if(!OppoDateUtils.isTimeMillionInPushRange(context, System.currentTimeMillis())){
						nextTime = getNextUpdateTimeDelay();
					}
					mWeatherPushLogics.launchPushWeatherServiceInDelayTime(nextTime);
				}
				stopSelf();
			}
		}
	};
	
	private void registerBroadcast(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.oppo.weather.action.updatecomplete");
		try{
			this.registerReceiver(mUpdateWeatherReceiver, filter);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void unRegisterBroadcast(){
		this.unregisterReceiver(mUpdateWeatherReceiver);
	}
	
	private long getNextUpdateTimeDelay(){
		// Falls back to the next day's value when today's is negative. Callers pass the result
		// straight in as a delay, next to millisecond values such as 1,800,000.
		long time = OppoDateUtils.getTodayAlarmTime();
		if(time<0 ){
			time = OppoDateUtils.getNextDayAlarmTime();
		}
		return time;
	}
	
}
