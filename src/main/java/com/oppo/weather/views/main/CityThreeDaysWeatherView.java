/*
 * Builds a horizontal strip of four day cells under a pull-up handle and lets the user pick a day
 * by tapping a cell. setInfo fills the cells from a city's weather list. When
 * OppoUtils.isCityHasWeatherInfo rejects the city, setInfo hides the cells and shows a centred
 * no-weather message instead. A GestureDetector turns a single tap into a cell index through
 * getHitDay, and setDayIndex then notifies the IDaysChangeListener and recolours the chosen cell's
 * week label. drawerMoving hides or shows the temperature ranges and the handle, and under
 * AccuUtils.IS_ACCU_DATA a logo row below the cells opens the URL captured while filling them.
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

public class CityThreeDaysWeatherView extends RelativeLayout {
	public static final String TAG = "CityDaysWeatherView";
	
	private ImageView mDaysWeatherBackImage = null;
	private ImageView mDaysWeatherPullUpImage = null;
	private TextView mNoWeatherTipView = null;
	/**
	 * Four cells created once in setupView; every loop in this class bounds its index by
	 * WEATHER_DATE_NUMBER, so the array length and that constant must stay equal.
	 */
	private DaysWeatherItem[] mDaysWeatherItems = null;
	private GestureDetector mGestureDetector = null;
	private IDaysChangeListener mDaysChangeListener = null;
	private MainViewCityInfo mCityInfo = null;
	/**
	 * Week-label colour for unselected cells, read from resources in setupView; setSelected falls
	 * back to it for every cell that is not chosen.
	 */
	private int mDayColor = 0;
	/**
	 * Last index accepted by setDayIndex; it starts at 0 although no cell is marked selected until
	 * setDayIndex first runs.
	 */
	private int mDayIndex = 0;
	
	private static final int WEATHER_DATE_NUMBER = 4;
	private static final int COLOR_SELECT_DAY = 0xFF5CCD24;
	
	/**
	 * Page opened by the logo click; setInfo resets it to null and DaysWeatherItem.setItemInfo
	 * then sets it, so it follows the city passed in last.
	 */
	private String mUrl;
	
	public interface IDaysChangeListener{
		public void onDayChange(int index);
	}
	
	public CityThreeDaysWeatherView(Context context) {
		super(context);

		setupView();
	}

	public CityThreeDaysWeatherView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setupView();
	}

	/**
	 * A null listener is ignored rather than clearing the current one, so once set a listener can
	 * only be replaced.
	 */
	public void setOnDaysChangeListener(IDaysChangeListener listener){
		if(null != listener){
			this.mDaysChangeListener = listener;
		}
	}
	
	public void setInfo(MainViewCityInfo cityInfo){
		this.mCityInfo = cityInfo;
		// Cleared before the cells are filled so that a URL from the previous city cannot survive
		// when the new list supplies none.
		this.mUrl = null;
		
		int visibility = VISIBLE;
		
		// With weather, the cells are filled and the tip is hidden; without it, the cells hide and
		// the tip shows, and the back image and handle follow the visibility chosen here.
		if(OppoUtils.isCityHasWeatherInfo(cityInfo)){
			List<MainViewWeatherInfo> weatherList = cityInfo.getWeatherInfoList();
			
			this.setDaysWeatherInfo(weatherList);
			this.mNoWeatherTipView.setVisibility(INVISIBLE);
		}
		else{
			visibility = INVISIBLE;
			
			this.setItemsVisible(INVISIBLE);
			this.mNoWeatherTipView.setVisibility(VISIBLE);
		}
		
		setViewVisibility(this.mDaysWeatherBackImage, visibility);
		setViewVisibility(this.mDaysWeatherPullUpImage, visibility);
	}
	
	/**
	 * Negative indices are ignored entirely. The listener is told before the cells are recoloured,
	 * and an index of 4 or more still reaches setSelectItem, which then deselects every cell.
	 */
	public void setDayIndex(int index){
		if(index >= 0){
			if(null != mDaysChangeListener){
				this.mDaysChangeListener.onDayChange(index);
			}
			
			this.setSelectItem(index);
			
			this.mDayIndex = index;
		}
	}
	
	public int getDayIndex(){
		return this.mDayIndex;
	}
	
	/**
	 * Only acts when the current city has weather, because otherwise setInfo has already hidden
	 * the cells and handle. isUp true hides every cell's temperature range and the handle; false
	 * shows them again.
	 */
	public void drawerMoving(boolean isUp){
		if(OppoUtils.isCityHasWeatherInfo(this.mCityInfo)){
			int visibility = VISIBLE;
			if(isUp)
				visibility = INVISIBLE;
			
			int size = this.mDaysWeatherItems.length;
			for(int i=0; i<size; i++){
				DaysWeatherItem item = this.mDaysWeatherItems[i];
				item.setTempRangeVisibility(visibility);
			}
			
			setViewVisibility(this.mDaysWeatherPullUpImage, visibility);
		}
	}
	
	/**
	 * Without weather every event is consumed and ignored, so taps on the no-weather tip select
	 * nothing. Otherwise the detector decides, and it keeps receiving the gesture because onDown
	 * returns true.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if(!OppoUtils.isCityHasWeatherInfo(this.mCityInfo))
			return true;
		else
			return mGestureDetector.onTouchEvent(event);
	}
	
	/**
	 * Children are drawn in the order they are added, and createDaysWeatherItems adds the cell
	 * container last, so it sits above the back image.
	 */
	private void setupView(){
		View view = this.createSeparationView();
		this.mDaysWeatherPullUpImage = this.createDayWeatherPullUpImage();
		this.mDaysWeatherBackImage = this.createDayWeatherImage();
		this.mNoWeatherTipView = this.createTextView();
		
		this.addView(view);
		this.addView(this.mDaysWeatherPullUpImage);
		this.addView(this.mNoWeatherTipView);
		this.addView(this.mDaysWeatherBackImage);
		
		this.mDayColor = getResources().getColor(R.color.temp_item_transparent);
		this.mDaysWeatherItems = this.createDaysWeatherItems();
		this.mGestureDetector = new GestureDetector(getContext(), onGestureListener);
	}
	
	/**
	 * Empty spacer a quarter of the bottom-height dimension tall; it has no content and only takes
	 * up space.
	 */
	private View createSeparationView(){
		int height = getContext().getResources().getDimensionPixelSize(R.dimen.days_weather_temp_bottom_height);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height/4);

		View view = new View(getContext());
		view.setLayoutParams(params);
		
		return view;
	}
	
	/**
	 * Exactly one cell is marked when index is in 0..3; otherwise all four are unmarked.
	 */
	private void setSelectItem(int index){
		for(int i=0; i<WEATHER_DATE_NUMBER; i++){
			if(index == i)
				this.mDaysWeatherItems[i].setSelected(true);
			else
				this.mDaysWeatherItems[i].setSelected(false);
		}
	}
	
	/**
	 * Splits the screen width into four equal cells and uses 480 when the reported width is not
	 * positive. For example, 1080 gives 270 pixels per cell and the fallback gives 120; integer
	 * division drops any remainder pixels.
	 */
	private int getItemWidth(){
		int screenWidth = OppoConfigs.getScreenWidth(getContext());
		if(screenWidth <= 0)
			screenWidth = 480;
		return (screenWidth/4);
	}
	
	/**
	 * A null or empty list hides all four cells. Otherwise cells beyond the list are hidden and
	 * entries past the fourth are never shown; for a list of 2, cells 0 and 1 show and cells 2 and
	 * 3 hide.
	 */
	private void setDaysWeatherInfo(List<MainViewWeatherInfo> weatherList){
		if(null == weatherList || weatherList.size() == 0){
			this.setItemsVisible(INVISIBLE);
		}
		else{
			int size = weatherList.size();
			for(int i=0; i<WEATHER_DATE_NUMBER; i++){
				if(i < size){
					this.mDaysWeatherItems[i].setVisibility(VISIBLE);
					
					MainViewWeatherInfo weatherInfo = weatherList.get(i);
					this.mDaysWeatherItems[i].setItemInfo(weatherInfo);
					
				}
				else{
					this.mDaysWeatherItems[i].setVisibility(INVISIBLE);
				}
			}
		}
	}
	
	private void setItemsVisible(int visible){
		for(int i=0; i<WEATHER_DATE_NUMBER; i++){
			this.mDaysWeatherItems[i].setVisibility(visible);
		}
	}
	
	/**
	 * Both branches build four fixed-width cells in a horizontal bar, placed below a top margin
	 * equal to the bottom-height dimension. The IS_ACCU_DATA branch also nests that bar in a
	 * vertical centred layout with the logo row beneath it.
	 */
	private DaysWeatherItem[] createDaysWeatherItems(){
		LinearLayout dayBar = null;
		DaysWeatherItem items[] = null;
		LinearLayout dayInfo = null;
		
		if (AccuUtils.IS_ACCU_DATA) {
			dayInfo = new LinearLayout(getContext());
			dayInfo.setOrientation(LinearLayout.VERTICAL);
			dayInfo.setGravity(Gravity.CENTER);

			dayBar = new LinearLayout(getContext());
			dayBar.setGravity(Gravity.CENTER);
			dayBar.setOrientation(LinearLayout.HORIZONTAL);

			items = new DaysWeatherItem[WEATHER_DATE_NUMBER];

			int itemWith = this.getItemWidth();

			for (int i = 0; i < WEATHER_DATE_NUMBER; i++) {
				DaysWeatherItem item = new DaysWeatherItem(getContext());
				items[i] = item;

				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						itemWith, LayoutParams.WRAP_CONTENT);
				item.setLayoutParams(param);

				// Adding at position i keeps the bar order equal to the array order, which
				// getHitDay relies on to map a hit to a day index.
				dayBar.addView(item, i);
			}

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			int height = getContext().getResources().getDimensionPixelSize(R.dimen.days_weather_temp_bottom_height);
			params.topMargin = height;

			dayInfo.addView(dayBar);
			dayInfo.addView(createAccuLogoImage());

			this.addView(dayInfo, params);
		} else {
			dayBar = new LinearLayout(getContext());
			dayBar.setGravity(Gravity.CENTER);
			dayBar.setOrientation(LinearLayout.HORIZONTAL);

			items = new DaysWeatherItem[WEATHER_DATE_NUMBER];

			int itemWith = this.getItemWidth();

			for (int i = 0; i < WEATHER_DATE_NUMBER; i++) {
				DaysWeatherItem item = new DaysWeatherItem(getContext());
				items[i] = item;
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						itemWith, LayoutParams.WRAP_CONTENT);
				item.setLayoutParams(param);

				dayBar.addView(item, i);
			}

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			int height = getContext().getResources().getDimensionPixelSize(
					R.dimen.days_weather_temp_bottom_height);
			params.topMargin = height;

			this.addView(dayBar, params);
		}

		return items;
	}
	
	private ImageView createDayWeatherImage(){
		ImageView image = createImageView(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		return image;
	}

	/**
	 * The row spans the full width with the logo centred, and the click listener sits on the row,
	 * so a tap anywhere across it opens the page.
	 */
	private RelativeLayout createAccuLogoImage() {
		RelativeLayout layout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);
		
		ImageView image = createImageView(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		layout.setOnClickListener(onClickToAccuListener);

		image.setBackgroundResource(R.drawable.accu_logo_exp);
        layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
		layout.addView(image);

		return layout;
	}
	
	private TextView createTextView(){
		TextView text = new TextView(getContext());
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		text.setLayoutParams(params);
		text.setTextSize(16);
		text.setTextColor(Color.WHITE);
		text.setGravity(Gravity.CENTER);
		text.setText(R.string.city_have_no_weather);
		text.setVisibility(INVISIBLE);
		
		return text;
	}
	
	/**
	 * Square handle whose side equals the bottom-height dimension, centred horizontally; the day
	 * bar's top margin uses the same dimension, so the bar starts just below it.
	 */
	private ImageView createDayWeatherPullUpImage(){
		int height = getContext().getResources().getDimensionPixelSize(R.dimen.days_weather_temp_bottom_height);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(height, height);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		ImageView image = createImageView(params);
		image.setBackgroundResource(R.drawable.day_weather_bg_pullup);
		
		return image;
	}
	
	/**
	 * Under IS_ACCU_DATA the requested w and h are replaced by the logo dimensions, so the
	 * arguments only take effect otherwise.
	 */
	private ImageView createImageView(int w, int h){
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);

		if (AccuUtils.IS_ACCU_DATA) {
			params.height = getResources().getDimensionPixelSize(R.dimen.accu_logo_height_4days);
			params.width = getResources().getDimensionPixelSize(R.dimen.accu_logo_width);
		}
		return createImageView(params);
	}
	
	private ImageView createImageView(RelativeLayout.LayoutParams params){
		ImageView image = new ImageView(getContext());
		image.setLayoutParams(params);
		
		return image;
	}
	
	private void setViewVisibility(View view, int visibility){
		if(null != view){
			view.setVisibility(visibility);
		}
	}
	
	/**
	 * Converts each cell's bounds to this view's coordinates and tests the tap point against them.
	 * Returns the first cell that contains the point, or -1 when the point lies outside all four.
	 */
	private int getHitDay(int x, int y){
		Rect rect = new Rect();
		
		int index = -1;
		int dataCount = WEATHER_DATE_NUMBER;
		DaysWeatherItem days[] = this.mDaysWeatherItems;
		for(int i=0; i<dataCount; i++){
			days[i].getDrawingRect(rect);
			offsetDescendantRectToMyCoords(days[i], rect);
			if(rect.contains(x, y)){
				index = i;
				break;
			}
		}
		
		return index;
	}
	
	private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.OnGestureListener(){

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
			
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			int x = (int)e.getX();
			int y = (int)e.getY();
			
			int index = getHitDay(x, y);
			// Only a hit that OppoUtils.isDayIndexHasWeather accepts changes the selection and
			// notifies the listener.
			if(OppoUtils.isDayIndexHasWeather(mCityInfo, index)){
				setDayIndex(index);
			}
			
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}};
		
	/**
	 * One day cell inflated from a layout with a week label, a weather icon and a temperature
	 * range; as an inner class it writes the outer mUrl and reads mDayColor.
	 */
	private class DaysWeatherItem extends LinearLayout{
		private TextView mWeek = null;
		private ImageView mWeatherTypeIcon = null;
		private TextView mTempRange = null;
		
		public DaysWeatherItem(Context context){
			super(context);
			
			this.setupView();
		}
		
		public void setItemInfo(MainViewWeatherInfo weatherInfo){
			if(null == weatherInfo){
				this.setVisibility(INVISIBLE);
			}
			else{
				if (AccuUtils.IS_ACCU_DATA) {
					// A current temperature of 1000 or more leaves the URL untouched, so only
					// entries below that replace mUrl; when several cells qualify, the last one
					// filled wins.
					int temp = weatherInfo.getCurrentTemp();

					if (temp < 1000)
						mUrl = weatherInfo.getUrl();
				}

				this.setVisibility(VISIBLE);
				
				setTextViewInfo(mWeek, weatherInfo.getWeek()); 
				setTextViewInfo(mTempRange, weatherInfo.getTempRange());
				setImageInfo(mWeatherTypeIcon, weatherInfo.getWeatherTypeIcon());
			}
		}

		/**
		 * This overrides View.setSelected without calling super, so it only recolours the week
		 * label and never changes the view's selected state; the chosen cell gets the fixed green
		 * and every other cell gets mDayColor.
		 */
		public void setSelected(boolean isSelected){
			int dayColor = mDayColor;
			if(isSelected)
				dayColor = COLOR_SELECT_DAY;
			
			this.mWeek.setTextColor(dayColor);
		}
		
		public void setTempRangeVisibility(int visibility){
			this.mTempRange.setVisibility(visibility);
		}
		
		/**
		 * Overrides View.setVisibility so the value also reaches each child, which lets a later
		 * setTempRangeVisibility change the range on its own.
		 */
		public void setVisibility(int visibility){
			super.setVisibility(visibility);
			
			this.mTempRange.setVisibility(visibility);
			this.mWeek.setVisibility(visibility);
			this.mWeatherTypeIcon.setVisibility(visibility);
		}
		
		private void setupView(){
			inflate(getContext(), R.layout.bottom_weather_item_layout, this);
			this.mWeek = (TextView)this.findViewById(R.id.bottom_item_week);
			this.mWeatherTypeIcon = (ImageView)this.findViewById(R.id.bottom_item_pic);
			this.mTempRange = (TextView)this.findViewById(R.id.bottom_item_temp);
			
			LayoutParams params = (LayoutParams)this.mTempRange.getLayoutParams();
	        this.mTempRange.setLayoutParams(params);
		}
		
		private TextView getTextView(){
			TextView text = new TextView(getContext());
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER_HORIZONTAL;
			text.setLayoutParams(params);
			
			text.setTextColor(0xB3FFFFFF);
			text.setGravity(Gravity.CENTER_HORIZONTAL);
			
			return text;
		}
		
		private ImageView getImageView(){
			ImageView image = new ImageView(getContext());
			
			int height = getContext().getResources().getDimensionPixelSize(R.dimen.city_day_weather_weather_icon_height);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height);
			params.gravity = Gravity.CENTER_HORIZONTAL;
			image.setLayoutParams(params);
			
			return image;
		}
		
		private void setTextViewInfo(TextView text, String info){
			if(null != text){
				// Missing info clears the text instead of leaving the previous value in place.
				if(!OppoUtils.isInfoNone(info)){
					text.setText(info);
				}
				else{
					text.setText("");
				}
			}
		}
		
		private void setImageInfo(ImageView image, int resource){
			if(null != image){
				// A resource id of 0 or below clears the icon.
				if(resource > 0){
					image.setImageResource(resource);
				}
				else{
					image.setImageDrawable(null);
				}
			}
		}
	}

	/**
	 * Stores a default page address into mUrl when none was captured, so later clicks reuse it
	 * until setInfo clears it, then opens the page in a viewer activity.
	 */
	private View.OnClickListener onClickToAccuListener = new View.OnClickListener() {
			
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(Intent.ACTION_VIEW);

			if (null == mUrl) {
				mUrl = "http://m.accuweather.com/";
			}
			Uri data = Uri.parse(mUrl);

			intent.setData(data);
			getContext().startActivity(intent);
		}
	};
}
