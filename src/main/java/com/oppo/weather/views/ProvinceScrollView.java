/*
 * A scroll container that builds every row from an Adapter eagerly, adding each row to an inner
 * LinearLayout from its own layout. No views are recycled, so memory grows with the adapter's
 * count. Each constructor inflates the layout and turns off fading edges, the drawing cache and
 * scrollbar fading.
 */
package com.oppo.weather.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.oppo.weather.R;

public class ProvinceScrollView extends ScrollView {
    
    private Adapter mAdapter;
    private LinearLayout mLinearLayout;
    public ProvinceScrollView(Context context) {
        super(context);
        initView();
    }
    public ProvinceScrollView(Context context, AttributeSet attr) {
        super(context, attr);
        initView();
    }
    
    public ProvinceScrollView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initView();
    }
    
    private void initView() {
        inflate(getContext(), R.layout.province_scroll_layout, this);
        // The inner layout must exist before setAdapter, which adds every row to it.
        mLinearLayout = (LinearLayout)findViewById(R.id.scroll_linear_layout);
        setFadingEdgeLength(0);
        setDrawingCacheEnabled(false);
        setFadingEdgeLength(0);
        setHorizontalFadingEdgeEnabled(false);
        setScrollbarFadingEnabled(false);
        setAlwaysDrawnWithCacheEnabled(false);
    }
    
    /**
     * A null adapter adds nothing. Each row is requested with a null convertView, so the adapter
     * always creates a new view. One LayoutParams instance, full width and wrap-content height, is
     * passed for every row, and rows are inserted at positions 0 through count-1.
     */
    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        if(mAdapter != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            int size = mAdapter.getCount();
            for(int idx = 0; idx < size; idx++) {
                View child = mAdapter.getView(idx, null, this);
                mLinearLayout.addView(child, idx, layoutParams);
            }
        }
    }
}
