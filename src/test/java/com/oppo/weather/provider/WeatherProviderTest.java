/*
 * Exercises the weather content provider through a ContentResolver on the bundled database. Each
 * test does one job another app performs: browsing provinces, cities and areas; reading and
 * resetting weather types; following, updating and unfollowing cities; storing weather by city id
 * or by online code; using the contacts app's separate external tables; and searching a city list
 * chosen by AccuUtils.IS_ACCU_DATA. Later tests pin down the rules those jobs rest on: sort moves,
 * a single current city, closing sort gaps, and the answers for unknown paths. Helpers build URIs
 * under BASE and ContentValues rows, and citiesBySort turns a table into "name:sort" strings so
 * orderings compare as lists.
 */
package com.oppo.weather.provider;

import static com.oppo.weather.TestUtil.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.oppo.weather.FreshProcess;
import com.oppo.weather.utils.AccuUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The provider content://com.oppo.weather.provider.data as another app (widget, contacts, dialer) uses it:
 * through a ContentResolver, on the bundled database the app copies into place.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherProviderTest {
    @Rule
    public final FreshProcess mProcess = new FreshProcess();

    private static final String BASE = "content://com.oppo.weather.provider.data/";

    private ContentResolver mResolver;

    @Before
    public void setUp() throws Exception {
        // The application's start task may set the data source flag; let it finish before a test sets it.
        FreshProcess.drainSerialExecutor();
        mResolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    // --- jobs, each as another app does it ---

    @Test
    public void browsesProvincesCitiesAndAreasOfTheBundledDatabase() {
        List<String> provinces = column(query("province", null, null), "province_name");
        assertTrue(provinces.containsAll(Arrays.asList("北京", "广东", "四川")));

        // Path segments after the table name select rows: an id, an id followed by pid, or a code
        // followed by city_code. Sorting by city_code ASC makes the two-element lists come back in
        // a fixed order.
        assertEquals(Arrays.asList("广州", "深圳"),
                column(query("city/440000", null, "city_code ASC"), "city_name"));
        assertEquals(Arrays.asList("广州", "番禺"),
                column(query("area/1012801/pid", null, "city_code ASC"), "city_name"));
        // area/7 addresses the row by id, the same row the database tests delete.
        assertEquals(Arrays.asList("Panyu"), column(query("area/7", null, null), "city_pinyin"));
        assertEquals(Arrays.asList("深圳"), column(query("area/101280601/city_code", null, null), "city_name"));
        // The one vararg becomes the selection argument for the placeholder.
        assertEquals(Arrays.asList("London"),
                column(query("area", "city_name=?", null, "伦敦"), "city_pinyin"));
        assertEquals(7, query("region", null, null).getCount());
        assertEquals(Arrays.asList("华南"), column(query("region/3", null, null), "region_name"));
    }

    @Test
    public void readsAndResetsWeatherTypes() {
        assertEquals(32, query("weather_type", null, null).getCount());
        assertEquals(Arrays.asList("晴"), column(query("weather_type/1", null, null), "weather_name"));

        ContentValues bg = new ContentValues();
        bg.put("weather_bg_file", "sunny.png");
        // Updating by a single-row URI reports exactly one row changed.
        assertEquals(1, mResolver.update(uri("weather_type/1"), bg, null, null));
        assertEquals(Arrays.asList("sunny.png"), column(query("weather_type/1", null, null), "weather_bg_file"));

        // An update on the whole weather_type table with null values clears weather_bg_file, which
        // is why row 1 then reads null.
        mResolver.update(uri("weather_type"), null, null, null);
        assertEquals(Arrays.asList((String) null), column(query("weather_type/1", null, null), "weather_bg_file"));
    }

    @Test
    public void followsUpdatesAndUnfollowsACity() {
        // Sorts 0, 1 and 2 give a gapless order, which the deletion below depends on.
        Uri guangzhou = insertCity(6, "广州", "101280101", null, 0);
        Uri shenzhen = insertCity(8, "深圳", "101280601", null, 1);
        insertCity(9, "杭州", "101210101", null, 2);
        // The URI insert returns is the table URI plus the new row id.
        assertEquals(BASE + "attent_city/" + guangzhou.getLastPathSegment(), guangzhou.toString());

        assertEquals(Arrays.asList("深圳"), column(mResolver.query(shenzhen, null, null, null, null), "city_name"));
        // the city is found from its area (the add screen's "already followed" check)
        assertEquals(1, query("area/8/attent_city", null, null).getCount());
        // Area 10 belongs to no followed city, so the lookup finds nothing.
        assertEquals(0, query("area/10/attent_city", null, null).getCount());

        ContentValues values = new ContentValues();
        values.put("update_time", 1234L);
        assertEquals(1, mResolver.update(shenzhen, values, null, null));
        assertEquals(Arrays.asList("1234"), column(mResolver.query(shenzhen, null, null, null, null), "update_time"));

        assertEquals(1, mResolver.delete(guangzhou, null, null));
        // the cities after it move up
        assertEquals(Arrays.asList("深圳:0", "杭州:1"), citiesBySort("attent_city"));
        // A deleted id gives an empty cursor, not null.
        assertEquals(0, mResolver.query(guangzhou, null, null, null, null).getCount());

        // The two remaining cities are deleted, and the count confirms it.
        assertEquals(2, mResolver.delete(uri("attent_city"), null, null));
    }

    @Test
    public void storesWeatherOfAFollowedCityAndJoinsItWithTheCityAndType() {
        long cityId = Long.parseLong(insertCity(4, "上海", "101020100", null, 0).getLastPathSegment());
        // Weather id 2 is what the join below resolves to 多云.
        ContentValues day = weather(cityId, 1000L, 2, "28");

        // an update that matches no row inserts it; the next one changes that row
        String where = "city_id=? and date=?";
        String[] args = { String.valueOf(cityId), "1000" };
        // The return value is not checked because this first call takes the insert path.
        mResolver.update(uri("weather_info"), day, where, args);
        day.put("day_temp", "30");
        // The second call matches the inserted row on city_id and date, so it changes that row and
        // adds no second one.
        assertEquals(1, mResolver.update(uri("weather_info"), day, where, args));
        assertEquals(Arrays.asList("30"), column(query("weather_info/" + cityId, null, null), "day_temp"));

        // The path attent_city/<id>/weather_info joins each weather row with its city and weather
        // type, so city_name and weather_name appear in one row.
        Cursor joined = query("attent_city/" + cityId + "/weather_info", null, null);
        assertEquals(1, joined.getCount());
        joined.moveToFirst();
        assertEquals("上海", joined.getString(joined.getColumnIndexOrThrow("city_name")));
        assertEquals("多云", joined.getString(joined.getColumnIndexOrThrow("weather_name")));

        // Deleting weather_info/<id> removes all weather rows for that city id; this city had only
        // one.
        assertEquals(1, mResolver.delete(uri("weather_info/" + cityId), null, null));
        assertEquals(0, query("weather_info", null, null).getCount());
    }

    @Test
    public void storesAndDeletesWeatherOfACityByItsOnlineCode() {
        // Region set to US for this test of cities known only by online code.
        ShadowSystemProperties.override("persist.sys.oppo.region", "US");
        // Area id 0 and a null city_code leave go_city_code as the only key of this city.
        Uri city = insertCity(0, "Beijing", null, "go1816670", 0);
        assertEquals(Arrays.asList("go1816670"), column(mResolver.query(city, null, null, null, null), "go_city_code"));
        ContentValues beijing = weather(0, 1000L, 1, "20");
        // With city_id null, the weather row is tied to its city only by go_city_code. The London
        // copy differs only in that code, and no followed city has it.
        beijing.putNull("city_id");
        beijing.put("go_city_code", "go1816670");
        ContentValues london = new ContentValues(beijing);
        london.put("go_city_code", "go2643743");
        // Both rows are stored even though no followed city matches London's code.
        assertEquals(2, mResolver.bulkInsert(uri("weather_info"), new ContentValues[] { beijing, london }));

        assertEquals(Arrays.asList("Beijing"),
                column(query("attent_city/current_go_city/go1816670", null, null), "city_name"));
        // A segment that would be true if pasted into SQL text still matches nothing, so the code
        // is compared as a value.
        assertEquals(0, query("attent_city/current_go_city/x' or '1'='1", null, null).getCount());

        // Deleting by an online code leaves only London's weather row.
        assertEquals(1, mResolver.delete(uri("weather_info/go1816670"), null, null));
        assertEquals(Arrays.asList("go2643743"), column(query("weather_info", null, null), "go_city_code"));
    }

    @Test
    public void contactsAppKeepsItsOwnCitiesAndWeather() {
        // the bundled list of cities for the contacts and phone apps
        assertEquals(7, query("external_attent_city", null, null).getCount());
        // Sort 7 places the new city after the seven bundled rows, which hold sorts 0 to 6.
        Uri london = mResolver.insert(uri("external_attent_city"), cityValues(12, "伦敦", "200010100", null, 7));
        String id = london.getLastPathSegment();
        assertEquals(BASE + "external_attent_city/" + id, london.toString());
        assertEquals(1, query("area/12/external_attent_city", null, null).getCount());

        ContentValues day = weather(Long.parseLong(id), 1000L, 8, "12");
        mResolver.update(uri("external_weather_info"), day, "city_id=? and date=?", new String[] { id, "1000" });
        // The identical second update finds the row the first one inserted, so the city still has
        // a single weather row.
        mResolver.update(uri("external_weather_info"), day, "city_id=? and date=?", new String[] { id, "1000" });
        assertEquals(1, query("external_weather_info/" + id, null, null).getCount());
        Cursor joined = query("external_attent_city/" + id + "/external_weather_info", null, null);
        assertTrue(joined.moveToFirst());
        assertEquals("小雨", joined.getString(joined.getColumnIndexOrThrow("weather_name")));

        // The path external_attent_city/<id>/<from>/<to> moves the city from sort 7 to 0, even
        // with empty values.
        mResolver.update(uri("external_attent_city/" + id + "/7/0"), new ContentValues(), null, null);
        mResolver.update(uri("external_attent_city/current_city/" + id), null, null, null);
        // The path external_attent_city/is_updated/<id>/1 sets is_updated to 1 for this one row.
        mResolver.update(uri("external_attent_city/is_updated/" + id + "/1"), null, null, null);
        Cursor moved = mResolver.query(london, null, null, null, null);
        assertTrue(moved.moveToFirst());
        assertEquals(0, moved.getInt(moved.getColumnIndexOrThrow("sort")));
        assertEquals(1, moved.getInt(moved.getColumnIndexOrThrow("current")));
        assertEquals(1, moved.getInt(moved.getColumnIndexOrThrow("is_updated")));
        // Making London current leaves exactly one row with current=1 in the table.
        assertEquals(1, query("external_attent_city", "current=1", null).getCount());

        assertEquals(1, mResolver.delete(uri("external_weather_info/" + id), null, null));
        assertEquals(1, mResolver.delete(london, null, null));
        // After London is deleted, the bundled cities are back at sorts 0 to 6: the move shifted
        // them down by one, and the delete closed the gap.
        assertEquals(Arrays.asList("北京:0", "上海:1", "广州:2", "深圳:3", "杭州:4", "成都:5", "武汉:6"),
                citiesBySort("external_attent_city"));
    }

    @Test
    public void searchesTheCityListOfTheDataSourceInUse() {
        // With the flag true, both the accu_city and go_city paths return the same posID, so the
        // flag chooses the list, not the path.
        AccuUtils.IS_ACCU_DATA = true;
        assertEquals(Arrays.asList("101924"),
                column(query("accu_city/Beijing", "name=?", null), "posID"));
        assertEquals(Arrays.asList("101924"),
                column(query("go_city/Beijing", "name=?", null), "posID"));

        AccuUtils.IS_ACCU_DATA = false;
        // With the flag false, go_city has two rows with name_en Beijing and the same code, and
        // both are returned.
        assertEquals(Arrays.asList("go1816670", "go1816670"),
                column(query("go_city", "name_en=?", null, "Beijing"), "posID"));
    }

    // --- the rules the jobs rest on ---

    @Test
    public void sortMoveShiftsTheCitiesBetween() {
        insertCity(1, "北京", "101010100", null, 0);
        insertCity(4, "上海", "101020100", null, 1);
        insertCity(6, "广州", "101280101", null, 2);
        Uri wuhan = insertCity(11, "武汉", "101200101", null, 3);
        ContentValues remark = new ContentValues();
        remark.put("remark", "normal");

        // the last city to the top, as the located city is moved
        assertEquals(0, mResolver.update(uri("attent_city/" + wuhan.getLastPathSegment() + "/3/0"), remark, null, null));
        assertEquals(Arrays.asList("武汉:0", "北京:1", "上海:2", "广州:3"), citiesBySort("attent_city"));

        // and down again
        mResolver.update(uri("attent_city/" + wuhan.getLastPathSegment() + "/0/2"), remark, null, null);
        assertEquals(Arrays.asList("北京:0", "上海:1", "武汉:2", "广州:3"), citiesBySort("attent_city"));

        // A move whose from and to sorts are equal answers -1.
        assertEquals(-1, mResolver.update(uri("attent_city/" + wuhan.getLastPathSegment() + "/2/2"), remark, null, null));
    }

    @Test
    public void currentCityAndUpdatedFlagMarkOneCity() {
        Uri beijing = insertCity(1, "北京", "101010100", null, 0);
        Uri shanghai = insertCity(4, "上海", "101020100", null, 1);

        mResolver.update(uri("attent_city/current_city/" + beijing.getLastPathSegment()), null, null, null);
        // The second current_city call takes the flag from 北京, so only 上海 is current.
        mResolver.update(uri("attent_city/current_city/" + shanghai.getLastPathSegment()), null, null, null);
        assertEquals(Arrays.asList("上海"), column(query("attent_city", "current=1", null), "city_name"));

        mResolver.update(uri("attent_city/is_updated/" + beijing.getLastPathSegment() + "/1"), null, null, null);
        assertEquals(Arrays.asList("北京"), column(query("attent_city", "is_updated=1", null), "city_name"));
    }

    @Test
    public void deletingAnOnlineCityByItsCodeClosesTheSortGap() {
        insertCity(0, "London", null, "go2643743", 0);
        insertCity(0, "Paris", null, "go2988507", 1);
        insertCity(0, "Tokyo", null, "go1850147", 2);

        // Deleting Paris through del_dup moves Tokyo up from sort 2 to 1, leaving no gap.
        assertEquals(1, mResolver.delete(uri("attent_city/del_dup/go2988507"),
                "go_city_code = ?", new String[] { "go2988507" }));
        assertEquals(Arrays.asList("London:0", "Tokyo:1"), citiesBySort("attent_city"));
    }

    @Test
    public void answersNothingForAnUnknownPath() {
        // An unknown path gives a null cursor rather than an exception.
        assertNull(query("no_such_table", null, null));
        Uri notInsertable = uri("go_city");
        // go_city accepts no inserts: insert returns the given URI unchanged, with no row id
        // added.
        assertEquals(notInsertable, mResolver.insert(notInsertable, cityValues(1, "北京", "101010100", null, 0)));
        // The province table cannot be deleted through the provider, so the count is 0.
        assertEquals(0, mResolver.delete(uri("province"), null, null));
    }

    // --- helpers ---

    private static Uri uri(String path) {
        return Uri.parse(BASE + path);
    }

    private Cursor query(String path, String selection, String sortOrder, String... args) {
        // With no args, null is passed instead of an empty array.
        return mResolver.query(uri(path), null, selection, args.length == 0 ? null : args, sortOrder);
    }

    /**
     * areaId goes into city_id. Every city inserted here gets time_zone "8" and location "0", so
     * none of them is the located city.
     */
    private static ContentValues cityValues(long areaId, String name, String code, String goCode, int sort) {
        ContentValues v = new ContentValues();
        v.put("city_id", areaId);
        v.put("city_name", name);
        v.put("city_code", code);
        v.put("go_city_code", goCode);
        v.put("sort", sort);
        v.put("time_zone", "8");
        v.put("location", "0");
        return v;
    }

    private Uri insertCity(long areaId, String name, String code, String goCode, int sort) {
        return mResolver.insert(uri("attent_city"), cityValues(areaId, name, code, goCode, sort));
    }

    private static ContentValues weather(long cityId, long date, int weatherId, String dayTemp) {
        ContentValues v = new ContentValues();
        v.put("city_id", cityId);
        v.put("date", date);
        v.put("weather_id", weatherId);
        v.put("day_weather_id", weatherId);
        v.put("night_weather_id", weatherId);
        v.put("day_temp", dayTemp);
        v.put("night_temp", "10");
        return v;
    }

    /**
     * Lists the rows as "city_name:sort" in ascending sort order, then closes the cursor.
     */
    private List<String> citiesBySort(String table) {
        List<String> out = new ArrayList<String>();
        Cursor c = query(table, null, "sort ASC");
        while (c.moveToNext()) {
            out.add(c.getString(c.getColumnIndexOrThrow("city_name")) + ":" + c.getInt(c.getColumnIndexOrThrow("sort")));
        }
        c.close();
        return out;
    }

}
