/*
 * Builds the update-mode settings panel from a layout resource and relays its three controls to
 * one registered listener: a check box that closes auto update, a radio group for the update
 * range, and a seek bar for the update frequency. setupViews must run before setupLogics, because
 * the listeners are attached to the views that setupViews looks up. setInfo pushes a model's
 * values into the controls, and any change this causes comes back out through the same listeners.
 * Ticking the check box means auto update is off, so its value is inverted in both directions, and
 * ticking it also disables and dims the range and frequency controls.
 */
package com.oppo.weather.views.settings;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.oppo.weather.R;
import com.oppo.weather.models.UpdateSetModel;

/**
 * @Description:  UpdateSetLayout 设置更新模式设置的类
 */
public class UpdateSetLayout extends LinearLayout {

    public static final String TAG = "UpdateSetLayout";

    /**
     * Single receiver for all three kinds of change event; it stays null until a non-null listener
     * is set, and every relay checks for null before calling it.
     */
    private OnUpdateSetChangedListener mOnUpdateSetChangedListener = null;

    private CheckBox mCloseAutoUpdateCheckBox;
    private UpdateFrequencySeekBar mUpdateFrequencySeekBar;
    private RadioGroup mUpdateRangeRadioGroup;

    private TextView mUpdateAllDay;
    private TextView mUpdateDayTime;
    private TextView mUpdateNightTime;

    public UpdateSetLayout(Context context) {
        super(context);

        setupViews();
        setupLogics();
    }

    /**
     * A null argument is ignored, so an existing listener cannot be cleared through this method.
     */
    public void setOnUpdateSetChangedListener(OnUpdateSetChangedListener listener) {
        if (listener != null) {
            mOnUpdateSetChangedListener = listener;
        }
    }

    /**
    * @Title: setInfo 
    * @Description: 设置更新模式界面的信息
    * @param updateSetModel 更新模式设置信息
    * @return void    返回类型
    */
    public void setInfo(UpdateSetModel updateSetModel) {

        if (updateSetModel != null) {
            // The box means closing auto update, hence the negation: a model with auto update on
            // leaves the box unchecked.
            mCloseAutoUpdateCheckBox.setChecked(!updateSetModel.isAutoUpdateOn());
            // The model's range id is passed straight to check as a view id, so it has to be the
            // id of one of the group's radio buttons.
            mUpdateRangeRadioGroup.check(updateSetModel.getUpdateRangeId());
            mUpdateFrequencySeekBar.setSelectedIndex(updateSetModel.getUpdateFrequenceIndex());
        }
    }

    /** 
    * @Title: setupViews 
    * @Description: 初始化界面UI控件 
    * @return void 返回类型 
    */
    private void setupViews() {
        // Inflates the layout as children of this view; the findViewById lookups below depend on
        // it having run.
        inflate(getContext(), R.layout.update_set_layout, this);

        mCloseAutoUpdateCheckBox = (CheckBox) findViewById(R.id.is_open_auto_update);
        mUpdateRangeRadioGroup = (RadioGroup) findViewById(R.id.update_range_radiogroup);
        mUpdateFrequencySeekBar = (UpdateFrequencySeekBar) findViewById(R.id.update_frequency_bar);

        mUpdateAllDay = (TextView) findViewById(R.id.update_allday_range);
        mUpdateDayTime = (TextView) findViewById(R.id.update_daytime_range);
        mUpdateNightTime = (TextView) findViewById(R.id.update_nighttime_range);
    }

     /** 
     * @Title: setupLogics 
     * @Description: 初始化按钮点击事件 
     * @return void 返回类型 
     */
    private void setupLogics() {
        mCloseAutoUpdateCheckBox.setOnCheckedChangeListener(mOnCheckedChangeListener);

        mUpdateRangeRadioGroup.setOnCheckedChangeListener(mRaCheckedChangeListener);

        mUpdateFrequencySeekBar.setOnUpdateFrequencyChangedListener(mOnUpdateFrequencyChangedListener);
    }

    private TitleView getTitleView(int width, int height) {
        TitleView titleView = new TitleView(getContext());
        LayoutParams params = new LayoutParams(width, height);
        titleView.setLayoutParams(params);
        return titleView;
    }

    /**
     * Turns the close box's state into an auto-update flag for the listener: checked becomes
     * false, unchecked becomes true.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (mOnUpdateSetChangedListener != null) {
                mOnUpdateSetChangedListener.onAutoUpdate(!isChecked);
                // Enabling and disabling happen only inside the null check, so with no listener
                // registered the controls keep their state. For example, checked gives false here,
                // which disables the controls.
                setViewEnable(isChecked ? false : true);
            }
        }
    };

    /**
     * Disables the frequency bar, the radio group and each radio button in turn, because disabling
     * a group does not reach its children. It also fades the three range labels: enable false
     * gives alpha 0.5f, and true restores 1.0f.
     */
    private void setViewEnable(boolean enable){
        mUpdateFrequencySeekBar.setEnabled(enable);
        mUpdateRangeRadioGroup.setEnabled(enable);
        for (int i=0; i < this.mUpdateRangeRadioGroup.getChildCount(); i++) {
            mUpdateRangeRadioGroup.getChildAt(i).setEnabled(enable);
        }
        
        float alpha = 1.0f;
        if (!enable) {
            alpha = 0.5f;
        }
        mUpdateAllDay.setAlpha(alpha);
        mUpdateDayTime.setAlpha(alpha);
        mUpdateNightTime.setAlpha(alpha);
    }
    
    /**
     * Forwards the checked radio button's view id unchanged as the new range id.
     */
    private RadioGroup.OnCheckedChangeListener mRaCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            if (mOnUpdateSetChangedListener != null) {
                mOnUpdateSetChangedListener.onUpdateRangeChanged(checkedId);
            }
        }
    };

    /**
     * Passes the seek bar's reported gap through to the listener without conversion.
     */
    private UpdateFrequencySeekBar.OnUpdateFrequencyChangedListener mOnUpdateFrequencyChangedListener = new UpdateFrequencySeekBar.OnUpdateFrequencyChangedListener() {

        @Override
        public void onUpdateFrequChanged(int updateGap) {

            if (mOnUpdateSetChangedListener != null) {
                mOnUpdateSetChangedListener.onUpdateFrequChanged(updateGap);
            }
        }
    };

    /**
     * @Description:  UpdateSetLayout 状态改变监听接口
     */
    public interface OnUpdateSetChangedListener {
        public void onAutoUpdate(boolean isAutoUpdate);

        public void onUpdateRangeChanged(int id);

        public void onUpdateFrequChanged(int updateGap);
    }

}
