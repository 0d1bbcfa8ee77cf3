/*
 * Backs a list of City search results, giving each row a city line and a country line built by
 * SearchCityListHelper. Count, item and id are answered from the list reference passed in, and
 * missing entries are turned into null or -1 rather than errors. Row views are recycled through a
 * ViewHolder stored in the view's tag, so findViewById runs only when a row is first inflated.
 */
package com.oppo.weather.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.oppo.weather.R;
import com.oppo.weather.commons.SearchCityListHelper;
import com.oppo.weather.databases.models.City;

import java.util.List;

public class SearchCityListAdapter extends ArrayAdapter<City> {

    /**
     * This is the same list object given to the superclass, so count and item lookups read
     * whatever that list holds at call time.
     */
    private List<City> mCityList; // 数据结构
    private SearchCityListHelper mSearchCityListHelper; // 字符串支持

    public SearchCityListAdapter(Context context, int textViewResourceId,
            List<City> cities) {
        super(context, textViewResourceId, cities);
        mSearchCityListHelper = new SearchCityListHelper(context);
        mCityList = cities;
    }

    @Override
    public City getItem(int position) {
        // A position at or past the end gives null, as does a null list, so callers must handle a
        // null City.
        return (mCityList != null && position < mCityList.size()) ? mCityList
                .get(position) : null;
    }

    @Override
    public int getCount() {
        return mCityList == null ? 0 : mCityList.size();
    }

    @Override
    public long getItemId(int position) {
        City city = getItem(position);
        // -1 marks a position that has no city, for example position 5 in a 3-item list.
        return (city != null) ? city.getId() : -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A fresh row is inflated and its two TextViews are cached in a ViewHolder on the tag; a
        // recycled row reuses that holder.
        if (convertView == null) {
            convertView = ((LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.search_city_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.cityInfor = (TextView) convertView
                    .findViewById(R.id.city_name);
            viewHolder.countryInfor = (TextView) convertView
                    .findViewById(R.id.city_country);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        City info = getItem(position);
        // When no City exists at this position, the holder's text views are left as they were.
        if (info != null) {
            String cityInfo = mSearchCityListHelper.getCityInfo(info);
            String cityCode = mSearchCityListHelper.getCityCountryInfo(info);
            viewHolder.cityInfor.setText(cityInfo);
            viewHolder.countryInfor.setText(cityCode);
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView cityInfor;
        TextView countryInfor;
    }
}
