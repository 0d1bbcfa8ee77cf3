/*
 * Wraps one weather-type display, built by WeatherTypeShowFactory and stretched to fill this
 * layout. setInfo, showWeatherType, suspend and stop only forward to it. While attached, it
 * listens for the show_weather_type_changed broadcast. On each one it discards its children and
 * asks the factory for a fresh display, so later calls go to the new one.
 */
package com.oppo.weather.views.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.oppo.weather.logics.WeatherTypeShowFactory;
import com.oppo.weather.models.MainViewCityInfo;

public class WeatherTypeShowLayout extends RelativeLayout {

    private AbstractShowWeatherType mWeatherTypeShow;

    public WeatherTypeShowLayout(Context context) {
        super(context);
        setupViews();
    }

    public WeatherTypeShowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    /**
     * The receiver is registered on attach and unregistered on detach, so it listens only while
     * the view is in a window. A failed registration is only printed.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.oppo.weather.action.show_weather_type_changed");
        try {
            getContext().registerReceiver(mWeatherTypeShowChangedReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(mWeatherTypeShowChangedReceiver);
    }

    public void setInfo(MainViewCityInfo info) {
        if (mWeatherTypeShow != null) {
            mWeatherTypeShow.setTypeInfo(info);
        }
    }

    public void showWeatherType(int tag, boolean isDayChanged) {
        if (mWeatherTypeShow != null) {
            mWeatherTypeShow.showWeatherType(tag, isDayChanged);
        }
    }

    public void suspend() {
        if (mWeatherTypeShow != null) {
            mWeatherTypeShow.suspend();
        }
    }

    public void stop() {
        if (mWeatherTypeShow != null) {
            mWeatherTypeShow.stop();
        }
    }

    // 天气类型显示方式变化时重建显示视图
    private BroadcastReceiver mWeatherTypeShowChangedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.oppo.weather.action.show_weather_type_changed".equals(action)) {
                // Every child is removed, not just the old display, before a new display is
                // created. Anything given to the old display through setInfo is not carried over
                // to the new one.
                removeAllViews();
                setupViews();
            }
        }
    };

    /**
     * Adds the display before storing it, so mWeatherTypeShow refers to the child that was just
     * attached.
     */
    private void setupViews() {
        AbstractShowWeatherType viewController = getWeatherTypeView();
        this.addView(viewController);
        mWeatherTypeShow = viewController;
    }

    private AbstractShowWeatherType getWeatherTypeView() {
        AbstractShowWeatherType weatherTypeView = WeatherTypeShowFactory.createWeatherTypeShowLayout(getContext());
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        weatherTypeView.setLayoutParams(params);
        return weatherTypeView;
    }
}
