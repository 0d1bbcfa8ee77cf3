/*
 * A five-step picker for update frequency: a seek bar from 0 to 100 split into five segments of
 * 20, with a row of five labels underneath that highlights the chosen step. Each progress change
 * is mapped to a segment index. A new index highlights its label, is recorded and reports the
 * matching entry of SettingConstants.UPDATE_FREQUENCY_SETS to the listener. The thumb is then
 * snapped to the middle of the segment. mSelectedIndex is shared by the outer view and the label
 * row and holds the last reported step.
 */
package com.oppo.weather.views.settings;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oppo.weather.R;
import com.oppo.weather.constants.SettingConstants;

public class UpdateFrequencySeekBar extends RelativeLayout {
	public static final String TAG = "OppoSeekBar";
	private static final int POINT_NUMBER = 5;
	private static final int MAX_PROGRESS = POINT_NUMBER * 20;
	private SeekBar mSeekBar;
	private ContentLayout mContentLayout;
	/**
	 * -1 means nothing is selected yet.
	 */
	private int mSelectedIndex = -1;
	private OnUpdateFrequencyChangedListener mOnFrequencyChangedListener = null;

	private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new
	SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Runs for user drags and programmatic changes alike. For example, progress 45 maps to
			// index 2, the listener hears of step 2 and the thumb is moved to 50. That move calls
			// back here with 50, which maps to the same index 2, so nothing is reported twice.
			int index = getNearestPointIndex(progress);
			selectIndexChanged(index);
			setSelectedIndex(index);
		}
	};

	private class ContentLayout extends LinearLayout {
		private int mNormalTextColor;
		private int mSelectTextColor;
		private TextView[] mContentItems;

		public ContentLayout(Context context) {
			super(context);
			setupViews();
		}

		/**
		 * Reads the outer mSelectedIndex as the old selection so its normal color can be restored,
		 * which means it must be called before that field is updated.
		 */
		public void setSelectIndex(int index) {
			if (index >= 0 && index < POINT_NUMBER && mSelectedIndex != index) {
				if (mSelectedIndex >= 0 && mSelectedIndex < POINT_NUMBER) {
					mContentItems[mSelectedIndex].setTextColor(mNormalTextColor);
				}
				mContentItems[index].setTextColor(mSelectTextColor);
			}
		}

		private void setupViews() {
			Context context = getContext();
			Resources resource = context.getResources();
			mNormalTextColor = resource.getColor(R.color.update_seekbar_description);
			mSelectTextColor = getResources().getColor(R.color.update_seekbar_description_selected);
			setOrientation(LinearLayout.HORIZONTAL);
			// The string array must hold at least POINT_NUMBER entries, one label per step.
			String[] contents = getResources().getStringArray(R.array.update_frequencys);
			mContentItems = new TextView[POINT_NUMBER];
			for (int i = 0; i < POINT_NUMBER; i++) {
				TextView view = getTextView();
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
						ViewGroup.LayoutParams.WRAP_CONTENT);
				param.weight = 1;
				param.leftMargin = 1;
				param.gravity = Gravity.LEFT;
				view.setLayoutParams(param);
				view.setText(contents[i]);
				mContentItems[i] = view;
				addView(view);
			}
		}

		private TextView getTextView() {
			TextView view = new TextView(getContext());
			view.setTextSize(13);
			view.setTextColor(mNormalTextColor);

			return view;
		}

	}

	public UpdateFrequencySeekBar(Context context) {
		super(context);
		setupViews();
	}

	public UpdateFrequencySeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupViews();
	}

	public void setOnUpdateFrequencyChangedListener(
			OnUpdateFrequencyChangedListener listener) {
		if (listener != null) {
			mOnFrequencyChangedListener = listener;
		}
	}

	/**
	 * For example, index 2 gives 2*100/5+10 = 50. Out-of-range indexes are not checked here.
	 */
	public void setSelectedIndex(int index) {
		// snap the thumb to the middle of the selected segment
		mSeekBar.setProgress(index * MAX_PROGRESS / POINT_NUMBER + 10);
	}

	@Override
	public void setEnabled(boolean enabled) {
		mSeekBar.setEnabled(enabled);
		mContentLayout.setEnabled(enabled);
		// Half alpha on the labels shows the disabled state.
		mContentLayout.setAlpha(enabled ? 1.0f : 0.5f);
		super.setEnabled(enabled);
	}

	private void setupViews() {
		// These locals shadow the fields and are copied into them at the end of the method.
		SeekBar mSeekBar = new SeekBar(getContext());
		RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		int leftMargin = (int) getResources().getDimension(R.dimen.display_set_margin);
		mSeekBar.setPadding(leftMargin * 3, 0, leftMargin * 3, 0);
		mSeekBar.setLayoutParams(param1);
		mSeekBar.setMax(MAX_PROGRESS);
		addView(mSeekBar);
		mSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
		this.mSeekBar = mSeekBar;

		ContentLayout mContentLayout = new ContentLayout(getContext());
		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		param2.topMargin = leftMargin;
		param2.leftMargin = leftMargin * 2;
		param2.rightMargin = leftMargin;
		param2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.TRUE);
		mContentLayout.setLayoutParams(param2);
		addView(mContentLayout);
		this.mContentLayout = mContentLayout;
	}
	
	/**
	 * Progress 100 is clamped to 99 so the top end falls in the last segment: 99/20 gives 4
	 * instead of 5.
	 */
	private int getNearestPointIndex(int progress) {
		if (progress >= MAX_PROGRESS) {
			progress = MAX_PROGRESS - 1;
		}
		int index = progress / (MAX_PROGRESS / POINT_NUMBER);

		return index;
	}

	/**
	 * A new index is acted on only while a listener is set; without one, neither the highlight nor
	 * mSelectedIndex changes. The listener receives the frequency value at that position, not the
	 * index itself.
	 */
	private void selectIndexChanged(int selectedIndex) {
		if (selectedIndex >= 0 && selectedIndex < POINT_NUMBER
				&& selectedIndex != mSelectedIndex) {
			if (mOnFrequencyChangedListener != null) {
				mContentLayout.setSelectIndex(selectedIndex);
				mSelectedIndex = selectedIndex;
				mOnFrequencyChangedListener
				.onUpdateFrequChanged(SettingConstants.UPDATE_FREQUENCY_SETS[mSelectedIndex]);
			}
		}
	}

	public interface OnUpdateFrequencyChangedListener {
		public void onUpdateFrequChanged(int index);
	}

}
