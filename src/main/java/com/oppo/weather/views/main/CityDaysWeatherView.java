/*
 * Shows a horizontal bar of day cells for the current city, each with a date label and weather
 * icon, above a background image and a pull-down image. When the city has no weather, a centred
 * message appears instead. setInfo drives the view: it rebuilds the bar to match the city's day
 * count, capped at WEATHER_DATE_NUMBER, and fills one cell per day. The size field is shared state
 * that the bar builder and setItemsVisible both rewrite from the city's list, and cell width is
 * derived from it. Touches are swallowed when there is no weather, and when a data-source flag is
 * set, tapping a cell opens that day's URL in a browser.
 */
package com.oppo.weather.views.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.weather.R;
import com.oppo.weather.models.MainViewCityInfo;
import com.oppo.weather.models.MainViewWeatherInfo;
import com.oppo.weather.utils.AccuUtils;
import com.oppo.weather.utils.OppoConfigs;
import com.oppo.weather.utils.OppoUtils;

import java.util.List;
import java.util.Locale;

public class CityDaysWeatherView extends RelativeLayout {
    public static final String TAG = "CityDaysWeatherView";
    /**
     * Opaque green in ARGB, used for the selected day and for any cell whose date equals the today
     * label.
     */
    private static final int COLOR_SELECT_DAY = 0xFF5CCD24;
    private ImageView mDaysWeatherBackImage;
    private DaysWeatherItem[] mDaysWeatherItems;
    private ImageView mDaysWeatherPullDownImage;
    private GestureDetector mGestureDetector;
	private MainViewCityInfo mCityInfo;
    private IDaysChangeListener mDaysChangeListener = null;
    private Context mContext;
    private TextView mNoWeatherTipView;
    private LinearLayout mDayBar;

	/**
	 * Current cell count: it starts at 7 and is overwritten with the city's capped day count
	 * whenever the bar is rebuilt or cells are shown or hidden. getItemWidth divides the screen
	 * width by it.
	 */
	private int size = 7;
    /**
     * Upper bound on the number of day cells; it is static, so every instance shares it.
     */
    public static int WEATHER_DATE_NUMBER = 7;
    /**
     * Localized "today" label, used to highlight the current day.
     */
	private String mTodayTag = "";

    public CityDaysWeatherView(Context context) {
        super(context);
        mContext = context;
        setupView();
    }

    public CityDaysWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setupView();
    }

    public interface IDaysChangeListener {
        public void onDayChange(int day);
    }
    
    public void setOnDaysChangeListener(IDaysChangeListener listener) {
        // A null listener is ignored and any earlier listener stays in place.
        if (listener != null) {
            mDaysChangeListener = listener;
        }
    }

    /**
     * Set city info to days weather view
     */
	public void setInfo(MainViewCityInfo cityInfo) {
        // Assigned first, because the bar builder and setItemsVisible read mCityInfo to work out
        // how many cells to create or touch.
        mCityInfo = cityInfo;
        int pictureVisible = View.VISIBLE;
		// With weather, the bar is rebuilt and filled; without it, the existing cells, background
		// and pull-down image are hidden and the tip text is shown.
		if (OppoUtils.isCityHasWeatherInfo(cityInfo)) {
			List<MainViewWeatherInfo> weatherInfoList = cityInfo.getAllWeatherInfoList();
			setDaysWeatherInfo(weatherInfoList);
            mNoWeatherTipView.setVisibility(View.INVISIBLE);
        } else {// no weather
            pictureVisible = View.INVISIBLE;
            setItemsVisible(View.INVISIBLE);
            mNoWeatherTipView.setVisibility(View.VISIBLE);
        }
        setViewVisibility(mDaysWeatherBackImage, pictureVisible);
        setViewVisibility(mDaysWeatherPullDownImage, pictureVisible);
    }

    public void setDayIndex(int dayIndex) {
    }

    /**
     * Does nothing for a city without weather; otherwise moving up hides, and moving down shows,
     * each cell's range and the pull-down image.
     */
    public void drawerMoving(boolean isUp) {// hide the temperature ranges and the pull-down image while moving up
        if (OppoUtils.isCityHasWeatherInfo(mCityInfo)) {
            int rangeVisible = View.VISIBLE;
            if (isUp) {
                rangeVisible = View.INVISIBLE;
            }
            int size = mDaysWeatherItems.length;
            for (int index = 0; index < size; index++) {
                DaysWeatherItem item = mDaysWeatherItems[index];
                item.setTempRangeVisibility(rangeVisible);
            }
            setViewVisibility(mDaysWeatherPullDownImage, rangeVisible);
        }
    }

    /**
     * When there is no weather info, consume the touch event.
     */
    @Override
	public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every event for a city without weather; otherwise the result
        // comes from the detector, whose listener returns true only from onDown.
        if (!OppoUtils.isCityHasWeatherInfo(mCityInfo)) {
    		return true;
		} else {
    		return mGestureDetector.onTouchEvent(event);
    	}
    }

    /**
     * Adding order sets the drawing stack: separator, pull-down image, tip text, then the
     * full-size background. The day bar is added last by createDaysWeatherItems and so draws above
     * them all.
     */
    private void setupView() {
        View separation = createSeparationView();
        mDaysWeatherPullDownImage = createDayWeatherPullUpImage();
        mDaysWeatherBackImage = createDayWeatherImage();
        mNoWeatherTipView = createTextView();
        addView(separation);
        addView(mDaysWeatherPullDownImage);
        addView(mNoWeatherTipView);
        addView(mDaysWeatherBackImage);
        mTodayTag = getContext().getString(R.string.today);
        mDaysWeatherItems = createDaysWeatherItems();
        mGestureDetector = new GestureDetector(getContext(), onGestureListener);
    }

	private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.OnGestureListener() {
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }
        // Claiming the down event lets the detector follow the gesture; every other callback
        // declines it.
        public boolean onDown(MotionEvent e) {
            return true;
        }

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

        public void onShowPress(MotionEvent e) {
        }
    };

    private View createSeparationView() {
        int tempBottomHeight = getContext().getResources().getDimensionPixelSize(
                R.dimen.days_weather_temp_bottom_height);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, tempBottomHeight / 4 );
        View separationView = new View(getContext());
        separationView.setLayoutParams(params);
        return separationView;
    }

    /**
     * Colours the cell at index green and all others white; an index outside the loop's range
     * leaves every cell white.
     */
    private void setSelectItem(int index) {
        for (int i = 0; i < WEATHER_DATE_NUMBER; i++) {
            if (index == i) {
                mDaysWeatherItems[i].setSelected(true);
            } else {
                mDaysWeatherItems[i].setSelected(false);
            }
        }
    }

    /**
     * Splits the screen width evenly among the current cells, using 480 px when the width is
     * unknown. For example, 1080 px over 7 cells gives 154 px each, and the centred bar leaves the
     * 2 px remainder as margin.
     */
    private int getItemWidth() {
        int screenWidth = OppoConfigs.getScreenWidth(getContext());
        if (screenWidth <= 0) {
            screenWidth = 480;
        }
        return screenWidth / size;
    }

    private void setDaysWeatherInfo(List<MainViewWeatherInfo> weatherInfoList) {
    	// A null or empty list hides the current cells and leaves the old bar in place.
    	if (weatherInfoList == null || weatherInfoList.size() == 0) {
            setItemsVisible(View.INVISIBLE);
            return;
        }
        // A new bar replaces the old one on every fill, so cells left over from a previous city do
        // not survive.
        mDaysWeatherItems = createDaysWeatherItems();
        // The same cap as the builder keeps this count equal to the array length; for example, a
        // 10-day list yields 7 cells filled from the first 7 entries.
        int size = 7;
        if (mCityInfo != null && mCityInfo.getAllWeatherInfoList() != null) {
			size = mCityInfo.getAllWeatherInfoList().size();
            if (size > WEATHER_DATE_NUMBER) {
                size = WEATHER_DATE_NUMBER;
            }
        }
        for (int i = 0; i < size; i++) {
            if (i < size) {
                mDaysWeatherItems[i].setVisibility(View.VISIBLE);
				MainViewWeatherInfo weatherInfo = weatherInfoList.get(i);
                mDaysWeatherItems[i].setItemInfo(weatherInfo);
			} else {
                mDaysWeatherItems[i].setVisibility(View.INVISIBLE);
            }
        }
    }
    
    private void setItemsVisible(int visible) {
		try {
			// Uses the city's capped day count, or the last stored size when the city has no list.
			if (mCityInfo != null && mCityInfo.getAllWeatherInfoList() != null) {
				size = mCityInfo.getAllWeatherInfoList().size();
				if (size > WEATHER_DATE_NUMBER) {
					size = WEATHER_DATE_NUMBER;
				}
			}
			for (int i = 0; i < size; i++) {
				mDaysWeatherItems[i].setVisibility(visible);
			}
		} catch (ArrayIndexOutOfBoundsException ex) {
		}
    }
    
    private DaysWeatherItem[] createDaysWeatherItems() {
        // Detaches the previous bar, if any, before building its replacement.
        removeView(mDayBar);
        if (mCityInfo != null && mCityInfo.getAllWeatherInfoList() != null) {
			size = mCityInfo.getAllWeatherInfoList().size();
            if (size > WEATHER_DATE_NUMBER) {
                size = WEATHER_DATE_NUMBER;
            }
        }
        LinearLayout dayBar = new LinearLayout(getContext());
        mDayBar = dayBar;
        dayBar.setGravity(Gravity.CENTER);
        dayBar.setOrientation(LinearLayout.HORIZONTAL);
        // The array is exactly size long, and each cell is as wide as getItemWidth returns.
        DaysWeatherItem[] items = new DaysWeatherItem[size];
        int itemWith = getItemWidth();
        for (int i = 0; i < size; i++) {
            DaysWeatherItem item = new DaysWeatherItem(getContext());
            items[i] = item;
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(itemWith,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            item.setLayoutParams(param);
            dayBar.addView(item, i);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int temp_bottom_height = getContext().getResources().getDimensionPixelSize(
                R.dimen.days_weather_temp_bottom_height);
        // The bar spans the full width and is pushed down by the bottom dimension, which places it
        // under the pull-down image of that same height.
        params.topMargin = temp_bottom_height;
        addView(dayBar, params);
        return items;
    }
    
    /**
     * One day cell inflated from a layout holding a date label and an icon; it keeps the day's URL
     * for the click handler.
     */
    private class DaysWeatherItem extends LinearLayout {
        private TextView mWeek;
        private ImageView mWeatherTypeIcon;
        private Context mContext;
        private String mUrl;

        public DaysWeatherItem(Context context) {
            super(context);
            setupView();
            // mContext is read only when a cell is tapped, so it is already set by then even
            // though it is assigned after setupView.
            mContext = context;
        }

        public void setItemInfo(MainViewWeatherInfo mainViewWeatherInfo) {
        	// A null day hides the cell; otherwise the date text, icon and link URL are refreshed.
        	if (mainViewWeatherInfo == null) {
                this.setVisibility(View.INVISIBLE);
			} else {
                this.setVisibility(View.VISIBLE);
            	setTextViewInfo(mWeek, mainViewWeatherInfo.getDate());
            	setImageInfo(mWeatherTypeIcon, mainViewWeatherInfo.getWeatherTypeIcon());
                mUrl = mainViewWeatherInfo.getUrl();
            }
        }


        @Override
        public void setSelected(boolean enabled) {
            int dayColor = Color.WHITE;
            if (enabled) {
                dayColor = COLOR_SELECT_DAY;
            }
            mWeek.setTextColor(dayColor);
        }

        public void setTempRangeVisibility(int visibility) {
        }

        @Override
        public void setVisibility(int visibility) {
            super.setVisibility(visibility);
            mWeek.setVisibility(visibility);
            mWeatherTypeIcon.setVisibility(visibility);
        }

		private void setupView() {
			LayoutInflater.from(getContext()).inflate(R.layout.bottom_week_item_layout, this);
			mWeek = (TextView) findViewById(R.id.bottom_week_week);
			mWeatherTypeIcon = (ImageView) findViewById(R.id.bottom_week_pic);
            // The tap handler is attached only if the flag is set when the cell is constructed.
            if (AccuUtils.IS_ACCU_DATA) {
                setOnClickListener(onClickToAccuListener);
            }
        }
        
        private TextView getTextView() {
            TextView t = new TextView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            t.setLayoutParams(params);
            t.setTextColor(Color.WHITE);
            t.setGravity(Gravity.CENTER_HORIZONTAL);
            return t;
        }
        
        private ImageView getImageView() {
            ImageView i = new ImageView(getContext());
            int height = getContext().getResources().getDimensionPixelSize(
                    R.dimen.city_day_weather_weather_icon_height);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, height);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            i.setLayoutParams(params);
            return i;
        }

        private void setTextViewInfo(TextView textView, String text) {
            // Blank text, as judged by isInfoNone, leaves the label as it was; a date matching the
            // localized today label turns green, any other date white.
            if(textView != null && !OppoUtils.isInfoNone(text)){
                if(text.equals(mTodayTag)){
                    textView.setTextColor(COLOR_SELECT_DAY);
                } else {
                	textView.setTextColor(Color.WHITE);
                }
                String language = Locale.getDefault().getLanguage();
                // Vietnamese labels drop to 12 sp; other languages keep the size set by the
                // inflated layout.
                if (language.equalsIgnoreCase("vi")) {
                    textView.setTextSize(12);
                }
                textView.setText(text);
            }
        }
        
        private void setImageInfo(ImageView image, int resId) {
            // Non-positive resource ids are skipped, leaving the previous icon in place.
            if (image != null && resId > 0) {
                image.setImageResource(resId);
            }
        }

        private OnClickListener onClickToAccuListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent intent = new Intent(Intent.ACTION_VIEW);
                // Without a stored URL, the handler uses a fixed fallback address and keeps it in
                // mUrl for later taps.
                if (mUrl == null) {
            		mUrl = "http://m.accuweather.com/";
            	}
            	Uri uri = Uri.parse(mUrl);
            	intent.setData(uri);
                mContext.startActivity(intent);
            }
        };
    }

    private ImageView createDayWeatherImage() {
        ImageView image = createImageView(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        return image;
    }
    
    /**
     * A full-size, centred 16 sp message for cities with no weather; it starts hidden and setInfo
     * toggles it.
     */
    private TextView createTextView() {
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        TextView view = new TextView(getContext());
        view.setLayoutParams(layout);
        view.setTextSize(16);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setText(R.string.city_have_no_weather);
        view.setVisibility(View.INVISIBLE);
        return view;
    }

    private ImageView createDayWeatherPullUpImage() {
        int tempBottomHeight = getContext().getResources().getDimensionPixelSize(
                R.dimen.days_weather_temp_bottom_height);
        // A square of the bottom dimension, centred horizontally at the top of the view.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(tempBottomHeight, tempBottomHeight);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
		ImageView imageView = createImageView(params);
        imageView.setBackgroundResource(R.drawable.day_weather_bg_pulldown);
        return imageView;
    }
    
    private ImageView createImageView(int width, int height) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        return createImageView(params);
    }
    
    private ImageView createImageView(LayoutParams params) {
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(params);
        return imageView;
    }
    
	private void setViewVisibility(View view, int visible) {
		if (view != null) {
			view.setVisibility(visible);
        }
    } 
    
    /**
     * Returns the index of the first cell whose hit rectangle contains the point, or -1 if no cell
     * does.
     */
    private int getHitDay(int x, int y) {
        Rect rect = new Rect();
        int count = WEATHER_DATE_NUMBER;
        DaysWeatherItem[] items = mDaysWeatherItems;
        for (int i = 0; i < count; i++) {
			try {
				items[i].getHitRect(rect);
			} catch (Exception e) {
				e.printStackTrace();
			}
            if (rect.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }
}
