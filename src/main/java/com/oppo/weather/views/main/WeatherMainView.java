/*
 * Hosts the main weather screen. setupView inflates the main_view layout and binds the child
 * views, and every other method delegates to them, so it must finish before any call. setInfo
 * feeds a city list into the swiping workspace and the page indicator, or switches to the no-city
 * layout when the list is null or empty. doScreenChanged then loads the title, the multi-day panel
 * and the weather-type display for the selected city. The state field (1 with cities, 3 without)
 * decides whether the popup menu also slides the days panel. The static mMenuAnmiDisplay flag
 * records whether the menu is dropped down, and all instances share it.
 */
package com.oppo.weather.views.main;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.weather.R;
import com.oppo.weather.adapters.WorkspaceAdapter;
import com.oppo.weather.models.MainViewCityInfo;
import com.oppo.weather.seperate.ResourceImageUtil;
import com.oppo.weather.statistics.Statistics;
import com.oppo.weather.utils.OppoAnimUtils;
import com.oppo.weather.utils.OppoAnimationUtils;

import java.util.List;

public class WeatherMainView extends RelativeLayout {
    public static final String TAG = "WeatherMainView";

    private ImageView mBackground;
    private WeatherTypeShowLayout mWeatherTypeShowLayout;
    private Workspace mWorkspace;
    private DaysWeatherLayout mDaysWeatherLayout;
    private PageShowLayout mPageShowLayout;
    private List<MainViewCityInfo> mCityList;
    private TextView mNoCityPointView;

    private MainViewTitle mMainViewTitle;
    /**
     * Set to 1 by setInfo when cities exist and to 3 by noAttendCityLayout. onPopupMenu and
     * onDisMissPopupMenu skip the days-panel slide while it is 3, since that panel is hidden then.
     */
    private int state = 1;// state 3 没有城市状态

    private PopupWindowMenu mPopupWindowMenu;

    private UpdatePromptLayout mUpdatePromptLayout;

    /**
     * Holds the last slide built for the days panel. Each one is started with fill-after, so the
     * panel stays at its moved position until its animation is cleared.
     */
    private Animation mDaysWeatherLayoutAnimation;
    // 菜单是否是拉下显示状态
    public static boolean mMenuAnmiDisplay = false;

    /**
     * Day index that every new WorkspaceAdapter starts on, so a freshly set list opens on the
     * first day.
     */
    private static final int DEFAULT_DAY_INDEX = 0;

    public WeatherMainView(Context context) {
        super(context);
        setupView();
    }

    public WeatherMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    /**
     * A non-empty list replaces mCityList, resets state to 1 and builds a new workspace adapter. A
     * null or empty list goes to the no-city layout. The page indicator gets the list size, so
     * three cities give a page count of 3.
     */
    public void setInfo(List<MainViewCityInfo> list) {
        boolean hasCity = list != null && list.size() != 0;
        if (hasCity) {
            state = 1;
            setViewsVisibility(true);
            Log.v("maxin", "setViewsVisibility(true)");
            mCityList = list;
            WorkspaceAdapter adapter = new WorkspaceAdapter(getContext(),
                    DEFAULT_DAY_INDEX, mCityList);
            mWorkspace.setAdapter(adapter);
            // 显示温度曲线时隐藏额外信息
            if (mDaysWeatherLayout.isShowTempCurve()) {
                setWorkspaceItemExtraViewVisibility(false);
            }
            if (mCityList != null) {
                int count = mCityList.size();
                mPageShowLayout.setPageCount(count);
            }
        } else {
            mCityList = null;
            noAttendCityLayout();
        }
    }

    /**
     * Applies the chosen day to the workspace item on the current screen, if one exists at that
     * position. It always applies the day to the weather-type display, passing isCityChange
     * through as its second flag.
     */
    public void doDayChange(int dayIndex, boolean isCityChange) {
        int currentScreed = mWorkspace.getCurrentScreen();
        WorkspaceItem item = (WorkspaceItem) mWorkspace
                .getViewByPostion(currentScreed);
        if (item != null) {
            item.setDayIndex(dayIndex);
        }
        mWeatherTypeShowLayout.showWeatherType(dayIndex, isCityChange);
    }

    public void setCurrentScreen(int screen) {
        mWorkspace.setScreen(screen);
    }

    /**
     * Loads the city at index screen into the title, the days panel and the weather-type display.
     * A null list, or an index outside it such as 3 with three cities, passes null to both panels
     * instead. The days panel is then reset to day 0, and the page indicator is given the new
     * position.
     */
    public void doScreenChanged(int screen) {
        setDaysViewInfo(mCityList, screen);
        setVideoViewInfo(mCityList, screen);
        mDaysWeatherLayout.setDayIndex(0);
        mPageShowLayout.setPageSort(screen);
    }

    public void showWeatherTempCurver() {
        mDaysWeatherLayout.showWeatherTempCurver();
    }

    public void setWeatherUpdatePrompt(boolean flag) {
        mUpdatePromptLayout.setPromptVisibility(flag);
    }

    public void setWeatherUpdatePromptStart() {
        mUpdatePromptLayout.setPromptUpdateStart();
    }

    public boolean isShowTempCurver() {
        return mDaysWeatherLayout.isShowTempCurve();
    }

    public View getWeatherInfoView() {
        return this;
    }

    public View getWeatherItemView() {
        return mWorkspace;
    }

    /**
     * Sends the state and text to the days panel's bar. When info is not null, the same text also
     * goes to the current workspace item.
     */
    public void setTitleBarInfo(int state, String info) {
        mDaysWeatherLayout.setUpdateBarInfo(state, info);
        setUpdateInfo(info);
    }

    /**
     * Null info leaves the item untouched. A position with no item is also skipped.
     */
    private void setUpdateInfo(String info) {
        if (info != null) {
            int currentScreed = mWorkspace.getCurrentScreen();
            WorkspaceItem item = (WorkspaceItem) mWorkspace
                    .getViewByPostion(currentScreed);
            if (item != null) {
                item.setUpdateInfoText(info);
            }
        }
    }

    public boolean getPopupMenuIsShowing() {
        return mPopupWindowMenu.isShown();
    }

    /**
     * Toggles the dropdown menu. If the menu is shown, it closes: the days panel slides back down
     * and, when the flag says the menu is dropped, the up animation plays and the menu turns GONE
     * 300 ms later. Otherwise, if the flag is clear, the menu becomes visible, the days panel
     * slides up by the menu's measured height and the down animation plays. The days-panel slide
     * is skipped in state 3.
     */
    public void onPopupMenu(boolean weatherFlag, boolean livingFlag) {
        mPopupWindowMenu.hasWeatherInfo(weatherFlag, livingFlag);
        Log.i("msl", "mPopupWindowMenu.isShown():" + mPopupWindowMenu.isShown());
        if (mPopupWindowMenu.isShown()) {// 菜单的拉上显示
            if (state != 3) {
                mDaysWeatherLayoutAnimation = OppoAnimationUtils
                        .getMoveDownAnimationDayWeather(mDaysWeatherLayout,
                                mPopupWindowMenu.getMenuLayoutMeasuredHeight());
                // A null animation from the helper is skipped. Fill-after keeps the panel at the
                // end of the slide.
                if (mDaysWeatherLayoutAnimation != null) {
                    mDaysWeatherLayout.startAnimation(mDaysWeatherLayoutAnimation);
                    mDaysWeatherLayoutAnimation.setFillAfter(true);
                }

            }
            if (mMenuAnmiDisplay) {
                mPopupWindowMenu.startUpAnimation();
                // The no-argument Handler binds to the calling thread's Looper, so this must run
                // on the UI thread. Hiding is delayed so that the up animation can play before the
                // menu leaves the layout.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPopupWindowMenu.setVisibility(GONE);
                    }
                }, 300);
                mMenuAnmiDisplay = false;
            }

        } else {
            if (!mMenuAnmiDisplay) {
                // Made visible before the down animation starts, because an animation on a GONE
                // view is not drawn.
                mPopupWindowMenu.setVisibility(VISIBLE);
                if (state != 3) {
                    mDaysWeatherLayoutAnimation = OppoAnimationUtils
                            .getMoveUpAnimationDayWeather(mDaysWeatherLayout,
                                    mPopupWindowMenu.getMenuLayoutMeasuredHeight());
                    if (mDaysWeatherLayoutAnimation != null) {
                        mDaysWeatherLayout.startAnimation(mDaysWeatherLayoutAnimation);
                        mDaysWeatherLayoutAnimation.setFillAfter(true);
                    }
                }
                mPopupWindowMenu.startDownAnimation();
                mMenuAnmiDisplay = true;
            }
        }
    }

    /**
     * Closes the menu only when the flag says it is dropped, with the same slide-down and delayed
     * hide as the closing branch of onPopupMenu. Calling it while the menu is closed does nothing.
     */
    public void onDisMissPopupMenu() {
        if (mMenuAnmiDisplay) {
            if (state != 3) {
                mDaysWeatherLayoutAnimation = OppoAnimationUtils
                        .getMoveDownAnimationDayWeather(mDaysWeatherLayout,
                                mPopupWindowMenu.getMenuLayoutMeasuredHeight());
                if (mDaysWeatherLayoutAnimation != null) {
                    mDaysWeatherLayout.startAnimation(mDaysWeatherLayoutAnimation);
                    mDaysWeatherLayoutAnimation.setFillAfter(true);
                }
            }
            mPopupWindowMenu.startUpAnimation();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPopupWindowMenu.setVisibility(GONE);
                }
            }, 300);
            mMenuAnmiDisplay = false;
        }
    }

    public void setPopupMenuClickListener(
            View.OnClickListener onClickListener) {
        mPopupWindowMenu.setMenuOnClickListener(onClickListener);
    }

    public void setUpdatePromptState(int promptState, String cityId) {
        mDaysWeatherLayout.setUpdateBarInfo(promptState, cityId);
        mUpdatePromptLayout.setPromptState(promptState, cityId);
    }

    public void pauseWeatherVideo() {
        mWeatherTypeShowLayout.suspend();
    }

    public void stopWeatherVideo() {
        mWeatherTypeShowLayout.stop();
    }

    public void setOnUpdatePromptOnClickListener(
            UpdatePromptLayout.OnUpdatePromptClickListener onUpdatePromptClickListener) {
        mUpdatePromptLayout
                .setOnUpdatePromptClickListener(onUpdatePromptClickListener);
    }

    /**
     * A null listener is ignored, so the one set before stays in place. The listener setters below
     * follow the same rule.
     */
    public void setOnScreenChangeListener(Workspace.onScreenChangeListener listener) {
        if (listener != null) {
            mWorkspace.setOnScreenChangedListener(listener);
        }
    }

    public void setOnTitleBarListener(DaysWeatherLayout.ITitleBarClickListener listener) {
        if (listener != null) {
            mDaysWeatherLayout.setOnTitleBarClickListener(listener);
        }
    }

    public void setMainOnTitleBarListener(
            MainViewTitle.ITitleBarClickListener listener) {
        if (listener != null) {
            mMainViewTitle.setOnTitleBarClickListener(listener);
        }
    }

    public void setOnDayChangeListener(CityThreeDaysWeatherView.IDaysChangeListener listener) {
        if (listener != null) {
            mDaysWeatherLayout.setOnDaysChangeListener(listener);
        }
    }

    /**
     * Reaches only the items the workspace holds at the time of the call, so it belongs after
     * setInfo. Each child is cast to WorkspaceItem, so a child of any other type would throw
     * ClassCastException.
     */
    public void setOnWorkSpaceItemClickListener(
            LivingIndexView.OnLivingIconClickListener livinglistener,
            CityWeatherInfoView.OnWarnWeatherIconClickListener warnListener) {
        if (mWorkspace.getChildCount() > 0) {
            int count = mWorkspace.getChildCount();
            for(int i = 0;i < count;i++){
                WorkspaceItem item = (WorkspaceItem) mWorkspace.getViewByPostion(i);
                item.setOnLivingIconClickListener(livinglistener);
                item.setOnWarnWeatherIconClickListener(warnListener);
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps each item's extra-info space in the layout, so hiding it
     * does not shift the rest of the item.
     */
    private void setWorkspaceItemExtraViewVisibility(boolean isShow) {
        int visibility = View.VISIBLE;
        if (!isShow) {
            visibility = View.INVISIBLE;
        }
        if (mWorkspace.getChildCount() > 0) {
            int count = mWorkspace.getChildCount();
            for(int i = 0;i < count;i++){
                WorkspaceItem item = (WorkspaceItem) mWorkspace.getViewByPostion(i);
                item.setExtraInfoLayoutVisibility(visibility);
            }
        }
    }

    /**
     * Resets the screen to its no-city form. The page indicator and workspace are emptied, the
     * weather-type display stops, both title bars show the app name, the location tag is removed,
     * and state becomes 3 so that menu toggles skip the days-panel slide.
     */
    private void noAttendCityLayout() {
        mPageShowLayout.setPageCount(0);
        mPageShowLayout.setPageSort(0);
        mWorkspace.setAdapter(null);
        mWeatherTypeShowLayout.stop();
        String appName = getContext().getString(R.string.app_name);
        mMainViewTitle.setTileBarInfo(MainViewTitle.STATE_NOCIYT,appName);
        mDaysWeatherLayout.setUpdateBarInfo(DaysWeatherLayout.STATE_NOCIYT,appName);
        mDaysWeatherLayout.setVisibility(INVISIBLE);
        mMainViewTitle.setCityName(appName);
        state = 3;
        mMainViewTitle.setLocationTag(false);
        mPageShowLayout.setmPageTagsGone();
        setViewsVisibility(false);
        Log.v("maxin", "setViewsVisibility(false)");
    }

    /**
     * Switches between the city views and the no-city tip. After each call exactly one of the two
     * is visible.
     */
    private void setViewsVisibility(boolean hasCity){
        int visibility = View.VISIBLE;
        if (hasCity) {
            mNoCityPointView.setVisibility(View.INVISIBLE);
        } else {
            visibility = View.INVISIBLE;
            mNoCityPointView.setVisibility(View.VISIBLE);
            // The days panel's slides use fill-after, so clearing here drops any held offset
            // before the panel is hidden.
            mDaysWeatherLayout.clearAnimation();
        }
        mDaysWeatherLayout.setVisibility(visibility);
        mWorkspace.setVisibility(visibility);
    }

    /**
     * Uses the same bounds check as setDaysViewInfo: a null list or an out-of-range screen gives
     * the weather-type display null.
     */
    private void setVideoViewInfo(List<MainViewCityInfo> list, int screen) {
        if (list != null && screen >= 0 && screen < list.size()) {
            MainViewCityInfo info = list.get(screen);
            mWeatherTypeShowLayout.setInfo(info);
        } else {
            mWeatherTypeShowLayout.setInfo(null);
        }
    }

    private void setDaysViewInfo(List<MainViewCityInfo> list, int screen) {
        if (list != null && screen >= 0 && screen < list.size()) {
            MainViewCityInfo info = (MainViewCityInfo) list.get(screen);
            mMainViewTitle.setCityName(info.getCityName());
            mMainViewTitle.setLocationTag(info.isLocalCity());
            mDaysWeatherLayout.setInfo(info);
        } else {
            mDaysWeatherLayout.setInfo(null);
        }
    }

    /**
     * Both constructors call this, so every field is set before any public method can run. Each
     * cast must match the view type declared in main_view. The drawer listener fields are already
     * set here, because field initialisers run before the constructor body.
     */
    private void setupView() {
        inflate(getContext(), R.layout.main_view, this);
        mBackground = (ImageView) findViewById(R.id.main_view_background);
        mWeatherTypeShowLayout = (WeatherTypeShowLayout) findViewById(R.id.main_view_weather_type_show_layout);
        mWorkspace = (Workspace) findViewById(R.id.main_view_workspace);
        mMainViewTitle = (MainViewTitle) findViewById(R.id.main_view_title);
        mPageShowLayout = (PageShowLayout) findViewById(R.id.main_view_page_show_layout);
        mPopupWindowMenu = (PopupWindowMenu) findViewById(R.id.main_view_top_window);
        mDaysWeatherLayout = (DaysWeatherLayout) findViewById(R.id.main_view_days_weather_layout);
        mNoCityPointView = (TextView) findViewById(R.id.main_view_no_city_tip);
        mUpdatePromptLayout = (UpdatePromptLayout) findViewById(R.id.main_view_update_prompt_layout);
        mDaysWeatherLayout.setDrawerCloseListener(onDrawerCloseListener);
        mDaysWeatherLayout.setDrawerOpenListener(onDrawerOpenListener);
    }

    /**
     * When ResourceImageUtil reports that external images are in use, the drawable is fetched
     * through it by the same id. Otherwise the id is used as a local resource.
     */
    public void setBackgroundImageId(int resid) {
        if (ResourceImageUtil.isUseExternal(getContext())) {
            mBackground.setBackgroundDrawable(ResourceImageUtil.getDrawable(getContext(), resid));
        } else {
            mBackground.setBackgroundResource(resid);
        }
    }

    /**
     * Clears any running fade first. Showing is instant. Hiding either fades alpha from 1 to 0
     * over the first_main_time integer and then turns the view GONE, or turns it GONE at once.
     */
    public void showBackground(boolean visible, boolean onAnimation, boolean isVideo) {
        mBackground.clearAnimation();
        if (visible) {
            mBackground.setVisibility(VISIBLE);
        } else {
            if (onAnimation) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                alphaAnimation.setDuration(getContext().getResources().getInteger(
                        R.integer.first_main_time));
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mBackground.setVisibility(GONE);
                        mBackground.clearAnimation();
                    }
                });
                mBackground.startAnimation(alphaAnimation);
            } else {
                mBackground.setVisibility(GONE);
            }
        }
    }

    /**
     * Always fades the background out over the back_main_time duration and ends with it GONE. It
     * never makes the background visible.
     */
    public void showBackground() {
        mBackground.clearAnimation();

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(getContext().getResources().getInteger(
                R.integer.back_main_time));
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                mBackground.setVisibility(GONE);
                mBackground.clearAnimation();
            }
        });
        mBackground.startAnimation(alphaAnimation);
    }

    /**
     * Unlike the other overloads, hiding here uses INVISIBLE, so the background keeps its place in
     * the layout.
     */
    public void showBackground(boolean status) {// 显示背景
        if (status) {
            mBackground.setVisibility(View.VISIBLE);
        } else {
            mBackground.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * When the drawer starts closing, the page move and the per-item days move both run downward.
     * The end callback does nothing.
     */
    private DaysWeatherLayout.OnDrawerCloseListener onDrawerCloseListener = new DaysWeatherLayout.OnDrawerCloseListener() {
        @Override
        public void onCloseDrawerStart() {
            pageViewMove(false);
            daysWeatherMove(false);
        }

        @Override
        public void onCloseDrawerEnd() {
        }
        };

    /**
     * Opening does the same moves upward and records a user action with Statistics.
     */
    private DaysWeatherLayout.OnDrawerOpenListener onDrawerOpenListener = new DaysWeatherLayout.OnDrawerOpenListener() {
        @Override
        public void onOpenDrawerStart() {
            pageViewMove(true);
            daysWeatherMove(true);
            Statistics.addUserAction(getContext(), 100031004);
        }

        @Override
        public void onOpenDrawerEnd() {
        }
        };

    /**
     * Acts only with two or more cities. Opening picks the fade-out animation, and closing picks
     * the fade-in.
     */
    private void pageViewMove(boolean isUp) {// 页面移动
        if (mCityList != null && mCityList.size() > 1) {
            Animation animation;
            Animation.AnimationListener listener = null;
            if (isUp) {
                animation = OppoAnimUtils.LivingInfoFadeOutAnimation();
            } else {
                animation = OppoAnimUtils.LivingInfoFadeInAnimation();
            }
            animation.setAnimationListener(listener);
        }
    }

    // 开始移页
    private void daysWeatherMove(boolean isUp) {
        // Forwards the drawer direction to every workspace child, each cast to WorkspaceItem.
        int count = mWorkspace.getChildCount();
        if (count > 0) {
            for(int i = 0;i < count;i++){
                WorkspaceItem item = (WorkspaceItem) mWorkspace.getViewByPostion(i);
                item.daysWeatherMove(isUp);
            }
        }
    }

    // 结束移页
    private void daysWeatherMoveEnd(boolean isUp) {
        // Uses the same traversal as daysWeatherMove, but calls each item's end-of-move method.
        int count = mWorkspace.getChildCount();
        if (count > 0) {
            for(int i = 0;i < count;i++){
                WorkspaceItem item = (WorkspaceItem) mWorkspace.getViewByPostion(i);
                item.daysWeatherMoveEnd(isUp);
            }
        }
    }
}
