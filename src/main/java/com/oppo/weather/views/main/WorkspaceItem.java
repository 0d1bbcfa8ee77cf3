/*
 * One page of the main weather screen for a single city, built from an inflated layout with a
 * weather summary, a living-index panel, a date view and a last-update label. setInfo stores the
 * city, fills the label from the update time and then shows day 0. setDayIndex later moves the
 * panels to another day of the same city's forecast. It falls back to a no-weather view when there
 * is no data or the index is out of range. setInfo must come before setDayIndex, because the day
 * lookup reads the stored city.
 */
package com.oppo.weather.views.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.weather.R;
import com.oppo.weather.models.MainViewCityInfo;
import com.oppo.weather.models.MainViewWeatherInfo;
import com.oppo.weather.utils.OppoAnimUtils;
import com.oppo.weather.utils.OppoUtils;

import java.util.List;

public class WorkspaceItem extends RelativeLayout {
	public static final String TAG = "WorkspaceItem";
	private Context mContext;
    private DateView mDateView;
    private MainViewCityInfo mCityInfo=null;
    private RelativeLayout mExtraInfoLayout;
    private TextView mUpdateInfoView;
    /**
     * Static, so one value is shared by every instance, and setUpdateInfoText writes it for all
     * items at once.
     */
    public static String mUpdateInfoTag=null;
    private LivingIndexView mLivingIndexView;
    private CityWeatherInfoView mCityWeatherInfoView;

    public WorkspaceItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        
        setupView();
    }
    
    public WorkspaceItem(Context context) {
    	super(context);
    	mContext=context;
    	
    	setupView();
    }
    
    /**
     * A null listener is ignored rather than clearing one already set; the same holds for the
     * warning-icon setter below.
     */
    public void setOnLivingIconClickListener(LivingIndexView.OnLivingIconClickListener listener){
        if (listener!=null) {
        	mLivingIndexView.setOnLivingIconClickListener(listener);
		}
    }
    
    public void setOnWarnWeatherIconClickListener(CityWeatherInfoView.OnWarnWeatherIconClickListener listener){
    	if (listener!=null) {
			mCityWeatherInfoView.setOnWarnWeatherIconClickListener(listener);
		}
    }

    /**
     * An update time of 0 skips both the label and the reset to day 0, leaving the previous text
     * in place. info must not be null, since its update time is read unguarded.
     */
    public void setInfo(MainViewCityInfo info) {
    	mCityInfo=info;
    	mCityWeatherInfoView.setInfo(info);
    	long lastUpdateTime=info.getUpdateTime();

    	if (lastUpdateTime!=0) {
    		String updateInfo="";
    		if (!isCurrentCityHaveWeatherInfo(info)) {
    			updateInfo=mContext.getString(R.string.no_weather_info);
			}else{
				updateInfo=getUpdateInfoWidthUpdatTime(lastUpdateTime);
			}
    		
    		mUpdateInfoView.setText(updateInfo);
			setDayIndex(0);
		}
    }
    
    public boolean isCurrentCityHaveWeatherInfo(MainViewCityInfo info){
    	boolean haveWeatherInfo=true;
    	if (info==null||info.getWeatherInfoList()==null||info.getWeatherInfoList().size()<=0) {
			haveWeatherInfo=false;
		}
    	
    	return haveWeatherInfo;
    }
    
    /**
     * A negative gap, which comes from an update time in the future, also counts as latest.
     */
    private String getUpdateInfoWidthUpdatTime(long updateTime){
    	String updateInfo;
    	long currentTime=System.currentTimeMillis();
    	long gap=currentTime-updateTime;
		// updates within the last five minutes count as the latest weather
		if (gap<0||gap<5*1000*60) {
			updateInfo=mContext.getString(R.string.latest_weather);
		}else{
			updateInfo=getUpdateInfoWidthUpdateGap(gap);
		}
		
    	return updateInfo;
    }
    
    /**
     * gap is divided as a long before it is stored in the float, so f holds whole hours. For
     * example, 30 min gives f=0 and "30" with the minute suffix, and 90 min gives f=1 and an hour
     * count of 1. 50 h gives 2 days with the day suffix, and 80 h gives 3, which switches to the
     * long-ago suffix.
     */
    private String getUpdateInfoWidthUpdateGap(long gap){
    	StringBuilder sb=new StringBuilder();
    	sb.append(mContext.getString(R.string.update_from));
		float f=gap/(3600*1000);
		if (f<1) {
			int min=(int)(gap/(60*1000));
			sb.append(min).append(mContext.getString(R.string.update_time_end_minus));
		}else if (f>=1&&f<24) {
			int hour=(int)f;
			sb.append(hour).append(mContext.getString(R.string.update_time_end_hour));
		}else {
			int day=(int)(gap/(3600*24*1000));
			sb.append(day);
			if (day>=3) {
				sb.append(mContext.getString(R.string.update_time_long_ago));
			}else{
				sb.append(mContext.getString(R.string.update_time_end_day));
			}
		}
		
    	return sb.toString();
    }

    public void setDayIndex(int currentDayIndex) {//if is there No-Weather-Info, then "showNoWeatherView"
    	// The first check guards the second: it rules out a null city or list before isIndexLegal
    	// reads the list's size.
    	if (isCurrentCityHaveWeatherInfo(mCityInfo)&&isIndexLegal(mCityInfo.getWeatherInfoList(),currentDayIndex)) {
	    	MainViewWeatherInfo info=mCityInfo.getWeatherInfoList().get(currentDayIndex);
	    	
	    	mCityWeatherInfoView.setDayIndex(currentDayIndex);
	        mLivingIndexView.setInfo(info);
	        Boolean isChinese=OppoUtils.isChinese(mContext);
	        mDateView.setDateMillion(info.getDateMillion(), isChinese, mCityInfo.getTimeZone());
	        if (mUpdateInfoTag!=null) {
			}
    	}else{
    		mCityWeatherInfoView.noWeatherView();
    	}
    }
    
    public void setUpdateInfoText(String text){
    	mUpdateInfoTag=text;
    }
    
    public void daysWeatherMove(boolean isUp){
    	Animation livingViewAnimation=null;
    	if (isUp) {
    		livingViewAnimation=OppoAnimUtils.LivingInfoFadeOutAnimation();
		}else{
			livingViewAnimation=OppoAnimUtils.LivingInfoFadeInAnimation();
		}
    	livingViewAnimation.setFillAfter(true);
    }
    
    public void daysWeatherMoveEnd(boolean isUp){
    	
    }
    
    public void setExtraInfoLayoutVisibility(int visible){
    	
    }
    
	/**
	 * Accepts 0..size-1; the caller has already ensured the list is non-null.
	 */
	private boolean isIndexLegal(List<MainViewWeatherInfo> list,int currentDayIndex){
		boolean isLegal=true;
		int size=list.size();
		if (currentDayIndex<0||currentDayIndex>size-1) {
			isLegal=false;
		}
		
		return isLegal;
	}
	
	/**
	 * Inflates the layout into this view and caches its children. Every setter relies on these
	 * fields, so this runs in both constructors before anything else.
	 */
	private void setupView() {
       	inflate(getContext(), R.layout.work_space_item_layout, this);
       	mCityWeatherInfoView=(CityWeatherInfoView)findViewById(R.id.space_item_weather_info);
       	mExtraInfoLayout=(RelativeLayout)findViewById(R.id.space_item_external_layout);
        mLivingIndexView=(LivingIndexView)findViewById(R.id.space_item_living_view);
        mDateView=(DateView)findViewById(R.id.space_item_date_view);
        mUpdateInfoView=(TextView)findViewById(R.id.space_item_update_info_view);
    }

}
