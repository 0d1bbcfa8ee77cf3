package com.oppo.weather.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import com.oppo.weather.FreshProcess;
import com.oppo.weather.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The bundled database on the first start and on a new database version, seen through the provider
 * as the app's screens and other apps see it.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    @Rule
    public final FreshProcess mProcess = new FreshProcess();

    private static final String BASE = "content://com.oppo.weather.provider.data/";

    private File mDatabases;
    private File mFile;
    private ContentResolver mResolver;

    @Before
    public void setUp() {
        // The tests expect the provider's database at mFile, under the app's private data
        // directory. The size check and both hand-made files rely on that path.
        File appData = new File(Environment.getDataDirectory(), "data/com.oppo.weather");
        mDatabases = new File(appData, "databases");
        mFile = new File(mDatabases, "weather.db");
        mResolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void firstStartCopiesTheBundledDatabase() {
        // No file exists before this query, so the 34 provinces can only come from a bundled copy.
        assertEquals(34, mResolver.query(uri("province"), null, null, null, null).getCount());

        // At least 1,048,576 bytes on disk shows a full copy was written, not an empty database
        // that SQLite created on open.
        assertTrue(mFile.length() >= 1024 * 1024);
        // 74 is the version the copied database carries afterwards. The upgrade test starts one
        // below it and the same-version test starts at it.
        assertEquals(74, userVersion());
    }

    @Test
    public void aFileTooSmallToBeTheDatabaseIsReplaced() throws Exception {
        // In a fresh process the databases directory does not exist yet, and FileOutputStream
        // cannot create a file in a missing directory.
        mDatabases.mkdirs();
        // A 14-byte text file is far below the size of the real database, so opening must find it
        // unusable and copy the bundled file over it.
        try (OutputStream out = new FileOutputStream(mFile)) {
            out.write("not a database".getBytes("UTF-8"));
        }

        // 32 weather types can only be read if the bundled copy took the text file's place.
        assertEquals(32, mResolver.query(uri("weather_type"), null, null, null, null).getCount());
    }

    @Test
    public void aNewVersionReplacesTheCityTablesAndKeepsTheFollowedCities() throws Exception {
        // Version 73 is one below 74, so the provider's open takes the upgrade path.
        SQLiteDatabase old = bundledDatabase(73);
        // Removing area row 7 marks the city tables: the row comes back only if the upgrade
        // replaces the area table.
        old.delete("area", "_id=7", null);
        // Row _id 5 stands for a city the user follows, which the upgrade must carry over with all
        // its columns.
        old.insert("attent_city", null, followedCity());
        // Closed so the provider is the only one holding the file when it opens it.
        old.close();

        // Several columns are checked, including time_zone, sunrise, current and sort, to show the
        // whole row survived the upgrade, not only the name.
        Cursor city = mResolver.query(uri("attent_city/5"), null, null, null, null);
        assertTrue(city.moveToFirst());
        assertEquals("Paris", city.getString(city.getColumnIndexOrThrow("city_name")));
        assertEquals("go2988507", city.getString(city.getColumnIndexOrThrow("go_city_code")));
        assertEquals("3600000", city.getString(city.getColumnIndexOrThrow("time_zone")));
        assertEquals("07:12", city.getString(city.getColumnIndexOrThrow("sunrise")));
        assertEquals(1, city.getInt(city.getColumnIndexOrThrow("current")));
        assertEquals(2, city.getInt(city.getColumnIndexOrThrow("sort")));
        assertEquals(1, mResolver.query(uri("area/7"), null, null, null, null).getCount());
        assertEquals(74, userVersion());
    }

    @Test
    public void theSameVersionKeepsTheDatabaseAsItIs() throws Exception {
        // At the current version 74, no upgrade or copy is expected.
        SQLiteDatabase current = bundledDatabase(74);
        current.delete("area", "_id=7", null);
        current.insert("attent_city", null, followedCity());
        current.close();

        // Area 7 is still missing and the followed city is still there, so the file was neither
        // replaced nor upgraded.
        assertEquals(0, mResolver.query(uri("area/7"), null, null, null, null).getCount());
        assertEquals(1, mResolver.query(uri("attent_city/5"), null, null, null, null).getCount());
    }

    /**
     * Copies the bundled raw resource over mFile in 8 KB chunks, then stamps it with the given
     * user_version. It returns the database still open so a test can change rows first; the caller
     * must close it before querying the provider.
     */
    private SQLiteDatabase bundledDatabase(int version) throws Exception {
        mDatabases.mkdirs();
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.weather);
                OutputStream out = new FileOutputStream(mFile)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(mFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.setVersion(version);
        return db;
    }

    /**
     * A followed-city row fixed at _id 5 with current=1 and sort=2. Its location "0" means it is
     * not the located city.
     */
    private static ContentValues followedCity() {
        ContentValues v = new ContentValues();
        v.put("_id", 5);
        v.put("city_id", 0);
        v.put("city_name", "Paris");
        v.put("city_name_en", "Paris");
        v.put("go_city_code", "go2988507");
        v.put("locale", "en_US");
        v.put("time_zone", "3600000");
        v.put("sunrise", "07:12");
        v.put("sunset", "18:40");
        v.put("update_time", 1000L);
        v.put("current", 1);
        v.put("sort", 2);
        v.put("location", "0");
        return v;
    }

    private int userVersion() {
        Cursor c = mResolver.query(uri("raw_sql"), null, "PRAGMA user_version", null, null);
        assertTrue(c.moveToFirst());
        int version = c.getInt(0);
        c.close();
        return version;
    }

    private static Uri uri(String path) {
        return Uri.parse(BASE + path);
    }

}
