/*
 * Builds a popup menu by inflating main_popup_window into itself and caching its content layout,
 * four clickable rows and two tag views. Every constructor runs setupView first, so the other
 * methods can rely on those fields. The caller attaches one shared click listener with
 * setMenuOnClickListener and shows or hides the share and living rows through hasWeatherInfo. It
 * also plays the slide animations from OppoAnimationUtils on the inner layout.
 */
package com.oppo.weather.views.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.oppo.weather.R;
import com.oppo.weather.utils.OppoAnimationUtils;

public class PopupWindowMenu extends LinearLayout {
	private LinearLayout mMenuLayout;
	private LinearLayout mMenuManager;
	private LinearLayout mMenuShare;
	private View mMenuShareTag;
	private LinearLayout mMenuLiving;
	private View mMenuLivingTag;
	private LinearLayout mMenuSetting;

	public PopupWindowMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupView(context);
	}

	public PopupWindowMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupView(context);
	}

	public PopupWindowMenu(Context context) {
		super(context);
		setupView(context);
	}

	/**
	 * Runs from every constructor, so each cached field is set before any public method reads it.
	 */
	private void setupView(Context context) {
		inflate(context, R.layout.main_popup_window, this);
		mMenuLayout = (LinearLayout) findViewById(R.id.popup_window_layout);
		mMenuManager = (LinearLayout) findViewById(R.id.popup_window_manager);
		mMenuShare = (LinearLayout) findViewById(R.id.popup_window_share);
		mMenuShareTag = findViewById(R.id.popup_window_share_tag);
		mMenuLiving = (LinearLayout) findViewById(R.id.popup_window_living);
		mMenuLivingTag = findViewById(R.id.popup_window_living_tag);
		mMenuSetting = (LinearLayout) findViewById(R.id.popup_window_setting);
	}

	/**
	 * A null listener is ignored, so earlier listeners stay attached. The root also gets the
	 * listener, so a tap on the popup outside the rows reaches the same callback.
	 */
	public void setMenuOnClickListener(View.OnClickListener onClickListener) {
		if (onClickListener != null) {
			mMenuManager.setOnClickListener(onClickListener);
			mMenuShare.setOnClickListener(onClickListener);
			mMenuLiving.setOnClickListener(onClickListener);
			mMenuSetting.setOnClickListener(onClickListener);
			setOnClickListener(onClickListener);
		}
	}

	public void startDownAnimation() {
		mMenuLayout.startAnimation(OppoAnimationUtils
				.getMoveUpAnimationPopupMenu(mMenuLayout));
	}

	public void startUpAnimation() {
		mMenuLayout.startAnimation(OppoAnimationUtils
				.getMoveDownAnimationPopupMenu(mMenuLayout));
	}

	/**
	 * This is 0 until the layout has been through a measure pass.
	 */
	public int getMenuLayoutMeasuredHeight() {
		return mMenuLayout.getMeasuredHeight();
	}

	/**
	 * When flag is false, share and living are both hidden whatever isShowLivingIndex says. Living
	 * is shown only when both arguments are true. Each row and its tag view always change
	 * together.
	 */
	public void hasWeatherInfo(boolean flag, boolean isShowLivingIndex) {
		if (flag) {
			mMenuShareTag.setVisibility(View.VISIBLE);
			mMenuShare.setVisibility(View.VISIBLE);
			if (isShowLivingIndex) {
				mMenuLivingTag.setVisibility(View.VISIBLE);
				mMenuLiving.setVisibility(View.VISIBLE);
			} else {
				mMenuLivingTag.setVisibility(View.GONE);
				mMenuLiving.setVisibility(View.GONE);
			}
		} else {
			mMenuShareTag.setVisibility(View.GONE);
			mMenuShare.setVisibility(View.GONE);
			mMenuLivingTag.setVisibility(View.GONE);
			mMenuLiving.setVisibility(View.GONE);
		}

	}
}
