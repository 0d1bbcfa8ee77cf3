/*
 * Draws day and night temperatures as two lines of dots joined by segments, each dot labelled with
 * its value, up to TEMP_CURVER_CELLS points. setInfo stores the trend and invalidates the view.
 * onDraw then takes the scale from the current view size and the minimum and maximum across both
 * lists, and runs doDrawCoordinate once per list. The spacing and scale fields are rewritten in
 * onDraw and read by the coordinate helpers, so those helpers give meaningful values only after
 * that pass has set them.
 */
package com.oppo.weather.views.main;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.oppo.weather.R;
import com.oppo.weather.models.TempTrand;

import java.util.List;

/**
 * @class TempCurverView.
 * 
 *         description 曲线图.
 */
public class TempCurverView extends View {
	@SuppressWarnings("unused")
	public static final String TAG = "TempCurverView";

	private static final int HIGHT_TEMP_COLOR = -12459;
	private static final int LOW_TEMP_COLOR = -16017333;

	/**
	 * Caps how many points are drawn. Because it is static and not final, changing it affects
	 * every instance.
	 */
	public static int TEMP_CURVER_CELLS = 7;
	private static final int WEATHER_ICON_HEIGHT = 16;
	private int mTempTextSize;

	private int mPaintStrokeWidth;

	private int mTempPointRadius;

	private TempTrand mTempTrand;
	private int mMaxTemp;
	private int mMinTemp;

	private int mVerticalSpace;
	private int mHorizontalSpace;

	// 基准距离
	private int mBaseDistanceYaxis;
	// X 坐标同比，基准距离为 mBaseDistancXaxis，从左开始0递增
	private int mBaseDistancXaxis;

	// View的宽和高
	private int mViewWidth;
	private int mViewHeight;

	// 画笔
	private Paint mPaint;
	/**
	 * Number of points to draw. It is recomputed from the day list in each onDraw and also caps
	 * the night list.
	 */
	private int size = TEMP_CURVER_CELLS;

	public TempCurverView(Context context) {
		super(context);
		setupValues();
		setupView();
	}

	public TempCurverView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupValues();
		setupView();
	}

	/**
	 * 设置温度趋势数据并重绘
	 */
	public void setInfo(TempTrand tempTrand) {
		// Null or empty data clears the stored trend, so the next draw paints nothing.
		if (tempTrand != null && !tempTrand.isInfoNull()) {
			mTempTrand = tempTrand;
		} else {
			mTempTrand = null;
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (mTempTrand == null || mTempTrand.isInfoNull()) {
			return;
		}
		size = mTempTrand.getDayWeatherTempList().size();
		if (size > TEMP_CURVER_CELLS) {
			size = TEMP_CURVER_CELLS;
		}
		mViewWidth = getWidth();
		mViewHeight = getHeight();

		// This replaces the resource value loaded in setupValues with half a cell as the edge
		// margin, e.g. width 700 and 7 points gives 50.
		mHorizontalSpace = mViewWidth / (size * 2);

		List<Integer> mDayTempList = mTempTrand.getDayWeatherTempList();
		List<Integer> mNightTempList = mTempTrand.getNightWeatherTempList();

		mMaxTemp = getMaxInteger(mDayTempList, mNightTempList);
		mMinTemp = getMinInteger(mDayTempList, mNightTempList);

		// Uses integer pixels per degree, e.g. height 300, vertical space 30 and range 12 give
		// (300-60)/12 = 20. When every temperature is equal, the scale is 1 and all points sit at
		// height minus vertical space.
		if (mMaxTemp != mMinTemp) {
			mBaseDistanceYaxis = (mViewHeight - 2 * mVerticalSpace)
					/ (mMaxTemp - mMinTemp);
		} else {
			mBaseDistanceYaxis = 1;
		}
		// With margin 50 and width 700, (700-100)/6 = 100, so x runs 50, 150 … 650.
		mBaseDistancXaxis = getBaseDistancXaxi(size, mViewWidth);

		doDrawCoordinate(canvas, mDayTempList, true);
		doDrawCoordinate(canvas, mNightTempList, false);
	}

	private void setupValues() {
		Resources r = getResources();
		mPaintStrokeWidth = (int) (r
				.getDimension(R.dimen.temp_paint_stroke_width));
		mTempTextSize = (int) (r.getDimension(R.dimen.temp_text_size));
		mTempPointRadius = (int) (r.getDimension(R.dimen.temp_point_radius));
		mVerticalSpace = (int) (r.getDimension(R.dimen.temp_vertical_space));
		mHorizontalSpace = (int) (r
				.getDimension(R.dimen.temp_horizontal_space));
	}

	private void setupView() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);// 抗锯齿
		mPaint.setDither(true);// 防抖动
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(mPaintStrokeWidth);
	}

	/**
	 * 绘制曲线图
	 */
	private void doDrawCoordinate(Canvas c, List<Integer> tempList,
			boolean isHaveTempColor) {
		if (isHaveTempColor) {
			mPaint.setColor(HIGHT_TEMP_COLOR);
		} else {
			mPaint.setColor(LOW_TEMP_COLOR);
		}
		// The night list is cut to the day-derived size, so any extra entries are never drawn.
		int mDayTempListSize = tempList.size();
		if (mDayTempListSize > size) {
			mDayTempListSize = size;
		}
		// Each pass draws the segment from point i to i+1, then the label and dot for i. The dot
		// is drawn after the line, so it covers the line end. The last point has no outgoing
		// segment and is handled after the loop.
		for (int i = 0; i < mDayTempListSize - 1; i++) {
			float[] f1 = { getXCoordinate(i),
					transformYCoordinate(tempList.get(i)) };
			float[] f2 = { getXCoordinate(i + 1),
					transformYCoordinate(tempList.get(i + 1)) };
			drawLine(c, f1, f2);
			drawTempNumber(c, tempList.get(i), i, isHaveTempColor);
			drawPoint(c, f1);
		}

		// For a one-element list the loop body is skipped, so only this dot and label are drawn.
		float[] f = { getXCoordinate(mDayTempListSize - 1),
				transformYCoordinate(tempList.get(mDayTempListSize - 1)) };
		drawPoint(c, f);
		drawTempNumber(c, tempList.get(mDayTempListSize - 1),
				mDayTempListSize - 1, isHaveTempColor);
	}

	/**
	 * 画线
	 */
	private void drawLine(Canvas canvas, float[] start, float[] stop) {
		if (start != null && stop != null && start.length >= 2
				&& stop.length >= 2) {
			canvas.drawLine(start[0], start[1], stop[0], stop[1], mPaint);
		}
	}

	private void drawPoint(Canvas c, float[] f) {
		if (c != null) {
			c.drawCircle(f[0], f[1], mTempPointRadius, mPaint);
		}
	}

	/**
	 * 画文字以及其颜色
	 */
	private void drawTempNumber(Canvas c, int number, int index,
			boolean isHaveTempColor) {
		if (c != null) {
			Paint paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setTextSize(mTempTextSize);
			paint.setStrokeWidth(mTempTextSize);
			paint.setAntiAlias(true);
			String strNum = number + "";
			int stroke_widh = 8;
			// Labels are shifted 8 px left of the point. Day labels sit 16 px above it and night
			// labels below, e.g. point y 200 and vertical space 30 give a baseline of 231.
			float x = getXCoordinate(index) - stroke_widh;
			float y = transformYCoordinate(number) - 16;
			if (!isHaveTempColor)
				y = transformYCoordinate(number) + 16 + mVerticalSpace / 2;

			c.drawText(strNum, x, y, paint);
		}
	}

	private int getMinInteger(List<Integer> dayTemp, List<Integer> nightTemp) {
		int minDayTemp = getMinInteger(dayTemp);
		int minNiightTemp = getMinInteger(nightTemp);
		return minDayTemp < minNiightTemp ? minDayTemp : minNiightTemp;
	}

	private int getMaxInteger(List<Integer> dayTemp, List<Integer> nightTemp) {
		int maxDayTemp = getMaxInteger(dayTemp);
		int maxNightTemp = getMaxInteger(nightTemp);
		return (maxDayTemp > maxNightTemp) ? maxDayTemp : maxNightTemp;
	}

	/**
	 * A null list returns MIN_VALUE, which never wins the combined maximum; getMinInteger mirrors
	 * this with MAX_VALUE.
	 */
	private int getMaxInteger(List<Integer> tempList) {
		int maxDayTemp = Integer.MIN_VALUE;
		if (tempList == null) {
			return maxDayTemp;
		}
		for (int i = 0, len = tempList.size(); i < len; i++) {
			if (tempList.get(i) > maxDayTemp) {
				maxDayTemp = tempList.get(i);
			}
		}
		return maxDayTemp;
	}

	private int getMinInteger(List<Integer> tempList) {
		int minDayTemp = Integer.MAX_VALUE;
		if (tempList == null) {
			return minDayTemp;
		}
		for (int i = 0, len = tempList.size(); i < len; i++) {
			if (tempList.get(i) < minDayTemp) {
				minDayTemp = tempList.get(i);
			}
		}
		return minDayTemp;
	}

	/**
	 * Higher temperatures get smaller y, so they sit nearer the top. With height 300, minimum 10,
	 * scale 20 and space 30, 22° maps to 30 and 10° maps to 270.
	 */
	private float transformYCoordinate(int tem) {
		return mViewHeight - (tem - mMinTemp) * mBaseDistanceYaxis - mVerticalSpace;
	}

	/**
	 * Returns -1 when the width cannot fit both margins, and 0 for a single point, which puts
	 * every x at the left margin.
	 */
	private int getBaseDistancXaxi(int mDayTempListSize, int mViewWidth) {
		if (mViewWidth < 2 * mHorizontalSpace) {
			return -1;
		}
		if (mDayTempListSize <= 1) {
			return 0;
		}
		return (mViewWidth - 2 * mHorizontalSpace) / (mDayTempListSize - 1);
	}

	private int getXCoordinate(int i) {
		return mHorizontalSpace + mBaseDistancXaxis * i;
	}
}
