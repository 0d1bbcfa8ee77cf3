/*
 * Pages a city picker inside a CityAddActivity, starting with one page that lists provinces. The
 * first province tap grows the adapter to two pages and re-attaches it to the TouchPageView. Every
 * tap then fills the second page's city list with that province's cities and asks the activity to
 * jump. setCityShowViewContent fills a separate area list on that same second page. The two
 * CityShowView fields exist only after getView has built page 1, so the province tap and
 * setCityShowViewContent depend on that page having been created.
 */
package com.oppo.weather.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ScrollView;

import com.oppo.weather.R;
import com.oppo.weather.activities.CityAddActivity;
import com.oppo.weather.databases.models.City;
import com.oppo.weather.logics.CityAddLogic;
import com.oppo.weather.views.ProvinceScrollView;
import com.oppo.weather.views.city_add.CityShowView;
import com.oppo.weather.views.main.TouchPageView;

import java.util.List;

public class TouchPageAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private CityShowView mCityShowView;
    private CityShowView mAreaShowView;
    private TouchPageView mTouchPageView;
    private CityAddLogic mCityAddLogic;
    /**
     * The constructor casts its Context to CityAddActivity, so any other context type fails there
     * with a ClassCastException.
     */
    private CityAddActivity mContext;
    /**
     * Page count reported by getCount; it starts at 1 and is raised to 2 only by the first
     * province tap.
     */
    private int COUNT = 1;
    
    private ProvinceListAdapter.ProvinceClickListener mProvinceClickListener = new ProvinceListAdapter.ProvinceClickListener() {
        @Override
        public void onProvince(int pid, String provinceName) {   //传入省份
            // 首次选择省份时增加第二页
            if (COUNT == 1) {
                // Only the first tap changes the count, so setAdapter is called once and later
                // taps reuse the existing second page.
                COUNT = 2;
                mTouchPageView.setAdapter(TouchPageAdapter.this, false);
            }
            // Hides any area list shown earlier, so that only the new province's cities are
            // visible.
            mAreaShowView.setVisibility(View.GONE);  
            List<City> cityList = mCityAddLogic.getCityOfProvince(pid);      //根据省份获得包含的城市
            CityShowAdapter csa = new CityShowAdapter(mContext, cityList);             
            mCityShowView.setAdapter(csa);
            mCityShowView.setTitle(provinceName);
            // Runs last, after the second page already holds the new adapter and title.
            mContext.jump();
        }
    };

    public TouchPageAdapter(Context context) {
        mContext = (CityAddActivity) context;
        mCityAddLogic = new CityAddLogic(mContext);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    public int getCount() {
        // Returns 1 until a province has been chosen, and 2 after that.
        return COUNT;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setTouchPageView(TouchPageView touchPageView) {
        mTouchPageView = touchPageView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View containView;    
        // Page 0 is the province list, built in code; any other position inflates the city and
        // area layout.
        if (position == 0) {
            containView = new ProvinceScrollView(mContext);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            containView.setLayoutParams(params);
            ((ProvinceScrollView) containView)
                    .setVerticalScrollBarEnabled(false);
            // The shared click listener is handed to the province list, which is how a tap reaches
            // onProvince.
            ProvinceListAdapter pla = new ProvinceListAdapter(
                    mContext, mProvinceClickListener);
            ((ProvinceScrollView) containView).setAdapter(pla);
        } else {
            containView = (ScrollView) mInflater.inflate(
                    R.layout.city_area_layout, parent, false);
            // These assignments are the only place the two CityShowView fields are set, and each
            // rebuild of page 1 replaces them.
            mCityShowView = (CityShowView) containView
                    .findViewById(R.id.city_add_list);
            mAreaShowView = (CityShowView) containView.findViewById(R.id.are_list);
        }
        return containView;
    }

    public void setCityShowViewContent(List<City> list ,String title) {
        // A null or empty list, or a null title, leaves the area view untouched and hidden.
        if(list == null || list.size() <= 0||title == null){
            return;
        }
        CityShowAdapter cityShowAdapter = new CityShowAdapter(mContext, list);
        mAreaShowView.setAdapter(cityShowAdapter);
        mAreaShowView.setTitle(title);
        mAreaShowView.setVisibility(View.VISIBLE);
        
    }
}
