/*
 * Hosts a three-day forecast, a multi-day forecast, a temperature-curve panel that slides over
 * them like a drawer, and an update bar whose button clicks go to a title-bar listener. setInfo
 * pushes one city's data into every child view and closes the drawer unless the city is in China
 * and has weather. The drawer toggles from showWeatherTempCurver or from vertical swipes:
 * onInterceptTouchEvent records the press point and takes over once the finger moves far enough,
 * and onTouchEvent picks the direction on release. mTempCurveIsShowing is the open/closed flag
 * that every open and close path checks and updates.
 */
package com.oppo.weather.views.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.weather.R;
import com.oppo.weather.logics.DaysWeatherLayoutLogic;
import com.oppo.weather.models.MainViewCityInfo;
import com.oppo.weather.models.MainViewWeatherInfo;
import com.oppo.weather.models.TempTrand;
import com.oppo.weather.utils.AccuUtils;
import com.oppo.weather.utils.OppoAnimUtils;
import com.oppo.weather.utils.OppoAnimationUtils;
import com.oppo.weather.utils.OppoUtils;

public class DaysWeatherLayout extends RelativeLayout {

    public static final String TAG = "DaysWeatherLayout";

    /**
     * Sentinel codes passed to moveHandle to pick the slide direction; their negative values carry
     * no other meaning.
     */
    private static final int EXPANDED_FULL_OPEN = -10001;

    private static final int COLLAPSED_FULL_CLOSED = -10002;

    /**
     * Vertical travel, in pixels as reported by MotionEvent.getY, beyond which this layout takes a
     * gesture away from its children.
     */
    private static final int MIN_FLING_DISTANCE = 50;

    /**
     * True while the temperature curve is open. It is set only after an open or close animation
     * has been started.
     */
    private boolean mTempCurveIsShowing;

    /**
     * True when the last setInfo gave a city without weather info; openDrawer does nothing while
     * it is set.
     */
    private boolean isInfoNull;

    private CityThreeDaysWeatherView mDaysWeatherView;

    private CityDaysWeatherView mMoreDaysWeatherView;

    private LinearLayout mTempCurverLayout;

    private TempCurverView mTempCurverView;

    private OnDrawerCloseListener mOnDrawerCloseListener = null;

    private OnDrawerOpenListener mOnDrawerOpenListener = null;

    private ITitleBarClickListener mTitleBarClickListener = null;

    private Button mUpdateWeatherButton;

    private Button mCancelUpdateButton;

    private TextView mUpdateInfo;

    private FrameLayout mUpdateButton;

    /**
     * Codes accepted by setUpdateBarInfo; any other value is treated like STATE_NORMAL.
     */
    public static final int STATE_NORMAL = 1;

    public static final int STATE_UPDATE = 2;

    public static final int STATE_NOCIYT = 3;

    private ImageView mAccuForcastLogo;

    /**
     * Link opened by the forecast logo. It is cleared on each setInfo and refilled from the first
     * weather entry only when the data-source flag is on and weather exists.
     */
    private String mUrl4WeatherForcast;

    private Dialog mDialog;

    /**
     * City ID from the last setInfo; a null info leaves the previous ID in place.
     */
    private long mCiytId;

    /**
     * Callback invoked when the drawer is being closed.
     */
    public interface OnDrawerCloseListener {
        public void onCloseDrawerStart();

        public void onCloseDrawerEnd();
    }

    /**
     * Callback invoked when the drawer is being opened.
     */
    public interface OnDrawerOpenListener {

        public void onOpenDrawerStart();

        public void onOpenDrawerEnd();
    }

    public interface ITitleBarClickListener {
        public void onUpdateWeather();

        public void onCancelUpdate();

        public void onCityManager();

        public void onDetailMenu(View titleBarLayout);
    }

    /**
     * A null listener is ignored, so an earlier listener cannot be cleared through this setter;
     * the other listener setters behave the same way.
     */
    public void setOnTitleBarClickListener(ITitleBarClickListener listener) {
        if (listener != null) {
            mTitleBarClickListener = listener;
        }
    }

    /**
     * Shared by the update and cancel buttons; clicks are dropped while no title-bar listener is
     * set.
     */
    private View.OnClickListener mViewOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mTitleBarClickListener != null) {
                if (v == mUpdateWeatherButton) {
                    mTitleBarClickListener.onUpdateWeather();
                } else if (v == mCancelUpdateButton) {
                    mTitleBarClickListener.onCancelUpdate();
                }
            }
        }
    };

    public DaysWeatherLayout(Context context) {
        super(context);
        setupViews();
    }

    public DaysWeatherLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();

    }

    private void setupViews() {
        inflate(getContext(), R.layout.days_weather_layout, this);
        mDaysWeatherView = (CityThreeDaysWeatherView) findViewById(R.id.three_days_weather);
        mMoreDaysWeatherView = (CityDaysWeatherView) findViewById(R.id.city_days_weather);
        mTempCurverView = (TempCurverView) findViewById(R.id.temp_curvers_view);
        mTempCurverLayout = (LinearLayout) findViewById(R.id.temp_curvers_layout);

        mUpdateButton = (FrameLayout) findViewById(R.id.update_weather_button_boottom);
        mUpdateWeatherButton = (Button) findViewById(R.id.update_weather_button);
        mCancelUpdateButton = (Button) findViewById(R.id.cancel_update_button);
        mUpdateInfo = (TextView) findViewById(R.id.update_weather_info_boottom);

        // The empty click listener makes the curve panel clickable, so taps on it are consumed
        // rather than reaching views beneath it.
        mTempCurverLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        // The logo is looked up in both branches because its click listener is attached below
        // either way. It is hidden only when the data-source flag is off.
        if (AccuUtils.IS_ACCU_DATA) {
            mAccuForcastLogo = (ImageView) findViewById(R.id.accu_forcast_logo);
        } else {
            mAccuForcastLogo = (ImageView) findViewById(R.id.accu_forcast_logo);
            mAccuForcastLogo.setVisibility(View.GONE);
        }
        mAccuForcastLogo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Falls back to the provider's mobile home page when setInfo found no forecast
                // link; the link opens through ACTION_VIEW.
                if (mUrl4WeatherForcast == null) {
                    mUrl4WeatherForcast = "http://m.accuweather.com/";
                }
                Uri data = Uri.parse(mUrl4WeatherForcast);
                intent.setData(data);
                getContext().startActivity(intent);
            }
        });
        mUpdateWeatherButton.setOnClickListener(mViewOnClickListener);
        mCancelUpdateButton.setOnClickListener(mViewOnClickListener);
    }

    public void setUpdateBarInfo(int updateState, String updateInfo) {
        setTitleBarState(updateState);
        mUpdateInfo.setText(updateInfo);
    }

    private void setTitleBarState(int state) {
        // Exactly one of the two buttons is visible, except in STATE_NOCIYT, where both are
        // hidden. INVISIBLE keeps their space in the layout.
        switch (state) {
        case STATE_NORMAL:
            mCancelUpdateButton.setVisibility(View.INVISIBLE);
            mUpdateWeatherButton.setVisibility(View.VISIBLE);
            break;
        case STATE_UPDATE:
            mCancelUpdateButton.setVisibility(View.VISIBLE);
            mUpdateWeatherButton.setVisibility(View.INVISIBLE);
            break;
        case STATE_NOCIYT:
            mCancelUpdateButton.setVisibility(View.INVISIBLE);
            mUpdateWeatherButton.setVisibility(View.INVISIBLE);
            break;
        default:
            mCancelUpdateButton.setVisibility(View.INVISIBLE);
            mUpdateWeatherButton.setVisibility(View.VISIBLE);
            break;
        }

    }

    public void setInfo(MainViewCityInfo info) {
        // The child views receive info before the null check below, so they are also given a null
        // info.
        mDaysWeatherView.setInfo(info);
        mMoreDaysWeatherView.setInfo(info);
        DaysWeatherLayoutLogic daysLogic = new DaysWeatherLayoutLogic(info);
        TempTrand tempInfo = daysLogic.getTempInfo();
        mTempCurverView.setInfo(tempInfo);
        // This flag and the city ID below decide whether openDrawer may run and whether the drawer
        // is forced shut here.
        isInfoNull = !OppoUtils.isCityHasWeatherInfo(info);
        mUrl4WeatherForcast = null;
        if (AccuUtils.IS_ACCU_DATA && !isInfoNull) {
            mUrl4WeatherForcast = ((MainViewWeatherInfo) info.getWeatherInfoList().get(0))
                    .getUrl4WeatherForcast();
        }
        if (info != null) {
            mCiytId = info.getCityId();
        }

        // The drawer stays as it is only for a city in China with weather data; any other city
        // closes it.
        if (OppoUtils.isCityIdInChina(getContext(), mCiytId)
                && OppoUtils.isCityHasWeatherInfo(info)) {
            // do nothing;
        } else {
            closeDrawerIfNeed();
        }
    }

    public void setDayIndex(int index) {
        mDaysWeatherView.setDayIndex(index);
    }

    public boolean isShowTempCurve() {
        return mTempCurveIsShowing;
    }

    public void setOnDaysChangeListener(CityThreeDaysWeatherView.IDaysChangeListener listener) {
        if (listener != null) {
            mDaysWeatherView.setOnDaysChangeListener(listener);
        }
    }

    public void setDrawerOpenListener(OnDrawerOpenListener listener) {
        if (listener != null) {
            mOnDrawerOpenListener = listener;
        }
    }

    public void setDrawerCloseListener(OnDrawerCloseListener listener) {
        if (listener != null) {
            mOnDrawerCloseListener = listener;
        }

    }

    public void closeDrawerIfNeed() {
        // Closes when either the flag is set or the panel is visible, so a visible panel is shut
        // even if the flag is false. The close listener is called here without a null check, so
        // one must be registered before this runs in that state.
        if (isShowTempCurve() || mTempCurverLayout.getVisibility() == View.VISIBLE) {
            mOnDrawerCloseListener.onCloseDrawerStart();
            Animation animation = OppoAnimUtils.LivingInfoFadeInAnimation();
            Animation.AnimationListener listener = OppoAnimUtils.getAnimationListener(true,
                    mDaysWeatherView, mUpdateButton, mUpdateInfo);
            animation.setAnimationListener(listener);
            mDaysWeatherView.startAnimation(animation);
            mUpdateButton.startAnimation(animation);
            mUpdateInfo.startAnimation(animation);
            moveHandle(COLLAPSED_FULL_CLOSED);
            mTempCurveIsShowing = false;
        }
    }

    public void showWeatherTempCurver() {
        // This is the toggle entry point; each direction is further guarded inside openDrawer and
        // closeDrawer.
        if (!isShowTempCurve()) {
            openDrawer();
        } else {
            closeDrawer();
        }
    }

    /**
     * Y of the last ACTION_DOWN, shared between the interception test and the release handling in
     * onTouchEvent.
     */
    private float startY = 0;

    private DialogInterface.OnClickListener mNoMoreDataClickListener = new DialogInterface.OnClickListener() {
        public void onClick(final DialogInterface dialog, final int which) {
            final Uri uri = Uri.parse("http://wap.weather.gov.cn");
            final Intent it = new Intent(Intent.ACTION_VIEW, uri);
            getContext().startActivity(it);
        }
    };

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        float Y = 0;
        int what = ev.getAction();

        switch (what) {
        case MotionEvent.ACTION_DOWN:
            Y = ev.getY();
            startY = Y;
            break;
        }

        // Re-read for every event type. For example, a press at y=200 moving to y=260 gives 60 >
        // 50, so the gesture is intercepted and the rest goes to onTouchEvent; at y=240 the
        // children keep it.
        Y = ev.getY();

        return Math.abs(Y - startY) > MIN_FLING_DISTANCE ? true : super
                .onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float endY;
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            endY = event.getY();
            // Downward movement closes an open curve, while upward or zero movement opens a closed
            // one. For example, with startY 300, a release at 220 opens and a release at 380
            // closes.
            if (endY > startY) {
                if (mTempCurveIsShowing) {
                    closeDrawer();
                }
            } else {
                if (!mTempCurveIsShowing) {
                    openDrawer();
                }
            }
            break;
        default:
            break;
        }
        return super.onTouchEvent(event);
    }

    private void closeDrawer() {
        // Needs both a registered close listener and an open curve; without a listener the curve
        // stays open.
        if (mOnDrawerCloseListener != null && mTempCurveIsShowing) {
            mOnDrawerCloseListener.onCloseDrawerStart();
            // The fade-in restores the three-day view, update button and info text while the panel
            // slides down.
            Animation animation = OppoAnimUtils.LivingInfoFadeInAnimation();
            Animation.AnimationListener listener = OppoAnimUtils.getAnimationListener(true,
                    mDaysWeatherView, mUpdateButton, mUpdateInfo);
            animation.setAnimationListener(listener);
            mDaysWeatherView.startAnimation(animation);
            mUpdateButton.startAnimation(animation);
            mUpdateInfo.startAnimation(animation);
            moveHandle(COLLAPSED_FULL_CLOSED);
            mTempCurveIsShowing = false;
        }
    }

    private void openDrawer() {
        // Without weather info nothing happens. In the China region, a city outside China gets the
        // no-more-data dialog instead of the curve.
        if (!isInfoNull) {
            if (OppoUtils.isChinaRegion()
                    && !OppoUtils.isCityIdInChina(getContext(), mCiytId)) {
                showDialog();
            } else {
                // Needs a registered open listener and a closed curve. The fast fade-out hides the
                // three-day views while the panel slides up.
                if (mOnDrawerOpenListener != null && !mTempCurveIsShowing) {
                    mOnDrawerOpenListener.onOpenDrawerStart();
                    Animation animation = OppoAnimUtils.LivingInfoFadeOutFastAnimation();
                    Animation.AnimationListener listener = OppoAnimUtils.getAnimationListener(false,
                            mDaysWeatherView, mUpdateButton, mUpdateInfo);
                    animation.setAnimationListener(listener);
                    mDaysWeatherView.startAnimation(animation);
                    mUpdateButton.startAnimation(animation);
                    mUpdateInfo.startAnimation(animation);
                    moveHandle(EXPANDED_FULL_OPEN);
                    mTempCurveIsShowing = true;
                }
            }
        }
    }

    private void showDialog() {
        // Acts as a toggle: a showing dialog is cancelled, otherwise a fresh one is built. Its
        // single item, the resource text plus the site address, opens that weather site through
        // mNoMoreDataClickListener.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        } else {
            Context context = getContext();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.no_more_data);
            String[] localCharSequence = { context.getString(R.string.no_more_data_url)
                    + "http://wap.weather.gov.cn" };
            builder.setItems(localCharSequence, mNoMoreDataClickListener);
            mDialog = builder.create();
            mDialog.show();
        }
    }

    private void moveHandle(final int position) {
        // Any code other than the two sentinels does nothing.
        if (position == EXPANDED_FULL_OPEN) {
            moveUp();
        } else if (position == COLLAPSED_FULL_CLOSED) {
            moveDown();
        }
    }

    private void moveDown() {

        Animation oau = OppoAnimationUtils.getMoveDownAnimation(mTempCurverLayout);
        mTempCurverLayout.startAnimation(oau);
        // The close-end callback fires as soon as the slide animation starts, not when it
        // finishes.
        if (mOnDrawerCloseListener != null)
            mOnDrawerCloseListener.onCloseDrawerEnd();
    }

    private void moveUp() {
        Animation oau = OppoAnimationUtils.getMoveUpAnimation(mTempCurverLayout, mDaysWeatherView);
        mTempCurverLayout.startAnimation(oau);
        // Copies the selected day into the multi-day view so the opened panel shows the same day.
        // The open-end callback below also fires right after the animation starts.
        int index = mDaysWeatherView.getDayIndex();
        mMoreDaysWeatherView.setDayIndex(index);
        if (mOnDrawerOpenListener != null)
            mOnDrawerOpenListener.onOpenDrawerEnd();
    }

}
