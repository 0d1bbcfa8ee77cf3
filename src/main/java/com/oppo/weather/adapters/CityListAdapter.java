/*
 * Backs a city-picker list whose rows show each city's name in the default or traditional-Chinese
 * form, chosen by the locale mode read at construction. The added_tag text is appended when the
 * city's code appears in the attended list. The row count is padded to at least ten, and padding
 * rows are blank. A click looks up the city's areas through CityDataHelper and passes the area
 * list and name to onCity, or the city id to onArea when there are none.
 */
package com.oppo.weather.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oppo.weather.R;
import com.oppo.weather.databases.CityDataHelper;
import com.oppo.weather.databases.models.AttendCity;
import com.oppo.weather.databases.models.City;
import com.oppo.weather.statistics.Statistics;
import com.oppo.weather.utils.OppoUtils;

import java.util.List;

public class CityListAdapter extends BaseAdapter {

	private Context mContext;
	private List<City> mCityList;
	private List<AttendCity> mAttendCityList;
	private CityClickListener mCityClickListener;
	private String mAddedTag;
	/**
	 * Read once in the constructor, so a later locale change only takes effect in a newly built
	 * adapter.
	 */
	private int mLanguage;
	private LayoutInflater mInflater;

	public CityListAdapter(Context context, List<City> cityList,
			List<AttendCity> attendCityList, CityClickListener cityClickListener) {
		mContext = context;
		mCityList = cityList;
		mAttendCityList = attendCityList;
		mCityClickListener = cityClickListener;

		mAddedTag = mContext.getString(R.string.added_tag);

		mLanguage = OppoUtils.getLocalLanguageMode(mContext);
		
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		int size = mCityList.size();
		// Pads short lists: 3 cities give 10 rows, the last 7 blank; 12 cities give 12 rows.
		return size > 10 ? size : 10;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = null;
		// The inflated row keeps its TextView as its tag; a recycled view without that tag is
		// replaced by a fresh inflation.
		if (convertView != null) {
			tv = (TextView) convertView.getTag();
		}

		if (tv == null) {
			convertView = mInflater.inflate(R.layout.city_text_layout, parent, false);
			tv = (TextView) convertView.findViewById(R.id.city_item_text);
			convertView.setTag(tv);
		}

		if (position >= mCityList.size()) {
			tv.setText("");
			return convertView;
		}

		final City city = mCityList.get(position);
		final String cityName = getCityName(city);
		tv.setText(cityName);

		if (hasAdded(city)) {
			tv.setText(cityName + mAddedTag);
		}

		tv.setOnClickListener(new View.OnClickListener() {

			// The listener captures this row's city and localized name, so each bind replaces the
			// listener of a recycled row's TextView.
			@Override
			public void onClick(View arg0) {
				CityDataHelper cityDataHelper = new CityDataHelper(mContext);
				int cityCode = city.getCityCode();
				List<City> areaList = cityDataHelper
						.getOneCityAllAreaByPid(cityCode);

				if (areaList == null || areaList.size() == 0) {
					int cityId = city.getId();
					mCityClickListener.onArea(cityId);
					// The statistics action is logged only when the city has no areas.
					Statistics.addUserAction(mContext, 100033000);
				} else {
					// The title is the plain localized name, without the added tag.
					mCityClickListener.onCity(areaList, cityName);
				}
			}
		});

		return convertView;
	}

	private String getCityName(City city) {
	       String ci;
	       
	       if (mLanguage == OppoUtils.LOCALE_MODE_TRADITIONAL) {
	           ci = city.getCityNameZhtw(); 
	       } else {
	           ci = city.getCityName();
	       }
	       
	       return ci;
	}
	
	private boolean hasAdded(City city) {
		if (mAttendCityList != null) {
			int lenght = mAttendCityList.size();
			AttendCity ac;

			for (int i = 0; i < lenght; i++) {
				ac = mAttendCityList.get(i);
				// Attended codes are strings, so the int code is compared as its decimal text: 101
				// matches "101". A null attended list marks nothing as added.
				if (ac.getCityCode().equals(city.getCityCode() + ""))
					return true;
			}
		}
		return false;
	}

	/**
	 * Listener for clicks on the city list.
	 */
	public interface CityClickListener {

		/**
		 * Called when the clicked city has areas.
		 * 
		 * @param cityList
		 *            : the areas of the clicked city
		 * @param title
		 *            : the name of the clicked city
		 */
		void onCity(final List<City> cityList, final String title);

		/**
		 * Called when the clicked city has no areas.
		 * 
		 * @param cityId
		 *            : the id of the clicked city
		 */
		void onArea(final int cityId);

	}
}
