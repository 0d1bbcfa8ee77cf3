/*
 * Shows one city's multi-day forecast and temperature curve inside an AlertDialog hosted by this
 * activity, plus a checkbox bound to the "weekinfo_remind" setting. onCreate reads the city id
 * from the launching intent, builds the dialog and finds its views, then fills them from the city
 * list that WeatherMainViewLogic returns, falling back to a no-data message. The dialog is only
 * shown in onResume, and cancelling it or pressing OK finishes the activity.
 */
package com.oppo.weather.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.oppo.weather.OppoMainActivity;
import com.oppo.weather.R;
import com.oppo.weather.logics.DaysWeatherLayoutLogic;
import com.oppo.weather.logics.SharedPrefSettings;
import com.oppo.weather.logics.WeatherMainViewLogic;
import com.oppo.weather.models.MainViewCityInfo;
import com.oppo.weather.models.TempTrand;
import com.oppo.weather.utils.OppoUtils;
import com.oppo.weather.views.DialogDaysWeatherView;
import com.oppo.weather.views.main.DialogTempCurverView;

import java.util.List;

public class WeekWeatherActivity extends Activity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Stays 0 when the intent or its extras are missing and becomes -1 when the bundle lacks
	 * "city_id"; initWeatherInfo treats any value at or below 0 as no city.
	 */
	private long mCityId;
	private DialogDaysWeatherView mMoreDaysWeatherView;
	private DialogTempCurverView mTempCurverView;
	private AlertDialog mDialog;
	private TextView mNotAttendView;
	private SharedPrefSettings mSharePrefSettings = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWeathInfoIntent();
		// initLayout must run before initWeatherInfo, which sets the title of mDialog and fills or
		// hides the views found here; in the other order those fields would still be null.
		initLayout();
		initWeatherInfo();
		OppoMainActivity.mIsFromWarn = true;
	}

	private void getWeathInfoIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				mCityId = bundle.getLong("city_id", (long) -1);
			}
		}
	}

	private void initLayout() {
		View view = LayoutInflater.from(WeekWeatherActivity.this).inflate(
				R.layout.weak_weather_layout, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				WeekWeatherActivity.this);
		builder.setView(view);
		// Cancelling the dialog (for example with Back) and pressing OK both finish the activity,
		// so closing the dialog by either path also closes the activity.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				WeekWeatherActivity.this.finish();
			}
		});

		builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						WeekWeatherActivity.this.finish();
					}
				});
		// The dialog is created here but shown in onResume, so it is shown again whenever the
		// activity resumes.
		mDialog = builder.create();
		mSharePrefSettings = new SharedPrefSettings(this);
		mNotAttendView = (TextView) view.findViewById(R.id.week_weather_no_data);
		mMoreDaysWeatherView = (DialogDaysWeatherView) view
				.findViewById(R.id.week_weather_day);
		mTempCurverView = (DialogTempCurverView) view.findViewById(R.id.week_weather_curver);
		CheckBox cb = (CheckBox) view.findViewById(R.id.week_weather_setting);
		boolean flag = OppoUtils.getBooleanSetValue(this, "weekinfo_remind");
		// The box shows the inverse of the stored flag, and onCheckedChanged writes the inverse
		// back, so checking stores false and unchecking stores true. The listener is attached
		// after setChecked so this initial state does not trigger a write.
		cb.setChecked(!flag);
		cb.setOnCheckedChangeListener(this);
	}

	private void initWeatherInfo() {
		WeatherMainViewLogic mWeatherMainViewLogic = new WeatherMainViewLogic(
				this);
		List<MainViewCityInfo> cityList = mWeatherMainViewLogic
				.getCityInfoList();
		// A null or empty list, or an id from a missing extra (0 or -1), goes straight to the
		// no-data view.
		if (cityList == null || mCityId <= 0 || cityList.size() == 0) {
			showNoWeatherInfo();
			return;
		}

		boolean flag = false;
		for (MainViewCityInfo city : cityList) {
			if (city.getCityId() == mCityId) {
				String text = city.getCityName() + getString(R.string.week_weather_list);
				mDialog.setTitle(text);
				mMoreDaysWeatherView.setInfo(city);
				
				DaysWeatherLayoutLogic daysLogic = new DaysWeatherLayoutLogic(
						city);
				TempTrand trand = daysLogic.getTempInfo();
				mTempCurverView.setInfo(trand);
				flag = true;
				// Only the first city whose id matches is shown; if none matches, flag stays false
				// and the no-data view is used.
				break;
			}
		}

		if (!flag) {
			showNoWeatherInfo();
		}

	}

	/**
	 * The dialog title is only set when a city matches, so on this path it carries no city name.
	 */
	private void showNoWeatherInfo() {
		mNotAttendView.setVisibility(View.VISIBLE);
		mMoreDaysWeatherView.setVisibility(View.GONE);
		mTempCurverView.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mDialog != null) {
			mDialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean checked) {
		mSharePrefSettings.setBooleanValue("weekinfo_remind", !checked);
	}
}
