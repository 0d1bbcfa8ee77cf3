/*
 * Shows city search results in a list, each GoCity as one line of name, state and country. The
 * adapter keeps the list it was given, so getCount, getItem and getItemId read from that list
 * directly. Rows are recycled through a ViewHolder stored in the view tag.
 */
package com.oppo.weather.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.oppo.weather.R;
import com.oppo.weather.models.GoCity;
import com.oppo.weather.utils.AccuUtils;

import java.util.List;
import java.util.Locale;

public class GoSearchCityListAdapter extends ArrayAdapter<GoCity> {

	private List<GoCity> mCityList;

	public GoSearchCityListAdapter(Context context, int textViewResourceId, List<GoCity> goCityList) {

		super(context, textViewResourceId, goCityList);
		this.mCityList = goCityList;
	}

	public GoCity getItem(int position) {
		// Positions past the end return null instead of throwing.
		if (mCityList == null || mCityList.size() <= position) {
			return null;
		}

		return mCityList.get(position);
	}

	public int getCount() {
		if (mCityList == null) {
			return 0;
		}
		return mCityList.size();
	}

	public long getItemId(int position) {
		// -1 is returned when there is no city at that position.
		long id = -1;
		GoCity city = getItem(position);
		if (city != null) {
			id = city.getId();
		}
		return id;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder viewHolder = null;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.search_city_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.cityInfor = (TextView) v.findViewById(R.id.city_name);
			viewHolder.countryInfor = (TextView) v.findViewById(R.id.city_country);
			v.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) v.getTag();

		}

		GoCity city = getItem(position);
		if (city != null) {
			// The name falls back in order: the localized name, then the plain name for Accu data
			// with no locale, then the English name if still empty.
			String cityName = city.getCurrentLocaleCityName();
			if (AccuUtils.IS_ACCU_DATA && city.getLocale() == null) {
				cityName = city.getName();
			}

			if (TextUtils.isEmpty(cityName)) {
				cityName = city.getNameEn();
			}

			String state = city.getProperStateName();
			StringBuilder cityInfor = new StringBuilder();

			cityInfor.append(cityName).append(", ").append(state);
			if (city.getCountry() != null) {
				String local = Locale.getDefault().getLanguage();
				// For Persian, Arabic and Urdu the country is appended without parentheses, giving
				// "City, State, Country" instead of "City, State, (Country)".
				if (local.equals("fa") || local.equals("ar") || local.equals("ur")) {
					cityInfor.append(", ").append(city.getCountry());
				} else {
					cityInfor.append(", (").append(city.getCountry()).append(")");
				}
			}

			String info = cityInfor.toString(); 
			viewHolder.cityInfor.setText(info);
			viewHolder.cityInfor.requestLayout();
			viewHolder.cityInfor.setText(info);

			// The country is already part of the first line, so the second view is cleared; this
			// also wipes text left over from a recycled row.
			viewHolder.countryInfor.setText("");
		}

		return v;
	}

	private static class ViewHolder {
		TextView cityInfor;
		TextView countryInfor;
	}

}
