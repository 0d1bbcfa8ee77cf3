/*
 * Reads every region row from the provider and maps each one into a Region with its id, names and
 * region code. getAllRegion runs the query, and getRegionListFromCursor walks the rows through
 * getRegion.
 */
package com.oppo.weather.databases;

import android.content.Context;
import android.database.Cursor;

import com.oppo.weather.databases.models.Region;
import com.oppo.weather.provider.columns.RegionColumns;

import java.util.ArrayList;
import java.util.List;

public class RegionDataHelper extends DataHelper{
    
    public RegionDataHelper(Context context) {
        super(context);
    }
    
    public List<Region> getAllRegion(){

        
        List<Region> mAllRegionList = null;
        // Only the URI is passed, so all region rows are fetched.
        Cursor mRegionCurosr = getCursorWidthCondition(RegionColumns.REGION_CONTENT_URI);
        mAllRegionList =  getRegionListFromCursor(mRegionCurosr);
        closeCursor(mRegionCurosr);
        return mAllRegionList;
    }
    private List<Region> getRegionListFromCursor (Cursor cursor)
    {

        List<Region> mRegionList = null;
        // A null or empty cursor gives null, not an empty list.
        if (isCursorEmpty(cursor))
            return mRegionList;
        mRegionList = new ArrayList<Region>();
        int count = cursor.getCount();
        for (int i = 0; i < count; i++) {
            cursor.moveToPosition(i);
            mRegionList.add(i, this.getRegion(cursor));
        }
        // Closes the cursor itself before getAllRegion calls closeCursor on it.
        closeCursor(cursor);
        return mRegionList;
    }

    private Region getRegion (Cursor cursor)
    {
        // Reads the row at the cursor's current position, which the caller has set.
        if (isCursorEmpty(cursor))
            return null;
        Region mRegion = new Region();
        int _id = cursor.getInt(cursor.getColumnIndex("_id"));
        mRegion.setId(_id);
        String regionCn = cursor.getString(cursor
                .getColumnIndex("region_name"));
        mRegion.setRegionName(regionCn);
        String regionNameTW = cursor.getString(cursor
                .getColumnIndex("region_name_ztw"));
        mRegion.setRegionNameZtw(regionNameTW);
        String regionCode = cursor.getString(cursor
                .getColumnIndex("region_code"));
        mRegion.setRegionCode(regionCode);
        return mRegion;
    }

}
