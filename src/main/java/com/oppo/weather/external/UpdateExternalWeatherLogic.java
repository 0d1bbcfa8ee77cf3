/*
 * Refreshes the stored forecast for one followed city. It builds the city's weather URL, fetches
 * it through NetWorkService as a SAX InputSource, parses it into a list of DayWeather entries, and
 * writes that list plus an update time through UpdateExternalWeatherDataHelper. The chain ends in
 * FLAGE_UPDATE_SUCCESS or FLAGE_UPDATE_FAILED. updateWeatherComplete turns that code into a
 * boolean, keeps it in the shared updateSuccess field and resets the update mark of the followed
 * cities. The fetch, parse and save steps synchronize on the instance, so threads sharing one
 * object run them one at a time.
 */
package com.oppo.weather.external;

import android.content.Context;
import android.content.Intent;

import com.oppo.weather.databases.ExternalAttentCityDataHelper;
import com.oppo.weather.net.NetWorkService;
import com.oppo.weather.update.BaseWeatherHandler;
import com.oppo.weather.update.ParseWeahterInfoService;
import com.oppo.weather.update.UpdateExternalWeatherDataHelper;

import java.util.List;

import org.xml.sax.InputSource;

public class UpdateExternalWeatherLogic {
    public static final String TAG = "UpdateWeatherManager";

    public static final int FLAGE_UPDATE_SUCCESS = 1;
    public static final int FLAGE_CANCEL_UPDATE = 0;
    public static final int FLAGE_UPDATE_FAILED = -1;

    private UpdateExternalWeatherDataHelper mWeatherDataHelper;
    private ExternalAttentCityDataHelper mDataHelper;

    private Context mContext;
    /**
     * Holds the last outcome as a boolean and is what doUpdateOneCityWeather returns, so if an
     * exception is caught there, the value from the previous call is returned.
     */
    boolean updateSuccess = false;

    private NetWorkService mNetWorkService;

    public UpdateExternalWeatherLogic(Context context) {
        mContext = context;
        init();
    }

    private void init() {
        mNetWorkService = new NetWorkService(mContext);
        mWeatherDataHelper = new UpdateExternalWeatherDataHelper(mContext);
        mDataHelper = new ExternalAttentCityDataHelper(mContext);
    }

    /**
     * A non-positive city id from the lookup means the followed city maps to no known city, so
     * failure is reported without any network work.
     */
    public boolean updateOneCityWeatherInfo(long currentAttentCityId) {
        if (mDataHelper.getCityIdByAttentCityId(currentAttentCityId) <= 0) {
            updateWeatherComplete(true, FLAGE_UPDATE_FAILED);
            return false;
        } else {
            return doUpdateOneCityWeather(currentAttentCityId);
        }
    }

    /**
     * Only FLAGE_UPDATE_SUCCESS (1) gives true, while 0 and -1 both give false. Both callers here
     * pass true, so the followed-city update marks are reset whatever the outcome.
     */
    public boolean updateWeatherComplete(boolean isUpdateAll,
            long updateResult) {
        if (updateResult == FLAGE_UPDATE_SUCCESS) {
            updateSuccess = true;
        } else {
            updateSuccess = false;
        }
        if (isUpdateAll) {
            mDataHelper.setAllAttentCityNotUpdate();
        }
        return updateSuccess;
    }

    private boolean doUpdateOneCityWeather(long cityId) {
        try {
            long updatehResult = updateOneCityWeatherLogic(cityId);
            updateSuccess = updateWeatherComplete(true, updatehResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updateSuccess;
    }

    /**
     * Returns -1 when no URL can be built or the fetch yields no input; otherwise the save step
     * decides the code.
     */
    private synchronized long updateOneCityWeatherLogic(long attentCityId) {
        String url = OppoExternalUtil.getCityWeatherUrlWidthAttentCityId(mContext, attentCityId);
        if (null != url) {
            InputSource input = getInputSourceProxyWithUrl(url);
            if (null != input) {
                List<BaseWeatherHandler.DayWeather> weatherList = parseWeahterInfo(attentCityId, input);
                return saveCityWeather(weatherList, attentCityId);
            }
        }
        return FLAGE_UPDATE_FAILED;
    }

    private synchronized InputSource getInputSourceProxyWithUrl(String url) {
        if (null == mNetWorkService) {
            mNetWorkService = new NetWorkService(mContext);
        }
        return mNetWorkService.getInputSourceProxy(url);
    }

    private synchronized List<BaseWeatherHandler.DayWeather> parseWeahterInfo(long attentCityId, InputSource input) {
        // The city-in-China check selects which parsing variant ParseWeahterInfoService uses for
        // the same input.
        if (attentCityId >= 0 && null != input) {
            boolean isChinaCity = (OppoExternalUtil.isAttentCityInChina(mContext, attentCityId));
            return ParseWeahterInfoService.parseWeahterInfo(isChinaCity, input);
        }
        return null;
    }

    /**
     * A null list, as from a failed parse, stays at -1. The update time is stored only after the
     * insert completes without throwing, so a failed insert never marks the city as freshly
     * updated.
     */
    private synchronized long saveCityWeather(List<BaseWeatherHandler.DayWeather> weatherList, long attentCityId) {
        long result = FLAGE_UPDATE_FAILED;
        if (null == mWeatherDataHelper) {
            mWeatherDataHelper = new UpdateExternalWeatherDataHelper(mContext);
        }
        if (null != weatherList) {
            try {
                mWeatherDataHelper.insertDataToDatabase(attentCityId, weatherList);
            } catch (Exception e) {
                e.printStackTrace();
                return FLAGE_UPDATE_FAILED;
            }
            mWeatherDataHelper.saveCityWeatherUpdateTime(attentCityId);
            result = FLAGE_UPDATE_SUCCESS;
        }
        return result;
    }

    @SuppressWarnings("unused")
    private void notifyUpdateComplete(boolean isUpdateAll,
            long updateResult) {
        Intent intent = null;
        if (isUpdateAll) {
            intent = new Intent("com.oppo.weather.action.external_updatecomplete");
        }
        intent.putExtra("update_success", updateResult);
        try {
            mContext.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
