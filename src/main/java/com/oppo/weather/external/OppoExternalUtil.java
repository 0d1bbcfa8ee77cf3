/*
 * Static helpers for the external receivers and services. They start the update services, resolve
 * an attended city to a weather URL and to its in-China status, and read or write three boolean
 * flags in the phoneWeatherUpdate preferences file. The contactUpdate and phoneUpdate flags hold
 * the two user switches, which together decide whether background updates run. The wifiUpdate flag
 * records whether the last network-triggered refresh went through, so a connectivity change can
 * retry.
 */
package com.oppo.weather.external;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;

import com.oppo.weather.constants.StringConstants;
import com.oppo.weather.databases.CityDataHelper;
import com.oppo.weather.databases.ExternalAttentCityDataHelper;
import com.oppo.weather.provider.columns.CityColumns;

public class OppoExternalUtil {
    
    public static final String PREFS_NAME = "phoneWeatherUpdate";
    
    /**
     * Starts the single-city service with the id in its extras, then a second service by action
     * name. Each start has its own try, so a failure in the first does not prevent the second.
     */
    public static void updateWeatherStart(Context context, long cityId) {
        Intent service = new Intent(ExternalService.EXTERNAL_SERVICE_TAG);
        Bundle bundle = new Bundle();
        bundle.putLong(ExternalService.CITY_ID_TAG, cityId);
        service.putExtras(bundle);
        try {
            context.startService(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        Intent service1 = new Intent("com.oppo.weather.external.download_phone_weatherinfo");
        try {
            context.startService(service1);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Returns null for a negative id or when the attended city has no code. Otherwise isCityChina
     * chooses between the China and world URL builders.
     */
    public static String getCityWeatherUrlWidthAttentCityId(Context context, long attentCityId) {
        String url = null;
        if (attentCityId >= 0) {
            ExternalAttentCityDataHelper datahelper = new ExternalAttentCityDataHelper(context);
            String cityCode = datahelper.getAttentCityCode(attentCityId);
            if (cityCode != null) {
                boolean isChina = isCityChina(context, cityCode);
                if (isChina) {
                    url = StringConstants.CHINA_CITY_URL(cityCode);
                } else {
                    url = StringConstants.WORLD_CITY_UTL(cityCode);
                }
            }
        }
        return url;
    }

    /**
     * Passes the code as a bound selection argument. When the cursor is null or no row matches,
     * inChina keeps its default of 1, so an unknown code counts as in China. When a row matches,
     * only a stored value of exactly 1 returns true.
     */
    public static boolean isCityChina(Context context, String cityCode) {

        StringBuilder whereClause = new StringBuilder();
        whereClause.append("(").append("city_code").append(" = ?")
                        .append(")");
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(CityColumns.AREA_CONTENT_URI, null, whereClause.toString(),
                        new String[] {cityCode}, null);
        int inChina = 1;

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            inChina = cursor.getInt(cursor.getColumnIndex("city_inchina"));
        }

        if (cursor != null) {
            cursor.close();
        }
        return inChina == 1;
    }
    
    /**
     * Unlike isCityChina, this defaults to false: a negative id or a missing city code returns
     * false without querying.
     */
    public static boolean isAttentCityInChina(Context context, long attentCityId) {
        boolean isChina = false;
        if (attentCityId >= 0) {
            ExternalAttentCityDataHelper datahelper = new ExternalAttentCityDataHelper(context);
            String cityCode = datahelper.getAttentCityCode(attentCityId);
            if (cityCode != null) {
               isChina = OppoExternalUtil.isCityChina(context, cityCode);
            }
        }
        return isChina;
    }
    
    /**
     * Delegates to CityDataHelper.getValidCityId, which decides what an unknown name returns.
     */
    public static long getCityIdByCityName(Context context, String cityName) {
        CityDataHelper mCityDataHelper = new CityDataHelper(context);
        long cityId = mCityDataHelper.getValidCityId(cityName);
        return cityId;
    }
    
    public static boolean isSwitchOpen(Context mContext) {
        // Mode 0 keeps the file private to the app. Each flag reads as false until it has been
        // written.
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
        boolean phoneUpdate = settings.getBoolean("contactUpdate", false);
        return phoneUpdate;
    }
    
    /**
     * Written by ExternalPhoneRecevier from the contacts broadcast. commit writes synchronously,
     * and its boolean result is ignored.
     */
    public static void setSwitchOpen(boolean isChecked, Context mContext) {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("contactUpdate", isChecked);
        editor.commit();
    }
    
    public static boolean isPhoneOpen(Context mContext) {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
        boolean phoneUpdate = settings.getBoolean("phoneUpdate", false);
        return phoneUpdate;
    }
    
    /**
     * Written from the phone broadcast and read together with contactUpdate to decide whether the
     * alarm and service are kept.
     */
    public static void setPhoneOpen(boolean isChecked, Context mContext) {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("phoneUpdate", isChecked);
        editor.commit();
    }
    
    public static boolean isWifiUpdated(Context mContext) {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
        boolean wifiUpdate = settings.getBoolean("wifiUpdate", false);
        return wifiUpdate;
    }
    
    /**
     * Set by ExternalPhoneService from network availability at its start, and cleared after a
     * failed city update.
     */
    public static void setWifiUpdated(boolean isChecked, Context mContext) {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("wifiUpdate", isChecked);
        editor.commit();
    }
    
}
