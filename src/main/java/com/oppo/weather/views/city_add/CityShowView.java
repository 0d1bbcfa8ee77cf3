/*
 * A titled grid of cities, inflated from city_show into this layout. Clicks on the title go to a
 * listener set later through setOnTitleClickListener. setAdapter attaches the grid adapter and
 * works out a height from the item count and two dimension resources.
 */
package com.oppo.weather.views.city_add;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.weather.R;
import com.oppo.weather.adapters.CityShowAdapter;

public class CityShowView extends LinearLayout {
    public GridView mGridView;
    public TextView mTitle;
    private OnClickListener mTitleOnClickListener;
    private int mTitleHeight;
    private int mGridViewItemHeight;

    public CityShowView(Context context) {
        super(context);
        // -1 until init reads the dimension resources, which happens right after in both
        // constructors.
        mTitleHeight = -1;
        mGridViewItemHeight = -1;
        init(context);
    }

    public CityShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitleHeight = -1;
        mGridViewItemHeight = -1;
        init(context);
    }

    public void setTitle(String info) {
        mTitle.setText(info);
    }

    public void setAdapter(CityShowAdapter adapter) {
        if (adapter != null) {
            mGridView.setAdapter(adapter);
            // A null adapter is ignored, leaving the grid as it was.
            int height = getViewHeight(adapter.getCount());
            setViewHeight(height);
        }
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.city_show, this, true);
        mGridView = (GridView) findViewById(R.id.city_list);
        mTitle = (TextView) findViewById(R.id.city_list_title);
        mTitle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checked at click time, so the listener may be set or replaced after
                // construction.
                if (mTitleOnClickListener != null) {
                    mTitleOnClickListener.onClick(v);
                }
            }
        });
        mTitleHeight = getContext().getResources().getDimensionPixelSize(R.dimen.city_show_title_height);
        mGridViewItemHeight = getContext().getResources().getDimensionPixelSize(R.dimen.city_show_item_height);
    }

    public void setOnTitleClickListener(OnClickListener l) {
        mTitleOnClickListener = l;
    }

    private int getViewHeight(final int itemsLength) {
        // One slot per item plus one extra, plus the title; for example, 8 items at 100 px with a
        // 60 px title give (8 + 1) * 100 + 60 = 960.
        return (itemsLength + 1) * mGridViewItemHeight + mTitleHeight;
    }

    private void setViewHeight(int height) {

    }
}
