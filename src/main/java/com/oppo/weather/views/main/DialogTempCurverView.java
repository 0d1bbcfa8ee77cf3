/*
 * Draws day and night temperatures as two polylines of dots on one shared vertical scale, with
 * each value printed beside its dot. setInfo stores the trend and invalidates the view. onDraw
 * then measures the view and derives the column spacing, the combined min and max, and the pixels
 * per degree, before drawing the day list and then the night list. The coordinate helpers read
 * fields that only onDraw fills in, so they give meaningful positions only during or after a draw
 * pass.
 */
package com.oppo.weather.views.main;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.oppo.weather.R;
import com.oppo.weather.models.TempTrand;

import java.util.List;

public class DialogTempCurverView extends View {
	/**
	 * Whole pixels per degree. It is truncated by integer division, so the curve may not fill the
	 * full height.
	 */
	private int mBaseDistanceYaxis;// 每度距离。
	private int mBaseDistancXaxis;// 每列距离。
	private int mMinTemp;// 最低温度
	private int mMaxTemp;// 最高温度
	public static final String TAG = "TempCurverView";
	private TempTrand mTempTrand = null;// 信息

	//默认格子数 七个格子
	//条数超过七天，只显示七天
	public static int TEMP_CURVER_CELLS = 7;
	private static final int HIGHT_TEMP_COLOR = 0xffffcf55;
	private static final int LOW_TEMP_COLOR = 0xff0b984b;
	private Paint mPaint = null;
	private int mPaintStrokeWidth;// 线宽.
	private int mTempPointRadius;// 点大小.
	private int mVerticalSpace = 0;// 距离上下
	private int mHorizontalSpace = 0;// 水平距离
	private int mTempTextSize = 0;// 字体
	private int mViewHeight = 0;// 高度
	private int mViewWidth = 0;// 宽度
	private final static int WEATHER_ICON_HEIGHT = 16;

	public DialogTempCurverView(Context context) {
		super(context);
		setupValues();
		setupView();
	}

	public DialogTempCurverView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupValues();
		setupView();
	}

	public void setInfo(TempTrand trand) {
		// A trend whose info is null clears the stored trend, and the next draw shows nothing.
		if (null != trand && !trand.isInfoNull())
			mTempTrand = trand;
		else
			mTempTrand = null;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mTempTrand == null || mTempTrand.isInfoNull())
			return;
		mViewWidth = this.getWidth();
		mViewHeight = this.getHeight();
		// This overwrites the resource value loaded in setupValues with half a column. For
		// example, a width of 700 gives 700 / 14 = 50.
		mHorizontalSpace = mViewWidth / (TEMP_CURVER_CELLS * 2);

		List<Integer> dayTemp = mTempTrand.getDayWeatherTempList();
		List<Integer> nightTemp = mTempTrand.getNightWeatherTempList();
		mMaxTemp = getMaxInteger(dayTemp, nightTemp);
		mMinTemp = getMinInteger(dayTemp, nightTemp);

		// Math.max keeps the divisor at least 1 when all temperatures are equal. Example: height
		// 300, vertical space 20, max 30, min 20 gives (300 - 40) / 10 = 26 px per degree.
		mBaseDistanceYaxis = (mViewHeight - mVerticalSpace * 2)
				/ Math.max(1, mMaxTemp - mMinTemp);// 需要注意这个坐标的。

		// Continuing the example, width 700 with side space 50 gives (700 - 100) / 6 = 100, so
		// dots fall at x = 50, 150, …, 650.
		mBaseDistancXaxis = getBaseDistancXaxi(TEMP_CURVER_CELLS, mViewWidth);
		doDrawCoordinate(canvas, dayTemp, true);
		doDrawCoordinate(canvas, nightTemp, false);
	}

	private void setupValues() {
		Resources resources = getResources();
		mPaintStrokeWidth = (int) resources
				.getDimension(R.dimen.temp_paint_stroke_width);
		mTempTextSize = (int) resources
				.getDimension(R.dimen.dialog_temp_text_size);
		mTempPointRadius = (int) resources.getDimension(R.dimen.temp_point_radius);
		mVerticalSpace = (int) resources.getDimension(R.dimen.temp_vertical_space);
		mHorizontalSpace = (int) resources
				.getDimension(R.dimen.temp_horizontal_space);
	}

	private void setupView() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(mPaintStrokeWidth);
	}

	/*
	 * 根据参数list画点。
	 */
	private void doDrawCoordinate(Canvas canvas, List<Integer> list,
			boolean isDayTemp) {
		if (isDayTemp) {
			mPaint.setColor(HIGHT_TEMP_COLOR);
		} else {
			mPaint.setColor(LOW_TEMP_COLOR);
		}
		// Only the first TEMP_CURVER_CELLS values are drawn. The last point is drawn after the
		// loop, so the list needs at least one entry.
		int count = list.size();
		int tempCurverCells = TEMP_CURVER_CELLS;
		if (count > tempCurverCells) {
			count = tempCurverCells;
		}
		// Each pass draws the segment from point i to point i+1 and then the dot at i. Drawing the
		// dot after the line puts it on top of the line end.
		for (int i = 0; i < count - 1; i++) {
			float x = getXCoordinate(i);// 需要取得X坐标。
			float y = transformYCoordinate(list.get(i));// 需要取得y坐标。
			float[] temp = { x, y };// i处
			float[] temp1 = { getXCoordinate(i + 1),
					transformYCoordinate(list.get(i + 1)) };// i+1处。
			drawLine(canvas, temp, temp1);
			drawTempNumber(canvas, list.get(i), i, isDayTemp);
			drawPoint(canvas, temp);
		}// end for.
		// The last point has no outgoing segment, so it gets only its dot and label.
		float[] temp = { getXCoordinate(count - 1),
				transformYCoordinate(list.get(count - 1)) };// 最后一点。
		drawPoint(canvas, temp);
		drawTempNumber(canvas, list.get(count - 1), count - 1, isDayTemp);
	}

	/*
	 * 画线
	 */
	private void drawLine(Canvas canvas, float[] xyArray1, float[] xyArray2) {
		if (xyArray1 != null && xyArray2 != null && xyArray1.length >= 2
				&& xyArray2.length >= 2)
			canvas.drawLine(xyArray1[0], xyArray1[1], xyArray2[0], xyArray2[1],
					mPaint);
	}

	/**
	 * 画实心点
	 */
	private void drawPoint(Canvas canvas, float[] one) {
		if (canvas != null)
			canvas.drawCircle(one[0], one[1], mTempPointRadius, mPaint);
	}

	private void drawTempNumber(Canvas canvas, int text, int position,
			boolean isDayTemp) {
		if (canvas != null) {

			Paint mTextPaint = new Paint();
			int dialogTempTextColor = 0xff4f504d;
			mTextPaint.setColor(dialogTempTextColor);
			mTextPaint.setTextSize(mTempTextSize);
			mTextPaint.setStrokeWidth(mTempTextSize);
			mTextPaint.setAntiAlias(true);
			String textStr = "" + text;
			// The label is shifted 8 px left of the dot. Day labels sit WEATHER_ICON_HEIGHT px
			// above the dot, and night labels sit below it by that amount plus half the vertical
			// space.
			float x = getXCoordinate(position) - 8;
			float y = transformYCoordinate(text)
					- WEATHER_ICON_HEIGHT;
			if (!isDayTemp) {
				//点距离文字的距离divide2 是为了不遮挡另外一个点。
				y = transformYCoordinate(text) + WEATHER_ICON_HEIGHT+mVerticalSpace/2;
			}
			canvas.drawText(textStr, x, y, mTextPaint);
		}// end if.
	}

	/**
	 * 根据两个列表，获得列表中的最小的整数
	 * @param dayTemp
	 * @param nightTemp
	 */
	private int getMinInteger(List<Integer> dayTemp, List<Integer> nightTemp) {
		int a = getMinInteger(dayTemp);
		int b = getMinInteger(nightTemp);
		int min = a < b ? a : b;
		return min;
	}

	/**
	 * 根据两个列表，获得列表中的最大的整数
	 * @param dayTemp
	 * @param nightTemp
	 */
	private int getMaxInteger(List<Integer> dayTemp, List<Integer> nightTemp) {
		int a = getMaxInteger(dayTemp);
		int b = getMaxInteger(nightTemp);
		int max = a > b ? a : b;
		return max;
	}

	/**
	 * 获得这个列表中的最大整数。
	 *
	 * @param list
	 */
	private int getMaxInteger(List<Integer> list) {
		// A null or empty list yields Integer.MIN_VALUE, so the other list's maximum wins in the
		// two-list overload.
		int max = Integer.MIN_VALUE;
		if (list != null) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				int temp = list.get(i);
				max = temp > max ? temp : max;
			}
		}
		return max;
	}

	/**
	 * 获得这个列表中的最小整数。
	 *
	 * @param list
	 */
	private int getMinInteger(List<Integer> list) {
		// A null or empty list yields Integer.MAX_VALUE, so the other list's minimum wins in the
		// two-list overload.
		int min = Integer.MAX_VALUE;
		if (list != null) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				int temp = list.get(i);
				min = temp < min ? temp : min;
			}
		}
		return min;
	}

	/**
	 * 将温度转换为y坐标。
	 * @param y
	 */
	private float transformYCoordinate(int y) {
		// Screen y grows downward, so the minimum temperature maps to the bottom margin. Example:
		// 25° with min 20, 26 px/°, height 300 and space 20 gives 300 - 130 - 20 = 150.
		float yFloat = (float) mViewHeight
				- ((y - mMinTemp) * mBaseDistanceYaxis) - mVerticalSpace;
		return yFloat;
	}

	/**
	 * 获得x坐标间隔。
	 *
	 * @param tempCurverCells
	 *            格子数量。
	 * @param viewWidth
	 *            整个view的宽度。
	 */
	private int getBaseDistancXaxi(int tempCurverCells, int viewWidth) {
		if (viewWidth < mHorizontalSpace * 2) {
			return -1;
		} else {
			// Seven points span six gaps, which is why the division is by cells minus one.
			int xaxi = (viewWidth - mHorizontalSpace * 2) / (tempCurverCells - 1);
			return xaxi;
		}
	}

	/**
	 * 获得位置。
	 * @param nodeNumber
	 */
	private int getXCoordinate(int nodeNumber) {
		return mHorizontalSpace + (nodeNumber) * mBaseDistancXaxis;
	}
}
