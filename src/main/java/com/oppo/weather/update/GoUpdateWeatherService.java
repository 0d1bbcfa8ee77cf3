/*
 * Android service that runs one background weather refresh at a time, for one city or for all
 * cities, through UpdateWeatherLogic. When no update is running, a start command registers a
 * receiver for the update-complete broadcast, builds a new logic object and, if that reports an
 * update is due, reads the request extras and launches an AsyncTask; with no network it reports
 * completion at once. The static isUpdating flag, mirrored inversely as the stop flag in
 * UpdateWeatherLogic, is raised when work starts and lowered when the completion broadcast arrives
 * or the service is destroyed.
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

public class GoUpdateWeatherService extends Service {

	public static final String TAG = "GoUpdateWeatherService";
	public static final String BUNDLE_CITY_ID = "city_id";
	public static final String BUNDLE_GO_DATA_SOURCE = "go_data_source";

	public static final String BUNDLE_GO_CITY_CODE = " go_city_id";
	public static final String BUNDLE_UPDATE_ALL = "update_all";

	private boolean goDataSource = false;
	private boolean isUpdateAll = false;

	private String mCurrentUpdateCityId = "null";
	private String goCityCode;
	private UpdateWeatherLogic mUpdateWeatherManager;
	/**
	 * Static so it is shared by every instance and readable through isUpdating() from other
	 * classes; it blocks overlapping updates.
	 */
	private static boolean isUpdating = false;

	public static boolean isUpdating() {
		return isUpdating;
	}

	/**
	 * Keeps both flags in step: raising this flag clears UpdateWeatherLogic's stop flag, lowering
	 * it sets that flag.
	 */
	public static void setIsUpdating(boolean isUpdating) {
		UpdateWeatherLogic.setIsStopUpdate(!isUpdating);
		GoUpdateWeatherService.isUpdating = isUpdating;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("weatherdev","I'm in GoUpdateWeatherService.The Method is onStartCommand");
		// With a null intent or an update already running, the command does nothing beyond the
		// super call.
		if (intent != null && !isUpdating()) {
			logicInit();
			if (mUpdateWeatherManager.isNeedToUpdate()) {
				startUpdateWeather(intent);
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void startUpdateWeather(Intent intent) {
		// -1 is the result code reported when there is no network.
		int updateResult = -1;
		// Raised before any task starts so a second start command arriving meanwhile is ignored.
		setIsUpdating(true);

		// When the bundle is null or empty, the fields keep their earlier or default values.
		getIntentInfor(intent);
		if (OppoUtils.isNetAvailable(this)) {
			if (isUpdateAll) {
				// Both tasks receive goCityCode; the one-city task treats a null or empty code as
				// a failed update.
				new UpdateAllCityWeatherTask().execute(goCityCode);
			} else {
				new UpdateOneCityWeatherTask().execute(goCityCode);
			}
		} else {
			mUpdateWeatherManager.updateWeatherComplete(true, updateResult);
		}
	}

	@Override
	public void onDestroy() {
		unRegisterBroadCast();
		setIsUpdating(false);
		super.onDestroy();
	}

	private void logicInit() {
		registerBroadCast();
		mUpdateWeatherManager = new UpdateWeatherLogic(this);
	}

	private void getIntentInfor(Intent intent) {
		if (intent != null) {
			Bundle b = intent.getExtras();
			if (b != null && !b.isEmpty()) {
				mCurrentUpdateCityId = b.getString(BUNDLE_CITY_ID);
				isUpdateAll = b.getBoolean(BUNDLE_UPDATE_ALL);
				goDataSource = b.getBoolean(BUNDLE_GO_DATA_SOURCE);
				goCityCode = b.getString(BUNDLE_GO_CITY_CODE);
			}
		}
	}

	/**
	 * On the update-complete action it lowers the flag and stops the service, which leads to
	 * onDestroy unregistering this receiver.
	 */
	private BroadcastReceiver mUpdateResultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.oppo.weather.action.updatecomplete".equals(action)) {
				GoUpdateWeatherService.setIsUpdating(false);
				stopSelf();
			}
		}
	};

	private void registerBroadCast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.oppo.weather.action.updatecomplete");
		try {
			registerReceiver(mUpdateResultReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Exceptions are swallowed because unregistering a receiver that is not registered throws
	 * IllegalArgumentException.
	 */
	private void unRegisterBroadCast() {
		try {
			unregisterReceiver(mUpdateResultReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * go update one city weather info
	 */
	private class UpdateOneCityWeatherTask extends AsyncTask<String, Void, Long> {

		@Override
		protected Long doInBackground(String... params) {
			// Raised again on the worker thread so the stop flag in UpdateWeatherLogic stays
			// cleared while it works.
			setIsUpdating(true);
			Log.i("weatherdev","I'm update one city weather");
			try {
				// An empty code skips the query and reports completion with result -1.
				if (TextUtils.isEmpty(params[0])) {
					mUpdateWeatherManager.updateWeatherComplete(true,-1L);
				} else {
					mUpdateWeatherManager.updateGoOneCityWeatherInfo(params[0]);
				}
			} catch (Exception e) {
				// Any failure is reported as a completed update with result -1.
				e.printStackTrace();
				mUpdateWeatherManager.updateWeatherComplete(true,-1L);
			}
			return null;
		}
	}

	/**
	 * go update all city weather info
	 */
	private class UpdateAllCityWeatherTask extends AsyncTask<String, Void, Long> {

		@Override
		protected Long doInBackground(String... params) {
			setIsUpdating(true);
			try {
				mUpdateWeatherManager.updateAllGoCityWeatherInfo(params[0]);
			} catch (Exception e) {
				e.printStackTrace();
				mUpdateWeatherManager.updateWeatherComplete(true,-1L);
			}
			return null;
		}
	}

}
