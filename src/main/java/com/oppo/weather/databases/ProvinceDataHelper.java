/*
 * Loads province rows from the provider into Province models, either all rows or only those with a
 * given region code. Both public queries hand their cursor to getProvinceListFromCursor, which
 * maps each row through getProvinceInfoFromCursor. That method closes the cursor before the caller
 * makes its own closeCursor call.
 */
package com.oppo.weather.databases;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.oppo.weather.databases.models.Province;
import com.oppo.weather.provider.columns.ProvinceColumns;
import com.oppo.weather.utils.OppoUtils;

import java.util.ArrayList;
import java.util.List;

public class ProvinceDataHelper extends DataHelper{
    public ProvinceDataHelper(Context context) {
        super(context);
    }
    
    /** 获取所有的省份信息 */
    public List<Province> getAllProvinceList(){
        
        // Only the URI is given, so every province row is fetched.
        Cursor mProvinceCursor = getCursorWidthCondition(ProvinceColumns.PROVINCE_CONTENT_URI);
        List<Province> mProvinceList = this.getProvinceListFromCursor(mProvinceCursor);
        closeCursor(mProvinceCursor);
        return mProvinceList;
    }
    
    /**根据地域码获取省份信息 */
    public List<Province> getProvinceList(String regionCode){
        List<Province> mProvinceList = null;
        // An empty region code returns null without running a query.
        if (!OppoUtils.isStringEmpty(regionCode)){
            StringBuilder mSelectionBuilder = new StringBuilder();
            // sqlEscapeString wraps the code in single quotes and doubles any embedded quote, so
            // code 01 becomes the clause region_code='01'.
            mSelectionBuilder.append("region_code")
                    .append("=").append(DatabaseUtils.sqlEscapeString(regionCode));
            
            Cursor mRegionCursor = getCursorWidthCondition(ProvinceColumns.PROVINCE_CONTENT_URI, null, mSelectionBuilder.toString());
            mProvinceList = this.getProvinceListFromCursor(mRegionCursor);
            closeCursor(mRegionCursor);
        }
        return mProvinceList;
    }
    
    // 根据cursor封装省份信息
    private List<Province> getProvinceListFromCursor (Cursor cursor){

        
        List<Province> mProvinceList = null;
        // Returns null when isCursorEmpty reports the cursor, so callers get null rather than an
        // empty list.
        if (isCursorEmpty(cursor))
            return mProvinceList;
        mProvinceList = new ArrayList<Province>();
        int count = cursor.getCount();
        for (int i = 0; i < count; i++) {
            cursor.moveToPosition(i);
            // Each row is added at index i in cursor order, so the list keeps the provider's row
            // order.
            mProvinceList.add(i, this.getProvinceInfoFromCursor(cursor));
        }
        closeCursor(cursor);
        return mProvinceList;
    }
    
    // 根据cursor获取省份信息cursor当前的省的信息
    private Province getProvinceInfoFromCursor (Cursor cursor)
    {
        
        Province mProvince = null;
        // The caller must have positioned the cursor already; only the current row is read.
        if (isCursorEmpty(cursor))
            return mProvince;
        mProvince = new Province();
        int _id = cursor.getInt(cursor
                .getColumnIndex("_id"));
        String provinceCode = cursor.getString(cursor
                .getColumnIndex("province_code"));
        String provinceName = cursor.getString(cursor
                .getColumnIndex("province_name"));
        String provinceNameZtw = cursor.getString(cursor
                .getColumnIndex("province_name_ztw"));
        String provinceRegionCode = cursor.getString(cursor
                .getColumnIndex("region_code"));
        mProvince.setId(_id);
        mProvince.setProvinceCode(provinceCode);
        mProvince.setProvinceName(provinceName);
        mProvince.setProvinceNameZtw(provinceNameZtw);
        // The region_code value is stored through setProvinceResionCode.
        mProvince.setProvinceResionCode(provinceRegionCode);
        return mProvince;
    }

}
