/*
 * Keeps weather.db in the package's databases directory matched to the copy bundled as a raw
 * resource. getWritableDatabase treats a file that fails to open or is under 1 MiB as absent, and
 * the constructors then copy the bundled file in. The versioned constructor also compares the
 * stored SQLite version with the requested one; on a mismatch it saves every attent_city row,
 * overwrites the file with the bundled copy, writes the rows back and records the new version.
 * Both constructors close the database before returning.
 */
package com.oppo.weather.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;

import com.oppo.weather.R;
import com.oppo.weather.databases.models.AttendCity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Copies the bundled city database into the app's databases directory.
 */
public class DatabaseHelper {
    public static final String TAG = "DatabaseHelper";

    private Context mContext;
    /**
     * 1024 * 1024 = 1,048,576 bytes; any shorter database file is treated as missing or
     * incomplete.
     */
    private long MIN_SIZE_DATABASES = 1024 * 1024;
    private String DATABASE_FILE_NAME;
    private String DATABASE_PATH;

    public DatabaseHelper(Context context) throws Exception {
        mContext = context;

        // Resolves to the data directory plus /data/<package name>/databases, with weather.db
        // inside it.
        DATABASE_PATH = Environment.getDataDirectory().getAbsolutePath() + "/data/"
                + mContext.getPackageName() + "/databases";
        DATABASE_FILE_NAME = DATABASE_PATH + File.separator + "weather.db";

        // Null means the file could not be opened or is too small, so the bundled copy is put in
        // place before reopening.
        SQLiteDatabase database = getWritableDatabase();
        if (database == null) {
            createDatabase();
            database = getWritableDatabase();
        }

        close(database);
    }

    /**
     * For example, a stored version of 3 with 4 requested closes the handle, runs upgradeDatabase,
     * reopens and stamps 4, so the next construction with 4 skips the upgrade.
     */
    public DatabaseHelper(Context context, int version) throws Exception {
        mContext = context;

        DATABASE_PATH = Environment.getDataDirectory().getAbsolutePath() + "/data/"
                + mContext.getPackageName() + "/databases";
        DATABASE_FILE_NAME = DATABASE_PATH + File.separator + "weather.db";

        SQLiteDatabase database = getWritableDatabase();

        if (database == null) {
            createDatabase();
            database = getWritableDatabase();
        } else {
            int oldVersion = database.getVersion();
            if (oldVersion != version) {
                // Closed first because upgradeDatabase opens its own connections and overwrites
                // the file.
                close(database);
                upgradeDatabase();
                database = getWritableDatabase();
            }
        }

        // The version is stamped only when a database could be opened; otherwise the check repeats
        // on the next construction.
        if (database != null) {
            database.setVersion(version);
        }

        close(database);
    }

    /**
     * Opens read-write, logging and continuing if that fails. The size check runs in both cases,
     * so an opened file under 1,048,576 bytes is closed and null returned; callers must close any
     * non-null result.
     */
    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase data = null;
        try {
            data = SQLiteDatabase.openDatabase(DATABASE_FILE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        // Check for the minimum size for the database file
        File databaseFile = new File(DATABASE_FILE_NAME);
        if (databaseFile.length() < MIN_SIZE_DATABASES) {
            close(data);
            data = null;
        }
        return data;
    }

    /**
     * Accepts null and already-closed handles, so callers can pass whatever getWritableDatabase
     * returned.
     */
    private void close(SQLiteDatabase database) {
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    /**
     * Creates only the last directory level and copies only when the file is missing or below the
     * minimum size; if mkdir fails nothing is copied. Errors are logged, not thrown.
     */
    private void createDatabase() {
        try {
            boolean success = true;
            File dir = new File(DATABASE_PATH);
            if (!dir.exists()) {
                success = dir.mkdir();
            }
            if (success) {
                File databaseFile = new File(DATABASE_FILE_NAME);
                if (!databaseFile.exists() || databaseFile.length() < MIN_SIZE_DATABASES) {
                    copyDatabase();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rows must be read from the old file before copyDatabase overwrites it, then written into the
     * fresh copy. If none were saved, the copy keeps its bundled attent_city contents.
     */
    private void upgradeDatabase() {
        List<AttendCity> cityList = exportAttendCity();

        copyDatabase();

        importAttendCity(cityList);
    }

    /**
     * FileOutputStream truncates the existing file, so the resource fully replaces it, copied in 8
     * KiB chunks until read reports no more bytes. On an exception the error is only logged.
     */
    private void copyDatabase() {
        try {
            InputStream is = mContext.getResources().openRawResource(R.raw.weather);
            FileOutputStream fos = new FileOutputStream(DATABASE_FILE_NAME);
            byte[] buffer = new byte[8192];
            int count = 0;
            while ((count = is.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
            fos.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads every attent_city row in cursor order. It is reached only after the constructor opened
     * this same file successfully.
     */
    private List<AttendCity> exportAttendCity() {
        SQLiteDatabase data = getWritableDatabase();
        int size = 0;
        List<AttendCity> cityList = new ArrayList<AttendCity>();

        Cursor cursor = data.query("attent_city", null, null, null, null, null,
                null);
        if (null != cursor && cursor.getCount() > 0) {
            size = cursor.getCount();
            for (int i = 0; i < size; i++) {
                cursor.moveToPosition(i);
                AttendCity attendCity = getAttendCityFromCursor(cursor);

                cityList.add(i, attendCity);
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        close(data);

        return cityList;
    }

    /**
     * A null or empty list returns before opening the database. Otherwise every attent_city row in
     * the fresh copy is deleted and each saved city is inserted with its original _id; null
     * entries give null values and are skipped.
     */
    private void importAttendCity(List<AttendCity> cityList) {
        if (cityList == null || cityList.size() == 0) {
            return;
        }

        SQLiteDatabase data = getWritableDatabase();
        data.delete("attent_city", null, null);

        int size = cityList.size();
        for (int i = 0; i < size; i++) {
            AttendCity attendCity = cityList.get(i);
            ContentValues values = getContentValues(attendCity);
            if (values != null) {
                data.insert("attent_city", null, values);
            }
        }

        close(data);
    }

    /**
     * Columns are found by name, so their order in the table does not matter. When time_zone is
     * absent, getColumnIndexOrThrow throws, the exception is logged and the time zone stays "8".
     */
    private AttendCity getAttendCityFromCursor(Cursor cursor) {
        AttendCity attendCity = new AttendCity();
        String goCityCode = cursor.getString(cursor
                .getColumnIndex("go_city_code"));
        String sunrise = cursor.getString(cursor
                .getColumnIndex("sunrise"));
        String sunset = cursor.getString(cursor.getColumnIndex("sunset"));
        String locale = cursor.getString(cursor.getColumnIndex("locale"));
        Long updateTime = cursor
                .getLong(cursor.getColumnIndex("update_time"));
        int id = cursor.getInt(cursor.getColumnIndex("_id"));

        int cityId = cursor.getInt(cursor.getColumnIndex("city_id"));
        String cityName = cursor.getString(cursor.getColumnIndex("city_name"));
        String cityNameEn = cursor.getString(cursor
                .getColumnIndex("city_name_en"));
        String cityNameTw = cursor.getString(cursor
                .getColumnIndex("city_name_tw"));
        String cityCode = cursor.getString(cursor.getColumnIndex("city_code"));
        int current = cursor.getInt(cursor.getColumnIndex("current"));
        int sort = cursor.getInt(cursor.getColumnIndex("sort"));
        String location = cursor.getString(cursor.getColumnIndex("location"));
        String timeZone = String.valueOf(8);
        int timeZoneIndex = -1;

        try {
            timeZoneIndex = cursor.getColumnIndexOrThrow("time_zone");
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        if (timeZoneIndex >= 0) {
            timeZone = cursor.getString(cursor
                    .getColumnIndexOrThrow("time_zone"));
        }

        attendCity.setGoCityCode(goCityCode);
        attendCity.setSunrise(sunrise);
        attendCity.setSunset(sunset);
        attendCity.setUpdateTime(updateTime);
        attendCity.setLocale(locale);
        attendCity.setId(id);

        attendCity.setCityId(cityId);
        attendCity.setCityName(cityName);
        attendCity.setCityNameEn(cityNameEn);
        attendCity.setCityNameTw(cityNameTw);
        attendCity.setCityCode(cityCode);
        attendCity.setCurrent(current);
        attendCity.setSort(sort);
        attendCity.setLocation(location);
        attendCity.setTimeZone(timeZone);

        return attendCity;
    }

    /**
     * Mirrors getAttendCityFromCursor column for column, including _id and time_zone, so an
     * exported row is written back with the same values; a null city maps to null.
     */
    private ContentValues getContentValues(AttendCity attendCity) {
        if (attendCity == null) {
            return null;
        }

        ContentValues values = new ContentValues();
        values.put("go_city_code", attendCity.getGoCityCode());
        values.put("sunrise", attendCity.getSunrise());
        values.put("sunset", attendCity.getSunset());
        values.put("update_time", attendCity.getUpdateTime());
        values.put("locale", attendCity.getLocale());
        values.put("_id", attendCity.getId());

        values.put("city_id", attendCity.getCityId());
        values.put("city_name", attendCity.getCityName());
        values.put("city_name_en", attendCity.getCityNameEn());
        values.put("city_name_tw", attendCity.getCityNameTw());
        values.put("city_code", attendCity.getCityCode());
        values.put("current", attendCity.getCurrent());
        values.put("sort", attendCity.getSort());
        values.put("location", attendCity.getLocation());
        values.put("time_zone", attendCity.getTimeZone());

        return values;
    }
}
