/*
 * Runs background weather refreshes for followed cities and reports each outcome as a broadcast.
 * It has three update paths. The first fetches XML through NetWorkService, parses it with
 * ParseWeahterInfoService, stores it with UpdateWeatherDataHelper, and walks the cities one at a
 * time using per-city "updated" flags kept in the database. The second requests data through two
 * WeatherScheduler instances and converts GetWeatherBean replies in listener callbacks. The third
 * issues direct JSON HTTP requests built from AccuUtils URLs. Batch runs share weatherMap under
 * the static lock plus the mTotalCities and mReceivedResps counters; once the counters meet,
 * UpdateDBTask saves the collected lists and broadcasts. The static isStopUpdate flag can turn a
 * result into FLAGE_CANCEL_UPDATE at several points.
 */
package com.oppo.weather.update;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.jb.weather.model.CityBean;
import com.jb.weather.model.CurWeatherStateUnitBean;
import com.jb.weather.model.GetWeatherBean;
import com.jb.weather.model.WeatherBase;
import com.jb.weather.model.WeatherForecastUnitBean;
import com.jb.weather.scheduler.IWeatherListener;
import com.jb.weather.scheduler.WeatherScheduler;
import com.oppo.data.bean.WeatherDataBean;
import com.oppo.weather.commons.BadWeatherNotifyHelper;
import com.oppo.weather.commons.WeekWeatherNotifyHelper;
import com.oppo.weather.databases.AttentCityDataHelper;
import com.oppo.weather.databases.models.AttendCity;
import com.oppo.weather.ex.databases.GoDataDBHelper;
import com.oppo.weather.logics.GetLocationLogic;
import com.oppo.weather.net.NetWorkService;
import com.oppo.weather.update.BaseWeatherHandler.DayWeather;
import com.oppo.weather.utils.AccuUtils;
import com.oppo.weather.utils.OppoDateUtils;
import com.oppo.weather.utils.OppoUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;

/**
 * 後臺更新天氣邏輯
 */
public class UpdateWeatherLogic {

    /**
     * Context handed to every helper built in init, and used for settings lookups and for sending
     * the completion broadcasts.
     */
    private Context mContext;
    public static final String TAG = "UpdateWeatherManager";
    
    /**
     * Log tag used only when parsing a city timezone string fails.
     */
    private static final String GO_TAG = "GoWeather";

    /**
     * Position in a parsed XML forecast list that lookUpIfHaveBadWeather treats as today's entry.
     * isHasCurrentWeather requires more than one element so that get(1) exists.
     */
    private static final int CURRENT_DAY_INDEX = 1;
    
    /**
     * 下載更新是失敗
     */
    public static final int FLAGE_UPDATE_FAILED = -1;
    /**
     * 成功更新了天氣資料
     */
    public static final int FLAGE_UPDATE_SUCCESS = 1;

    /**
     * 跟新任務被使用者取消
     */
    public static final int FLAGE_CANCEL_UPDATE = 0;

    /**
     * Stores converted lists for the scheduler and JSON paths, keyed by city code. It deletes a
     * city's old rows before it saves new ones.
     */
    private GoDataDBHelper mGoDataDBHelper;
    private NetWorkService mNetWorkService;
    /**
     * Shows the warning notification when a new warning text appears for today.
     */
    private BadWeatherNotifyHelper mBadWeatherNotifyHelper;
    private WeekWeatherNotifyHelper mWeekWeatherNotify;
    /**
     * Writes XML-path results. It is rebuilt lazily if null, because saveCityWeather may run
     * without it.
     */
    private UpdateWeatherDataHelper mWeatherDataHelper;
    /**
     * Source of followed-city ids, their updated flags, and timezone and sun data. Nearly every
     * path reads it.
     */
    private AttentCityDataHelper mDataHelper;
    /**
     * Handles single-city requests, whose replies arrive in GetWeatherInfoListener.
     */
    private WeatherScheduler weatherInfoScheduler;
    /**
     * Handles batch requests, whose replies arrive in GetAllWeatherInfoListener so they can be
     * counted.
     */
    private WeatherScheduler mUpdateAllScheduler;

    /**
     * Number of replies a batch expects. It is reset at the start of each batch and lowered for
     * each empty city code.
     */
    private int mTotalCities;
    /**
     * Number of replies that have arrived. sendNotify starts the final save only when this equals
     * mTotalCities.
     */
    private int mReceivedResps;
    
    /**
     * Zero-length array used only as a monitor. It is static, so every instance of this class
     * synchronizes on the same object. Every read or write of weatherMap in this class happens
     * while holding it.
     */
    private static byte[] lock = new byte[0];

    /**
     * Converted forecast lists gathered during a batch, keyed by city code. They are written by
     * reply handlers, read by UpdateDBTask, and cleared when a new batch starts.
     */
    private Map<String, List<DayWeather>> weatherMap = new HashMap<String, List<DayWeather>>();;

    /**
     * Static, so a cancel request reaches updates running in any instance. init resets it to
     * false, which means constructing a new instance clears a pending cancel.
     */
    private static boolean isStopUpdate = false;

    /**
     * Builds all helpers and schedulers at once, so every public method can run right after
     * construction.
     */
    public UpdateWeatherLogic(Context context) {
        mContext = context;
        init();
    }

    /**
     * 是否需要更新
     * 
     * @return
     */
    public boolean isNeedToUpdate() {
        // The count includes the located city. When there is nothing to update, or the helper is
        // missing, an update-all broadcast goes out with result 0, the same value as
        // FLAGE_CANCEL_UPDATE.
        if (mDataHelper != null
                && mDataHelper.getAttendCityCountWidthLocation(true) > 0) {
            return true;
        }
        notifyUpdateComplete(true, 0);
        return false;
    }

    /*
     * initial controller
     */
    private void init() {
        // Two schedulers keep single-city callbacks and batch callbacks apart. Only the batch
        // listener touches the reply counters.
        weatherInfoScheduler = new WeatherScheduler(mContext,
                new GetWeatherInfoListener());
        mUpdateAllScheduler = new WeatherScheduler(mContext,
                new GetAllWeatherInfoListener());
        mGoDataDBHelper = new GoDataDBHelper(mContext);
        mNetWorkService = new NetWorkService(mContext);
        mWeatherDataHelper = new UpdateWeatherDataHelper(mContext);
        mDataHelper = new AttentCityDataHelper(mContext);
        mBadWeatherNotifyHelper = new BadWeatherNotifyHelper(mContext);
        mWeekWeatherNotify = new WeekWeatherNotifyHelper(mContext);
        // Clears any earlier cancel so that this instance starts updating normally.
        setIsStopUpdate(false);
    }

    /**
     * 設置當前更新工作是否被使用者取消
     * 
     * @param isStop
     */
    public static void setIsStopUpdate(boolean isStop) {
        // Read before and after network work in updateOneCityWeatherLogic, after saves in the JSON
        // and scheduler paths, and in notifyUpdateComplete, which overrides any result while it is
        // set.
        isStopUpdate = isStop;
    }

    /**
     * 更新一個城市的天氣
     * 
     * @param currentAttentCityId
     */
    public void updateOneCityWeatherInfo(long currentAttentCityId) {
        // A positive city id shows that the followed-city row exists. Otherwise a failure is
        // broadcast as an update-all result, which also clears every city's updated flag.
        if (mDataHelper.getCityIdByAttentCityId(currentAttentCityId) > 0) {
            long attentCityId = currentAttentCityId;
            doUpdateOneCityWeather(attentCityId);
        } else {
            updateWeatherComplete(true, FLAGE_UPDATE_FAILED);
        }
    }

    /**
     * 從startAttentCityId開始更新已關注中國城市的天氣資料
     * 
     * @param startAttentCityId
     */
    public void updateAllCityWeatherInfo(long startAttentCityId) {
        // An unknown start id is replaced by the city getNextUpdateCityId picks. That method
        // returns -1 once no city is left to update.
        if (mDataHelper.getCityIdByAttentCityId(startAttentCityId) <= 0) {
            startAttentCityId = getNextUpdateCityId();
        }

        if (startAttentCityId > -1) {
            updateAllCity(startAttentCityId);
        } else {
            notifyUpdateComplete(true, FLAGE_UPDATE_FAILED);
        }
    }

    /**
     * 更新天氣完成,傳送廣播
     * 
     * @param isUpdateAll
     * @param updateResult
     */
    public void updateWeatherComplete(boolean isUpdateAll, long updateResult) {
        // Only a successful run stamps the saved update time. Failures and cancels keep the
        // previous time.
        if (updateResult == FLAGE_UPDATE_SUCCESS) {
            OppoUtils.saveUpdateTime(mContext);
        }
        if (isUpdateAll) {
            // Clears every followed city's updated flag, which isAllCityUpdated and
            // getNextUpdateCityId read. The next batch then starts from scratch.
            mDataHelper.setAllAttentCityNotUpdate();
        }
        notifyUpdateComplete(isUpdateAll, updateResult);
    }

    /*
     * udate all city (china city) weather info
     */
    private void updateAllCity(long startCityId) {
        // Each pass updates one city, flags it as updated so it is not picked again, then chooses
        // the next one. The loop ends on a failure, once all cities are done, or when no next id
        // exists. If every city is already flagged on entry, the method returns without
        // broadcasting.
        long currentId = startCityId;
        if (!isAllCityUpdated()) {
            while (true) {
                boolean isOK = isUpdateCurrentCitySuccess(currentId);
                // isUpdateCurrentCitySuccess has already broadcast the failure or cancel result,
                // so the loop only stops here.
                if (!isOK) {
                    break;
                }
                isOK = dealResultWhenUpdateSuccess(currentId);
                // False means the final success broadcast was already sent.
                if (!isOK) {
                    break;
                }
                currentId = getNextUpdateCityId();
                // -1 from getNextUpdateCityId means nothing remains, so the batch is closed as a
                // success.
                if (currentId == -1) {
                    updateWeatherComplete(true, FLAGE_UPDATE_SUCCESS);
                    break;
                }
            }
        }
        return;
    }

    /*
     * 判斷更新指定城市是否轉失敗 並處理失敗
     * 
     * @Return 返回是否需要繼續更新
     */
    private boolean isUpdateCurrentCitySuccess(long cityId) {
        // Starts as a failure, so an exception thrown by the update counts as a failed city.
        long updateResult = FLAGE_UPDATE_FAILED;
        try {
            updateResult = updateOneCityWeatherLogic(cityId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any result other than success ends the whole batch, including cancel (0). It broadcasts
        // that result and clears all updated flags.
        if (updateResult != FLAGE_UPDATE_SUCCESS) {
            updateWeatherComplete(true, updateResult);
            return false;
        } else {
            // Marking the city makes getNextUpdateCityId skip it on the next pass.
            setCurrentCityUpdated(cityId, true);
            return true;
        }
    }

    /*
     * 當某一城市更新成功後 判斷是否繼續更新
     * 
     * @param updatedCity
     * 
     * @Return Return false 表示不需要繼續更新 其他則更新
     */
    private boolean dealResultWhenUpdateSuccess(long updatedCity) {
        boolean isContinue = true;
        // After the last city, the final update-all broadcast is sent and the loop stops.
        if (isAllCityUpdated()) {
            updateWeatherComplete(true, FLAGE_UPDATE_SUCCESS);
            isContinue = false;
        } else if (isCityCurrentCity(updatedCity)) {
            updateWeatherComplete(false, FLAGE_UPDATE_SUCCESS);
            isContinue = true;
        }
        return isContinue;
    }

    /**
     * 在關注中 更新一個城市
     * 
     * @param cityId 已關注的城市Id
     */
    private void doUpdateOneCityWeather(long cityId) {
        // Reported as an update-all result even for one city. That clears every city's updated
        // flag and, in notifyUpdateComplete, the running service's updating flag.
        long updatehResult;
        try {
            updatehResult = updateOneCityWeatherLogic(cityId);
            updateWeatherComplete(true, updatehResult);
        } catch (Exception e) {
            e.printStackTrace();
            updateWeatherComplete(true, FLAGE_UPDATE_FAILED);
        }
    }

    /**
     * 真正從網際網路請求當前城市的天氣資訊略 並保存到資料庫
     * 
     * @param attentCityId tb_attent_city 表中城市id
     * @return update status
     */
    private synchronized long updateOneCityWeatherLogic(long attentCityId) {
        // Returns failure when no URL can be built or the download gives no input. It returns
        // cancel if the stop flag is set before the request or after the save. For example, if the
        // flag is set during the download, the data is still saved, but 0 is reported.
        long updateResult = FLAGE_UPDATE_FAILED;

        String url = OppoUtils.getCityWeatherUrlWidthAttentCityId(mContext,
                attentCityId);
        if (url != null) {
            if (isStopUpdate) {
                updateResult = FLAGE_CANCEL_UPDATE;
            } else {
                // Every synchronized method here locks this instance, and Java monitors are
                // reentrant, so these nested calls do not block one another.
                InputSource input = getInputSourceProxyWithUrl(url);
                if (input != null) {
                    List<DayWeather> weatherList = parseWeahterInfo(
                            attentCityId, input);
                    updateResult = saveCityWeather(weatherList, attentCityId);
                    if (isStopUpdate) {
                        updateResult = FLAGE_CANCEL_UPDATE;
                    }
                }
            }
        }

        return updateResult;
    }

    /*
     * 通過url請求網址資料
     * 
     * @param url
     * 
     * @return
     */
    private synchronized InputSource getInputSourceProxyWithUrl(String url) {
        // Rebuilt on demand so the request never runs against a null service.
        if (null == mNetWorkService) {
            mNetWorkService = new NetWorkService(mContext);
        }
        return mNetWorkService.getInputSourceProxy(url);
    }

    /*
     * 解析天氣資料
     * 
     * @param attentCityId
     * 
     * @param input
     * 
     * @return
     */
    private synchronized List<DayWeather> parseWeahterInfo(long attentCityId,
            InputSource input) {
        // A negative id or missing input yields null, which saveCityWeather turns into
        // FLAGE_UPDATE_FAILED.
        if (attentCityId >= 0 && input != null) {
            boolean isChinaCity = OppoUtils.isAttentCityInChina(mContext,
                    attentCityId);
            // Whether the city is in China selects the parser variant.
            return ParseWeahterInfoService.parseWeahterInfo(isChinaCity, input);
        }
        return null;
    }

    /*
     * 保存解析得到的天氣資訊到資料庫
     * 
     * @param weatherList
     * 
     * @param attentCityId
     * 
     * @return
     */
    private synchronized long saveCityWeather(List<DayWeather> weatherList,
            long attentCityId) {
        long updateResult;
        if (mWeatherDataHelper == null) {
            mWeatherDataHelper = new UpdateWeatherDataHelper(mContext);
        }
        if (weatherList != null) {
            // The check runs before the insert because it reads the stored warning synchronously
            // first. That way the comparison is between the old text and the new text.
            lookUpIfHaveBadWeather(weatherList, attentCityId);
            try {
                // If the insert throws, the method returns failure before the update time is
                // written.
                mWeatherDataHelper.insertDataToDatabase(attentCityId,
                        weatherList);
            } catch (Exception e) {
                e.printStackTrace();
                return FLAGE_UPDATE_FAILED;
            }
            // The per-city update time is written only after the insert succeeds.
            mWeatherDataHelper.saveCityWeatherUpdateTime(attentCityId);
            updateResult = FLAGE_UPDATE_SUCCESS;
        } else {
            updateResult = FLAGE_UPDATE_FAILED;
        }
        return updateResult;
    }

    /*
     * 判斷更新到的資料中有敏感天氣資訊
     * 
     * @param weatherList
     */
    private synchronized void lookUpIfHaveBadWeather(
            final List<DayWeather> weatherList, final long cityId) {
        // Read on the calling thread, before insertDataToDatabase replaces the stored warning.
        // Reading it inside the thread could see the new text.
        final String oldWarnInfo = mWeatherDataHelper.getDetailWarnWeatherOfCity(cityId);
        // A separate thread keeps notification work from delaying the save. It keeps the same
        // weatherList reference that is being inserted.
        new Thread() {
            @Override
            public void run() {
                // The weekly summary is shown only after a location change, only when its setting
                // is on, and only for the located city. Clearing the static flag afterwards limits
                // it to once per change.
                if (GetLocationLogic.mLocationChange) {
                    if (OppoUtils.getBooleanSetValue(mContext,
                            "weekinfo_remind")) {
                        if (mDataHelper.getLocalCityId() == mDataHelper
                                .getCityIdByAttentCityId(cityId)) { // 定位的那个城市
                            // The id is narrowed to int for this lookup.
                            AttendCity city = mDataHelper
                                    .getOneAttentCityInfo((int) cityId);
                            mWeekWeatherNotify.showNotification(
                                    city.getCityName(),
                                    mDataHelper.getLocalCityId());
                            GetLocationLogic.mLocationChange = false;
                        }
                    }
                }

                // 通過設置中心來決定是否提醒敏感天氣
                if (OppoUtils.getBooleanSetValue(mContext,
                        "intelligent_remind")) {
                    if (isHasCurrentWeather(weatherList)) {
                        // Index 1 is taken as today, so only that entry can trigger a warning.
                        DayWeather weather = weatherList
                                .get(CURRENT_DAY_INDEX);
                        String warnInfoTitle = weather.warn_weather;
                        String warnInfo = weather.detail_warn_weather;
                        if (isWarnWeatherInfoNotNull(warnInfoTitle, warnInfo)) {
                            // A warning is shown only when the new detail text differs from the
                            // stored one and the entry's date is today. For example, stored "A"
                            // and new "A" shows nothing.
                            if (isHaveNewBadWeather(oldWarnInfo, warnInfo)) {
                                if (isCurrentDay(weather.date)) {
                                    mBadWeatherNotifyHelper.showNotification(
                                            weather.warn_weather, cityId);
                                }
                            }
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * weatherList 是否包含當天的天氣資訊
     * 
     * @param weatherList
     * @return
     */
    private boolean isHasCurrentWeather(List<DayWeather> weatherList) {
        // More than one element is required because callers read index 1.
        return weatherList != null && weatherList.size() > 1;
    }

    private boolean isCurrentDay(String dateStr) {
        // An empty date is never treated as today.
        if (OppoUtils.isStringEmpty(dateStr)) {
            return false;
        }

        long date = OppoDateUtils.millsFromDataString(dateStr);
        // The parsed millis are checked against today with an offset of 8 * 3600 * 1000
        // milliseconds, which is eight hours.
        boolean isCurrentDay = OppoDateUtils.isCurrentDay(mContext, date, 8 * 3600 * 1000);
        return isCurrentDay;
    }

    private boolean isWarnWeatherInfoNotNull(String title, String detail) {
        // Both the short title and the detail text must be present according to isInfoNone before
        // any notification is considered.
        return !OppoUtils.isInfoNone(title) && !OppoUtils.isInfoNone(detail);
    }

    private boolean isHaveNewBadWeather(String oldWarnInfo, String newWarnInfo) {
        // A missing new warning never counts as new.
        if (OppoUtils.isInfoNone(newWarnInfo)) {
            return false;
        } else {
            // Returns true only for a present text that differs from the stored one. Because
            // equals(null) is false, a null old value counts as a new warning.
            if (newWarnInfo.equals(oldWarnInfo) || newWarnInfo == oldWarnInfo) {
                return false;
            } else {
                return true;
            }
        }
    }

    /*
     * 設置某一關注城市天氣的更新狀態
     * 
     * @param attentCityId tb_attent_city表中城市id
     * 
     * @param isUpdated
     */
    private void setCurrentCityUpdated(long attentCityId, boolean isUpdated) {
        // The flag persists in the database, so it survives across instances until
        // setAllAttentCityNotUpdate clears it.
        mDataHelper.setAttentCityWeatherUpdated(attentCityId, isUpdated);
    }

    /*
     * 獲取下一個將要更新的城市Id
     */
    private long getNextUpdateCityId() {
        // Prefers the current city when its id is positive and not yet updated. Otherwise it takes
        // any city still not updated, and it returns -1 once all are done. For example, if current
        // city 3 is already updated, the next not-updated id from the helper is returned.
        long next_id = -1;
        if (!isAllCityUpdated()) {
            long currentCityId = mDataHelper.getCurrentAttentCityId();
            if (!(currentCityId <= 0) && !isCityUpdate(currentCityId)) {
                next_id = currentCityId;
            } else {
                next_id = mDataHelper.getAttentCityIdWeatherNotUpdated();
            }
        }
        return next_id;
    }

    /*
     * 判斷某一已關注城市是否已經更新過
     * 
     * @param attentCityId 城市Id tb_attent_city_table中
     */
    private boolean isCityUpdate(long attentCityId) {
        return mDataHelper.isAttentCityWeatherUpdated(attentCityId);
    }

    /*
     * is city already updated current city
     */
    private boolean isCityCurrentCity(long cityId) {
        // Compared against the current city id read fresh from the database on each call.
        long currentCityId = mDataHelper.getCurrentAttentCityId();
        return currentCityId == cityId;
    }

    // check if all city with location is updated
    private boolean isAllCityUpdated() {
        boolean isAllUpdate = false;
        // The helper returns -1 when no followed city still lacks an update, which is read as
        // everything being updated.
        if (-1 == mDataHelper.getAttentCityIdWeatherNotUpdated()) {
            isAllUpdate = true;
        }
        return isAllUpdate;
    }

    /*
     * 當更新結束后 發送廣播
     * 
     * @param isUpdateAll 是否是整個更新流程結束
     * 
     * @param updateResult
     */
    private void notifyUpdateComplete(boolean isUpdateAll, long updateResult) {
        Log.i("WeatherDebug", "updateResult :　" );
        // A pending cancel overrides whatever result was passed, including success.
        if (isStopUpdate) {
            updateResult = FLAGE_CANCEL_UPDATE;
        }
        Intent intent;
        // Only an update-all completion clears the updating flag. The service is chosen by
        // isChinaRegion and then AccuUtils.IS_ACCU_DATA.
        if (isUpdateAll) {
            if(OppoUtils.isChinaRegion()){
                UpdateWeatherService.setIsUpdating(false);
            } else {
                if(AccuUtils.IS_ACCU_DATA) {
                    AccuUpdateWeatherService.setIsUpdating(false);
                } else {
                    GoUpdateWeatherService.setIsUpdating(false);
                }
            }
            intent = new Intent("com.oppo.weather.action.updatecomplete");
        } else {
            // Partial completion, used after the current city finishes during a batch.
            intent = new Intent("com.oppo.weather.action.updatecurrentcomplete");
        }
        // updateResult is a long, so the extra is stored as a long and receivers must read it as
        // one.
        intent.putExtra("update_success", updateResult);
        try {
            // A failing broadcast is only logged, and the update result is not changed.
            mContext.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the final save only when every expected reply has been counted. Callers must increment
     * mReceivedResps before calling. flag carries the status of the reply that completed the
     * count.
     */
    private void sendNotify(boolean flag) {
        if (mTotalCities == mReceivedResps) {
            new UpdateDBTask().execute(flag);
        }
    }

    /**
     * Parses the city's timezone string as a whole number, dropping a leading '+'. For example,
     * "+8" gives 8 and "-5" gives -5. It returns -1 for a null bean, an empty string, or text that
     * does not parse.
     */
    private static int getCityTimezoneOffset(CityBean bean) {

        int offset = -1;

        if (bean != null) {
            String str = bean.getmTimeZone();

            if (!TextUtils.isEmpty(str)) {
                try {
                    if (str.charAt(0) == '+') {
                        str = str.substring(1);
                    }
                    offset = Integer.parseInt(str);
                } catch (Exception e) {
                    Log.e(GO_TAG, e.getMessage());
                    e.printStackTrace();
                }
            }
        }

        return offset;
    }

    /*
     * 保存解析得到的天氣資訊到資料庫
     * 
     * @param weatherList
     * 
     * @param attentGoCityId
     * 
     * @return
     */
    private synchronized long saveGoCityWeather(
            List<DayWeather> weatherList, String attentGoCityId) {
        // Succeeds only when both the list and the id are non-null. Exceptions from GoDataDBHelper
        // are not caught here and reach the caller.
        long updateResult;

        Log.i("WeatherDebug", "I'm updating weather now ! attentGoCityId is :"
                + attentGoCityId);

        if (mWeatherDataHelper == null) {
            mWeatherDataHelper = new UpdateWeatherDataHelper(mContext);
        }
        
        if (weatherList != null && attentGoCityId != null) {

                // Old rows are deleted first so the city keeps only the new forecast.
                int count = mGoDataDBHelper
                        .deleteGoWeatherInfo(attentGoCityId);

                Log.i("WeatherDebug", "del count:" + count);

                mGoDataDBHelper.saveGoWeatherData(attentGoCityId, weatherList);
                // The sync time is recorded after the new rows are written.
                mGoDataDBHelper.updateSyncTime(attentGoCityId);

            updateResult = FLAGE_UPDATE_SUCCESS;
        } else {
            updateResult = FLAGE_UPDATE_FAILED;
        }
        return updateResult;
    }

    /**
     * Turns a scheduler reply into day entries. It builds a time suffix from the server update
     * time, fills today's entry from current conditions, converts temperatures from Fahrenheit to
     * Celsius, limits ids to 0..8, and drops days earlier than the update day.
     */
    private List<DayWeather> convertGoData(GetWeatherBean gWeatherb,
            int offset) {
        List<WeatherForecastUnitBean> weatherForecastList = gWeatherb
                .getmWeaForecastList();

        String updateTime = gWeatherb.getmUpdateTime();

        String server_time = null;

        // 根據offset來判斷時區 同時通過updateTime獲取伺服器天氣的時間
        String[] timezoneIds = TimeZone.getAvailableIDs(offset);
        if (timezoneIds.length > 0) {
            long timeofUpdate = OppoDateUtils.convertDateString2Mills(updateTime);
            // The first matching id only names the zone, while the offset sets the time shift. The
            // pattern "yyyy/MM/dd HH:mm z" is applied in that zone.
            SimpleTimeZone timeZone = new SimpleTimeZone(offset, timezoneIds[0]);
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy/MM/dd HH:mm z");
            formatter.setTimeZone(timeZone);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(timeofUpdate);
            updateTime = formatter.format(cal.getTime());
        }

        // 去掉時間與時差符號之間的時區名稱
        if (updateTime.contains("+") || updateTime.contains("-")) {
            int index = 0;
            if (updateTime.contains("+")) {
                index = updateTime.indexOf("+");
            } else if (updateTime.contains("-")) {
                index = updateTime.indexOf("-");
            }
            String replacment = updateTime.substring(16, index);
            updateTime = updateTime.replace(replacment, " ");
        }
        if (!TextUtils.isEmpty(updateTime)) {
            // Everything from the first space on, such as " HH:mm +08:00", becomes the suffix
            // appended to each forecast date.
            int index = updateTime.indexOf(' ');
            if (index != -1) {
                server_time = updateTime.substring(index);
            }
            if (TextUtils.isEmpty(server_time)) {
                server_time = "";
            }
        }

        List<DayWeather> goDayWeather = new ArrayList<DayWeather>();
        for (WeatherForecastUnitBean wfb : weatherForecastList) {

            // Get waether forecast unit bean
            WeatherForecastUnitBean wb = (WeatherForecastUnitBean) wfb;
            // Create day weather
            DayWeather dw = new DayWeather();

            // Get date
            String str = wb.getmDate();
            // Entries without a date are skipped, so the result can be shorter than the forecast
            // list.
            if (str == null || str.equals("")) {
                continue;
            }
            dw.date = str.concat(server_time);

            // Decides whether this forecast date is today in the city's offset.
            boolean result = OppoDateUtils
                    .isCurrentDay(offset, dw.date);
            int weatherId = wb.getmStatusType();

            // Today's entry takes humidity, Fahrenheit-converted temperature, status, wind type
            // and weather id from current conditions. Day and night text still come from the
            // forecast.
            if (result) {

                Log.e(TAG, " date:" + updateTime);
                CurWeatherStateUnitBean curWeather = gWeatherb
                        .getmCurWeaState();
                int cen = OppoUtils.transDataFromFToCelsius(curWeather
                        .getmRealtemp());
                dw.current_humidity = curWeather.getmHumidity() + "%";

                dw.current_temp = cen + "";
                dw.current_weather = curWeather.getmStatus();

                weatherId = curWeather.getmStatusType();
                dw.wind_dir_type = curWeather.getmWindDirType();
                // 今天
                dw.day_weather = wb.getmStatus();
                dw.night_weather = wb.getmStatus();
            } else {
                dw.current_weather = wb.getmStatus();
                dw.wind_dir_type = wb.getmWindDirType();
                dw.day_weather = wb.getmStatus();
                dw.night_weather = wb.getmStatus();
            }

            // Any weather id outside 0..8 is stored as 0.
            if (weatherId > 8
                    || weatherId < 0) {
                weatherId = 0;
            }
            Log.w(TAG, "xxxx current:" + result + " date:" + dw.date + " weatherId:" + weatherId);
            dw.weather_id = weatherId + "";
            dw.day_wind_direction = wb.getmWindDir();
            dw.night_wind_direction = wb.getmWindDir();
            // High and low temperatures are converted from Fahrenheit to Celsius and stored as
            // text.
            dw.day_temp = ""
                    + OppoUtils.transDataFromFToCelsius(wb.getmHighTemp());
            dw.night_temp = ""
                    + OppoUtils.transDataFromFToCelsius(wb.getmLowTemp());

            // Day and night wind power both use the same forecast wind force.
            dw.day_wind_power = "" + wb.getmWindForceInt();
            dw.night_wind_power = "" + wb.getmWindForceInt();

            // Keeps only entries dated on or after the update day, compared by their first ten
            // characters.
            if(isTheWeatherOutOfDate(updateTime,dw.date)){
                goDayWeather.add(dw);
            }
        }
        

        return goDayWeather;
    }

    /**
     * The request is asynchronous, and its reply arrives in GetWeatherInfoListener. An empty code
     * sends no request and no broadcast.
     */
    public void updateGoOneCityWeatherInfo(String currentAttentGoCityCode) {

        Log.i("WeatherDebug", "begin to call go weather api:"
                + currentAttentGoCityCode);
        if (!TextUtils.isEmpty(currentAttentGoCityCode)) {
            weatherInfoScheduler.getWeather(currentAttentGoCityCode,
                    12, 0);
        }
    }
    
    /**
     * Runs a single GET on an AsyncTask worker thread. A 200 reply is parsed, its timezone and sun
     * times are stored, it is converted and saved, and one update-all broadcast is sent. A non-200
     * status or any exception broadcasts failure.
     */
    public void updateAccuOneCityWeatherInfo(final String key) {

        Log.i("WeatherDebug", "begin to call accu weather api:" + key);
        if (!TextUtils.isEmpty(key)) {
            AsyncTask<String, Void, Void> taskGetWeather;
            String language = AccuUtils.getAccuWeatherLanguageParam();

            String url = AccuUtils.FORCAST_BY_KEY_URL + key + "?" + AccuUtils.OPPO_KEY + "&details=true&language=" + language;
            // The key parameter is removed from the URL before it is logged.
            AccuUtils.logUtil("updateAccuOneCityWeatherInfo url : " + url.replace(AccuUtils.OPPO_KEY, ""));
            taskGetWeather = new AsyncTask<String, Void, Void>() {
                @Override
                protected Void doInBackground(String... params) {
                    String url = params[0];
                    processUrlWithGet(url);
                    return null;
                }

                private void processUrlWithGet(String url) {
                    JSONArray jsonobjt = new JSONArray();
                    HttpClient client = new DefaultHttpClient();
                    try {
                        HttpGet get = new HttpGet(url);
                        HttpResponse response = client.execute(get);
                        if (response.getStatusLine().getStatusCode() == 200) {
                            String result = EntityUtils.toString(response.getEntity());
                            // DailyForecasts supplies the day list, and Headline's MobileLink is
                            // attached to every converted day.
                            jsonobjt = new JSONObject(result).getJSONArray("DailyForecasts");
                            String mWeatherForcastUrl = new JSONObject(result).getJSONObject("Headline").getString(
                                    "MobileLink");
                            ArrayList<WeatherDataBean> weatherInfos = getCityWeatherDataFromJSONArray(jsonobjt);
                            if (weatherInfos == null) {
                                Log.e("WeatherDebug", "UpdateWeatherLogic(), go weather bean null");
                                updateWeatherComplete(true, FLAGE_UPDATE_FAILED);
                            } else {
                                String sunrise = "";
                                String sunset = "";
                                // An empty DailyForecasts array makes get(0) throw, and the catch
                                // below turns that into a failure broadcast.
                                if (weatherInfos.get(0) != null && weatherInfos.get(0).getSun() != null) {
                                    sunrise = weatherInfos.get(0).getSun().rise;
                                    // Characters 11 to 15 of a timestamp such as
                                    // "yyyy-MM-ddT06:12:00+08:00" give "06:12".
                                    sunrise = sunrise.substring(11, 16);

                                    sunset = weatherInfos.get(0).getSun().set;
                                    sunset = sunset.substring(11, 16);

                                }

                                AttendCity city = mDataHelper.getAttentCity(key);

                                // Offset stays 0 when the key has no followed city.
                                int offset = 0;
                                if (city != null)
                                    offset = city.getCityTimezone();

                                if (!TextUtils.isEmpty(key)) {

                                    mDataHelper.updateAttentCityTimezoneOffset(key, offset, sunrise, sunset);
                                }

                                String updateTime = AccuUtils.getUpdateTime(key);

                                List<DayWeather> goDayWeather = convertAccuData(weatherInfos, offset, updateTime, key, mWeatherForcastUrl);
                                // The stored list replaces the city's earlier rows through
                                // saveGoCityWeather.
                                long flage = saveGoCityWeather(goDayWeather, key);
                                Log.i("WeatherDebug", "the flag is " + flage);

                                // 使用者手動停止本次 更新 昇級非成功
                                if (isStopUpdate) {

                                    flage = FLAGE_CANCEL_UPDATE;
                                }
                                // Any positive result is reported as FLAGE_UPDATE_SUCCESS.
                                if (flage >= FLAGE_UPDATE_SUCCESS) {
                                    flage = FLAGE_UPDATE_SUCCESS;
                                }

                                updateWeatherComplete(true, flage);
                                Log.i("WD", result);
                            }

                        } else {
                            updateWeatherComplete(true, FLAGE_UPDATE_FAILED);
                        }
                    } catch (Exception e) {
                        AccuUtils.logUtil("Exception " + e.getMessage());
                        e.printStackTrace();
                        updateWeatherComplete(true, FLAGE_UPDATE_FAILED);
                    } finally {
                        // Shutting down releases the client's connections whether the request
                        // succeeded, failed or threw.
                        client.getConnectionManager().shutdown();
                    }
                }
            };
            taskGetWeather.execute(url);
        }
    }
    
    /**
     * Each array element becomes one bean. A missing field stops that element's setters midway,
     * but the partly filled bean is still added, so the list length always equals the array
     * length.
     */
    private ArrayList<WeatherDataBean> getCityWeatherDataFromJSONArray(JSONArray json_array) {
        ArrayList<WeatherDataBean> weatherInfos = new ArrayList<WeatherDataBean>();
        for (int i = 0; i < json_array.length(); i++) {
            WeatherDataBean tempWeather = new WeatherDataBean();
            try {
                JSONObject js = json_array.getJSONObject(i);
                tempWeather.setAirAndPollen(js.getJSONArray("AirAndPollen"));
                tempWeather.setDate(js.getString("Date"));
                tempWeather.setDay(js.getJSONObject("Day"));
                tempWeather.setEpochdate(js.getLong("EpochDate"));
                tempWeather.setHoursOfSun(js.getLong("HoursOfSun"));
                tempWeather.setNight(js.getJSONObject("Night"));
                tempWeather.setRealFeelTemperature(js.getJSONObject("RealFeelTemperature"));
                tempWeather.setRealFeelTemperatureShade(js.getJSONObject("RealFeelTemperatureShade"));
                tempWeather.setSun(js.getJSONObject("Sun"));
                tempWeather.setTemprature(js.getJSONObject("Temperature"));
                tempWeather.setUrl(js.getString("MobileLink"));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            weatherInfos.add(tempWeather);
        }
        return weatherInfos;
    }
    
    // 天氣日期不早於更新日期時返回 true，日期無法解析時也返回 true
    private boolean isTheWeatherOutOfDate(String updateTime,String date){
        // Both strings need at least ten characters. These substrings run outside the try, so a
        // shorter string throws to the caller. For example, a forecast day one day before the
        // update day returns false.
        String updateDay = updateTime.substring(0, 10);
        String dayText = date.substring(0, 10);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        boolean result;
        try {
            Date serverDate = sdf.parse(updateDay);
            Date weatherDate = sdf.parse(dayText);

            if(weatherDate.getTime()>=serverDate.getTime()){
                result = true;
            }else{
                result = false;
            }
        } catch (Exception e) {
            result = true;
            e.printStackTrace();
        }
        return result;  
    }
    
    
    /**
     * Extra request for current conditions, returning the first element of the reply array. On a
     * non-200 status or any error, an empty object comes back, so later getString calls throw and
     * convertAccuData falls back to the forecast phrase.
     */
    private JSONObject getCurrentTempAndWeather(String locationkey) {
        JSONObject obj = new JSONObject();
        HttpClient client = new DefaultHttpClient();
            try {
                String language = AccuUtils.getAccuWeatherLanguageParam();
                String url = AccuUtils.CURRENT_CONDITION + locationkey + ".json?" + AccuUtils.OPPO_KEY + "&details=true&metric=true" + "&language=" + language;
                AccuUtils.logUtil("getCurrentTempAndWeather url : " + url.replace(AccuUtils.OPPO_KEY, ""));
                
                HttpGet get = new HttpGet(url);
                HttpResponse response = client.execute(get);
                if (response.getStatusLine().getStatusCode() == 200) {
                    String result = EntityUtils.toString(response.getEntity());
                    obj = new JSONArray(result).getJSONObject(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AccuUtils.logUtil("Exception " + e.getMessage());
            } finally {
                client.getConnectionManager().shutdown();
            }
        return obj;
    }

    /**
     * -10000 marks a failed lookup, and null is then returned. Otherwise the metric value is
     * rounded to the nearest whole degree, so 23.6 becomes "24".
     */
    private String getCurrentTemperature(JSONObject result) {
        String temperatureText = null;
        int temperature = -10000;
        if (result != null) {
            try {
                temperature = (int) Math.round(result.getJSONObject("Temperature").getJSONObject("Metric")
                        .getDouble("Value"));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        if (temperature != -10000) {
            temperatureText = temperature + "";
        }
        return temperatureText;
    }

    /**
     * Returns 0 when the icon is missing, which convertAccuData maps like any other id.
     */
    private int getCurrentWeatherId(JSONObject result) {
        int weatherId = 0;
        if (result != null) {
            try {
                weatherId = result.getInt("WeatherIcon");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return weatherId;
    }

    /**
     * Resets the counters and weatherMap, then schedules one request per city code with a 100 ms
     * pause between requests. Empty codes lower the expected total. Replies are counted in
     * GetAllWeatherInfoListener.
     */
    public void updateAllGoCityWeatherInfo(String startAttentCityId) {
        mTotalCities = 0;
        mReceivedResps = 0;
        synchronized (lock) {
            weatherMap.clear();
        }
        List<String> ids = mDataHelper.getAttentGoCityCodes();
        mTotalCities = ids != null ? ids.size() : 0;
        Log.i(TAG, "aupdate all weather info " + mTotalCities);
        for (String id : ids) {
            if (TextUtils.isEmpty(id)) {
                mTotalCities--;
                continue;
            }
            Log.i(TAG, "aupdate   weather info id:" + id);
            mUpdateAllScheduler.getWeather(id,
                    12, 0);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds day entries from JSON beans. The time suffix is the update date plus the current time
     * of day in the city's offset. Today's entry gets a live current-conditions request. Ids are
     * limited to 0..44 and then mapped through convertWeatherType. A day that throws is skipped.
     */
    private List<DayWeather> convertAccuData(ArrayList<WeatherDataBean> weatherInfos, int offset,
            String updateTime,String key, String mWeatherForcastUrl) {
        String server_time = null;
        if (updateTime != null) {
            // 只保留日期部分，並轉為 yyyy/MM/dd 格式
            updateTime = updateTime.substring(0, 10);
            if (updateTime.contains("-")) {
                updateTime = updateTime.replace("-", "/");
            }
        }

        // 根據offset來判斷時區 以該時區的當前時間補齊更新時間
        String[] timezoneIds = TimeZone.getAvailableIDs(offset);
        if (timezoneIds.length > 0) {
            SimpleTimeZone timeZone = new SimpleTimeZone(offset, timezoneIds[0]);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm Z");
            formatter.setTimeZone(timeZone);
            Calendar cal = Calendar.getInstance();
            String localtime = formatter.format(cal.getTime());
            // The formatted local time starts after its ten-character date. For example, "...
            // 14:05 +0800" yields " 14:05 +0800", which is appended to the update date.
            updateTime = updateTime + localtime.substring(10, localtime.length());
        }

        if (!TextUtils.isEmpty(updateTime)) {
            // The suffix starts at the first space, so every day date gets the same time and zone
            // part.
            int index = updateTime.indexOf(' ');
            if (index != -1) {
                server_time = updateTime.substring(index);
            }
            if (TextUtils.isEmpty(server_time)) {
                server_time = "";
            }
        }

        List<DayWeather> accuDayWeather = new ArrayList<DayWeather>();

        for (WeatherDataBean wfb : weatherInfos) {
            try {
                // Create day weather
                DayWeather dw = new DayWeather();
                // Get waether forecast unit bean
                WeatherDataBean wb = (WeatherDataBean) wfb;
                String accuDate = wb.getDate();

                // Days without a date are logged and skipped.
                if (accuDate == null || accuDate.equals("")) {
                    AccuUtils.logUtil("Data missing, You will not see the weather info of the day." );
                    continue;
                }
              
                // Get date
                accuDate = accuDate.substring(0, 10);
                if (accuDate.contains("-")) {
                    accuDate = accuDate.replace("-", "/");
                }
                dw.date = accuDate.concat(server_time);

                // Decides whether this day is today in the city's offset, using only the date
                // pattern.
                boolean isCurrent = OppoDateUtils.isCurrentDay(offset, dw.date, "yyyy/MM/dd");
                int weatherId = wb.getDay().getIcon();

                dw.url_weather_forcast = mWeatherForcastUrl; // Headline forecast URL
                // Only today's entry triggers a second request. If WeatherText cannot be read,
                // current_weather stays null and the forecast day phrase is used instead.
                if (isCurrent) {

                    AccuUtils.logUtil(" date:" + updateTime);

                    // Get Current weather.
                    JSONObject currentCondition = getCurrentTempAndWeather(key);
                    String cen = getCurrentTemperature(currentCondition);
                    dw.current_temp = cen;
                    try {
                        dw.current_weather = currentCondition.getString("WeatherText");
                        dw.url = currentCondition.getString("MobileLink");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The current-conditions icon replaces the forecast icon. It is 0 when the
                    // reply lacked one.
                    weatherId = getCurrentWeatherId(currentCondition);
                    if (dw.current_weather != null) {
                        dw.day_weather = dw.current_weather;
                        dw.night_weather = dw.current_weather;
                    } else {
                        dw.current_weather = wb.getDay().getIconPhrase();
                        dw.day_weather = dw.current_weather;
                        dw.night_weather = dw.current_weather;
                    }
                } else { // Predict Weather at later date.
                    dw.current_weather = wb.getDay().getIconPhrase();
                    dw.day_weather = wb.getDay().getIconPhrase();
                    dw.night_weather = wb.getDay().getIconPhrase();
                    dw.url = wb.getUrl();
                }

                // Ids outside 0..44 become 0 before being mapped through
                // AccuUtils.convertWeatherType.
                if (weatherId > 44
                        || weatherId < 0) {
                    weatherId = 0;
                }

                weatherId = AccuUtils.convertWeatherType(weatherId);
                dw.weather_id = weatherId + "";
                // Wind directions are set only when both day and night wind data exist.
                if (wb.getDay() != null && wb.getNight() != null &&
                        wb.getDay().getWind() != null && wb.getNight().getWind() != null) {
                    dw.day_wind_direction = wb.getDay().getWind().direction.english;
                    dw.night_wind_direction = wb.getNight().getWind().direction.english;
                }
                // Maximum and minimum temperatures are converted from Fahrenheit to Celsius.
                dw.day_temp = "" + OppoUtils.transDataFromFToCelsius(wb.getTemprature().maximum.value);
                dw.night_temp = "" + OppoUtils.transDataFromFToCelsius(wb.getTemprature().minimum.value);

                // Day and night power both use the day wind speed, with its unit appended.
                dw.day_wind_power = wb.getDay().getWind().speed.value + wb.getDay().getWind().speed.unit;
                dw.night_wind_power = wb.getDay().getWind().speed.value + wb.getDay().getWind().speed.unit;

                // Days earlier than the update day are dropped.
                if(isTheWeatherOutOfDate(updateTime,dw.date)){
                    accuDayWeather.add(dw);
                }
            } catch (Exception e) {
                AccuUtils.logUtil("Data missing, You will not see the weather info of the day.");
                continue;
            }

        }

        return accuDayWeather;
    }
    
    
    /**
     * Runs every request on the calling thread, one after another with 100 ms pauses. Because the
     * network calls are blocking, it must be called off the Android main thread. Empty codes lower
     * the expected total and call sendNotify, in case that makes the counters meet.
     */
    public void updateAllAccuCityWeatherInfo() {
        mTotalCities = 0;
        mReceivedResps = 0;
        synchronized (lock) {
            weatherMap.clear();
        }
        List<String> ids = mDataHelper.getAttentGoCityCodes();
        mTotalCities = ids != null ? ids.size() : 0;
        Log.i("UpdateWeatherManager", "aupdate all weather info " + mTotalCities);
        for (String id : ids) {
            if (TextUtils.isEmpty(id)) {
                mTotalCities--;
                sendNotify(false);
                continue;
            }
            Log.i("UpdateWeatherManager", "aupdate   weather info id:" + id);
            updateAccuAllCityWeatherInfoOneByOne(id);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Fetches, converts and saves one city, then records the list in weatherMap for the batch
     * save. Each path inside the try increments mReceivedResps and calls sendNotify, so the batch
     * can finish even when cities fail. An empty key returns failure without counting.
     */
    public long updateAccuAllCityWeatherInfoOneByOne(final String key) {

        Log.i("WeatherDebug", "begin to call accu weather api:" + key);
        long updateResult;
        if (TextUtils.isEmpty(key)) {
            updateResult = FLAGE_UPDATE_FAILED;
        } else {
            String language = AccuUtils.getAccuWeatherLanguageParam();

            String url = AccuUtils.FORCAST_BY_KEY_URL + key + "?" + AccuUtils.OPPO_KEY + "&details=true&language=" + language;
            AccuUtils.logUtil("updateAccuAllCityWeatherInfoOneByOne url : " + url.replace(AccuUtils.OPPO_KEY, ""));
              JSONArray jsonobjt = new JSONArray();
                HttpClient client = new DefaultHttpClient();
                try {
                    HttpGet get = new HttpGet(url);
                    HttpResponse response = client.execute(get);
                    if (response.getStatusLine().getStatusCode() == 200) {
                        String result = EntityUtils.toString(response.getEntity());
                        jsonobjt = new JSONObject(result).getJSONArray("DailyForecasts");
                        String mWeatherForcastUrl = new JSONObject(result).getJSONObject("Headline").getString(
                                "MobileLink");
                        ArrayList<WeatherDataBean> weatherInfos = getCityWeatherDataFromJSONArray(jsonobjt);
                        if (weatherInfos == null) {
                            mReceivedResps++;
                            sendNotify(false);
                            Log.e("WeatherDebug", "UpdateWeatherLogic(), go weather bean null");
                            updateResult = FLAGE_UPDATE_FAILED;
                        } else {
                            String sunrise = "";
                            String sunset = "";
                            if (weatherInfos.get(0) != null && weatherInfos.get(0).getSun() != null) {
                                
                                sunrise = weatherInfos.get(0).getSun().rise;
                                // Takes HH:mm from characters 11 to 15 of the sunrise and sunset
                                // timestamps.
                                sunrise = sunrise.substring(11, 16);
                                sunset = weatherInfos.get(0).getSun().set;
                                sunset = sunset.substring(11, 16);
                            }
                            AttendCity city = mDataHelper.getAttentCity(key);
                            int offset = city.getCityTimezone();
                            if (!TextUtils.isEmpty(key)) {
                                mDataHelper.updateAttentCityTimezoneOffset(key, offset, sunrise, sunset);
                            }

                            String updateTime = AccuUtils.getUpdateTime(key);
                            List<DayWeather> goDayWeather = convertAccuData(weatherInfos, offset, updateTime, key, mWeatherForcastUrl);
                            updateResult = saveGoCityWeather(goDayWeather, key);

                            Log.i("WeatherDebug", "the flag is " + updateResult);

                            if (isStopUpdate) {
                                updateResult = FLAGE_CANCEL_UPDATE;
                            }

                            // Any positive result is reported as FLAGE_UPDATE_SUCCESS.
                            if (updateResult >= FLAGE_UPDATE_SUCCESS) {
                                updateResult = FLAGE_UPDATE_SUCCESS;
                            }

                            // Stored under the lock so UpdateDBTask never reads the map while it
                            // is being changed.
                            synchronized (lock) {
                                weatherMap.put(key, goDayWeather);
                            }
                            mReceivedResps++;
                            // Called after the increment, so the last reply can trigger the final
                            // save.
                            sendNotify(true);
                        }
                    } else {
                        mReceivedResps++;
                        sendNotify(false);
                        updateResult = FLAGE_UPDATE_FAILED;
                    }
                } catch (Exception e) {
                    mReceivedResps++;
                    sendNotify(false);
                    AccuUtils.logUtil("Exception " + e.getMessage());
                    e.printStackTrace();
                    updateResult = FLAGE_UPDATE_FAILED;
                } finally {
                    // The client is shut down on every path, including failures.
                    client.getConnectionManager().shutdown();
                }
        }

        return updateResult;
    }
    
    /**
     * Saves every list gathered in weatherMap on a worker thread, then broadcasts the batch
     * result. For example, if two of three cities succeed and the last one fails, the flag is
     * false, but the map is non-empty, so both lists are saved and success is sent.
     */
    class UpdateDBTask extends AsyncTask<Boolean, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Boolean... params) {
            // Holding the lock for the whole loop keeps reply handlers from changing the map while
            // it is iterated.
            synchronized (lock) {
                boolean status = params[0];

                // Failure is reported only when the final reply failed and nothing was gathered.
                if (!status && weatherMap.isEmpty()) {
                    return false;
                }

                for (String key : weatherMap.keySet()) {
                    List<DayWeather> goDayWeather = weatherMap.get(key);
                    if(goDayWeather == null){
                        continue;
                    }
                    // Each save result is only logged and does not change the batch outcome.
                    long flage = saveGoCityWeather(goDayWeather, key);
                    Log.i("UpdateWeatherManager", "flage:" + flage);
                }

                return true;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // onPostExecute runs on the main thread and ends the batch through
            // updateWeatherComplete, which also clears all updated flags.
            if (result) {
                updateWeatherComplete(true, FLAGE_UPDATE_SUCCESS);
            } else {
                updateWeatherComplete(true, FLAGE_UPDATE_FAILED);
            }
        }
    }

    /**
     * Handles replies to single-city scheduler requests. Each reply ends in exactly one update-all
     * broadcast, or in a broadcast followed by an exception.
     */
    private class GetWeatherInfoListener implements IWeatherListener {

        @Override
        public void onHttpException(int errorCode) {
            Log.w("WeatherDebug",
                    "UpdateWeatherLogic(), exception while request weather data errorCode:"
                            + errorCode);

            // errorCode 2 is broadcast as success and any other code as failure. Both call
            // notifyUpdateComplete directly, so the update time is not stamped and city flags are
            // left as they are.
            if (errorCode == 2) {
                notifyUpdateComplete(true, FLAGE_UPDATE_SUCCESS);
            } else {
                notifyUpdateComplete(true, FLAGE_UPDATE_FAILED);
            }
        }

        @Override
        public void onHttpReceive(int respStatus, String msg, int reqType,
                WeatherBase data) {
            Log.i("WeatherDebug", "UpdateWeatherLogic(), respStatus:"
                    + respStatus + " reqType:" + reqType);

            long flage;
            // Any status other than 1 ends the request as a failure.
            if (1 != (respStatus)) {
                updateWeatherComplete(true, FLAGE_UPDATE_FAILED);
                return;
            }

            switch (reqType) {

            // reqType 1008 is the only handled type. Any other type broadcasts failure and then
            // throws back to the scheduler.
            case 1008: {
                GetWeatherBean gWeatherb = (GetWeatherBean) data;
                if (gWeatherb == null) {
                    Log.e("WeatherDebug",
                            "UpdateWeatherLogic(), go weather bean null");

                    updateWeatherComplete(true, FLAGE_UPDATE_FAILED);
                    return;
                }

                CurWeatherStateUnitBean weatherState = gWeatherb
                        .getmCurWeaState();
                String sunrise = "";
                String sunset = "";
                // Sun times stay empty when the reply has no current state.
                if (weatherState != null) {
                    sunrise = weatherState.getmSunrise();
                    sunset = weatherState.getmSunset();

                }

                CityBean bean = gWeatherb.getmCity();
                String goCityId = null;
                if (bean != null) {
                    goCityId = bean.getmCityId();
                }

                // -1 when the reply has no city bean or its timezone cannot be parsed.
                int offset = getCityTimezoneOffset(bean);

                // Timezone and sun data are stored only when the reply names a city.
                if (!TextUtils.isEmpty(goCityId)) {

                    mDataHelper.updateAttentCityTimezoneOffset(goCityId,
                            offset, sunrise, sunset);
                }

                List<DayWeather> goDayWeather = convertGoData(gWeatherb,
                        offset);

                // A missing city id makes the save report failure.
                flage = saveGoCityWeather(goDayWeather, goCityId);

                Log.i("WeatherDebug", "the flag is " + flage);

                // 使用者手動停止本次 更新 昇級非成功
                if (isStopUpdate) {

                    flage = FLAGE_CANCEL_UPDATE;
                }
                // Any positive result is reported as FLAGE_UPDATE_SUCCESS.
                if (flage >= FLAGE_UPDATE_SUCCESS) {
                    flage = FLAGE_UPDATE_SUCCESS;
                }

                updateWeatherComplete(true, flage);

                return;
            }

            default:
                notifyUpdateComplete(true, FLAGE_UPDATE_FAILED);
                Log.e("WeatherDebug",
                        "UpdateWeatherLogic(), unKownResponseType code:"
                                + reqType);
                throw new RuntimeException(
                        "UpdateWeatherLogic(), unKownResponseType code:"
                                + reqType);
            }
        }

        @Override
        public void onHttpStart() {
            Log.i("WeatherDebug", "UpdateWeatherLogic(), request weather data http start");
        }

    }

    /**
     * Handles replies to batch scheduler requests. Every callback counts one reply, successful
     * conversions go into weatherMap, and sendNotify decides when the batch is complete.
     */
    private class GetAllWeatherInfoListener implements IWeatherListener {

        @Override
        public void onHttpException(int errorCode) {

            // An error still counts as a reply, so one failing city cannot keep the batch from
            // finishing.
            mReceivedResps++;
            sendNotify(false);
            Log.w(TAG, "exception while request weather data errorCode:"
                    + errorCode);

        }

        @Override
        public void onHttpReceive(int respStatus, String msg, int reqType,
                WeatherBase data) {

            // Counted before any status check, so every reply advances the batch.
            mReceivedResps++;

            Log.i(TAG, "respStatus:" + respStatus + " reqType:" + reqType
                    + "mReceive:" + mReceivedResps + " mTotolCity:"
                    + mTotalCities);

            if (1 != (respStatus)) {
                // A failed status is reported to sendNotify without storing anything.
                sendNotify(false);
                return;
            }

            switch (reqType) {

            case 1008: {
                GetWeatherBean gWeatherb = (GetWeatherBean) data;
                if (gWeatherb == null) {
                    Log.e(TAG, "go weather bean null");
                    sendNotify(false);
                    return;
                }

                CityBean bean = gWeatherb.getmCity();

                // -1 when the timezone string cannot be parsed.
                int offset = getCityTimezoneOffset(bean);

                String goCityId = bean.getmCityId();
                Log.e(TAG, "goCityId:" + goCityId + "offset:" + offset);

                CurWeatherStateUnitBean weatherState = gWeatherb
                        .getmCurWeaState();

                String sunrise = "";
                String sunset = "";
                if (weatherState != null) {
                    sunrise = weatherState.getmSunrise();
                    sunset = weatherState.getmSunset();

                }
                if (!TextUtils.isEmpty(goCityId)) {

                    mDataHelper.updateAttentCityTimezoneOffset(goCityId,
                            offset, sunrise, sunset);
                }

                List<DayWeather> goDayWeather = convertGoData(gWeatherb,
                        offset);
                // The key is the city id from the reply rather than the requested code, and it is
                // stored under the lock.
                synchronized (lock) {
                    weatherMap.put(goCityId, goDayWeather);
                }
                sendNotify(true);

                return;
            }
            default:
                // Unknown types are counted and reported before the exception is thrown.
                sendNotify(false);
                Log.e(TAG, "unKownResponseType code:" + reqType);
                throw new RuntimeException("unKownResponseType code:" + reqType);
            }
        }

        @Override
        public void onHttpStart() {
            Log.i(TAG, "request weather data http start");
        }
    }

}
