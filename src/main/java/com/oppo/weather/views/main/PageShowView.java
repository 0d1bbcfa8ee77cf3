/*
 * Builds, in code, a row of a left arrow, an "n/total" text and a right arrow. The row starts
 * invisible and appears only when there is more than one page. The arrows hide at the first and
 * last page.
 */
package com.oppo.weather.views.main;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.weather.R;

/**
 * 显示页码/总数
 */
public class PageShowView extends LinearLayout {
	private int pageSort;// 排序
	private int pageCount;// 总数
	private TextView mPageShowView;
	private Context mContext;
	private ImageView mLeftImage;
	private ImageView mRightImage;

	public PageShowView(Context context) {
		super(context);
		setGravity(Gravity.CENTER_HORIZONTAL);
		mContext = context;
		// The view stays invisible until updatePageInfo sees a page count above 1.
		this.setVisibility(View.INVISIBLE);
		init();
	}

	public PageShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_HORIZONTAL);
		mContext = context;
		this.setVisibility(View.INVISIBLE);
		init();
	}

	public void setPageSort(int pageSort) {
		this.pageSort = pageSort;
		// Arrow visibility uses the pageCount stored at call time, so setPageCount should come
		// first for the last-page check to hold. Index 0 always hides the left arrow, even when it
		// is also the last page.
		if (pageSort == 0) {
			mLeftImage.setVisibility(View.INVISIBLE);
			mRightImage.setVisibility(View.VISIBLE);
		} else if (pageSort == pageCount - 1) {
			mRightImage.setVisibility(View.INVISIBLE);
			mLeftImage.setVisibility(View.VISIBLE);
		} else {
			mLeftImage.setVisibility(View.VISIBLE);
			mRightImage.setVisibility(View.VISIBLE);
		}
		updatePageInfo();
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
		updatePageInfo();
	}

	private void init() {
		mPageShowView = new TextView(mContext);
		mPageShowView.setTextColor(Color.WHITE);
		mPageShowView.setTextSize(13);
		mPageShowView.setShadowLayer(1, 0, 1, Color.BLACK);

		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = 5;
		params.rightMargin = 5;
		mPageShowView.setLayoutParams(params);

		mLeftImage = getImageViewWidthSource(R.drawable.page_show_left);
		mRightImage = getImageViewWidthSource(R.drawable.page_show_right);
		addView(mLeftImage);
		addView(mPageShowView);
		addView(mRightImage);

	}

	private ImageView getImageViewWidthSource(int sourceId) {
		ImageView imageView = new ImageView(mContext);
		imageView.setImageResource(sourceId);
		LayoutParams param = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Raw LayoutParams margins are in pixels, so this offset does not scale with screen
		// density.
		param.topMargin = 6;
		imageView.setLayoutParams(param);
		return imageView;
	}

	private void updatePageInfo() {
		// An index past the end leaves both the text and the visibility unchanged. Example: sort 3
		// with count 2.
		if (pageSort > pageCount - 1)
			return;
		if (pageCount <= 1) {
			this.setVisibility(View.INVISIBLE);
		} else {
			this.setVisibility(View.VISIBLE);
		}
		// The zero-based index is shown one-based. Example: sort 0 with count 5 displays "1/5".
		String page = formatPage(pageSort + 1, pageCount);
		mPageShowView.setText(page);
	}

	/** 返回格式xxxx/xxx */
	private String formatPage(int np, int pc) {
		StringBuilder builder = new StringBuilder();
		builder.append(np).append("/").append(pc);
		return builder.toString();
	}
}
