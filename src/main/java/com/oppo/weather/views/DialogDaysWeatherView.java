/*
 * A forecast panel that shows up to seven day cells side by side, with a centered tip text that
 * replaces them when a city has no weather. The constructors build every child view once in
 * setupView, and setInfo then only fills the cells and switches visibility. Each cell is an inner
 * LinearLayout that inflates its own layout and shows a date string and a weather icon, and
 * recolors the date when selected.
 */
package com.oppo.weather.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.weather.R;
import com.oppo.weather.models.MainViewCityInfo;
import com.oppo.weather.models.MainViewWeatherInfo;
import com.oppo.weather.utils.OppoUtils;

import java.util.List;

public class DialogDaysWeatherView extends RelativeLayout{
    public static final String TAG = "CityDaysWeatherView";
    
    /**
     * Opaque ARGB color applied to a selected day's date text. Unselected days use white.
     */
    private static final int    COLOR_SELECT_DAY = 0xFF00A5FF;
    /**
     * Sizes the cell array when the view is built, and the fill and hide loops index that array by
     * it. It must not grow after a view exists, or those loops run past the array.
     */
    public static int           WEATHER_DATE_NUMBER = 7;
    
    private ImageView           mDaysWeatherBackImage;
    
    private DaysWeatherItem[]     mDaysWeatherItems;
    private TextView            mNoWeatherTipView;
    private ImageView           mDaysWeatherPullDownImage;
    
    public DialogDaysWeatherView(Context context) {
        super(context);
        setupView();
    }

    public DialogDaysWeatherView(Context context, AttributeSet attr) {
        super(context, attr);
        setupView();
    }

    /**
     * The initial value 0 equals View.VISIBLE. With weather, the cells are filled, the tip is
     * hidden and both images stay visible. Without weather, the cells and both images go invisible
     * and only the tip shows.
     */
    public void setInfo(final MainViewCityInfo cityInfo) {
        int visible = 0;
        if(OppoUtils.isCityHasWeatherInfo(cityInfo)) {
            List<MainViewWeatherInfo> daysWeatherInfoList = cityInfo.getAllWeatherInfoList();
            setDaysWeatherInfo(daysWeatherInfoList);
            mNoWeatherTipView.setVisibility(View.INVISIBLE);
        }else{
            visible = View.INVISIBLE;
            setItemsVisible(visible);
            mNoWeatherTipView.setVisibility(View.VISIBLE);
        }
        
        // DaysWeatherBackImage
        setViewVisibility(mDaysWeatherBackImage, visible);
        
        // PullDownImage
        setViewVisibility(mDaysWeatherPullDownImage, visible);
    }

    // Private------------------------------------------------------------------------------------------
    private void setupView() {
        
        // The tip text is added before the back image, and the cell row is added last inside
        // createDaysWeatherItems. Since later children draw on top, the row draws over the image,
        // which draws over the tip. mDaysWeatherItems must be set here before setInfo runs.
        mDaysWeatherBackImage = createDayWeatherImage();
        
        mNoWeatherTipView = createTextView();
        
        mDaysWeatherPullDownImage = createDayWeatherPullUpImage();
        
        addView(mNoWeatherTipView);
        addView(mDaysWeatherBackImage);

        mDaysWeatherItems = createDaysWeatherItems();
    }
    
    private void setViewVisibility(View view, int visibility){
        if(view != null) {
            view.setVisibility(visibility);
        }
    }
    
    /**
     * A null or empty list hides every cell. Otherwise the first min(size, 7) cells are filled.
     * For example, a size of 5 fills cells 0–4 and hides cells 5–6, while a size of 10 uses only
     * the first 7 entries.
     */
    private void setDaysWeatherInfo(final List<MainViewWeatherInfo> daysWeatherInfoList) {
        if(daysWeatherInfoList == null || daysWeatherInfoList.size() == 0) {
            setItemsVisible(View.INVISIBLE);
            return ;
        }
        
        int size = daysWeatherInfoList.size();
        for(int i = 0; i < WEATHER_DATE_NUMBER; ++i) {
            if(i < size) {
                mDaysWeatherItems[i].setVisibility(View.VISIBLE);
                MainViewWeatherInfo daysWeatherInfo = daysWeatherInfoList.get(i);
                mDaysWeatherItems[i].setItemInfo(daysWeatherInfo);
            }else {
                mDaysWeatherItems[i].setVisibility(View.INVISIBLE);
            }
        }
    }
    
    private void setItemsVisible(int visible) {
        for(int i = 0; i < WEATHER_DATE_NUMBER; ++i) {
            mDaysWeatherItems[i].setVisibility(visible);
        }
    }
    
    // CreateViews------------------------------------------------------------------------------------
    private DaysWeatherItem[] createDaysWeatherItems() {
        // Each cell gets weight 1 in a horizontal, centered container, so the seven cells share
        // the width equally. The container fills this layout and becomes its last child.
        LinearLayout daysWeatherContainer = new LinearLayout(getContext());
        daysWeatherContainer.setGravity(Gravity.CENTER);
        daysWeatherContainer.setOrientation(LinearLayout.HORIZONTAL);
        
        // Add views in the daysWeatherContainer.
        DaysWeatherItem[] daysWeatherItems = new DaysWeatherItem[WEATHER_DATE_NUMBER];
        for(int i = 0; i < WEATHER_DATE_NUMBER; ++i) {
            DaysWeatherItem dayWeatherItem = new DaysWeatherItem(getContext());
            daysWeatherItems[i] = dayWeatherItem;
            
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            param.weight = 1;
            dayWeatherItem.setLayoutParams(param);
            daysWeatherContainer.addView(dayWeatherItem, i);
        }
        
        // Add daysWeatherContainer to DaysWeatherView
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(daysWeatherContainer, params);
        
        return daysWeatherItems;
    }

    private ImageView createDayWeatherImage() {
        ImageView dayWeatherImg = createImageView(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        return dayWeatherImg;
    }
    
    private TextView createTextView() {
        TextView textView = new TextView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.city_have_no_weather);
        textView.setVisibility(View.INVISIBLE);
        return textView;
    }
    
    private ImageView createDayWeatherPullUpImage() {
        // The strip's height comes from a dimension resource, and ALIGN_PARENT_BOTTOM pins it to
        // the bottom edge of this layout.
        final int HEIGHT = getContext().getResources().getDimensionPixelSize(R.dimen.days_weather_temp_bottom_height);
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, HEIGHT);
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        
        ImageView pullUpWindowImage = createImageView(param);
        
        return pullUpWindowImage;
    }

    /**
     * Wraps the width and height in RelativeLayout params and delegates to the params-based
     * overload.
     */
    private ImageView createImageView(int width, int height) {
        LayoutParams layoutParams = new LayoutParams(width, height);
        return createImageView(layoutParams);
    }

    private ImageView createImageView(LayoutParams layoutParams) {
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    // DaysWeatherItem--------------------------------------------------------------------
    private class DaysWeatherItem extends LinearLayout{

        /**
         * Both children are looked up from the inflated item layout in setupView, so they are
         * non-null only after construction.
         */
        private TextView    mWeek;
        private ImageView   mWeatherTypeIcon;
        
        public DaysWeatherItem(Context context) {
            super(context);
            setupView();
        }
        
        /**
         * A null entry hides the cell instead of showing stale data. Otherwise the cell is made
         * visible before its text and icon are updated.
         */
        public void setItemInfo(MainViewWeatherInfo daysWeatherInfo) {
            if(daysWeatherInfo == null) {
                setVisibility(View.INVISIBLE);
                return ;
            }
            
            setVisibility(View.VISIBLE);
            
            String weekInfo = daysWeatherInfo.getDate();     
            setTextViewInfo(mWeek, weekInfo);
            
            int weatherTypeIconID = daysWeatherInfo.getWeatherTypeIcon();
            setImageInfo(mWeatherTypeIcon, weatherTypeIconID);
        }

        @Override
        public void setSelected(boolean isSelected) {
            // Only the date text is recolored: COLOR_SELECT_DAY when selected, white otherwise.
            int colorID = Color.WHITE;
            
            if(isSelected) {
                colorID = COLOR_SELECT_DAY;
            }
            mWeek.setTextColor(colorID);
        }

        @Override
        public void setVisibility(int visibility) {
            super.setVisibility(visibility);
            mWeek.setVisibility(visibility);
            mWeatherTypeIcon.setVisibility(visibility);
        }

        private void setupView() {
            inflate(getContext(), R.layout.dialog_week_item_layout, this);
            
            mWeek = (TextView)findViewById(R.id.dialog_week_week);
            mWeatherTypeIcon = (ImageView)findViewById(R.id.dialog_week_pic);
        }

        private TextView getTextView() {
            TextView textView = new TextView(getContext());
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            param.gravity = Gravity.CENTER_HORIZONTAL;
            textView.setLayoutParams(param);
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            
            return textView;
        }

        private ImageView getImageView() {
            ImageView imageView = new ImageView(getContext());
            
            final int HEIGHT = getContext().getResources().getDimensionPixelSize(
                    R.dimen.city_day_weather_weather_icon_height);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, HEIGHT);
            param.gravity = Gravity.CENTER_HORIZONTAL;
            imageView.setLayoutParams(param);
            
            return imageView;
        }

        /**
         * When the helper reports the text as none, the previous text stays in place.
         */
        private void setTextViewInfo(TextView textView, final String info) {
            if(textView != null) {
                if( !OppoUtils.isInfoNone(info) ) {
                    textView.setText(info);
                }
            }
        }
        
        /**
         * Resource IDs of zero or below are skipped, so the previously set icon stays.
         */
        private void setImageInfo(ImageView imageView, int resourceID){
            if(imageView != null) {
                if(resourceID > 0) {
                    imageView.setImageResource(resourceID);
                }
            }
        }
    }
}
