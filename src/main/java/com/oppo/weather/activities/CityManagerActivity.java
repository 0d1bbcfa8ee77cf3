/*
 * Lets the user view, reorder, delete and auto-locate the attended cities shown in a drag grid,
 * and writes any reordering or deletion back to the attended-city content provider. loadAndSetUp
 * fills the DragAdapter from WeatherMainViewLogic and keeps the loaded order in mInitialCityList
 * as the baseline. Edit mode is entered by long press, saved through doSaveChanges and
 * CompleteTask, or discarded by doCancelChanges. Auto-locate starts a background location request
 * guarded by a 15 second Timer. The result arrives either by broadcast to mBroadcastReceiver or as
 * a timeout message on mHandler, and both paths end in dealWithGetLocationResult.
 */
package com.oppo.weather.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oppo.weather.OppoMainActivity;
import com.oppo.weather.R;
import com.oppo.weather.commons.BadWeatherNotifyHelper;
import com.oppo.weather.commons.WarnCommon;
import com.oppo.weather.commons.WeatherPushNotifyHelper;
import com.oppo.weather.databases.AttentCityDataHelper;
import com.oppo.weather.draggrid.Config;
import com.oppo.weather.draggrid.DragAdapter;
import com.oppo.weather.draggrid.DragGrid;
import com.oppo.weather.logics.CityAddLogic;
import com.oppo.weather.logics.GetLocationLogic;
import com.oppo.weather.logics.WeatherMainViewLogic;
import com.oppo.weather.models.MainViewCityInfo;
import com.oppo.weather.provider.WeatherData;
import com.oppo.weather.provider.columns.AttendCityColumns;
import com.oppo.weather.receiver.AutoGetLocationService;
import com.oppo.weather.statistics.Statistics;
import com.oppo.weather.update.AccuUpdateWeatherService;
import com.oppo.weather.update.GoUpdateWeatherService;
import com.oppo.weather.update.UpdateWeatherService;
import com.oppo.weather.utils.AccuUtils;
import com.oppo.weather.utils.OppoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CityManagerActivity extends Activity {
	private DragGrid mDragGrid;
	private DragAdapter mDragAdapter;
	private WarnCommon mWarnCommon;
	private Button mOnLocaionButton, mCompleteBtn, mCancelBtn;
	private LinearLayout mEditComfirmGroup;
	private RelativeLayout mGetLocationBtn;
	/**
	 * Baseline order captured on each load; isCityChanged compares the edited list against it to
	 * decide whether a database write is needed.
	 */
	private List<MainViewCityInfo> mInitialCityList;
	private AttentCityDataHelper mAttentCityDataHelper;
	private Context mContext;
	/**
	 * True only between starting a location request and its result, timeout or cancel; location
	 * broadcasts are ignored while it is false. The timer thread also writes it.
	 */
	private boolean isLocating = false;
	private static final int MSG_GET_LOCATION_TIMEOUT = 0;
	private static final long GET_LOCATION_TIMEOUT_MILLIS = 15000;
	private ProgressDialog mGetLocationDialog;
	/**
	 * Timeout timer for a location request, recreated for every request and cancelled when a
	 * result arrives, when the user cancels, or on destroy.
	 */
	private Timer mTimer = null;
	private TimerTask mTask = null;
	private ProgressDialog mHandleDataDialog = null;

	/**
	 * Built during field initialisation, so it is bound to the thread that creates the activity;
	 * the timeout TimerTask posts here so that dialog and UI work run on that thread rather than
	 * the timer thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A timeout is handled exactly like a failed location result.
			if (msg.what == MSG_GET_LOCATION_TIMEOUT) {
				dealWithGetLocationResult(GetLocationLogic.MSG_GETCITY_FAILURE);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_manager);
		mContext = this;
		setTitle(this.getString(R.string.city_manager_title));
		getActionBar().setDisplayHomeAsUpEnabled(true);
		mAttentCityDataHelper = new AttentCityDataHelper(this);
		mWarnCommon = new WarnCommon(this);
		mDragAdapter = new DragAdapter(this);
		mDragGrid = (DragGrid) findViewById(R.id.gridview);
		mDragGrid.setSelector(R.drawable.draggrid_selector);
		mDragGrid.setOnPerformClickListener(new DragGrid.PerformLongClick() {

			@Override
			public void onStepInfoEditMode() {
				stepInfoEditMode();
			}

			@Override
			public void onBackToMainView(long attendcity) {
				// Records the tapped city as the current one and then waits 500 ms before
				// finishing, so the main view opens on that city.
				mAttentCityDataHelper.setCurrentAttentCityId(attendcity);
				Log.i("mashaolong", "back to " + attendcity);
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				finish();
			}

		});
		mCompleteBtn = (Button) findViewById(R.id.btn_complete);
		mCancelBtn = (Button) findViewById(R.id.btn_cancel);
		mGetLocationBtn = (RelativeLayout) findViewById(R.id.city_manager_get_location);
		mOnLocaionButton = (Button) findViewById(R.id.city_manager_location_button);
		// The drawable resource id is embedded as the img src below, and this getter parses that
		// number back to load the drawable.
		Html.ImageGetter imgGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {

				Drawable drawable = getResources().getDrawable(
						Integer.parseInt(source));

				DisplayMetrics outMetrics = new DisplayMetrics();
				WindowManager mWindowManage = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				mWindowManage.getDefaultDisplay().getMetrics(outMetrics);
				// Bounds are 26.7 dp square, scaled by screen density; at density 3.0 the icon is
				// (int) 80.1 = 80 px on each side.
				drawable.setBounds(0, 0, (int) (outMetrics.density * 26.7),
						(int) (outMetrics.density * 26.7));

				return drawable;
			}
		};
		StringBuilder builder = new StringBuilder();
		builder.append("<img src = \"").append(R.drawable.islocation)
				.append("\"/>")
				.append(getString(R.string.city_manager_auto_locate));
		Spanned span = Html.fromHtml(builder.toString(), imgGetter, null);
		mOnLocaionButton.setText(span);
		mEditComfirmGroup = (LinearLayout) findViewById(R.id.city_manager_edit_confirm);
		mCompleteBtn.setVisibility(View.INVISIBLE);
		mCancelBtn.setVisibility(View.INVISIBLE);
		mGetLocationBtn.setVisibility(View.VISIBLE);
		mCompleteBtn.setOnClickListener(mOnClickListener);
		mCancelBtn.setOnClickListener(mOnClickListener);
		mOnLocaionButton.setOnClickListener(mOnClickListener);
		// Registered here and unregistered in onDestroy, so location and update broadcasts are
		// received for the whole lifetime of the activity, including while it is paused.
		registerBroadCast();
		OppoMainActivity.mIsFromWarn = false;
	}

	@Override
	protected void onResume() {
		// In edit mode the reload is skipped so that the user's unsaved reordering survives a
		// pause and resume.
		if (!mDragAdapter.isEidtMode()) {
			loadAndSetUp();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (mDragAdapter.isEidtMode()) {
			mDragGrid.resetAsMoveUp();
		}
		// Sent on every pause so that widgets pick up any change made here.
		sendBroadcast(new Intent("com.oppo.weather.UPDATE_WEATHER_WIDGET"));
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		unRegisterBroadCast();
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		// Drops a timeout already posted by the timer task, so dealWithGetLocationResult cannot
		// run after destroy.
		mHandler.removeMessages(MSG_GET_LOCATION_TIMEOUT);
		super.onDestroy();
		if (mGetLocationDialog != null && mGetLocationDialog.isShowing()) {
			mGetLocationDialog.dismiss();
		}
	}

	/**
	 * In edit mode, back asks whether to save instead of leaving; otherwise the activity closes
	 * normally.
	 */
	@Override
	public void onBackPressed() {
		if (mDragAdapter.isEidtMode()) {
			showSaveChangesDialog();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Reloads the city list, resets the baseline and rebuilds the grid with the trailing add tile.
	 * The location button visibility is decided before addAddPosition runs.
	 */
	private void loadAndSetUp() {
		List<MainViewCityInfo> cityList = new WeatherMainViewLogic(
				(Activity) mContext).getCityInfoList();
		mInitialCityList = cloneCityList(cityList);
		setGetLocationBtnVisiblity(cityList);
		mDragAdapter.setList(cityList);
		mDragAdapter.addAddPosition();
		mDragAdapter.setOnDataChangedListener(mDragGrid.mDataChangedListner);
		mDragGrid.setAdapter(mDragAdapter);
	}

	/**
	 * A null list leaves the button visible. The button is hidden once a located city exists or
	 * the list already holds CityAddLogic.MAX_ATTENDED_CITIES entries.
	 */
	private void setGetLocationBtnVisiblity(List<MainViewCityInfo> attendList) {
		int visiblity = View.VISIBLE;
		if (attendList != null) {
			if (hasLocalCity(attendList) || attendList.size() == CityAddLogic.MAX_ATTENDED_CITIES) {
				visiblity = View.GONE;
			}
		}
		mGetLocationBtn.setVisibility(visiblity);
	}

	/**
	 * Returns a new list holding the same element references in the same order, or null when the
	 * input is null or empty; isCityChanged later compares ids against this list.
	 */
	private List<MainViewCityInfo> cloneCityList(List<MainViewCityInfo> cityList) {
		List<MainViewCityInfo> newCityListInfo = null;
		if (cityList != null) {
			if (cityList.size() != 0) {
				newCityListInfo = new ArrayList<MainViewCityInfo>();
				int size = cityList.size();
				for (int i = 0; i < size; ++i) {
					MainViewCityInfo cityInfo = cityList.get(i);
					newCityListInfo.add(cityInfo);
				}
			}
		}
		return newCityListInfo;
	}

	private boolean hasLocalCity(List<MainViewCityInfo> attendList) {
		boolean isLocalCity = false;
		int count = attendList.size();
		for (int i = 0; i < count; ++i) {
			if (attendList.get(i).isLocalCity()) {
				isLocalCity = true;
				break;
			}
		}
		return isLocalCity;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			Config.init(CityManagerActivity.this);
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Requires at least two cities and does nothing if edit mode is already on. It stops running
	 * weather updates, removes the add tile, vibrates when haptic feedback is on, and shows the
	 * confirm and cancel buttons.
	 */
	private void stepInfoEditMode() {
		if (mDragAdapter.getList() == null
				|| mDragAdapter.getList().size() <= 2) {
			// unable enter edit mode if there are not more then one city (the list holds the add tile too).
			mWarnCommon.showWarnMessage(R.string.edit_mode_unable_toast);
			return;
		}
		if (mDragAdapter.isEidtMode()) {
			return;
		}
		// Clears the running update flag before the grid can be edited.
		stopUpdateWeatherIfNeed();
		mDragAdapter.removeAddPosition();
		mDragAdapter.setEidtMode(true);
		Vibrator vib = (Vibrator) getApplicationContext().getSystemService(
				Context.VIBRATOR_SERVICE);
		// Haptic feedback is treated as enabled when the setting is missing, since the default is
		// 1.
		if (Settings.System.getInt(CityManagerActivity.this
				.getContentResolver(), android.provider.Settings.System.HAPTIC_FEEDBACK_ENABLED, 1) != 0)
			vib.vibrate(100);
		mCompleteBtn.setVisibility(View.VISIBLE);
		mCancelBtn.setVisibility(View.VISIBLE);
		mGetLocationBtn.setVisibility(View.INVISIBLE);
		mEditComfirmGroup.setVisibility(View.VISIBLE);
		mDragAdapter.notifyDataSetChanged();
	}

	/**
	 * Discards the edit by reloading from the data source; the adapter list the user rearranged is
	 * replaced.
	 */
	private void doCancelChanges() {
		if (mDragAdapter.isEidtMode()) {
			mDragAdapter.setEidtMode(false);
			mEditComfirmGroup.setVisibility(View.INVISIBLE);
			mCompleteBtn.setVisibility(View.INVISIBLE);
			mCancelBtn.setVisibility(View.INVISIBLE);
			loadAndSetUp();
		}
	}

	/**
	 * Hides the edit controls immediately, but edit mode itself ends only in switchToNormalModel,
	 * after the write has finished or when nothing changed.
	 */
	private void doSaveChanges() {
		if (mDragAdapter.isEidtMode()) {
			mEditComfirmGroup.setVisibility(View.INVISIBLE);
			mCompleteBtn.setVisibility(View.INVISIBLE);
			mCancelBtn.setVisibility(View.INVISIBLE);
			updateCitySort(mDragAdapter.getList());
		}
	}

	/**
	 * In China region it clears UpdateWeatherService's flag. Elsewhere, when IS_ACCU_DATA is set,
	 * the inner test reduces to AccuUpdateWeatherService.isUpdating() and that flag is cleared.
	 * With IS_ACCU_DATA unset, the outer test requires GoUpdateWeatherService to be updating, and
	 * then its flag is cleared.
	 */
	private void stopUpdateWeatherIfNeed() {
		if (OppoUtils.isChinaRegion()) {
			if (UpdateWeatherService.isUpdating()) {
				UpdateWeatherService.setIsUpdating(false);
			}
		} else if (AccuUtils.IS_ACCU_DATA
				|| GoUpdateWeatherService.isUpdating()) {
			if (!AccuUtils.IS_ACCU_DATA || AccuUpdateWeatherService.isUpdating()) {
				if (AccuUtils.IS_ACCU_DATA) {
					AccuUpdateWeatherService.setIsUpdating(false);
				} else {
					GoUpdateWeatherService.setIsUpdating(false);
				}
			}
		}

	}

	/**
	 * When the order or membership differs from the baseline, a non-cancelable progress dialog is
	 * shown and the list is written off the UI thread; otherwise the code goes straight back to
	 * normal mode.
	 */
	protected void updateCitySort(List<MainViewCityInfo> list) {
		if (isCityChanged(mInitialCityList, list)) {
			showHandleResultDialog();
			new CompleteTask().execute(list);
		} else {
			switchToNormalModel();
		}
	}

	/**
	 * Compares city id and go city code position by position. For example, baseline [A, B] against
	 * edited [B, A] differs at index 0 and returns true; a deletion is caught by the size check.
	 */
	private boolean isCityChanged(List<MainViewCityInfo> oldInfos,
			List<MainViewCityInfo> newInfos) {
		boolean changed = false;
		if (null == oldInfos && null == newInfos) {
			return changed;
		}
		if (oldInfos.size() != newInfos.size()) {
			changed = true;
			return changed;
		}
		int size = oldInfos.size();
		for (int i = 0; i < size; ++i) {
			MainViewCityInfo oldInfo = oldInfos.get(i);
			MainViewCityInfo newInfo = newInfos.get(i);
			if (oldInfo.getCityId() != newInfo.getCityId()
					|| !TextUtils.equals(oldInfo.getGoCityCode(),
							newInfo.getGoCityCode())) {
				changed = true;
			}
		}
		return changed;
	}

	/**
	 * Runs writeAttendedListToDatabase on a background thread, then returns to normal mode on the
	 * UI thread, which also reloads the grid and dismisses the progress dialog.
	 */
	private class CompleteTask extends
			AsyncTask<List<MainViewCityInfo>, Void, Long> {

		@Override
		protected Long doInBackground(List<MainViewCityInfo>... params) {
			writeAttendedListToDatabase(params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Long result) {
			switchToNormalModel();
			super.onPostExecute(result);
		}
	}

	/**
	 * Creates the dialog once and reuses it on later saves.
	 */
	private void showHandleResultDialog() {
		if (mHandleDataDialog == null) {
			mHandleDataDialog = new ProgressDialog(this);
			mHandleDataDialog.setCancelable(false);
			mHandleDataDialog.setCanceledOnTouchOutside(false);
			String message = getString(R.string.is_handling_data_message);
			mHandleDataDialog.setMessage(message);
			mHandleDataDialog.setTitle(R.string.is_handling_data_title);
		}
		mHandleDataDialog.show();
	}

	/**
	 * For each provider row, read in ascending sort order, a row whose _id is still in the edited
	 * list gets its index as the new sort value. A row that is missing is deleted together with
	 * its weather rows, and its notifications are cancelled. All updates and deletes go into one
	 * applyBatch call. A null cursor writes nothing.
	 */
	private void writeAttendedListToDatabase(List<MainViewCityInfo> list) {
		WeatherPushNotifyHelper pushHelper = new WeatherPushNotifyHelper(
				mContext);
		BadWeatherNotifyHelper helper = new BadWeatherNotifyHelper(mContext);
		Cursor cursor = getAttentCityCursor();
		int attendIndexId = 0;
		if (cursor != null) {
			attendIndexId = cursor.getColumnIndex("_id");
			ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					long id = cursor.getLong(attendIndexId);
					Uri uri = ContentUris.withAppendedId(
							AttendCityColumns.CONTENT_URI, id);
					// Example: with the edited list [id 7, id 3], row 3 gets sort 1 and row 7 gets
					// sort 0, while a row 5 that is no longer in the list yields -1.
					int position = getArrayIndexFromCityId(list, id);
					if (position != -1) {
						ContentValues values = new ContentValues();
						values.put("sort", position);
						ContentProviderOperation.Builder builder = ContentProviderOperation
								.newUpdate(uri);
						builder.withValues(values);
						operations.add(builder.build());
					} else {
						ContentProviderOperation.Builder builder = ContentProviderOperation
								.newDelete(uri);
						operations.add(builder.build());
						// The go city code comes back wrapped in single quotes and is used to
						// build the weather-info URI for the rows to delete.
						String goCityId = getAttentCityGoCityIdById(id);
						Uri weatherNeedDelete = WeatherData
								.WEATHER_INFO_CONTENT_URI(goCityId);
						operations.add(ContentProviderOperation.newDelete(
								weatherNeedDelete).build());
						helper.cancelNotification(id);
						pushHelper.cancelNotification(id);
					}
				} while (cursor.moveToNext());
			}
			if (cursor != null) {
				cursor.close();
			}
			ContentResolver contentResolver = mContext.getContentResolver();
			try {
				// Exceptions from the batch are only printed; CompleteTask still returns to normal
				// mode and reloads whatever the provider holds.
				contentResolver.applyBatch("com.oppo.weather.provider.data", operations);
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (OperationApplicationException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Queries _id, city_code and city_name sorted by sort ascending; a query exception is printed
	 * and null is returned.
	 */
	private Cursor getAttentCityCursor() {
		ContentResolver mResolver = mContext.getContentResolver();
		String[] projects = new String[] { "_id", "city_code", "city_name" };
		Cursor cursor = null;
		try {
			cursor = mResolver.query(AttendCityColumns.CONTENT_URI, projects,
					null, null, "sort ASC");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	/**
	 * Returns null when the row does not exist or the query throws.
	 */
	private String getAttentCityGoCityIdById(long id) {
		ContentResolver mResolver = mContext.getContentResolver();
		String[] projects = new String[] { "go_city_code" };
		String goCityId = null;
		Cursor cursor;
		Uri uri = ContentUris.withAppendedId(AttendCityColumns.CONTENT_URI, id);
		try {
			cursor = mResolver.query(uri, projects, null, null, null);
			if (cursor.moveToFirst()) {
				goCityId = "'"
						+ cursor.getString(cursor
								.getColumnIndex("go_city_code"))
						+ "'";
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return goCityId;
	}

	/**
	 * Matches on getId, the provider row id, not on getCityId; returns the first matching index or
	 * -1.
	 */
	private int getArrayIndexFromCityId(List<MainViewCityInfo> list, long id) {
		int result = -1;
		MainViewCityInfo item;
		int size = list.size();
		for (int index = 0; index < size; ++index) {
			item = list.get(index);
			if (item.getId() == id) {
				result = index;
				break;
			}
		}
		return result;
	}

	/**
	 * OK saves and Cancel discards.
	 */
	private void showSaveChangesDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.save_changes_title);
		builder.setMessage(R.string.save_changes_message);
		builder.setPositiveButton(android.R.string.ok, mSaveChangesListener);
		builder.setNegativeButton(android.R.string.cancel, mCancelChangesListener);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private DialogInterface.OnClickListener mSaveChangesListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			doSaveChanges();
		}

	};

	private DialogInterface.OnClickListener mCancelChangesListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			doCancelChanges();
		}

	};

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_complete:
				doSaveChanges();
				break;
			case R.id.btn_cancel:
				doCancelChanges();
				break;
			// Without a network connection it only shows a warning. Otherwise it hides the
			// location button, shows the progress dialog, arms the timeout and starts locating.
			case R.id.city_manager_location_button:
				Statistics.addUserAction(mContext, 100032000);
				if (!OppoUtils.isNetAvailable(mContext)) {
					mWarnCommon.showWarnMessage(R.string.update_data_failed);
					return;
				}
				mGetLocationBtn.setVisibility(View.INVISIBLE);
				showGetLocationDialog();
				// A cancelled Timer cannot schedule again, so any earlier timer is cancelled and a
				// fresh Timer and task are built for this request.
				if (mTimer != null) {
					mTimer.cancel();
					mTimer = null;
				}
				if (mTimer == null) {
					mTimer = new Timer();
					mTask = new TimerTask() {
						@Override
						public void run() {
							isLocating = false;
							stopGetLocationService();
							mHandler.sendEmptyMessage(MSG_GET_LOCATION_TIMEOUT);
						}
					};
				}
				// After 15000 ms without a result, the task clears isLocating, stops the location
				// service and posts the timeout message.
				if (mTimer != null) {
					mTimer.schedule(mTask, GET_LOCATION_TIMEOUT_MILLIS);
				}
				// isLocating is set only after the request starts; a result broadcast that arrives
				// before this line is ignored.
				OppoUtils.startAutoGetLocalCity(mContext);
				isLocating = true;
				break;
			case R.id.btn_edit:
				stepInfoEditMode();
				break;
			default:
				break;
			}
		}
	};

	private void stopGetLocationService() {
		Intent intent = new Intent(mContext, AutoGetLocationService.class);
		stopService(intent);
	}

	private void showGetLocationDialog() {
		mGetLocationDialog = new ProgressDialog(mContext);
		mGetLocationDialog.setOnCancelListener(mCancelGetLocationListener);
		mGetLocationDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mGetLocationDialog.setTitle(R.string.get_location_dialog_title);
		mGetLocationDialog.setIndeterminate(false);
		mGetLocationDialog.setCanceledOnTouchOutside(false);
		mGetLocationDialog.setCancelable(true);
		mGetLocationDialog.setMessage(getString(R.string.get_location_dialog_message));
		mGetLocationDialog.show();
	}

	/**
	 * Clearing isLocating makes any late result broadcast a no-op. The timer and service are
	 * stopped, a cancel broadcast is sent, and the grid is reloaded so the location button can
	 * reappear.
	 */
	private DialogInterface.OnCancelListener mCancelGetLocationListener = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {
			isLocating = false;
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
			stopGetLocationService();
			sendBroadcast(new Intent("com.oppo.weather.ex.cancellocate"));
			mWarnCommon.showWarnMessage(R.string.get_location_already_canceled);
			loadAndSetUp();
		}
	};

	/**
	 * Leaves edit mode, reloads from the provider so the saved order and the add tile return, and
	 * then dismisses the progress dialog unless the activity is finishing.
	 */
	private void switchToNormalModel() {
		mDragAdapter.setEidtMode(false);
		loadAndSetUp();
		if (mHandleDataDialog != null && !isFinishing()
				&& mHandleDataDialog.isShowing()) {
			mHandleDataDialog.dismiss();
		}
	}

	/**
	 * All three known results reload the grid, clear isLocating and dismiss the location dialog
	 * while the activity is not finishing; they differ only in the message shown.
	 */
	private void dealWithGetLocationResult(int result) {
		int messageId = -1;
		switch (result) {
		case GetLocationLogic.MSG_GETCITY_FAILURE:
			// get location failed
			loadAndSetUp();
			isLocating = false;
			if (mGetLocationDialog != null && mGetLocationDialog.isShowing()
					&& !isFinishing()) {
				mGetLocationDialog.dismiss();
			}
			messageId = R.string.get_location_failed;
			break;
		case GetLocationLogic.MSG_GETCITY_EXISTED:
			// got the same location
			loadAndSetUp();
			isLocating = false;
			if (mGetLocationDialog != null && mGetLocationDialog.isShowing()
					&& !isFinishing()) {
				mGetLocationDialog.dismiss();
			}
			messageId = R.string.get_location_same_location;
			break;
		case GetLocationLogic.MSG_GETCITY_SUCCESS:
			// got the new location and add it to card view
			loadAndSetUp();
			isLocating = false;
			if (mGetLocationDialog != null && mGetLocationDialog.isShowing()
					&& !isFinishing()) {
				mGetLocationDialog.dismiss();
			}
			messageId = R.string.get_location_success;
			break;
		default:
			break;
		}
		mWarnCommon.showWarnMessage(messageId);
	}

	/**
	 * Listens for location results, finished weather updates and finished city additions; a
	 * registration failure is only printed.
	 */
	private void registerBroadCast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.oppo.weather.action.deal_location");
		filter.addAction("com.oppo.weather.action.updatecomplete");
		filter.addAction("com.oppo.weather.action_add_city_finished");
		try {
			registerReceiver(mBroadcastReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void unRegisterBroadCast() {
		try {
			unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the main thread, because it is registered without a handler.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.oppo.weather.action.deal_location".equals(action)) {
				// Results are handled only while this activity's request is active, and the timer
				// is cancelled first so the timeout cannot fire as well.
				if (isLocating) {
					if (mTimer != null) {
						mTimer.cancel();
						mTimer = null;
					}
					// A missing result extra becomes -1, which matches none of the known cases.
					int result = intent.getIntExtra("result", -1);
					dealWithGetLocationResult(result);
				}
			} else if ("com.oppo.weather.action.updatecomplete".equals(action)) {
				// Outside edit mode this is a full reload. In edit mode the new data and baseline
				// are loaded, but the add tile is not re-added, so the grid stays in editing form.
				if (!mDragAdapter.isEidtMode()) {
					loadAndSetUp();
				} else {
					List<MainViewCityInfo> cityList = new WeatherMainViewLogic(
							(Activity) mContext).getCityInfoList();
					mInitialCityList = cloneCityList(cityList);
					if (cityList != null) {
						mDragAdapter.setList(cityList);
						mDragAdapter
								.setOnDataChangedListener(mDragGrid.mDataChangedListner);
						mDragGrid.setAdapter(mDragAdapter);
					}
				}
			} else if ("com.oppo.weather.action_add_city_finished"
					.equals(action)) {
				loadAndSetUp();
			}
		}
	};

	/**
	 * The home arrow finishes directly, without the save prompt that back shows in edit mode.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
