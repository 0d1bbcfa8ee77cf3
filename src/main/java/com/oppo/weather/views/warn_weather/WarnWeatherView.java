/*
 * A full-size overlay that shows early-warning detail text and reports touches outside its content
 * box. The content view consumes every touch it receives, so only touches that land elsewhere on
 * this layout reach onTouchEvent, which then notifies the registered onViewTouchListener. The
 * detail text can scroll inside its own view.
 */
package com.oppo.weather.views.warn_weather;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.weather.R;
import com.oppo.weather.utils.OppoUtils;

/**
 * @Description: WarnWeatherView 定义预警信息详情的view
 */
public class WarnWeatherView extends LinearLayout {

    public static final String TAG = "WarnWeatherView";

    private Context mContext;
    private onViewTouchListener mOnViewTouchListener = null;

    private RelativeLayout mWarnWeatherContentView;
    private TextView mWarnWeatherDetailInfo;

    public WarnWeatherView(Context context) {
        super(context);
        mContext = context;

        setGravity(Gravity.CENTER);
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(param);

        init();
    }

    /**
     * Blank arguments, as judged by isInfoNone, are replaced with string resources; only
     * detailInfo is written to the view.
     */
    public void setWarnInfo(String warnType, String detailInfo) {
        if (OppoUtils.isInfoNone(warnType)) {
            warnType = mContext.getString(R.string.weather_early_warn);
        }
        if (OppoUtils.isInfoNone(detailInfo)) {
            detailInfo = mContext.getString(R.string.city_is_not_exit);
        }

        mWarnWeatherDetailInfo.setText(detailInfo);
    }

    public void setOnViewTouchListener(onViewTouchListener listener) {
        if (listener != null) {
            this.mOnViewTouchListener = listener;
        }
    }

    /**
     * Returning false declines the gesture, so later events of the same touch do not arrive here
     * and the listener is called once per outside touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        if (mOnViewTouchListener != null) {
            mOnViewTouchListener.onContentOutSideTouchListener();
        }

        return false;
    }

    private void init() {
        inflate(mContext, R.layout.warn_weather_view, this);

        mWarnWeatherContentView = (RelativeLayout) findViewById(R.id.warn_weather_content_view);
        mWarnWeatherDetailInfo = (TextView) findViewById(R.id.warn_weather_detail_info);

        mWarnWeatherContentView.setOnTouchListener(mContentViewOnTouchListener);
        // Lets the detail text be scrolled by dragging when it is longer than the view.
        mWarnWeatherDetailInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * Returning true claims touches inside the content box, so they do not fall through to
     * onTouchEvent and get read as outside taps.
     */
    private OnTouchListener mContentViewOnTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };

    /**
     * @Description: WarnWeatherView 内容区域外触摸监听接口
     */
    public interface onViewTouchListener {
        public void onContentOutSideTouchListener();
    }
}
