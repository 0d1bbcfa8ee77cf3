/*
 * Hosts the weather display settings panel: a radio group that chooses video or picture weather
 * type, and check boxes for showing wind and calendar. Construction inflates the layout first and
 * then attaches listeners, so the views exist before setupLogics runs. setDisplayInfo copies a
 * WeatherDisplaySet into the controls. Each control change is reduced to a boolean and passed to
 * the single registered OnWeatherDisplayChangedListener. Both check boxes share one change
 * listener, which tells them apart by which box fired.
 */
package com.oppo.weather.views.settings;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.oppo.weather.R;
import com.oppo.weather.models.WeatherDisplaySet;

/**
 * @Description: WeatherDisplaySetLayout 天气显示设置的具体表现Layout
 */
public class WeatherDisplaySetLayout extends LinearLayout {

    private OnWeatherDisplayChangedListener mOnWeatherDisplayChangedListener = null;

    private RadioGroup mWeatherTypeShowRadioGroup;
    private CheckBox mShowWindCheckBox;
    private CheckBox mShowCalendarCheckBox;

    public WeatherDisplaySetLayout(Context context) {
        super(context);

        setupViews();
        setupLogics();
    }

    /**
     * A null argument is ignored, so a listener once set cannot be removed here.
     */
    public void setOnWeatherDisplayChangedListener(OnWeatherDisplayChangedListener listener) {
        if (listener != null) {
            this.mOnWeatherDisplayChangedListener = listener;
        }
    }

    public void setDisplayInfo(WeatherDisplaySet weatherSet) {
        if (weatherSet != null) {
            // Setting states here fires the listeners below whenever a value actually changes, so
            // a registered listener also hears about values loaded from the model.
            setCheckBoxChecked(mShowCalendarCheckBox, weatherSet.isShowCalendar());
            setCheckBoxChecked(mShowWindCheckBox, weatherSet.isShowWind());
            setRadioGroupChecked(mWeatherTypeShowRadioGroup, weatherSet.isShowVideo());
        }
    }

    /** 
    * @Title: setupViews 
    * @Description: 初始化该布局的UI控件
    * @return void 返回类型
    */
    private void setupViews() {
        inflate(getContext(), R.layout.weather_display_set_layout, this);

        mWeatherTypeShowRadioGroup = (RadioGroup) findViewById(R.id.weather_type_set_radiogroup);
        mShowWindCheckBox = (CheckBox) findViewById(R.id.show_wind_checkbox);
        mShowCalendarCheckBox = (CheckBox) findViewById(R.id.show_calendar_checkbox);
    }

    /** 
    * @Title: setupLogics 
    * @Description: 初始化天气显示设置UI相关的按钮点击监听事件
    * @return void 返回类型
    */
    private void setupLogics() {
        mWeatherTypeShowRadioGroup.setOnCheckedChangeListener(mRadioGroupChangeListener);
        mShowWindCheckBox.setOnCheckedChangeListener(mCheckBoxOnChangeListener);
        mShowCalendarCheckBox.setOnCheckedChangeListener(mCheckBoxOnChangeListener);
    }

    /** 
    * @Title: setCheckBoxChecked 
    * @Description: 设置CheckBox的选中状态
    * @param box, isChecked
    * @return void 返回类型
    */
    private void setCheckBoxChecked(CheckBox box, boolean isChecked) {
        if (box != null) {
            box.setChecked(isChecked);
        }
    }

    /**
     * Maps the flag onto one of two button ids: true selects weather_type_video, false selects
     * weather_type_picture.
     */
    private void setRadioGroupChecked(RadioGroup group, boolean isShowVideo) {
        if (group != null) {
            group.check(isShowVideo ? R.id.weather_type_video : R.id.weather_type_picture);
        }
    }

    private RadioGroup.OnCheckedChangeListener mRadioGroupChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            // Any checked id other than the video button counts as false, including the picture
            // button and a cleared selection.
            boolean isShowVideo = checkedId == R.id.weather_type_video;
            if (mOnWeatherDisplayChangedListener != null) {
                mOnWeatherDisplayChangedListener.OnWeatherTypeChanged(isShowVideo);
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener mCheckBoxOnChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mOnWeatherDisplayChangedListener == null) {
                return;
            }

            // View does not override equals, so this matches the exact box instance; a change from
            // any other button is dropped silently.
            if (buttonView.equals(mShowWindCheckBox)) {
                mOnWeatherDisplayChangedListener.onShowWindChanged(isChecked);
            } else if (buttonView.equals(mShowCalendarCheckBox)) {
                mOnWeatherDisplayChangedListener.onShowCalendarChanged(isChecked);
            }
        }
    };

    /**
     * @Description:  WeatherDisplaySetLayout 状态改变监听接口
     */
    public interface OnWeatherDisplayChangedListener {
        public void OnWeatherTypeChanged(boolean isShowVideo);

        public void onShowWindChanged(boolean isShow);

        public void onShowCalendarChanged(boolean isShow);
    }
}
