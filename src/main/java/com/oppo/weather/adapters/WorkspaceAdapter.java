/*
 * Supplies the views for the list of followed cities, making one WorkspaceItem per
 * MainViewCityInfo. It reads count and items straight from the list passed in. A recycled view is
 * rebound only when the city stored in its tag differs from the one at the requested position.
 */
package com.oppo.weather.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.oppo.weather.models.MainViewCityInfo;
import com.oppo.weather.views.main.WorkspaceItem;

import java.util.List;

public class WorkspaceAdapter extends ArrayAdapter<MainViewCityInfo> {
    private List<MainViewCityInfo> mAttendCityList;

    public WorkspaceAdapter(Context context, int textViewResourceId,
            List<MainViewCityInfo> cities) {
        super(context, textViewResourceId, cities);
        // The adapter keeps this reference, so changes to the list show up the next time count,
        // item or view is asked for.
        mAttendCityList = cities;
    }

    public int getCount() {
        return mAttendCityList == null ? 0 : mAttendCityList.size();
    }

    public MainViewCityInfo getItem(int index) {
        // Unlike a plain index into the list, this returns null for a negative index or one past
        // the end.
        return (mAttendCityList != null && index < mAttendCityList.size() && index >= 0) ? mAttendCityList
                .get(index) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no cities there is nothing to draw, so no view is returned.
        if (mAttendCityList == null || mAttendCityList.size() == 0) {
            return null;
        }

        if (convertView == null) {
            convertView = new WorkspaceItem(getContext());
        }

        // The tag holds the city the view was last bound to, so setInfo runs only when the city at
        // this position is a different object by equals.
        if (!mAttendCityList.get(position).equals(convertView.getTag())) {
            ((WorkspaceItem) convertView).setInfo(mAttendCityList.get(position));
            convertView.setTag(mAttendCityList.get(position));
        }
        return convertView;
    }
}
