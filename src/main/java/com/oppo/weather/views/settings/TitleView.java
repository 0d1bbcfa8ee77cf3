/*
 * A vertical settings section with a fixed-height title on top and, below it, a container that
 * takes the remaining height for the section's content. Title and content can be given as
 * resources through custom XML attributes or set later in code. Each content setter replaces
 * whatever the container held before. getContentView returns the container itself, not the child
 * placed in it.
 */
package com.oppo.weather.views.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.weather.R;

public class TitleView extends LinearLayout {
	private static final String OPPO_NAME_SPACE = "http://com.oppo.weather";
	private static final String TITLE_INFO_ATTRIBUTE = "title";
	private static final String CONTENT_VIEW_ID = "content";
	private static final int LAYOUT_LEFT_MARGIN = 20;
	private TextView mTitleInfo;
	private RelativeLayout mContentContainer;
	private int mTitleTextSize;
	private int mTitleHeight;
	private int mTitleTextColor;

	public TitleView(Context context) {
		super(context);
		setupViews();
	}

	public TitleView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		// setupViews runs first so the title view and container exist before the attribute values
		// are applied.
		setupViews();
		int title_Id = attributeSet.getAttributeResourceValue(OPPO_NAME_SPACE,
				TITLE_INFO_ATTRIBUTE, -1);
		int content_Id = attributeSet.getAttributeResourceValue(OPPO_NAME_SPACE,
				CONTENT_VIEW_ID, -1);
		setTitle(title_Id);
		setContentView(content_Id);
	}

	/**
	 * Ids of 0 or below, such as the -1 attribute default, are ignored.
	 */
	public void setTitle(int resId) {
		if (resId > 0) {
			String title = getContext().getString(resId);
			setTitle(title);
		}
	}

	/**
	 * Null or blank titles are ignored, so an existing title cannot be cleared through this
	 * method.
	 */
	public void setTitle(String title) {
		if (title != null && !title.trim().isEmpty()) {
			mTitleInfo.setText(title);
		}
	}

	public void setContentView(View v) {
		if (v != null) {
			mContentContainer.removeAllViews();
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			param.leftMargin = LAYOUT_LEFT_MARGIN;
			v.setLayoutParams(param);
			mContentContainer.addView(v);
		}
	}

	public void setContentView(int resId) {
		if (resId > 0) {
			mContentContainer.removeAllViews();
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with the container as root attaches the inflated views to it directly.
			inflater.inflate(resId, mContentContainer);
		}
	}
	
	public View getContentView(){
		return mContentContainer;
	}

	private void setupViews() {
		setOrientation(LinearLayout.VERTICAL);
		// Size and height are read as pixel sizes, which is why the title size is later set with
		// COMPLEX_UNIT_PX.
		mTitleTextSize = getResources().getDimensionPixelSize(
				R.dimen.title_view_title_text_size);
		mTitleHeight = getResources().getDimensionPixelSize(
				R.dimen.title_view_title_height);
		mTitleTextColor = getResources().getColor(
				R.color.title_view_title_text_color);
		mTitleInfo = getTitleText();
		addView(mTitleInfo);

		mContentContainer = getContentContainer();
		addView(mContentContainer);
	}

	private TextView getTitleText() {
		TextView view = new TextView(getContext());
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);
		view.setTextColor(mTitleTextColor);

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, mTitleHeight);
		param.leftMargin = LAYOUT_LEFT_MARGIN;

		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setLayoutParams(param);

		return view;
	}
	
	private RelativeLayout getContentContainer() {
		RelativeLayout layout = new RelativeLayout(getContext());
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		param.leftMargin = LAYOUT_LEFT_MARGIN;
		param.rightMargin = LAYOUT_LEFT_MARGIN;
		// Weight 1 lets the container take the height left over after the fixed-height title in
		// this vertical layout.
		param.weight = 1;
		layout.setLayoutParams(param);

		return layout;
	}

}
