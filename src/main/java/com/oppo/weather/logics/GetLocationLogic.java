/*
 * Takes a city name from positioning, maps it to a known city and makes that city the followed
 * record flagged with location "1", then reports the outcome by broadcast. dealWithLocalCity runs
 * on a worker thread. There, getLegalCityName and filterResult rewrite the name through paired
 * string arrays, and saveLocation looks up the city id. If that id is not already the local city,
 * saveLocation reads its area row and hands it to updateLocalCity. endWithResult then records the
 * time, makes the local city current, starts a weather refresh on another thread and broadcasts
 * the result code. The static mLocationChange flag is cleared by every constructor call and set
 * whenever updateLocalCity runs.
 */
package com.oppo.weather.logics;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.oppo.weather.R;
import com.oppo.weather.databases.AttentCityDataHelper;
import com.oppo.weather.databases.CityDataHelper;
import com.oppo.weather.databases.models.AttendCity;
import com.oppo.weather.provider.WeatherData;
import com.oppo.weather.provider.columns.AttendCityColumns;
import com.oppo.weather.statistics.Statistics;
import com.oppo.weather.utils.AccuUtils;
import com.oppo.weather.utils.OppoUtils;

import java.util.List;

public class GetLocationLogic {

    /**
     * Result codes sent in the "result" extra of the deal_location broadcast; only -1 stops
     * endWithResult from making the city current and refreshing.
     */
    public static final int MSG_GETCITY_EXISTED = 0;

    public static final int MSG_GETCITY_SUCCESS = 1;

    public static final int MSG_GETCITY_FAILURE = -1;

    public static final String TAG = "GetLocationLogic";

    private Context mContext;

    private ContentResolver mContentResolver;

    private AttentCityDataHelper mAttendCityDataHelper;

    private CityDataHelper mCityDataHelper;

    /**
     * Reloaded from spcity_prename and spcity_name on each getLegalCityName call; entries pair by
     * index.
     */
    private String[] mSpecielCityPreName;

    private String[] mSpecielCityName;

    /**
     * Static, so it is shared across instances; each new instance resets it, and updateLocalCity
     * sets it even when it writes nothing.
     */
    public static boolean mLocationChange = false;

    public GetLocationLogic(Context context) {
        mContext = context;
        mContentResolver = context.getContentResolver();
        mAttendCityDataHelper = new AttentCityDataHelper(context);
        mCityDataHelper = new CityDataHelper(context);
        mLocationChange = false;
    }

    /**
     * Returns at once, and the lookup and database work run on a new thread. A name that is null
     * or empty after rewriting goes straight to a failure broadcast.
     */
    public void dealWithLocalCity(final String localCity) {
        new Thread() {
            @Override
            public void run() {
                String cityName = getLegalCityName(localCity);
                cityName = filterResult(cityName);
                if (cityName != null && !cityName.equals("")) {
                    int flage = saveLocation(cityName);
                    endWithResult(flage);
                } else {
                    endWithResult(MSG_GETCITY_FAILURE);
                }
            }

        }.start();
    }

    /*
     * replace a name listed in city_name with its counterpart in re_cityname
     */
    private String filterResult(String cityName) {
        // The mapping is skipped unless both arrays have equal length. The first match wins, and a
        // null name passes through unchanged.
        String[] cityArray = mContext.getResources().getStringArray(R.array.city_name);
        String[] reCityArray = mContext.getResources().getStringArray(R.array.re_cityname);
        String result = cityName;

        int cal = cityArray.length;
        int rel = reCityArray.length;

        if (cityName != null && cal == rel) {
            for (int i = 0; i < rel; i++) {
                if (cityArray[i] != null && cityName.equals(cityArray[i])) {
                    result = reCityArray[i];
                    break;
                }
            }
        }

        return result;
    }

    /**
     * The loop does not break, and it keeps comparing against the already replaced name. So with
     * pairs A to B and then B to C, A ends as C. If spcity_name is shorter, the resulting
     * exception is caught and the name as rewritten so far is returned.
     */
    private String getLegalCityName(String city) {
        if (city == null) {
            return null;
        }
        String cityName = city;

        if (city != null) {
            try {
                mSpecielCityPreName = mContext.getResources().getStringArray(R.array.spcity_prename);
                mSpecielCityName = mContext.getResources().getStringArray(R.array.spcity_name);
                for (int i = 0; i < mSpecielCityPreName.length; i++) {
                    if (cityName.equals(mSpecielCityPreName[i])) {
                        cityName = mSpecielCityName[i];
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cityName;
    }

    /**
     * Returns true only when the area row was read and updateLocalCity was called, whatever that
     * call's update count; a failed query or a missing row gives false.
     */
    private boolean saveCityAsLocation(long cityId) {
        Cursor cursor = null;
        ContentValues values;
        if (cityId >= 0) {
            values = new ContentValues();
            try {
                cursor = mContentResolver.query(WeatherData.AREA_CONTENT_URI("" + cityId),
                        new String[] {
                                "city_name", "city_code",
                                "city_pinyin",
                                "city_name_zhtw",
                        }, null, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String cityName = cursor.getString(cursor
                        .getColumnIndex("city_name"));
                String cityNameEn = cursor.getString(cursor
                        .getColumnIndex("city_pinyin"));
                String cityNameZtw = cursor.getString(cursor
                        .getColumnIndex("city_name_zhtw"));
                String cityCode = cursor.getString(cursor
                        .getColumnIndex("city_code"));
                values.put("city_id", cityId);
                values.put("city_name", cityName);
                values.put("city_name_en", cityNameEn);
                values.put("city_name_tw", cityNameZtw);
                values.put("city_code", cityCode);
            }
            if (cursor != null) {
                cursor.close();
            }

            // values is non-empty only when the area row was read.
            if (values.size() > 0) {
                updateLocalCity(values);
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the location flag on the current local record and inserts cityId as a new followed
     * city with the local flag. values is never null here, so the clear and the insert run even
     * when no area row was read; the insert uses only cityId.
     */
    public void addCityAsLocation(long cityId) {
        Cursor cursor = null;
        ContentValues values;
        if (cityId >= 0) {
            values = new ContentValues();
            try {
                cursor = mContentResolver.query(WeatherData.AREA_CONTENT_URI("" + cityId),
                        new String[] {
                                "city_name", "city_code",
                                "city_pinyin",
                                "city_name_zhtw",
                        }, null, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String cityName = cursor.getString(cursor
                        .getColumnIndex("city_name"));
                String cityNameEn = cursor.getString(cursor
                        .getColumnIndex("city_pinyin"));
                String cityNameZtw = cursor.getString(cursor
                        .getColumnIndex("city_name_zhtw"));
                String cityCode = cursor.getString(cursor
                        .getColumnIndex("city_code"));
                values.put("city_id", cityId);
                values.put("city_name", cityName);
                values.put("city_name_en", cityNameEn);
                values.put("city_name_tw", cityNameZtw);
                values.put("city_code", cityCode);
            }
            if (cursor != null) {
                cursor.close();
            }

            if (values != null) {
                try {
                    long id = mAttendCityDataHelper.getLocalId();
                    Uri updateUri = ContentUris.withAppendedId(
                            AttendCityColumns.CONTENT_URI,
                             id);
                    ContentValues cv = new ContentValues();
                    cv.put("location", "0");
                    mContentResolver.update(
                            updateUri, cv, null, null);
                    mAttendCityDataHelper.insertAttentCity(cityId, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * For success or existed, stores the current time under get_current_time, makes the local
     * record current and starts the weather refresh on a background thread, via the ACCU or the
     * standard path. The result broadcast is sent in every case and does not wait for that
     * refresh.
     */
    private void endWithResult(int result) {
        if (result != MSG_GETCITY_FAILURE) {
            SharedPrefSettings setting = new SharedPrefSettings(mContext);
            setting.setLongValue("get_current_time", System.currentTimeMillis());
            final long localCityId = mAttendCityDataHelper.getLocalId();
            mAttendCityDataHelper.setCurrentAttentCityId(localCityId);
            new Thread() {
                @Override
                public void run() {
                    if (AccuUtils.IS_ACCU_DATA) {
                        OppoUtils.updateAccuWeatherStart(mContext, localCityId + "", false);
                    } else {
                        OppoUtils.updateWeatherStart(mContext, localCityId, false);
                    }
                };
            }.start();
        }

        notifyGetLocationResult(result);
    }

    /**
     * Broadcasts deal_location with the result code; send failures are caught and printed.
     */
    private void notifyGetLocationResult(int result) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.setAction("com.oppo.weather.action.deal_location");
        try {
            mContext.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sent when a local record exists but the found city is not followed yet, which leaves the
     * choice to the broadcast's receiver.
     */
    private void locationChangeResult(long cityId, String cityName) {
        Intent intent = new Intent();
        intent.putExtra("cityId", cityId);
        intent.putExtra("cityName", cityName);
        intent.setAction("com.oppo.weather.action.change_location");
        try {
            mContext.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * An unknown name (id below 0) gives failure and logs a statistics event with the name. A city
     * that is already local gives EXISTED without any write. Otherwise the area row is saved.
     */
    private int saveLocation(String cityName) {
        long cityId = mCityDataHelper.getValidCityId(cityName);
        int flage = -1;

        if (cityId < 0) {
            flage = MSG_GETCITY_FAILURE;
            // report the city name that was not found
            Statistics.onEvent(mContext, 100039902, cityName);

        } else if (mAttendCityDataHelper.isLocalCity(cityId)) {
            flage = MSG_GETCITY_EXISTED;

        } else {
            flage = saveCityAsLocation(cityId) ? MSG_GETCITY_SUCCESS : MSG_GETCITY_FAILURE;
        }

        return flage;
    }

    /**
     * With an existing local record, a city that is not followed only triggers the change_location
     * broadcast and returns -1. A followed city has the flag cleared on the old record and set to
     * "1" on its own, returning the second update count. Without a local record, a city that is
     * not followed is inserted only while the list holds fewer than MAX_ATTENDED_CITIES. A
     * followed city instead gets all values plus location "1" written to its record.
     */
    private int updateLocalCity(ContentValues values) {
        mLocationChange = true;

        int updateRow = -1;
        try {
            long id = mAttendCityDataHelper.getLocalId();
            List<AttendCity> attendCityList = mAttendCityDataHelper.getAllAttentCityInfo();

            long attendedId = attendedId(values, attendCityList);
            if (id >= 0) {
                if (attendedId < 0) {
                    long cityId = values.getAsLong("city_id");
                    String cityName = values.getAsString("city_name");
                    locationChangeResult(cityId, cityName);
                } else {
                    Uri updateUri = ContentUris.withAppendedId(AttendCityColumns.CONTENT_URI,
                            id);
                    ContentValues cv = new ContentValues();
                    cv.put("location", "0");
                    updateRow = mContentResolver.update(
                            updateUri, cv, null, null);
                    updateUri = ContentUris.withAppendedId(AttendCityColumns.CONTENT_URI,
                            attendedId);

                    // The same ContentValues is reused for the second update, so the old "0" is
                    // removed before "1" is put.
                    cv.remove("location");
                    cv.put("location", "1");
                    updateRow = mContentResolver.update(
                            updateUri, cv, null, null);
                }
            } else {
                if (attendedId < 0) {
                    // A list already holding MAX_ATTENDED_CITIES or more gets no insert, and the
                    // method returns -1.
                    if (attendCityList == null || attendCityList.size() < CityAddLogic.MAX_ATTENDED_CITIES) {
                        mAttendCityDataHelper.insertAttentCity(
                                values.getAsLong("city_id"), true);
                    } else if (attendCityList == null) {
                        mAttendCityDataHelper.insertAttentCity(
                                values.getAsLong("city_id"), true);
                    }
                } else {
                    Uri updateUri = ContentUris.withAppendedId(AttendCityColumns.CONTENT_URI,
                            attendedId);
                    values.put("location", "1");
                    updateRow = mContentResolver.update(
                            updateUri, values, null, null);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return updateRow;
    }

    /**
     * Returns the _id of the first followed record whose city id equals the city_id in values, or
     * -1 when there is no match or either argument is null.
     */
    private long attendedId(ContentValues values, List<AttendCity> attendCityList) {
        long attendedId = -1;

        if (attendCityList == null || values == null) {
            return attendedId;
        }
        long cityId = values.getAsLong("city_id");

        for (AttendCity attendCity : attendCityList) {
            if (cityId == attendCity.getCityId()) {
                attendedId = attendCity.getId();
                break;
            }
        }
        return attendedId;
    }
}
