/*
 * Runs one weather refresh per start and blocks overlapping runs with a static isUpdating flag
 * shared by all instances. A start with extras reads a city key and an update-all switch, then an
 * AsyncTask runs UpdateWeatherLogic. Without network, on an empty key or on an exception, it
 * reports completion at once with -1L. The service stops when the update-complete broadcast
 * arrives, and onDestroy clears the flag.
 */
package com.oppo.weather.update;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.oppo.weather.utils.OppoUtils;

public class AccuUpdateWeatherService extends Service{


	public static final String TAG = "mashaolong";
	public static final String BUNDLE_ACCU_KEY = " accu_city_id";
	public static final String BUNDLE_UPDATE_ALL = "update_all";
	public static final String BUNDLE_CITY_ID = "city_id";
	private String key;
	private boolean isUpdateAll = false;
	private static boolean isUpdating = false;
	private UpdateWeatherLogic  mUpdateWeatherManager;
	
	public static boolean isUpdating() {
		return isUpdating;
	}
	public static void setIsUpdating(boolean isUpdating) {
		// Both flags are static, so this one call changes state seen by every instance and by
		// UpdateWeatherLogic, keeping its stop flag the inverse of isUpdating.
		UpdateWeatherLogic.setIsStopUpdate(!isUpdating);
		AccuUpdateWeatherService.isUpdating = isUpdating;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "I'm in AccuUpdateWeatherService.The Method is onStartCommand");
		// A null intent, as on a sticky restart, is ignored, and so is any start while a run is in
		// progress. The receiver is registered only after both checks pass.
		if(intent!=null&&!isUpdating()){
			logicInit();

			if(mUpdateWeatherManager.isNeedToUpdate()){
				startUpdateWeather(intent);
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	private void startUpdateWeather(Intent intent){
		// The flag is set before the extras are read, so a second start arriving meanwhile is
		// rejected by the check in onStartCommand.
		setIsUpdating(true);
		getIntentInfor(intent);
		if(OppoUtils.isNetAvailable(this)){
			if(isUpdateAll){
				new UpdateAllCityWeatherTask().execute(key);
			}else{
				new UpdateOneCityWeatherTask().execute(key);
			}
		}else{
			mUpdateWeatherManager.updateWeatherComplete(true ,-1L);
		}
	}


	@Override
	public void onDestroy() {
		unRegisterBroadCast();
		setIsUpdating(false);
		super.onDestroy();
	}

	private void logicInit(){
		registerBroadCast();
		mUpdateWeatherManager = new UpdateWeatherLogic(this);
	}

	private void getIntentInfor(Intent intent){
		if(intent!=null){
			// When the bundle is missing or empty, key and isUpdateAll keep the values from an
			// earlier start of this instance.
			Bundle bundle = intent.getExtras();
			if(bundle!=null&&!bundle.isEmpty()){
				key = bundle.getString(BUNDLE_ACCU_KEY);
				isUpdateAll = bundle.getBoolean(BUNDLE_UPDATE_ALL);
			}
		}
	}
	
	private BroadcastReceiver mUpdateResultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("com.oppo.weather.action.updatecomplete".equals(action)){
				setIsUpdating(false);
				stopSelf();
			}

		}
	};

	private void registerBroadCast(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.oppo.weather.action.updatecomplete");
		try{
			registerReceiver(mUpdateResultReceiver, filter);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void unRegisterBroadCast(){
		try{
			unregisterReceiver(mUpdateResultReceiver);
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	private class UpdateAllCityWeatherTask extends AsyncTask<String, Void, Long>
	{
		@Override
		protected Long doInBackground(String... params) 
		{
			setIsUpdating(true);
			try{
				// The key passed to execute is not used here; every city is refreshed.
				mUpdateWeatherManager.updateAllAccuCityWeatherInfo();
			} catch (Exception e) {
				e.printStackTrace();
				mUpdateWeatherManager.updateWeatherComplete(true ,-1L);
			}
			return null;
		}
	}

	private class UpdateOneCityWeatherTask extends AsyncTask<String, Void, Long>
	{
		@Override
		protected Long doInBackground(String... params){
			setIsUpdating(true);
			Log.i(TAG, "I'm update one city weather");
			try{
				// A null or empty key names no city, so completion is reported at once with -1L
				// instead of updating.
				if(TextUtils.isEmpty(params[0])){
					mUpdateWeatherManager.updateWeatherComplete(true ,-1L);
				}else{
					mUpdateWeatherManager.updateAccuOneCityWeatherInfo(params[0]);
				}
			} catch (Exception e) { 
				e.printStackTrace();
				mUpdateWeatherManager.updateWeatherComplete(true ,-1L);
			}
			return null;
		} 
	}
}
