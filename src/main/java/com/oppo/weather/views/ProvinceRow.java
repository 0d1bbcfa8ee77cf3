/*
 * One row of the province picker, inflated from a layout that holds an index letter, six province
 * text slots and a bottom layout. The fields are package-visible so code in the same package can
 * fill or hide them directly after construction.
 */
package com.oppo.weather.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.weather.R;

public class ProvinceRow extends RelativeLayout {
    TextView indexLetter;
    /**
     * Fixed at six slots: index 0 through 5 hold province_text_1 through province_text_6 in order.
     */
    TextView[] provinces = new TextView[6];
    LinearLayout bottomLayout;
    public ProvinceRow(Context context) {
        super(context);
        initView();
    }
    
    public ProvinceRow(Context context, AttributeSet attr) {
        super(context, attr);
        initView();
    }
    
    public ProvinceRow(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initView();
    }
    
    private void initView() {
        inflate(getContext(), R.layout.province_row_layout, this);
        
        indexLetter = (TextView)findViewById(R.id.index_letter);
        provinces[0] = (TextView)findViewById(R.id.province_text_1);
        provinces[1] = (TextView)findViewById(R.id.province_text_2);
        provinces[2] = (TextView)findViewById(R.id.province_text_3);
        provinces[3] = (TextView)findViewById(R.id.province_text_4);
        bottomLayout = (LinearLayout)findViewById(R.id.row_bottom);
        provinces[4] = (TextView)findViewById(R.id.province_text_5);
        provinces[5] = (TextView)findViewById(R.id.province_text_6);
    }
}
