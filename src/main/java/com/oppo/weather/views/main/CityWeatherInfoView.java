/*
 * Shows one day's weather for a city: current temperature with a degree sign, the temperature
 * range, the weather name and an optional warning icon. setInfo only stores the city, and nothing
 * appears until setDayIndex picks an entry from its weather list. setWeatherInfo then widens the
 * range to include the current temperature before writing the views. A tap on the warning icon is
 * forwarded to OnWarnWeatherIconClickListener, and under AccuUtils.IS_ACCU_DATA a tap on the whole
 * view opens the URL of the day shown last.
 */
package com.oppo.weather.views.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.weather.R;
import com.oppo.weather.models.MainViewCityInfo;
import com.oppo.weather.models.MainViewWeatherInfo;
import com.oppo.weather.utils.AccuUtils;
import com.oppo.weather.utils.OppoUtils;

import java.util.List;
import java.util.Locale;

public class CityWeatherInfoView extends RelativeLayout {
	public static final String TAG = "CityWeatherInfoView";

	private TextView mCurrentTemp = null;
	private TextView mCurrentTempDegree = null;
	private TextView mTempRange = null;
	private TextView mWeatherInfo = null;
	private ImageView mWarnWeatherIcon = null;
	private OnWarnWeatherIconClickListener mWarnWeatherIconClickListener = null;
	private Context mContext = null;
	/**
	 * URL of the last entry passed to setWeatherInfo; it keeps an earlier day's value when a later
	 * index has no entry.
	 */
	private String mUrl = null;

	private MainViewCityInfo mCityInfo = null;

	public interface OnWarnWeatherIconClickListener {
		public void OnWarnWeatherIconClick();
	}

	public CityWeatherInfoView(Context context) {
		super(context);

		mContext = context;
		this.setupView();
	}

	public CityWeatherInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;
		this.setupView();
	}

	public void setOnWarnWeatherIconClickListener(
			OnWarnWeatherIconClickListener listener) {
		if (null != listener) {
			this.mWarnWeatherIconClickListener = listener;
		}
	}

	public void setInfo(MainViewCityInfo cityInfo) {
		if (null != cityInfo) {
			this.mCityInfo = cityInfo;

			this.mCityInfo.getCityName();
			this.mCityInfo.isLocalCity();
		}
	}

	/**
	 * An index outside the list, a null list or no city gives null, and setWeatherInfo then
	 * changes nothing, so the previous day stays on screen.
	 */
	public void setDayIndex(int index) {
		MainViewWeatherInfo weatherInfo = null;

		if (null != this.mCityInfo
				&& null != this.mCityInfo.getWeatherInfoList()) {
			List<MainViewWeatherInfo> weatherList = this.mCityInfo
					.getWeatherInfoList();

			if (index >= 0 && index < weatherList.size()) {
				weatherInfo = weatherList.get(index);
			}
		}

		this.setWeatherInfo(weatherInfo);
	}

	/**
	 * Only the current temperature and the range get placeholder strings; the weather name,
	 * warning icon and degree sign keep their old state.
	 */
	public void noWeatherView() {
		String currentTemp = getContext().getString(R.string.no_current_temp);
		String tempRange = getContext().getString(R.string.no_temp_range);

		this.setTextViewInfo(this.mCurrentTemp, currentTemp);
		this.setTextViewInfo(this.mTempRange, tempRange);
	}

	private void setWeatherInfo(MainViewWeatherInfo weatherInfo) {
		if (null != weatherInfo) {

			mUrl = weatherInfo.getUrl();
			int currentTemp = weatherInfo.getCurrentTemp();
			String tempRang = weatherInfo.getTempRange();
			
			try {

				// Range looks like "low/high" plus a trailing unit sign; widen it so it includes the current temperature
				if (tempRang != null
						&& Integer.MAX_VALUE != currentTemp) {

					// A range with no slash is shown unchanged.
					int index = tempRang.indexOf("/");
					if(index!=-1)
					{	  
						// The high part drops the last character, the unit sign. For "5/12" plus
						// that sign, a current 3 gives "3/12" plus the sign and a current 15 gives
						// "5/15" plus the sign; any current value from 5 to 12 leaves the range
						// unchanged.
						int lowtmp = Integer.parseInt(tempRang.substring(0, index));
						int hightmp = Integer.parseInt(tempRang.substring(
								index + 1, tempRang.length() - 1));

						if (currentTemp < lowtmp) {
							String curString = String.valueOf(currentTemp);
							tempRang = curString
									+ tempRang.substring(index,
											tempRang.length());
						}

						else if (currentTemp > hightmp) {
							String curString = String.valueOf(currentTemp);
							tempRang = tempRang.substring(0, index + 1)
									+ curString
									+ tempRang.subSequence(
											tempRang.length() - 1,
											tempRang.length());
						}
					}
				}

			} catch (Exception e) {
				// A range part that is not an integer throws during parsing, and tempRang still
				// holds the original text because it is only reassigned after both parses succeed.
				e.printStackTrace();
				Log.i("wt", "exception of ajust temp!");
			} finally {
				// The finally block writes the views whether or not the range parse failed.
				String weather = weatherInfo.getWeatherName();
				int warnWeatherIcon = weatherInfo.getWarnWeatherIcon();

				this.setTextViewInfo(this.mTempRange, tempRang);
				this.setTextViewInfo(this.mWeatherInfo, weather);

				this.setWarnWeatherIcon(warnWeatherIcon);
				this.setCurrentTempInfo(currentTemp);
			}

		}
	}

	/**
	 * Empty info leaves the old text in place, unlike the cell helper in CityThreeDaysWeatherView,
	 * which clears it.
	 */
	private void setTextViewInfo(TextView text, String info) {
		if (!OppoUtils.isInfoNone(info)) {
			if (null != text) {
				text.setText(info);
			}
		}
	}

	private void setCurrentTempInfo(int currentTemp) {
		// Integer.MAX_VALUE and Integer.MIN_VALUE mark a missing temperature and hide both the
		// number and the degree sign.
		if (currentTemp < Integer.MAX_VALUE && currentTemp > Integer.MIN_VALUE) {
			this.mCurrentTemp.setVisibility(VISIBLE);
			this.mCurrentTempDegree.setVisibility(VISIBLE);
			String degree = getContext().getString(R.string.degree_sign);
			Locale.getDefault().getLanguage();
			// The leading U+200E left-to-right mark keeps a minus sign in front of the digits in
			// right-to-left layouts.
			setTextViewInfo(this.mCurrentTemp, String.valueOf('\u200E') + currentTemp);
			setTextViewInfo(this.mCurrentTempDegree, degree);

		} else {
			this.mCurrentTemp.setVisibility(GONE);
			this.mCurrentTempDegree.setVisibility(GONE);
		}
	}

	private void setWarnWeatherIcon(int icon) {
		if (icon > 0) {
			this.mWarnWeatherIcon.setVisibility(VISIBLE);
			this.mWarnWeatherIcon.setImageResource(icon);
		} else {
			this.mWarnWeatherIcon.setVisibility(GONE);
		}
	}

	private void setViewVisible(boolean isLocal, View view) {
		int visible = GONE;
		if (isLocal) {
			visible = GONE;
		}

		view.setVisibility(visible);
	}

	private void setCityInfo(String info) {
		if (OppoUtils.isInfoNone(info)) {
			info = getContext().getString(R.string.none);
		}
	}

	private void setupView() {
		inflate(this.getContext(), R.layout.city_weather_info, this);

		this.mCurrentTemp = (TextView) findViewById(R.id.weather_current_temp);
		this.mTempRange = (TextView) findViewById(R.id.city_weather_temp_range);
		this.mWeatherInfo = (TextView) findViewById(R.id.weather_current_weather);
		this.mWarnWeatherIcon = (ImageView) findViewById(R.id.warn_weather_icon);
		this.mCurrentTempDegree = (TextView) findViewById(R.id.weather_current_degree);

		// The whole-view click listener is set only under IS_ACCU_DATA, while the warning icon
		// always has its own listener, so taps on the icon go to mIconClickListener.
		this.mWarnWeatherIcon.setOnClickListener(mIconClickListener);
		
		if (AccuUtils.IS_ACCU_DATA) {
			setOnClickListener(onClickToAccuListener);
		}
	}

	private View.OnClickListener mIconClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (null != mWarnWeatherIconClickListener) {
				mWarnWeatherIconClickListener.OnWarnWeatherIconClick();
			}
		}
	};

	/**
	 * Stores a default page address into mUrl when none is set, then appends "?" and
	 * AccuUtils.PARTEN_CODE and opens the result using the context given to the constructor.
	 */
	private View.OnClickListener onClickToAccuListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);

			if (null == mUrl) {
				mUrl = "http://m.accuweather.com/";
			}

			String url = mUrl + "?" + AccuUtils.PARTEN_CODE;

			Uri data = Uri.parse(url);

			intent.setData(data);
			mContext.startActivity(intent);
		}
	};
}
