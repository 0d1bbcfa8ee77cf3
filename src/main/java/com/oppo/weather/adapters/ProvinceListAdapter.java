/*
 * Shows provinces as fifteen alphabetical rows, each with an index letter and up to six province
 * names that report a click to a ProvinceClickListener. The constructor loads every Province from
 * ProvinceDataHelper and reads the language mode, both once. getView then resolves each hard-coded
 * code in INDEX_PROVINCE_CODE to its Province by scanning that list, and shows the name in the
 * current language mode. A row position indexes INDEX_LETTER_ARRY and INDEX_PROVINCE_CODE
 * together, so both arrays must keep the same length and order.
 */
package com.oppo.weather.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.weather.R;
import com.oppo.weather.databases.ProvinceDataHelper;
import com.oppo.weather.databases.models.Province;
import com.oppo.weather.utils.OppoUtils;

import java.util.List;

/**
 * Adapter that provides province rows for city selection.
 */
public class ProvinceListAdapter extends BaseAdapter {
    
    /** Index letter for each row */
    private static final String[] INDEX_LETTER_ARRY = {"A", "B", "C", "F", "G", "H", "J", "L", "N", "Q", "S", "T", "X",
            "Y", "Z"};
    
    /** Province codes for each row */
    private static final String[][] INDEX_PROVINCE_CODE = {
            {"340000", "820000"},
            {"110000"}, 
            {"500000"}, 
            {"350000"},
            {"450000", "520000", "620000", "440000"}, 
            {"130000", "410000", "460000", "420000", "430000", "230000"}, 
            {"220000", "320000", "360000"},
            {"210000"},
            {"640000", "150000"},
            {"630000"},
            {"140000", "310000", "370000", "510000", "610000"},
            {"120000", "710000"},
            {"540000", "650000", "810000"}, 
            {"530000"}, 
            {"330000"}
    };
    
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Read once at construction, so a later language change only takes effect in a new adapter.
     */
    private int mLanguage;
    /**
     * Filled by initProvinceList from the constructor; getView scans it for every code.
     */
    private List<Province> mProvinceList;
    private ProvinceClickListener mProvinceClickListener;
    
    public ProvinceListAdapter(Context ctx, ProvinceClickListener mProvinceClickListener) {
        mContext = ctx;
        this.mProvinceClickListener = mProvinceClickListener;
        mInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        mLanguage = OppoUtils.getLocalLanguageMode(mContext);
        initProvinceList();
    }

    @Override
    public int getCount() {
        // The row count comes from the letter table rather than the province list.
        return INDEX_LETTER_ARRY.length;
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no item object; selections reach callers only through ProvinceClickListener.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView != null) {
            // A recycled view without a Holder tag is treated like no view and is inflated again.
            holder = (Holder) convertView.getTag();
        }

        if (holder == null) {
            convertView = mInflater.inflate(R.layout.province_row_layout, parent, false);
            holder = new Holder();
            holder.indexLetter = (TextView) convertView.findViewById(R.id.index_letter);
            holder.provinces[0] = (TextView) convertView.findViewById(R.id.province_text_1);
            holder.provinces[1] = (TextView) convertView.findViewById(R.id.province_text_2);
            holder.provinces[2] = (TextView) convertView.findViewById(R.id.province_text_3);
            holder.provinces[3] = (TextView) convertView.findViewById(R.id.province_text_4);
            holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.row_bottom);
            holder.provinces[4] = (TextView) convertView.findViewById(R.id.province_text_5);
            holder.provinces[5] = (TextView) convertView.findViewById(R.id.province_text_6);

            convertView.setTag(holder);
        }

        holder.indexLetter.setText(INDEX_LETTER_ARRY[position]);

        String[] provinces = INDEX_PROVINCE_CODE[position];
        // The layout has four cells on the top line and two in row_bottom, which is hidden when
        // four or fewer codes fit on top. For example, the "H" row has six codes, so its bottom
        // line is shown.
        if (provinces.length <= 4) {
            holder.bottomLayout.setVisibility(View.GONE);
        } else {
            holder.bottomLayout.setVisibility(View.VISIBLE);
        }
        //max six provinces in a row
        final int lenght = provinces.length;
        for (int i = 0; i < 6; i++) {
            if (i < lenght) {
                holder.provinces[i].setVisibility(View.VISIBLE);
                // Each code must match a loaded province, because the name lookup reads from the
                // result.
                final Province pro = getProvince(provinces[i]);
                final String provinceName = getProvinceName(pro);
                holder.provinces[i].setText(provinceName);

                // A new listener is set on every bind, so a recycled cell reports the province of
                // its current row.
                holder.provinces[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The province code string is parsed to an int on click; a non-numeric
                        // code would throw NumberFormatException here.
                        int provinceId = Integer.parseInt(pro.getProvinceCode());
                        mProvinceClickListener.onProvince(provinceId, provinceName);
                    }
                });
            } else {
                // Unused cells are INVISIBLE rather than GONE, so they keep their space in the
                // line.
                holder.provinces[i].setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }
    
    /**
     * LOCALE_MODE_TRADITIONAL selects getProvinceNameZtw; any other mode uses getProvinceName.
     */
    private String getProvinceName(Province p){
        String name;
        if(mLanguage == OppoUtils.LOCALE_MODE_TRADITIONAL){
            name = p.getProvinceNameZtw();
        }else{
            name = p.getProvinceName();
        }
        
        return name;
    }
    
    /**
     * Scans the whole list without stopping early, so a duplicated code returns its last match;
     * null when nothing matches.
     */
    private Province getProvince(String code){
        Province pr = null;
        int lenght = mProvinceList.size();
        for(int i = 0; i < lenght; i++){
            Province p = mProvinceList.get(i);
            if(code.equals(p.getProvinceCode())){
                pr = p;
            }
        }
        
        return pr;
    }

    /** View hodler object */
    private static class Holder {
        TextView indexLetter;
        /**
         * Six slots, one for each cell from province_text_1 to province_text_6, matching the six
         * iterations in getView.
         */
        TextView[] provinces = new TextView[6];
        LinearLayout bottomLayout;
    }
    
    /**
     * onProvince receives the numeric province code and the name shown in the cell.
     */
    public interface ProvinceClickListener{
        void onProvince(int provinceId, String provinceName);
    }
    
    /**
     * Runs only from the constructor, so the list is never refreshed afterwards.
     */
    private void initProvinceList(){
        ProvinceDataHelper provinceDataHelper = new ProvinceDataHelper(mContext);
        mProvinceList = provinceDataHelper.getAllProvinceList();
    }

}
