/*
 * Builds a two-line item in code: a white, larger title TextView stacked above a grey, smaller
 * content TextView in a vertical layout. The title is read once from an XML attribute when the
 * view is constructed, and the content is filled in later through setContentInfo.
 */
package com.oppo.weather.views.life_info;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.weather.R;
import com.oppo.weather.utils.OppoUtils;

public class LifeInfoItemView extends LinearLayout {
    public static final String TAG = "LifeInfoItemView";

    /**
     * Custom attribute namespace the constructor reads the "title" resource reference from; a
     * layout must declare the attribute under this exact URI or the title stays empty.
     */
    private static final String namespace = "http://com.oppo.weather.views.LifeInfoItemView";
    private TextView mItemTitle;
    private TextView mItemContent;
    private Context mContext;
    private int mTitleResId = 0;
    private final static int DEFAULT_CONTENT_COLOR = 0xff9b9b9b;

    public LifeInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Zero comes back when the attribute is absent, and init treats zero as meaning no title.
        // attrs must be non-null here.
        mTitleResId = attrs.getAttributeResourceValue(namespace, "title", 0);
        setBackgroundResource(R.drawable.weather_icon_transparent);
        setOrientation(VERTICAL);
        init();
    }

    public void setContentInfo(String info) {
        // Text that the isInfoNone check rejects is ignored, so the previous content is kept
        // rather than cleared.
        if (!OppoUtils.isInfoNone(info)) {
            mItemContent.setText(info);
        }
    }

    private void init() {
        addItemTitle();
        addItemContent();
        if (mTitleResId > 0) {
            mItemTitle.setText(mTitleResId);
        }
    }

    private void addItemTitle() {
        mItemTitle = new TextView(mContext);
        mItemTitle.setTextColor(0xffffffff);
        mItemTitle.setTextSize(20);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        addView(mItemTitle, params);
    }

    private void addItemContent() {
        mItemContent = new TextView(mContext);
        mItemContent.setTextColor(DEFAULT_CONTENT_COLOR);
        mItemContent.setTextSize(15);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        addView(mItemContent, params);
    }

}
