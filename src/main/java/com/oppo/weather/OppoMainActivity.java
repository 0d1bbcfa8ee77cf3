/*
 * Runs the main weather screen: it builds a WeatherMainView, attaches every view callback, and
 * hands data loading, navigation and weather fetching to WeatherMainViewLogic. Lifecycle
 * callbacks, a BroadcastReceiver and view listeners all route UI work through the single Handler
 * mUpdateHandler by message code, while short-lived background threads only test conditions and
 * post messages back to it. The fields mOncreate and mIsFromWarn, together with the static flag,
 * decide on each onResume whether to rerun the start sequence, schedule a delayed view refresh or
 * just pick a background. Weather update start and cancel requests both go through
 * dealWidthUpdateWeatherMessage, and title bar state is read from the static isUpdating flag of
 * whichever update service matches AccuUtils.IS_ACCU_DATA.
 */
package com.oppo.weather;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.oppo.weather.activities.ShareInfoActivity;
import com.oppo.weather.databases.AttentCityDataHelper;
import com.oppo.weather.logics.GetLocationLogic;
import com.oppo.weather.logics.SharedPrefSettings;
import com.oppo.weather.logics.WeatherMainViewLogic;
import com.oppo.weather.models.MainViewCityInfo;
import com.oppo.weather.models.ShareInfo;
import com.oppo.weather.statistics.Statistics;
import com.oppo.weather.update.AccuUpdateWeatherService;
import com.oppo.weather.update.GoUpdateWeatherService;
import com.oppo.weather.update.UpdateWeatherLogic;
import com.oppo.weather.utils.AccuUtils;
import com.oppo.weather.utils.OppoUtils;
import com.oppo.weather.utils.ScreenUtil;
import com.oppo.weather.utils.SharedPreferencesUtils;
import com.oppo.weather.views.main.AbstractWeatherTypeShowVideo;
import com.oppo.weather.views.main.CityThreeDaysWeatherView;
import com.oppo.weather.views.main.CityWeatherInfoView;
import com.oppo.weather.views.main.DaysWeatherLayout;
import com.oppo.weather.views.main.LivingIndexView;
import com.oppo.weather.views.main.MainViewTitle;
import com.oppo.weather.views.main.PictureShowWeatherTypeLayout;
import com.oppo.weather.views.main.UpdatePromptLayout;
import com.oppo.weather.views.main.VideoShowWeatherTypeLayout;
import com.oppo.weather.views.main.WeatherMainView;
import com.oppo.weather.views.main.Workspace;

import java.util.List;

public class OppoMainActivity extends Activity implements
        WeatherMainViewLogic.OnNoNetWorkServiceListener,DialogInterface.OnClickListener {
    private WeatherMainView mWeatherMainView = null;

    private WeatherMainViewLogic mWeatherMainViewLogic = null;

    /**
     * True from onCreate until the end of the first onResume; it selects the first-resume branch
     * there and is false for every later resume of this instance.
     */
    private boolean mOncreate = true;

    /**
     * Values carried in arg1 of MSG_DEAL_UPDATE_EVENT; the handler starts an update for
     * FLAGE_UPDATE_WEATHER and stops it for FLAGE_CANCEL_UPDATE_WEATHER.
     */
    private static final int FLAGE_UPDATE_WEATHER = 0;

    private static final int FLAGE_CANCEL_UPDATE_WEATHER = 1;

    private Intent locationIntent = null;

    /**
     * Captured in onStop from the popup state so the next onResume can reopen the popup after 300
     * ms.
     */
    private boolean isMenuShown = false;
    
    private boolean isMxVersion = false;

    public static final String TAG = "MainActivity";

    /**
     * Static, so it outlives this activity instance; the first resume sets it false when the video
     * background is off, and a later resume with video on uses that to post mStartRunnable once
     * and set it back to true.
     */
    private static boolean flag = true;

    /**
     * Data source choice: in the China region IS_ACCU_DATA is always false; elsewhere it comes
     * from "data_source_type", defaulting to !IS_MX_VERSION, so with no stored value and
     * IS_MX_VERSION false it becomes true.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.initParameter(this);
        SharedPreferences preferences = this.getApplicationContext().getSharedPreferences(AccuUtils.SharePreference, MODE_PRIVATE);
        AccuUtils.IS_ACCU_DATA = !OppoUtils.isChinaRegion() && preferences.getBoolean("data_source_type", !AccuUtils.IS_MX_VERSION);
        mWeatherMainView = new WeatherMainView(this);
        setContentView(mWeatherMainView);
        mWeatherMainView.setOnScreenChangeListener(mOnScreenChangeListener);
        mWeatherMainView.setOnTitleBarListener(mTitleBarClickListener);
        mWeatherMainView.setMainOnTitleBarListener(mMainTitleBarClickListener);
        mWeatherMainView.setOnDayChangeListener(mDayOnChangeListener);
        mWeatherMainView.setOnUpdatePromptOnClickListener(mOnUpdatePromptClickListener);
        mWeatherMainView.setPopupMenuClickListener(mPopupWindowItemClickListener);
        mWeatherMainViewLogic = new WeatherMainViewLogic(this);
        mWeatherMainViewLogic.setNoNetWorkServiceListener(this);
        mWeatherMainViewLogic.setOnCancelNetWorkServiceListener(this);
        mWeatherMainViewLogic.setOnAddLocationCityListener(mAddGetLocationListenter);
        // Reads the launch intent into the logic before the first onResume uses its data.
        mWeatherMainViewLogic.getIntentInfo(getIntent());
        // Marks a first start so showGetLocalCityDialog may show the local-city dialog; onRestart
        // and onPause clear it again.
        mWeatherMainViewLogic.getWeatherMainViewData().setFirstStart(true);
        locationIntent = new Intent("com.oppo.weather.ex.auto_getlocalcity");
        // Paired with unRegisterBroadCast in onDestroy, so the receiver lives for the whole
        // activity lifetime, including while stopped.
        registerBroadCast();
        mOncreate = true;
        // In this class only onCreate clears mIsFromWarn; onResume sets it to true at its end, so
        // later resumes take its warn branch unless other code resets the public field.
        mIsFromWarn = false;
    }

    /**
     * Registered as the cancel listener on the logic: it hides the update prompt and sets the
     * static UpdatePromptLayout.mHasShow flag.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        mWeatherMainView.setWeatherUpdatePrompt(false);
        UpdatePromptLayout.mHasShow = true;
    }

    /**
     * Run after a located city is added: the view is refreshed first so the new city list is in
     * place before the update request checks for attended cities.
     */
    private DialogInterface.OnClickListener mAddGetLocationListenter = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            doUpdateMainView();
            doUpdateWeather();
        }
    };

    private Workspace.onScreenChangeListener mOnScreenChangeListener = new Workspace.onScreenChangeListener() {

        @Override
        public void onScreenScroll(int nextScreen) {
        }

        @Override
        public void onSameScreen() {

        }

        // Dropping any pending end message means a fast run of swipes leaves only the screen that
        // was settled on last to be processed.
        @Override
        public void onScreenChangeStart(int currentScreen) {
            mUpdateHandler.removeMessages(MSG_SCREEN_CHANGE_END);
        }

        @Override
        public void onScreenChangeEnd(int currentScreen) {
            // Posted with a 2 ms delay, so doScreenChanged and the title bar refresh run on a
            // later message loop pass instead of inside the workspace's scroll callback.
            Message msg = mUpdateHandler.obtainMessage();
            msg.what = OppoMainActivity.MSG_SCREEN_CHANGE_END;
            msg.arg1 = currentScreen;
            mUpdateHandler.sendMessageDelayed(msg, 2);
        }

    };

    public static boolean mIsFromWarn = false;
    
    @Override
    protected void onRestart() {
        super.onRestart();
        // A restart is a return to an existing instance, so the first-start flag is cleared;
        // onResume can set it again when there are no cities and network location is on.
        mWeatherMainViewLogic.getWeatherMainViewData().setFirstStart(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with setOnTop(false) in onStop, so the logic knows whether this screen is
        // visible.
        mWeatherMainViewLogic.getWeatherMainViewData().setOnTop(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the popup that was showing at onStop; the 300 ms delay leaves time for the
        // window to come back, and both data flags are passed as false.
        if (isMenuShown) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mWeatherMainView.onPopupMenu(false, false);
                }
            }, 300);
        }

        List<MainViewCityInfo> cityList = mWeatherMainViewLogic.getCityInfoList();
        // With a null or empty city list, an enabled network location provider re-arms the
        // first-start flag, so the local-city dialog appears; without it the dialog shows only if
        // the flag is still set from onCreate.
        if (cityList == null || cityList.size() <= 0) {
            final boolean networkEnable = Settings.Secure.isLocationProviderEnabled(
                    getContentResolver(), LocationManager.NETWORK_PROVIDER);
            if (networkEnable) {
                mWeatherMainViewLogic.getWeatherMainViewData().setFirstStart(true);
            }
            showGetLocalCityDialog();
        }
        if (!mOncreate) {
            SharedPreferencesUtils spu = SharedPreferencesUtils.getInstance(this);
            // Later resume with video on and not back from the warning screen: if the first resume
            // ran with video off (flag false), the start sequence is posted once more before the
            // background is shown.
            if (spu.isShowVideo() && !mIsFromWarn) {
                if (!flag) {
                    mUpdateHandler.removeCallbacks(mStartRunnable);
                    mUpdateHandler.postDelayed(mStartRunnable, 200L);
                    flag = true;
                }
                mWeatherMainView.showBackground(true, false, true);
            }
            if (!mIsFromWarn) {
                // Removing first keeps at most one pending main view refresh when resumes come in
                // quick succession.
                mUpdateHandler.removeMessages(MSG_UPDATE_MAIN_VIEW);
                mUpdateHandler.sendEmptyMessageDelayed(MSG_UPDATE_MAIN_VIEW, 200);
            } else {
                // Returning from the warning screen skips the refresh and only picks the
                // background, depending on whether Wi-Fi is active.
                if (AccuUtils.isWIFIActive(getApplicationContext())) {
                    mWeatherMainView.showBackground(false, true, true);
                } else {
                    mWeatherMainView.showBackground(true, false, true);
                }
            }
        } else {
            SharedPreferencesUtils spu = SharedPreferencesUtils.getInstance(this);
            // First resume with the video background off shows the picture background and sets
            // flag false so a later resume with video on replays the start sequence.
            if (!spu.isShowVideo() && !mIsFromWarn) {
                spu.getLastBackground();
                mWeatherMainView.showBackground(true, false, false);
                flag = false;
            }
            // The start sequence always runs 200 ms after the first resume, so the layout is on
            // screen before data is bound.
            mUpdateHandler.removeCallbacks(mStartRunnable);
            mUpdateHandler.postDelayed(mStartRunnable, 200L);
        }
        mOncreate = false;
        mIsFromWarn = true;
    }
    
    /**
     * Start sequence: binds the city list, then, if the logic reports updates are due, schedules
     * the weather and local-city checks, may jump to the warning screen, and finally asks for the
     * background to be removed after 200 ms.
     */
    private Runnable mStartRunnable = new Runnable(){
        public void run() {
            doUpdateMainView();
            if (mWeatherMainViewLogic.isNeedUpdate()) {
                updateWeatherIfNeed();
                getLocalCityIfNeed();
            }
            // 自动定位到的位置的城市的天气如果有预警天气则跳转到预警主界面
            mWeatherMainViewLogic.TransformToWarnWeatherIfNeed();
            mUpdateHandler.removeMessages(MSG_REMOVE_BACKGROUND);
            mUpdateHandler.sendEmptyMessageDelayed(MSG_REMOVE_BACKGROUND, 200);
        }
    };
    
    @Override
    protected void onPause() {
        // Pauses the weather video, clears the first-start flag, and broadcasts so widgets can
        // refresh from the latest stored data.
        super.onPause();

        mWeatherMainView.pauseWeatherVideo();
        mWeatherMainViewLogic.getWeatherMainViewData().setFirstStart(false);
        sendBroadcast(new Intent("com.oppo.weather.UPDATE_WEATHER_WIDGET"));
    }

    // 退出的时候判断一下数据源是否改变，改变则清除已关注城市信息。

    @Override
    protected void onStop() {
        super.onStop();
        isMenuShown = mWeatherMainView.getPopupMenuIsShowing();
        mWeatherMainViewLogic.getWeatherMainViewData().setOnTop(false);

        SharedPreferences mPreferences = getSharedPreferences(AccuUtils.SharePreference, MODE_PRIVATE);
        
        // Both reads default to true, so when neither key is stored no change is seen; the
        // defaults differ from the one used in onCreate.
        boolean currentDataSource = mPreferences.getBoolean(
                "data_source_type", true);
        boolean oldDataSource = mPreferences.getBoolean(
                "data_source_type_old", true);

        // Example: current false, old true means a switch happened, so all attended cities are
        // deleted and old is written as false; the next onStop then finds them equal and does
        // nothing.
        if (currentDataSource != oldDataSource) {
            AttentCityDataHelper mAttentCityDataHelper = new AttentCityDataHelper(
                    getApplicationContext());
            mAttentCityDataHelper.deleteAllCitiesInfo();
            SharedPreferences.Editor mEditor = mPreferences.edit();
            mEditor.putBoolean("data_source_type_old", currentDataSource);
            mEditor.commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterBroadCast();
    }

    private void startStatThread() {
        new Thread() {
            public void run() {
                stat();
            }
        }.start();
    }

    private void stat() {
    }

    /**
     * Back first closes the popup, then the temperature curve if it is showing, and only then
     * saves the background and leaves.
     */
    public void onBackPressed() {
        if (mWeatherMainView.getPopupMenuIsShowing()) {
            mWeatherMainView.onDisMissPopupMenu();
        } else if (mWeatherMainView.isShowTempCurver()) {
            mWeatherMainView.showWeatherTempCurver();
        } else {
            SharedPrefSettings setting = new SharedPrefSettings(this);
            // Stores the current picture background id under "last_background" before the activity
            // finishes.
            setting.setIntValue("last_background", PictureShowWeatherTypeLayout.getBackId());
            super.onBackPressed();
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A press counts as short when its down-to-up time is under the long-press timeout: with a
        // 500 ms timeout, a 120 ms Menu press opens the popup and a 600 ms one falls through to
        // the default handling.
        long disTime = event.getEventTime() - event.getDownTime();
        Log.i("msl", "disTime < ViewConfiguration.getLongPressTimeout() : " 
                + (disTime < ViewConfiguration.getLongPressTimeout()));
        Log.i("msl", "keyCode == KeyEvent.KEYCODE_MENU : " + (keyCode == KeyEvent.KEYCODE_MENU));
        Log.i("msl", "UpdatePromptLayout.mPromptIsShowing : " + UpdatePromptLayout.mPromptIsShowing);
        if  (disTime < ViewConfiguration.getLongPressTimeout() && keyCode == KeyEvent.KEYCODE_MENU
                && !UpdatePromptLayout.mPromptIsShowing) {
            // These flags tell the popup which items have data for the current city.
            boolean weatherFlag = mWeatherMainViewLogic.isCurrentCityHaveWeatherInfo();
            boolean livingFlag = mWeatherMainViewLogic
                    .isCurrentCityHaveLivingInfoInCurrentIndex();
            mWeatherMainView.onPopupMenu(weatherFlag, livingFlag);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    private UpdatePromptLayout.OnUpdatePromptClickListener mOnUpdatePromptClickListener = new UpdatePromptLayout.OnUpdatePromptClickListener() {

        @Override
        public void onUpdate() {
            doUpdateWeather();
        }
    };

    /**
     * Passes the list to setInfo even when it is null or empty; with cities it attaches the living
     * and warning icon listeners and scrolls to the stored city index, otherwise it may prompt for
     * the local city.
     */
    private void doUpdateMainView() {
        List<MainViewCityInfo> cityList = mWeatherMainViewLogic.getCityInfoList();
        mWeatherMainView.setInfo(cityList);
        if (cityList != null && cityList.size() > 0) {
            mWeatherMainView.setOnWorkSpaceItemClickListener(mOnLivingIconClickListener,
                    mOnWarnWeatherIconClickListener);
            int currentCityIndex = mWeatherMainViewLogic.getWeatherMainViewData()
                    .getCurrentCityIndex();
            mWeatherMainView.setCurrentScreen(currentCityIndex);
        } else {
            showGetLocalCityDialog();
        }
    }

    private void showGetLocalCityDialog() {
        // The dialog appears only while the first-start flag is set, so returning to the screen
        // with no cities does not prompt again unless onResume re-arms it.
        if (mWeatherMainViewLogic.getWeatherMainViewData().isFirstStart()) {
            mWeatherMainViewLogic.showOpenLocalCityDialog();
        }
    }

    private LivingIndexView.OnLivingIconClickListener mOnLivingIconClickListener = new LivingIndexView.OnLivingIconClickListener() {

        @Override
        public void onLivingIconClik() {
            mWeatherMainViewLogic.switchToLifeInfo();
        }
    };

    /**
     * what codes handled by mUpdateHandler; every code must differ from the others because the
     * switch dispatches on them alone.
     */
    static final private int MSG_GET_LOCAL_CIYT = 0;

    static final private int MSG_UPDATE_WEATHER = 4;

    static final private int MSG_DEAL_UPDATE_EVENT = 2;

    static final private int MSG_UPDATE_TITLEBAR = 3;

    static final private int MSG_SCREEN_CHANGE_END = 5;

    static final private int MSG_SHOW_UPDATE_PROMPT = 6;
    static final private int MSG_UPDATE_MAIN_VIEW = 7;
    static final private int MSG_REMOVE_BACKGROUND = 8;

    /**
     * Created as a field while the activity is constructed on the main thread, so handleMessage
     * runs there and background threads post to it to touch views.
     */
    private Handler mUpdateHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case MSG_GET_LOCAL_CIYT:
                mWeatherMainViewLogic.doGetLocalCity(true);
                break;

            case MSG_UPDATE_WEATHER:
                doUpdateWeather();
                break;

            case MSG_DEAL_UPDATE_EVENT:
                // arg1 holds the start or cancel flag queued by dealWidthUpdateWeatherMessage.
                int flage = msg.arg1;
                if (flage == FLAGE_UPDATE_WEATHER) {
                    mWeatherMainViewLogic.doUpdateWeather(true);
                } else if (flage == FLAGE_CANCEL_UPDATE_WEATHER) {
                    mWeatherMainViewLogic.stopUpdateWeather();
                }
                break;

            case MSG_UPDATE_TITLEBAR:
                int updateState = msg.arg1;
                // Sent by setupTitleBarState: arg1 is the update state and obj the text shown by
                // both the title bar and the update prompt.
                String lastUpdateTime = (String) msg.obj;
                mWeatherMainView.setTitleBarInfo(updateState, lastUpdateTime);
                mWeatherMainView.setUpdatePromptState(updateState, lastUpdateTime);
                break;

            case MSG_SCREEN_CHANGE_END:
                int screen = msg.arg1;
                // After the screen settles, the view and the logic both learn the new index, the
                // background follows the static IS_SHOW_WHEN_NO_DATA, and the title bar is
                // recomputed for the newly shown city.
                mWeatherMainView.doScreenChanged(screen);
                mWeatherMainViewLogic.screenChangeEnd(screen);
                if (AbstractWeatherTypeShowVideo.IS_SHOW_WHEN_NO_DATA) {
                    mWeatherMainView.showBackground(true);
                } else {
                    mWeatherMainView.showBackground(false);
                }
                setupTitleBarState();
                break;

            case MSG_SHOW_UPDATE_PROMPT:
                mWeatherMainView.setWeatherUpdatePrompt(true);
                break;
            // show the background and update the main view
            case MSG_UPDATE_MAIN_VIEW:
                // Same steps as mStartRunnable, except that it shows the background afterwards
                // instead of scheduling its removal.
                doUpdateMainView();
                if (mWeatherMainViewLogic.isNeedUpdate()) {
                    updateWeatherIfNeed();
                    getLocalCityIfNeed();
                }
                // 自动定位到的位置的城市的天气如果有预警天气则跳转到预警主界面
                mWeatherMainViewLogic.TransformToWarnWeatherIfNeed();
                mWeatherMainView.showBackground(true, false, true);
                break;
            case MSG_REMOVE_BACKGROUND:
                mWeatherMainView.showBackground(false, true, true);
                break;
            default:
                break;
            }
        };
    };

    /**
     * The check runs on a background thread; when weather is stale, MSG_UPDATE_WEATHER fires about
     * 1 s later on the main thread.
     */
    private void updateWeatherIfNeed() {
        new Thread() {
            public void run() {
                if (mWeatherMainViewLogic.isWeatherNeedUpdate()) {
                    mUpdateHandler.sendEmptyMessageDelayed(MSG_UPDATE_WEATHER, 1000);
                }
            }
        }.start();
    }

    /**
     * Posts the local-city fetch 2 s later, so when both checks pass it comes about 1 s after the
     * weather update starts.
     */
    private void getLocalCityIfNeed() {
        new Thread() {
            public void run() {
                if (mWeatherMainViewLogic.isNeedGetLocalCity()) {
                    mUpdateHandler.sendEmptyMessageDelayed(MSG_GET_LOCAL_CIYT, 2000);
                }
            }
        }.start();
    }

    private void registerBroadCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.oppo.weather.action.get_location");
        filter.addAction("com.oppo.weather.action.updatecurrentcomplete");
        filter.addAction("com.oppo.weather.action.updatecomplete");
        filter.addAction("com.oppo.weather.action.deal_location");
        filter.addAction("com.oppo.weather.action.change_location");
        filter.addAction("android.intent.action.DATE_CHANGED");
        filter.addAction("android.intent.action.USER_PRESENT");
        filter.addAction("android.intent.action.SCREEN_OFF");
        filter.addAction("android.intent.action.ACTION_SHOW_LOCK");
        filter.addAction("android.intent.action.LOCALE_CHANGED");
        // A failed registration is only printed, so onCreate still finishes.
        try {
            registerReceiver(mUpdateReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unRegisterBroadCast() {
        // Unregisters the logic's own receiver and then this activity's receiver; exceptions are
        // printed so onDestroy completes.
        try {
            mWeatherMainViewLogic.unRegisterBroadCast();
            unregisterReceiver(mUpdateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.oppo.weather.action.updatecomplete".equals(action)
                    || "com.oppo.weather.action.updatecurrentcomplete".equals(action)) {
                // The result defaults to -1 when the extra is missing; a failure shows an error,
                // and only a full update (not the current-city one) shows the success message and
                // sets VideoShowWeatherTypeLayout.mIsSuccessed.
                long updateResult = intent.getLongExtra("update_success", -1);
                if (updateResult == UpdateWeatherLogic.FLAGE_UPDATE_FAILED) {
                    mWeatherMainViewLogic.showWarnMessage(R.string.update_data_failed);
                } else if (updateResult == UpdateWeatherLogic.FLAGE_UPDATE_SUCCESS) {
                    if ("com.oppo.weather.action.updatecomplete".equals(action)) {
                        mWeatherMainViewLogic.showWarnMessage(R.string.update_success);
                        VideoShowWeatherTypeLayout.mIsSuccessed = true;
                    }
                }
                // Whatever the result, the city data is marked changed and the view rebound; only
                // a full update also hides the update prompt.
                mWeatherMainViewLogic.getWeatherMainViewData().setCityInfoChanged(true);
                if ("com.oppo.weather.action.updatecomplete".equals(action)) {
                    mWeatherMainView.setWeatherUpdatePrompt(false);
                }
                doUpdateMainView();
            } else if ("android.intent.action.DATE_CHANGED".equals(action)) {
                doUpdateMainView();
            } else if ("com.oppo.weather.action.deal_location".equals(action)) {
                // The view is rebound unless locating failed, but the logic always gets the result
                // code to finish its flow.
                int retValue = intent.getIntExtra("result", -1);
                if (retValue != GetLocationLogic.MSG_GETCITY_FAILURE) {
                    doUpdateMainView();
                }
                mWeatherMainViewLogic.doGetLocalCityComplete(retValue);
            } else if ("com.oppo.weather.action.change_location".equals(action)) {
                // A missing cityId arrives as -1 and is passed through unchanged to
                // changeLocalCity.
                long cityId = intent.getLongExtra("cityId", -1);
                String cityName = intent.getStringExtra("cityName");
                mWeatherMainViewLogic.changeLocalCity(cityId, cityName);
            } else if ("android.intent.action.USER_PRESENT".equals(action)) {
                doUpdateMainView();
            } else if ("android.intent.action.ACTION_SHOW_LOCK".equals(action)
                    || "android.intent.action.SCREEN_OFF".equals(action)) {
                // Locking or turning off the screen stops the weather video.
                mWeatherMainView.stopWeatherVideo();
            }
            // Checked separately from the chain above; a locale change resets the menu animation
            // flag and, with the Accu data source, starts a weather update.
            if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
                WeatherMainView.mMenuAnmiDisplay = false;
                if (AccuUtils.IS_ACCU_DATA) {
                    mWeatherMainViewLogic.doUpdateWeather(true);
                }
            }
        }
    };

    private CityThreeDaysWeatherView.IDaysChangeListener mDayOnChangeListener = new CityThreeDaysWeatherView.IDaysChangeListener() {

        @Override
        public void onDayChange(int day) {
            // The day index is stored in the shared view data before the view switches days, so
            // both agree on the selected day.
            mWeatherMainViewLogic.getWeatherMainViewData().setDayIndex(day);
            mWeatherMainView.doDayChange(day, false);
        }
    };

    private CityWeatherInfoView.OnWarnWeatherIconClickListener mOnWarnWeatherIconClickListener = new CityWeatherInfoView.OnWarnWeatherIconClickListener() {

        @Override
        public void OnWarnWeatherIconClick() {
            mWeatherMainViewLogic.switchToBadWeather();
        }
    };

    private MainViewTitle.ITitleBarClickListener mMainTitleBarClickListener = new MainViewTitle.ITitleBarClickListener() {

        @Override
        public void onCityManager() {
            mWeatherMainViewLogic.switchToCityManager();
        }
    };

    private DaysWeatherLayout.ITitleBarClickListener mTitleBarClickListener = new DaysWeatherLayout.ITitleBarClickListener() {

        @Override
        public void onUpdateWeather() {
            // Logs the user action, queues the update, then starts the prompt's updating display.
            Statistics.addUserAction(getBaseContext(),100031000);
            doUpdateWeather();
            mWeatherMainView.setWeatherUpdatePromptStart();
        }

        @Override
        public void onCancelUpdate() {
            doCancelUpdateWeather();
        }

        @Override
        public void onCityManager() {
            mWeatherMainViewLogic.switchToCityManager();
        }

        @Override
        public void onDetailMenu(View alertView) {
            boolean weatherFlag = mWeatherMainViewLogic.isCurrentCityHaveWeatherInfo();
            boolean livingFlag = mWeatherMainViewLogic
                    .isCurrentCityHaveLivingInfoInCurrentIndex();
            mWeatherMainView.onPopupMenu(weatherFlag, livingFlag);
        }
    };

    /**
     * Starts only when some attended city needs weather; the title bar and prompt switch to
     * STATE_UPDATE immediately, before the queued start event is handled.
     */
    private void doUpdateWeather() {
        if (mWeatherMainViewLogic.isHaveAttendCityNeedUpdateWeather()) {
            dealWidthUpdateWeatherMessage(FLAGE_UPDATE_WEATHER);
            String lastUpdate = getString(R.string.is_updating_weather);
            mWeatherMainView.setTitleBarInfo(DaysWeatherLayout.STATE_UPDATE, lastUpdate);
            mWeatherMainView.setUpdatePromptState(DaysWeatherLayout.STATE_UPDATE, lastUpdate);
        } else {
            mWeatherMainViewLogic.showWarnMessage(R.string.no_used_attend_city);
        }
    }

    private void doCancelUpdateWeather() {
        // The service's isUpdating flag is cleared before setupTitleBarState runs, so its
        // background read sees no update in progress and shows STATE_NORMAL with the city's last
        // update text.
        if (AccuUtils.IS_ACCU_DATA) {
            AccuUpdateWeatherService.setIsUpdating(false);
        } else {
            GoUpdateWeatherService.setIsUpdating(false);
        }
        dealWidthUpdateWeatherMessage(FLAGE_CANCEL_UPDATE_WEATHER);
        mWeatherMainViewLogic.showWarnMessage(R.string.cancel_update_weather);
        setupTitleBarState();
    }

    private void setupTitleBarState() {
        // Reads the update state and texts off the main thread; the prompt message is sent before
        // the title bar message, so the handler processes them in that order.
        new Thread() {
            public void run() {
                boolean isDoing = false;
                if (AccuUtils.IS_ACCU_DATA) {
                    isDoing = AccuUpdateWeatherService.isUpdating();
                } else {
                    isDoing = GoUpdateWeatherService.isUpdating();
                }
                String lastUpdate = null;
                int updateState;
                if (isDoing) {
                    lastUpdate = getString(R.string.is_updating_weather);
                    updateState = DaysWeatherLayout.STATE_UPDATE;
                } else {
                    updateState = DaysWeatherLayout.STATE_NORMAL;
                    lastUpdate = mWeatherMainViewLogic.getCurrentCityUpdateInfo();
                }
                boolean isNeedUpdatePrompt = mWeatherMainViewLogic.isNeedUpdatePrompt();
                if (isNeedUpdatePrompt) {
                    mUpdateHandler.sendEmptyMessage(MSG_SHOW_UPDATE_PROMPT);
                }
                Message message = mUpdateHandler.obtainMessage();
                message.what = MSG_UPDATE_TITLEBAR;
                message.arg1 = updateState;
                message.obj = lastUpdate;
                mUpdateHandler.sendMessage(message);
            }
        }.start();
    }

    /**
     * Dropping a pending event makes quick update and cancel taps collapse to the latest: an
     * update followed by a cancel before dispatch runs only the cancel.
     */
    private void dealWidthUpdateWeatherMessage(int flage) {
        if (mUpdateHandler.hasMessages(MSG_DEAL_UPDATE_EVENT)) {
            mUpdateHandler.removeMessages(MSG_DEAL_UPDATE_EVENT);
        }
        Message message = mUpdateHandler.obtainMessage();
        message.what = MSG_DEAL_UPDATE_EVENT;
        message.arg1 = flage;
        mUpdateHandler.sendMessageDelayed(message, 0);
    }

    @Override
    public void noNetWork() {
        if (AccuUtils.IS_ACCU_DATA) {
            AccuUpdateWeatherService.setIsUpdating(false);
        } else {
            GoUpdateWeatherService.setIsUpdating(false);
        }
        dealWidthUpdateWeatherMessage(FLAGE_CANCEL_UPDATE_WEATHER);
        setupTitleBarState();
    }

    private void doShareWeatherInfo() {
        // Always sends the share text; the extra city, temperature, weather, day and background
        // fields are added only when the logic returns a ShareInfo.
        if (mWeatherMainViewLogic.isCurrentCityHaveWeatherInfo()) {
            String cityWeather = mWeatherMainViewLogic.getCurrentCityInfoForShare();
            Intent intent = new Intent();
            intent.putExtra("weath_info_text", cityWeather);

            ShareInfo mShareInfo = mWeatherMainViewLogic.getShareInfo();
            if (mShareInfo != null) {
                intent.putExtra("current_cityName", mShareInfo.getCityName());
                intent.putExtra("current_day_temp", mShareInfo.getDayTemp());
                intent.putExtra("current_temp_tag", mShareInfo.getCurrentTemp());
                intent.putExtra("current_weather_tag",
                        mShareInfo.getCurrentWeather());
                intent.putExtra("current_day", mShareInfo.getDay());
                intent.putExtra("current_background", mShareInfo
                        .getBackgroundId());
            }
            intent.setClass(this, ShareInfoActivity.class);
            startActivity(intent);
        } else {
            mWeatherMainViewLogic.showWarnMessage(R.string.no_weather_info);
        }
    }

    private View.OnClickListener mPopupWindowItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Every branch dismisses the popup; the settings branch does it before switching
            // screens, the share, manager and living branches after.
            int itemId = v.getId();
            switch (itemId) {
            case R.id.popup_window_share:
                doShareWeatherInfo();
                Statistics.addUserAction(getBaseContext(),100031010);
                mWeatherMainView.onDisMissPopupMenu();
                break;
            case R.id.popup_window_manager:
                mWeatherMainViewLogic.switchToCityManager();
                mWeatherMainView.onDisMissPopupMenu();
                break;
            case R.id.popup_window_living:
                mWeatherMainViewLogic.switchToLifeInfo();
                Statistics.addUserAction(getBaseContext(),100031009);
                mWeatherMainView.onDisMissPopupMenu();
                break;
            case R.id.popup_window_setting:
                mWeatherMainView.onDisMissPopupMenu();
                mWeatherMainViewLogic.switchToWeatherSet();
                Statistics.addUserAction(getBaseContext(),100031011);
                break;
            default:
                mWeatherMainView.onDisMissPopupMenu();
                break;
            }
        }
    };

}
