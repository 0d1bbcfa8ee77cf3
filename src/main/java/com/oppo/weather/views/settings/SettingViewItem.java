/*
 * A clickable settings row with a title line pinned to the top and a content line pinned to the
 * bottom, both built in code. When the row is inflated from XML, the title and content text come
 * from string resources named by custom attributes in the shared namespace. setEnabled dims the
 * title to the content color while the row is disabled.
 */
package com.oppo.weather.views.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SettingViewItem extends BaseWeatherSetItem {
	private static final String TITLE_ATTRIBUTE = "title";
	private static final String CONTENT_ATTRIBUTE = "content";
	private TextView mTitle;
	private TextView mContent;
	/**
	 * -1 marks that no resource was given, and setTextViewInfo skips any id that is not positive.
	 */
	private int mTitleTextId = -1;
	private int mContentTextId = -1;

	public SettingViewItem(Context context) {
		super(context);
		setupView();
	}

	/**
	 * setupView must run before the setters, which write into the text views it creates.
	 */
	public SettingViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTitleTextId = attrs.getAttributeResourceValue(OPPO_NAME_SPACE,
				TITLE_ATTRIBUTE, -1);
		mContentTextId = attrs.getAttributeResourceValue(OPPO_NAME_SPACE,
				CONTENT_ATTRIBUTE, -1);
		setupView();
		setTitleText(mTitleTextId);
		setContentText(mContentTextId);
	}

	public void setTitleText(int resId) {
		setTextViewInfo(mTitle, resId);
	}

	public void setTitleText(String text) {
		setTextViewInfo(mTitle, text);
	}

	public void setContentText(int resId) {
		setTextViewInfo(mContent, resId);
	}

	public void setContentText(String text) {
		setTextViewInfo(mContent, text);
	}

	public TextView getTitleView() {
		return mTitle;
	}

	public TextView getContentView() {
		return mContent;
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (enabled) {
			mTitle.setTextColor(mTitleTextColor);
		} else {
			mTitle.setTextColor(mContentTextColor);
		}
	}

	private void setupView() {
		setClickable(true);
		mTitle = getTitleTextView();
		addView(mTitle);

		mContent = getContentTextView();
		addView(mContent);
	}

	/**
	 * Starts from the shared content styling in getTextView, then overrides the color and size for
	 * the title.
	 */
	private TextView getTitleTextView() {
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				RelativeLayout.TRUE);
		param.addRule(RelativeLayout.ALIGN_PARENT_TOP,
				RelativeLayout.TRUE);
		param.leftMargin = 10;
		param.topMargin = 7;
		param.rightMargin = 10;
		TextView view = getTextView(param);
		view.setTextColor(mTitleTextColor);
		view.setTextSize(TITLE_TEXT_SIZE);

		return view;
	}

	private TextView getContentTextView() {
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		param.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				RelativeLayout.TRUE);
		param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.TRUE);
		// The margins are set after the params are attached, but on the same params object the
		// view holds, so they still apply.
		TextView view = getTextView(param);
		param.leftMargin = 10;
		param.bottomMargin = 7;
		param.rightMargin = 10;

		return view;
	}

	private TextView getTextView(RelativeLayout.LayoutParams param) {
		TextView view = new TextView(getContext());
		view.setTextColor(mContentTextColor);
		view.setTextSize(CONTENT_TEXT_SIZE);
		view.setSingleLine(true);
		view.setLayoutParams(param);

		return view;
	}

	/**
	 * Ids of 0 or below, including the -1 default, leave the text unchanged.
	 */
	private void setTextViewInfo(TextView view, int resId) {
		if (resId > 0) {
			String text = getContext().getString(resId);
			setTextViewInfo(view, text);
		}
	}

	/**
	 * Null text or a null view makes this a no-op, so text is never cleared this way.
	 */
	private void setTextViewInfo(TextView view, String text) {
		if (text != null && view != null) {
			view.setText(text);
		}
	}
}
