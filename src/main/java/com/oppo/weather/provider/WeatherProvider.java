/*
 * Serves a SQLite weather database through content URIs under one authority. A static UriMatcher
 * turns each path shape into an integer code, and query, getType, insert, delete and update each
 * switch on that code to choose a table and a where clause built from path segments. onCreate
 * opens the one writable connection kept in mDatabase, which every other method then uses. Two
 * parallel sets of tables, attent_city with weather_info and external_attent_city with
 * external_weather_info, are served by near-identical branches. Deleting or moving an attended
 * city shifts the sort value of the rows around it, and successful writes call notifyChange so
 * that cursors registered in query are refreshed.
 */
package com.oppo.weather.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.oppo.weather.provider.columns.AttendCityColumns;
import com.oppo.weather.provider.columns.WeatherInfoColumns;
import com.oppo.weather.utils.AccuUtils;
import com.oppo.weather.utils.OppoUtils;

/**
 * Every method shares the one mDatabase handle opened in onCreate, and each routes its URI through
 * the same static matcher.
 */
public class WeatherProvider extends ContentProvider {
    /**
     * Database version.
     * 数据库版本
     */
    private static final int DATABASE_VERSION = 74;

    public static final String TAG = "WeatherProvider";

    /**
     * The single connection opened in onCreate and used by every query, write and helper below. It
     * stays null if opening threw, and onCreate then reports failure by returning false.
     */
    private SQLiteDatabase mDatabase;
    /**
     * Filled once in the static block below. For any other URI, match returns NO_MATCH, which hits
     * no case in any switch here. As a result query sets no table and its caught failure returns
     * null, insert hands the URI back, delete returns 0 and getType throws.
     */
    private static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * These are the codes URI_MATCHER returns. They only need to be distinct, since each is
     * compared in the switches and never stored. Where a singular and a plural name are paired,
     * the singular one marks a path ending in a number that picks rows, and the plural one the
     * whole table.
     */
    private static final int URI_ATTENT_CITY = 2;
    private static final int URI_ATTENT_CITYS = 1;
    /**
     * Used only by delete, for attent_city/del_dup/<text>.
     */
    private static final int URI_ATTENT_CITIES_GO = 33;
    private static final int URI_WEATHER_INFO = 4;
    private static final int URI_WEATHER_INFOS = 3;
    private static final int URI_CITY_WEATHER_INFO = 5;
    private static final int URI_WEATHER_TYPE = 7;
    private static final int URI_WEATHER_TYPES = 6;
    private static final int URI_CITYS = 8;
    private static final int URI_CITY = 9;
    private static final int URI_CITY_ATTENTED = 10;
    private static final int URI_CHANGE_SORT = 11;
    private static final int URI_CHANGE_CURRENT_CITY = 12;
    private static final int URI_CHANGE_CITY_UPDATED = 13;

    /**
     * Read-only codes: query answers them, while insert, update and delete have no case for them.
     */
    private static final int URI_PROVINCES = 14;
    private static final int URI_CITY_PID = 15;
    private static final int URI_AREA_PID = 16;
    private static final int URI_AREA_CITY_CODE = 17;
    private static final int URI_REGIONS = 18;
    private static final int URI_REGION = 19;

    /**
     * Same roles as the codes above, applied to external_attent_city and external_weather_info
     * instead.
     */
    private static final int URI_EXTERNAL_ATTENT_CITY = 20;
    private static final int URI_EXTERNAL_ATTENT_CITYS = 21;
    private static final int URI_EXTERNAL_WEATHER_INFOS = 22;
    private static final int URI_EXTERNAL_WEATHER_INFO = 23;
    private static final int URI_EXTERNAL_CITY_WEATHER_INFO = 24;
    private static final int URI_EXTERNAL_CITY_ATTENTED = 25;

    private static final int URI_EXTERNAL_CHANGE_SORT = 26;
    private static final int URI_EXTERNAL_CHANGE_CURRENT_CITY = 27;
    private static final int URI_EXTERNAL_CHANGE_CITY_UPDATED = 28;
    /**
     * Handled only in query, where it selects attent_city rows by go_city_code.
     */
    private static final int URI_CHANGE_GO_CITY_UPDATED = 29;
    /**
     * Both the accu_city and go_city paths map to these two codes. query picks the table from
     * AccuUtils.IS_ACCU_DATA, not from the path, so either path reads the same table.
     */
    private static final int URI_GO_CITY = 30;
    private static final int URI_GO_CITY_CODE = 31;

    /**
     * For this code, query runs the caller's selection as a complete SQL statement.
     */
    private static final int RAW_SQL = 32;
    /**
     * Used only by delete, for weather_info rows whose go_city_code equals a text segment.
     */
    private static final int URI_WEATHER_INFO_GO = 34;

    static {
        // In these patterns # matches one segment made only of digits, and * matches any one
        // segment. UriMatcher tries sibling patterns in the order they were added and keeps the
        // first match.
        URI_MATCHER.addURI("com.oppo.weather.provider.data", "attent_city/#",URI_ATTENT_CITY);
        URI_MATCHER.addURI("com.oppo.weather.provider.data", "attent_city", URI_ATTENT_CITYS);

        URI_MATCHER.addURI("com.oppo.weather.provider.data", "attent_city/del_dup/*", URI_ATTENT_CITIES_GO);

        URI_MATCHER.addURI("com.oppo.weather.provider.data", "weather_info/#",URI_WEATHER_INFO);
        URI_MATCHER.addURI("com.oppo.weather.provider.data", "weather_info", URI_WEATHER_INFOS);
        URI_MATCHER.addURI("com.oppo.weather.provider.data", "attent_city/#/weather_info", URI_CITY_WEATHER_INFO);

        URI_MATCHER.addURI("com.oppo.weather.provider.data", "weather_type/#", URI_WEATHER_TYPE);
        URI_MATCHER.addURI("com.oppo.weather.provider.data", "weather_type", URI_WEATHER_TYPES);

        URI_MATCHER.addURI("com.oppo.weather.provider.data", "area/#", URI_CITY);
        URI_MATCHER.addURI("com.oppo.weather.provider.data", "area", URI_CITYS);
        URI_MATCHER.addURI("com.oppo.weather.provider.data", "area/#/attent_city", URI_CITY_ATTENTED);
        // attent_city/<id>/<old sort>/<new sort>. Since # takes digits only, the literal
        // current_city, is_updated and del_dup segments are never read as an id.
        URI_MATCHER.addURI("com.oppo.weather.provider.data", "attent_city/#/#/#",URI_CHANGE_SORT);
        URI_MATCHER.addURI("com.oppo.weather.provider.data", "attent_city/current_city/#",URI_CHANGE_CURRENT_CITY);
        URI_MATCHER.addURI("com.oppo.weather.provider.data", "attent_city/is_updated/#/#", URI_CHANGE_CITY_UPDATED);

        URI_MATCHER.addURI("com.oppo.weather.provider.data", "province", URI_PROVINCES);
        URI_MATCHER.addURI("com.oppo.weather.provider.data", "city/#", URI_CITY_PID);
        // area/<n>/pid and area/<n>/city_code filter the area table by that column, while
        // area/<n>/attent_city joins it with attent_city.
        URI_MATCHER.addURI("com.oppo.weather.provider.data", "area/#/pid", URI_AREA_PID);
        URI_MATCHER.addURI("com.oppo.weather.provider.data", "area/#/city_code", URI_AREA_CITY_CODE);
        URI_MATCHER.addURI("com.oppo.weather.provider.data", "region/#", URI_REGION);
        URI_MATCHER.addURI("com.oppo.weather.provider.data", "region", URI_REGIONS);

        URI_MATCHER.addURI("com.oppo.weather.provider.data", "external_attent_city/#",URI_EXTERNAL_ATTENT_CITY);
        URI_MATCHER.addURI("com.oppo.weather.provider.data", "external_attent_city", URI_EXTERNAL_ATTENT_CITYS);
        URI_MATCHER.addURI("com.oppo.weather.provider.data", "external_weather_info/#",URI_EXTERNAL_WEATHER_INFO);
        URI_MATCHER.addURI("com.oppo.weather.provider.data", "external_weather_info", URI_EXTERNAL_WEATHER_INFOS);
        URI_MATCHER.addURI("com.oppo.weather.provider.data", "external_attent_city/#/external_weather_info", URI_EXTERNAL_CITY_WEATHER_INFO);
        URI_MATCHER.addURI("com.oppo.weather.provider.data", "area/#/external_attent_city", URI_EXTERNAL_CITY_ATTENTED);

        // external_attent_city/<id>/<old sort>/<new sort>, mirroring the attent_city route.
        URI_MATCHER.addURI("com.oppo.weather.provider.data", "external_attent_city/#/#/#",URI_EXTERNAL_CHANGE_SORT);
        URI_MATCHER.addURI("com.oppo.weather.provider.data", "external_attent_city/current_city/#",URI_EXTERNAL_CHANGE_CURRENT_CITY);
        URI_MATCHER.addURI("com.oppo.weather.provider.data", "external_attent_city/is_updated/#/#", URI_EXTERNAL_CHANGE_CITY_UPDATED);

        // attent_city/current_go_city/<code> takes any text as the code, which query escapes
        // before use.
        URI_MATCHER.addURI("com.oppo.weather.provider.data", "attent_city/current_go_city/*", URI_CHANGE_GO_CITY_UPDATED);
        URI_MATCHER.addURI("com.oppo.weather.provider.data", "attent_city/current_go_city/*", URI_CHANGE_GO_CITY_UPDATED);
        URI_MATCHER.addURI("com.oppo.weather.provider.data", "attent_city/current_go_city/*", URI_CHANGE_GO_CITY_UPDATED);
        URI_MATCHER.addURI("com.oppo.weather.provider.data", "attent_city/current_go_city/*", URI_CHANGE_GO_CITY_UPDATED);

        URI_MATCHER.addURI("com.oppo.weather.provider.data", "accu_city", URI_GO_CITY);
        URI_MATCHER.addURI("com.oppo.weather.provider.data", "accu_city/*", URI_GO_CITY_CODE);
        URI_MATCHER.addURI("com.oppo.weather.provider.data", "go_city", URI_GO_CITY);
        URI_MATCHER.addURI("com.oppo.weather.provider.data", "go_city/*", URI_GO_CITY_CODE);

        URI_MATCHER.addURI("com.oppo.weather.provider.data","raw_sql",RAW_SQL);
        // Added after weather_info/#, so a digits-only segment still matches URI_WEATHER_INFO and
        // only other text reaches URI_WEATHER_INFO_GO.
        URI_MATCHER.addURI("com.oppo.weather.provider.data", "weather_info/*", URI_WEATHER_INFO_GO);
    }

    @Override
    public boolean onCreate() {
        Log.w(TAG, "onCreate");

        // Any failure while opening is printed and swallowed; the provider then reports it only
        // through the false return below.
        try {
            DatabaseHelper helper = new DatabaseHelper(getContext(), DATABASE_VERSION);
            mDatabase = helper.getWritableDatabase();
            mDatabase.execSQL("PRAGMA foreign_keys=ON;");
        }catch (Exception e) {
            e.printStackTrace();
        }

        return mDatabase != null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Each case below sets the table and, for single-row paths, a fixed where clause.
        // SQLiteQueryBuilder wraps that clause and the caller's selection in parentheses and joins
        // them with AND. For example, area/7 with selection pid=3 runs as WHERE (_id=7) AND
        // (pid=3).
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        int match = URI_MATCHER.match(uri);
        Cursor c = null;
        switch(match) {
            case URI_CITYS:
                builder.setTables("area");
                break;

            case URI_CITY: {
                //get the area id from the uri
                builder.setTables("area");
                // Segment 0 is area and segment 1 is the digits the # matched.
                String lastPath = uri.getPathSegments().get(1);
                StringBuilder processor = new StringBuilder("_id")
                        .append('=')
                        .append(lastPath);
                builder.appendWhere(processor);
                break;
            }
            // The whole attended-city table, filtered only by the caller's selection.
            case URI_ATTENT_CITYS:
                builder.setTables("attent_city");
                break;
            case URI_ATTENT_CITY: {
                // Both branches read attent_city by the id segment. Outside the China region, a
                // segment with a non-digit character would be compared with go_city_code instead
                // of _id.
                if(OppoUtils.isChinaRegion()){
                    //get the attent city id from the uri
                    builder.setTables("attent_city");
                    String lastPath = uri.getPathSegments().get(1);
                    StringBuilder processor = new StringBuilder("_id")
                            .append('=')
                            .append(lastPath);
                    builder.appendWhere(processor);
                }else{
                    //get the attent city id from the uri
                    String lastPath = uri.getPathSegments().get(1);
                    StringBuilder processor;

                    if(lastPath != null && !TextUtils.isDigitsOnly(lastPath)){
                        processor = new StringBuilder("go_city_code")
                                .append('=')
                                .append(lastPath);
                    }else{
                        processor = new StringBuilder("_id")
                                .append('=')
                                .append(lastPath);
                    }
                    builder.appendWhere(processor);
                    builder.setTables("attent_city");
                }

                break;
            }
            // go_city and accu_city list the whole table that the flag selects.
            case URI_GO_CITY:{
                if(AccuUtils.IS_ACCU_DATA){
                    builder.setTables("accu_city");
                }else {
                    builder.setTables("go_city");
                }
                break;
            }
            case URI_GO_CITY_CODE:{
                if(AccuUtils.IS_ACCU_DATA){
                    builder.setTables("accu_city");
                }else {
                    builder.setTables("go_city");
                }
                // The caller's selectionArgs are replaced by the last path segment, so the
                // caller's selection should hold exactly one ? for it. For go_city/abc the value
                // bound is abc.
                selectionArgs = new String[] { uri.getLastPathSegment() };
                break;
            }

            case URI_CHANGE_GO_CITY_UPDATED:{
                // Segment 2 follows current_go_city. sqlEscapeString quotes it as a string
                // literal, so abc becomes go_city_code='abc'.
                String lastPath = uri.getPathSegments().get(2);
                StringBuilder processor = new StringBuilder("go_city_code")
                    .append('=')
                    .append(DatabaseUtils.sqlEscapeString(lastPath));
                builder.setTables("attent_city");
                builder.appendWhere(processor);
                break;
            }

            case URI_WEATHER_INFOS: {
                builder.setTables("weather_info");
                break;
            }
            case URI_WEATHER_INFO: {
                //get the attent city id from the path segment.
                builder.setTables("weather_info");
                // weather_info rows are looked up by city_id, so the number is the attended city's
                // _id, not a weather_info row id.
                String lastPath = uri.getPathSegments().get(1);
                StringBuilder processor = new StringBuilder("city_id")
                        .append('=')
                        .append(lastPath);
                builder.appendWhere(processor);
                break;
            }

            case URI_CITY_WEATHER_INFO: {
                //get the attent city id from the uri
                String tables = "attent_city" + ", " +
                                "weather_type" + ", " +
                                "weather_info";
                builder.setTables(tables);
                // A three-table join. For attent_city/5/weather_info, the clause ties attent_city
                // row 5 to its weather_info rows through city_id, and each of those to its
                // weather_type row through weather_id.
                String whereStr = buildCityWeatherSql(uri.getPathSegments().get(1));
                builder.appendWhere(whereStr);
                break;
            }
            case URI_WEATHER_TYPES: {
                builder.setTables("weather_type");
                break;
            }

            case URI_WEATHER_TYPE: {
                //get weather type id from the uri
                builder.setTables("weather_type");
                String lastPaht = uri.getPathSegments().get(1);
                // weather_type/<n> selects by the type's own _id.
                String whereStr = "_id=" +lastPaht;
                builder.appendWhere(whereStr);
                break;
            }

            case URI_CITY_ATTENTED: {
                builder.setTables("area,attent_city");
                // Returns the attent_city rows whose city_code equals that of area row <n>, each
                // paired with that area row.
                String whereStr = buildCityAttentedSql(uri.getPathSegments().get(1));
                builder.appendWhere(whereStr);
                break;
            }

            // This branch returns before the shared query below. projection and sortOrder are
            // ignored, no notification URI is set, and exceptions are not caught here. The log
            // line reports the run time in milliseconds.
            case RAW_SQL:
                long time = System.currentTimeMillis();
                c = mDatabase.rawQuery(selection,selectionArgs);
                Log.w(TAG,"takes:"+(System.currentTimeMillis() - time));
                return c;

            case URI_PROVINCES:{
                builder.setTables("province");
                break;
            }
            case URI_CITY_PID:{
                // city/<n> lists the city rows whose pid is n.
                builder.setTables("city");
                StringBuilder processor = new StringBuilder("pid")
                        .append('=')
                        .append(uri.getPathSegments().get(1));
                builder.appendWhere(processor);
                break;
            }
            case URI_AREA_PID:{
                builder.setTables("area");
                StringBuilder processor = new StringBuilder("pid")
                        .append('=')
                        .append(uri.getPathSegments().get(1));
                builder.appendWhere(processor);
                break;
            }
            case URI_AREA_CITY_CODE:{
                builder.setTables("area");
                StringBuilder processor = new StringBuilder("city_code")
                        .append('=')
                        .append(uri.getPathSegments().get(1));
                builder.appendWhere(processor);
                break;
            }
            case URI_REGIONS:{
                builder.setTables("region");
                break;
            }
            case URI_REGION:{
                builder.setTables("region");
                StringBuilder processor = new StringBuilder("_id")
                        .append('=')
                        .append(uri.getPathSegments().get(1));
                builder.appendWhere(processor);
                break;
            }

            case URI_EXTERNAL_ATTENT_CITYS:
                builder.setTables("external_attent_city");
                break;
            // external_attent_city/<n> selects by _id only, without the go_city_code branch of the
            // attent_city case.
            case URI_EXTERNAL_ATTENT_CITY: {
                //get the attent city id from the uri
                builder.setTables("external_attent_city");
                String lastPath = uri.getPathSegments().get(1);
                StringBuilder processor = new StringBuilder("_id")
                        .append('=')
                        .append(lastPath);
                builder.appendWhere(processor);
                break;
            }
        
            case URI_EXTERNAL_WEATHER_INFOS: {
                builder.setTables("external_weather_info");
                break;
            }
            case URI_EXTERNAL_WEATHER_INFO: {
                //get the attent city id from the path segment.
                builder.setTables("external_weather_info");
                String lastPath = uri.getPathSegments().get(1);
                StringBuilder processor = new StringBuilder("city_id")
                        .append('=')
                        .append(lastPath);
                builder.appendWhere(processor);
                break;
            }
        
            // Same join as URI_CITY_WEATHER_INFO over the external tables, still using the shared
            // weather_type table.
            case URI_EXTERNAL_CITY_WEATHER_INFO: {
                //get the attent city id from the uri
                String tables = "external_attent_city" + ", " +
                                "weather_type" + ", " +
                                "external_weather_info";
                builder.setTables(tables);
                String whereStr = buildExternalCityWeatherSql(uri.getPathSegments().get(1));
                builder.appendWhere(whereStr);
                break;
            }
            case URI_EXTERNAL_CITY_ATTENTED: {
                builder.setTables("area,external_attent_city");
                String whereStr = buildExternalCityAttentedSql(uri.getPathSegments().get(1));
                builder.appendWhere(whereStr);
                break;
            }
        }

        try {
            // Every case except RAW_SQL reaches here. A failure of any kind is printed and turned
            // into a null cursor, so callers must check for null.
            c = builder.query(mDatabase, projection, selection, selectionArgs,
                    null, null, sortOrder);
            // The cursor observes the request URI and its descendants. A cursor read from
            // attent_city is therefore told of the notifyChange that delete sends on
            // attent_city/<id>.
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }catch (Exception e) {
            e.printStackTrace();
            c = null;
        }
        return c;
    }

    /**
     * Builds the join clause for area/<n>/attent_city; for cityId 12 it returns area._id=12 and
     * area.city_code=attent_city.city_code. The id is inserted as is, and the # pattern of this
     * route keeps it to digits.
     */
    private String buildCityAttentedSql(String cityId) {
        StringBuilder builder = new StringBuilder();
        builder.append("area")
               .append('.')
               .append("_id")
               .append('=')
               .append(cityId)
               .append(" and ")
               .append("area")
               .append('.')
               .append("city_code")
               .append('=')
               .append("attent_city")
               .append('.')
               .append("city_code");
        return builder.toString();
    }

    /**
     * For attent_city_id 5 it returns attent_city._id=5 and attent_city._id=weather_info.city_id
     * and weather_info.weather_id=weather_type._id. A city with no weather_info row, or a
     * weather_id with no weather_type row, yields no result rows.
     */
    private String buildCityWeatherSql(String attent_city_id) {
        StringBuilder builder = new StringBuilder();
        builder.append("attent_city")
                  .append('.')
                  .append("_id")
                  .append('=')
                  .append(attent_city_id)
                  .append(" and ")
                  .append("attent_city")
                  .append('.')
                  .append("_id")
                  .append('=')
                  .append("weather_info")
                  .append('.')
                  .append("city_id")
                  .append(" and ")
                  .append("weather_info")
                  .append('.')
                  .append("weather_id")
                  .append('=')
                  .append("weather_type")
                  .append('.')
                  .append("_id");
        return builder.toString();
    }

    /**
     * Same clause as buildCityAttentedSql, joined against external_attent_city.
     */
    private String buildExternalCityAttentedSql(String cityId) {
        StringBuilder builder = new StringBuilder();
        builder.append("area")
               .append('.')
               .append("_id")
               .append('=')
               .append(cityId)
               .append(" and ")
               .append("area")
               .append('.')
               .append("city_code")
               .append('=')
               .append("external_attent_city")
               .append('.')
               .append("city_code");
        return builder.toString();
    }

    /**
     * Same clause as buildCityWeatherSql over external_attent_city and external_weather_info;
     * weather_type is shared by both sets of tables.
     */
    private String buildExternalCityWeatherSql(String attent_city_id) {
        StringBuilder builder = new StringBuilder();
        builder.append("external_attent_city")
                  .append('.')
                  .append("_id")
                  .append('=')
                  .append(attent_city_id)
                  .append(" and ")
                  .append("external_attent_city")
                  .append('.')
                  .append("_id")
                  .append('=')
                  .append("external_weather_info")
                  .append('.')
                  .append("city_id")
                  .append(" and ")
                  .append("external_weather_info")
                  .append('.')
                  .append("weather_id")
                  .append('=')
                  .append("weather_type")
                  .append('.')
                  .append("_id");
        return builder.toString();
    }

    @Override
    public String getType(Uri uri) {
        String type = null;
        int match = URI_MATCHER.match(uri);
        switch(match) {
            case URI_ATTENT_CITYS:
                type = "vnd.android.cursor.dir/vnd.oppo.city";
                break;
            case URI_ATTENT_CITY:
                type = "vnd.android.cursor.item/vnd.oppo.city";
                break;
            case URI_WEATHER_INFO:
                type = "vnd.android.cursor.item/vnd.oppo.weather_info";
                break;
            case URI_WEATHER_INFOS:
                type = "vnd.android.cursor.dir/vnd.oppo.weather_info";
                break;
            case URI_WEATHER_TYPE:
                type = "vnd.android.cursor.item/vnd.oppo.weather_type";
                break;
            case URI_WEATHER_TYPES:
                type = "vnd.android.cursor.dir/vnd.oppo.weather_type";
                break;
            case URI_CITY:
                type = "vnd.android.cursor.item/vnd.oppo.city_list";
                break;
            case URI_CITYS:
                type = "vnd.android.cursor.dir/vnd.oppo.city_list";
                break;
            case URI_PROVINCES:
                type = "vnd.android.cursor.dir/vnd.oppo.province";
                break;
            case URI_EXTERNAL_ATTENT_CITY:
                type = "vnd.android.cursor.item/vnd.oppo.city";
                break;
            case URI_EXTERNAL_ATTENT_CITYS:
                type = "vnd.android.cursor.dir/vnd.oppo.city";
                break;
            case URI_EXTERNAL_WEATHER_INFO:
                type = "vnd.android.cursor.item/vnd.oppo.weather_info";
                break;
            case URI_EXTERNAL_WEATHER_INFOS:
                type = "vnd.android.cursor.dir/vnd.oppo.weather_info";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Starts as the request URI, so it is returned unchanged when the code has no insert case
        // or the insert fails.
        Uri insertUri = uri;
        long id = -1;
        // Only the four whole-table codes insert. SQLiteDatabase.insert returns -1 on failure,
        // which the id > 0 checks turn into no notification and the unchanged URI.
        switch (URI_MATCHER.match(uri)) {
            case URI_ATTENT_CITYS :
                id = mDatabase.insert("attent_city", null, values);
                if (id > 0) {
                    // The returned URI and the notification both name the new row, built by
                    // WeatherData from its row id.
                    insertUri = WeatherData.ATTENT_CITY_CONTENT_URI(String.valueOf(id));
                    getContext().getContentResolver().notifyChange(insertUri, null);
                }
                break;
            case URI_WEATHER_INFOS :
                id = mDatabase.insert("weather_info", null, values);
                if (id > 0) {
                    insertUri = WeatherData.WEATHER_INFO_CONTENT_URI(String.valueOf(id));
                    getContext().getContentResolver().notifyChange(insertUri, null);
                }
                break;
            case URI_EXTERNAL_ATTENT_CITYS :
                id = mDatabase.insert("external_attent_city", null, values);
                if (id > 0) {
                    insertUri = ExternalWeatherData.EXTERNAL_ATTENT_CITY_CONTENT_URI(String.valueOf(id));
                    getContext().getContentResolver().notifyChange(insertUri, null);
                }
                break;
            case URI_EXTERNAL_WEATHER_INFOS :
                id = mDatabase.insert("external_weather_info", null, values);
                if (id > 0) {
                    insertUri = ExternalWeatherData.EXTERNAL_WEATHER_INFO_CONTENT_URI(String.valueOf(id));
                    getContext().getContentResolver().notifyChange(insertUri, null);
                }
                break;
        }
        return insertUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int delCount = 0;
        int match = URI_MATCHER.match(uri);
        String table;
        switch(match) {
            // Deletes attent_city rows by the caller's selection. The text segment after del_dup
            // is used only to find the sort value that needs closing up.
            case URI_ATTENT_CITIES_GO:
                String goCityCode= uri.getPathSegments().get(2);
                // Must run before the delete, since the row holding this sort value may be among
                // those removed.
                int sortNumber = getGoAttentCitySortNumber(mDatabase, goCityCode);
                delCount = mDatabase.delete("attent_city", selection, selectionArgs);
                Log.i("jdoe","goCityCode:"+goCityCode+" count:"+delCount+" sortNumber:"+sortNumber);
                // Closes the gap: with sorts 0,1,2,3 and sortNumber 1, rows 2 and 3 become 1 and
                // 2. The shift is by one, whatever the number of rows deleted.
                if (delCount > 0 && sortNumber != -1) {
                    String sql = "update attent_city set sort=sort-1 where sort>" + sortNumber;
                    mDatabase.execSQL(sql);
                }
                break;
            // A bulk delete leaves the remaining sort values as they are.
            case URI_ATTENT_CITYS:
                table = "attent_city";
                delCount = mDatabase.delete(table, selection, selectionArgs);

                break;
            case URI_ATTENT_CITY:
                String id = uri.getPathSegments().get(1);
                // Read before the delete removes the row. -1 means no row had this id, and then no
                // sort values are shifted.
                int ret = getAttentCitySortNumber(mDatabase, id);
                table = "attent_city";
                StringBuilder processor = new StringBuilder("_id")
                        .append('=')
                        .append(id);
                delCount = mDatabase.delete(table, processor.toString(), selectionArgs);
                if (delCount > 0 && ret != -1) {
                    String sql = "update attent_city set sort=sort-1 where sort>" + ret;
                    mDatabase.execSQL(sql);
                }
                break;
            case URI_WEATHER_INFOS:
                delCount = mDatabase.delete("weather_info", selection, selectionArgs);
                break;
            case URI_WEATHER_INFO :
                // For weather_info/<n> the last segment is n, the attended city's id held in
                // city_id.
                id = uri.getLastPathSegment();
                delCount = mDatabase.delete("weather_info",
                        "city_id" + '=' + id, selectionArgs);
                break;
            case URI_WEATHER_INFO_GO:
                id = uri.getLastPathSegment();
                // The code is quoted with sqlEscapeString because this route accepts any text.
                delCount = mDatabase.delete("weather_info",
                        "go_city_code" + '=' + DatabaseUtils.sqlEscapeString(id), selectionArgs);
                break;

            case URI_EXTERNAL_ATTENT_CITY:
                // Same steps as the attent_city single-row delete: read the sort, delete the row,
                // then shift later rows down by one.
                id = uri.getPathSegments().get(1);
                ret = getExternalAttentCitySortNumber(mDatabase, id);
                delCount = mDatabase.delete("external_attent_city",
                        "_id" + '=' + id, selectionArgs);
                if (delCount > 0 && ret != -1) {
                    String sql = "update external_attent_city set sort=sort-1 where sort>" + ret;
                    mDatabase.execSQL(sql);
                }
                break;
            // external_weather_info/<n> deletes by city_id, as weather_info/<n> does.
            case URI_EXTERNAL_WEATHER_INFO:
                id = uri.getPathSegments().get(1);
                delCount = mDatabase.delete("external_weather_info",
                        "city_id" + '=' + id, selectionArgs);
                break;
        }
        // Only a non-zero count sends a notification, and only on the request URI; unmatched codes
        // leave delCount at 0.
        if (delCount > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return delCount;
    }

    /**
     * Returns the sort of the first attent_city row matching the id or code, or -1 when none
     * matches or the cursor is null.
     */
    private int getGoAttentCitySortNumber(SQLiteDatabase db, String id) {
        int ret = -1;
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        StringBuilder processor = new StringBuilder();
        // a non-numeric id is a go city code, otherwise a row id
        if(!TextUtils.isEmpty(id) && !TextUtils.isDigitsOnly(id)){
            processor.append("go_city_code");
            processor.append('=').append(DatabaseUtils.sqlEscapeString(id));
        }else{
            processor.append("_id");
            processor.append('=').append('\'').append(id).append('\'');
        }
        builder.setTables("attent_city");
        builder.appendWhere(processor);
        Cursor c = builder.query(db, new String[] {"sort"}, null, null, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                ret = c.getInt(0);
            }
            c.close();
        }
        return ret;
    }

    /**
     * Returns the sort of attent_city row id, or -1 when no row has it. The id is put into the
     * clause unquoted, so it must be digits.
     */
    private int getAttentCitySortNumber(SQLiteDatabase db, String id) {
        int ret = -1;
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        StringBuilder processor = new StringBuilder("_id")
                .append('=')
                .append(id);
        builder.setTables("attent_city");
        builder.appendWhere(processor);
        Cursor c = builder.query(db, new String[] {"sort"}, null, null, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                ret = c.getInt(0);
            }
            c.close();
        }
        return ret;
    }

    /**
     * Same lookup as getAttentCitySortNumber, on external_attent_city.
     */
    private int getExternalAttentCitySortNumber(SQLiteDatabase db, String id) {
        int ret = -1;
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        StringBuilder processor = new StringBuilder("_id")
                .append('=')
                .append(id);
        builder.setTables("external_attent_city");
        builder.appendWhere(processor);
        Cursor c = builder.query(db, new String[] {"sort"}, null, null, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                ret = c.getInt(0);
            }
            c.close();
        }
        return ret;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Holds the single-row id clause built by the cases that break out of the switch; it is
        // later joined with the caller's selection.
        StringBuilder builder = new StringBuilder();
        // Set by each case that falls through to the shared update at the end.
        String table = null;
        int ret = 0;
        int match = URI_MATCHER.match(uri);
        switch(match) {
            case URI_ATTENT_CITY: {
                table = "attent_city";
                String id = uri.getPathSegments().get(1);
                StringBuilder processor = new StringBuilder("_id")
                        .append('=')
                        .append(id);
                builder.append(processor);
                break;
            }

            // The whole-table update runs the caller's selection directly and returns before the
            // notification step, so no observer is told.
            case URI_ATTENT_CITYS:
                table = "attent_city";
                return mDatabase.update(table, values, selection, selectionArgs);

            // Acts as an upsert: when the update changes no row, the same values are inserted as a
            // new weather_info row. The return value is still the update count, so 0 means either
            // a row was inserted or the insert failed.
            case URI_WEATHER_INFOS: {
                table = "weather_info";
                ret = mDatabase.update(table, values, selection, selectionArgs);
                if (ret < 1) {
                    insertCityWeather(table, values);
                }
                // Notifies on every call, whether or not anything changed.
                getContext().getContentResolver().notifyChange(WeatherInfoColumns.CONTENT_URI, null);
                return ret;
            }

            case URI_WEATHER_TYPE: {
                table = "weather_type";
                String id = uri.getPathSegments().get(1);
                StringBuilder processor = new StringBuilder("_id")
                        .append('=')
                        .append(id);
                builder.append(processor);
                break;
            }
            // weather_type with no id resets weather_bg_file to null on every row and returns 0,
            // without using values, selection or arguments.
            case URI_WEATHER_TYPES: {
                table = "weather_type";
                StringBuilder sql = new StringBuilder();
                sql.append("update ")
                   .append(table)
                   .append(" set ")
                   .append("weather_bg_file")
                   .append("=null");
                mDatabase.execSQL(sql.toString());
                return 0;
            }
            case URI_CHANGE_SORT: {
                // The segments are attent_city, id, old sort and new sort. # accepts digit runs of
                // any length, so a value beyond int range makes Integer.valueOf throw
                // NumberFormatException out of update.
                int preSort = Integer.valueOf(uri.getPathSegments().get(2)).intValue();
                int afterSort = Integer.valueOf(uri.getPathSegments().get(3)).intValue();
                // A move onto the same position returns -1, with nothing written or notified.
                if (preSort == afterSort) {
                    return -1;
                }
                String id = uri.getPathSegments().get(1);
                changeSort(id, preSort, afterSort);
                getContext().getContentResolver().notifyChange(AttendCityColumns.CONTENT_URI, null);
                // 0 is returned whatever changeSort changed; this route gives no row count.
                return 0;
            }
            case URI_CHANGE_CURRENT_CITY: {
                // Segment 2 is the id after current_city.
                String id = uri.getPathSegments().get(2);
                setCityCurrentCity(id);
                getContext().getContentResolver().notifyChange(AttendCityColumns.CONTENT_URI, null);
                return 0;
            }

            case URI_CHANGE_CITY_UPDATED: {
                String id = uri.getPathSegments().get(2);
                // For is_updated/<id>/<flag>, the flag is written to the row as is, and no
                // notification is sent.
                int flage = Integer.valueOf(uri.getPathSegments().get(3));
                changeCityUpdated(id, flage);
                return 0;
            }

            // external_attent_city/<id> updates one row, joined below with the caller's selection.
            case URI_EXTERNAL_ATTENT_CITY: {
                table = "external_attent_city";
                String id = uri.getPathSegments().get(1);
                StringBuilder processor = new StringBuilder("_id")
                        .append('=')
                        .append(id);
                builder.append(processor);
                break;
            }
            // Same upsert as URI_WEATHER_INFOS, on external_weather_info.
            case URI_EXTERNAL_WEATHER_INFOS: {
                table = "external_weather_info";
                ret = mDatabase.update(table, values, selection, selectionArgs);
                if (ret < 1) {
                    insertExternalCityWeather(table, values);
                }
                getContext().getContentResolver().notifyChange(WeatherInfoColumns.EXTERNAL_CONTENT_URI, null);
                return ret;
            }
            // Same reorder as URI_CHANGE_SORT, on external_attent_city.
            case URI_EXTERNAL_CHANGE_SORT: {
                int preSort = Integer.valueOf(uri.getPathSegments().get(2)).intValue();
                int afterSort = Integer.valueOf(uri.getPathSegments().get(3)).intValue();
                if (preSort == afterSort) {
                    return -1;
                }
                String id = uri.getPathSegments().get(1);
                changeExternalSort(id, preSort, afterSort);
                getContext().getContentResolver().notifyChange(AttendCityColumns.EXTERNAL_CONTENT_URI, null);
                return 0;
            }
            case URI_EXTERNAL_CHANGE_CURRENT_CITY: {
                String id = uri.getPathSegments().get(2);
                setExternalCityCurrentCity(id);
                getContext().getContentResolver().notifyChange(AttendCityColumns.EXTERNAL_CONTENT_URI, null);
                return 0;
            }

            case URI_EXTERNAL_CHANGE_CITY_UPDATED: {
                String id = uri.getPathSegments().get(2);
                int flage = Integer.valueOf(uri.getPathSegments().get(3));
                changeExternalCityUpdated(id, flage);
                return 0;
            }

        }

        // The id clause and the caller's selection are joined with a plain and, without
        // parentheses, so SQL operator precedence applies across both. selectionArgs fill ? marks
        // in the selection only.
        if (!TextUtils.isEmpty(selection)) {
            if (builder.length() > 0) {
                builder.append(" and ").append(selection);
            } else {
                builder.append(selection);
            }
        }
        // The matched cases that reach here are attent_city/<id>, weather_type/<id> and
        // external_attent_city/<id>.
        ret = mDatabase.update(table, values, builder.toString(), selectionArgs);
        // Notifies on the request URI only when a row changed.
        if (ret > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return ret;
    }

    /**
     * Moves attended city id from position preSort to afterSort and shifts the rows in between by
     * one. Moving 1 to 3 turns sorts 2 and 3 into 1 and 2, then sets the moved row to 3; moving 3
     * to 1 turns 1 and 2 into 2 and 3, then sets it to 1. The shifted range leaves out preSort.
     * The shift must run before the moved row gets afterSort, or that row would be shifted too.
     * preSort comes from the URI, not from the row.
     */
    private void changeSort(String id, int preSort, int afterSort) {
        String sort1;
        String sort2;
        String sort3;
        boolean add = preSort < afterSort;
        if (add) {
            sort1 = "-1";
            sort2 = ">";
            sort3 = "<=";
        } else {
            sort1 = "+1";
            sort2 = ">=";
            sort3 = "<";
        }
        int s1 = Math.min(preSort, afterSort);
        int s2 = Math.max(preSort, afterSort);
        String sql = "update attent_city set sort=sort" + sort1 + " where sort"
                + sort2 + s1 + " and sort" + sort3 + s2;
        mDatabase.execSQL(sql);
        sql = "update attent_city set sort=" + afterSort + " where _id=" + id;
        mDatabase.execSQL(sql);
    }

    /**
     * Same reorder as changeSort, on external_attent_city.
     */
    private void changeExternalSort(String id, int preSort, int afterSort) {
        String sort1;
        String sort2;
        String sort3;
        boolean add = preSort < afterSort;
        if (add) {
            sort1 = "-1";
            sort2 = ">";
            sort3 = "<=";
        } else {
            sort1 = "+1";
            sort2 = ">=";
            sort3 = "<";
        }
        int s1 = Math.min(preSort, afterSort);
        int s2 = Math.max(preSort, afterSort);
        String sql = "update external_attent_city set sort=sort" + sort1 + " where sort"
                + sort2 + s1 + " and sort" + sort3 + s2;
        mDatabase.execSQL(sql);
        sql = "update external_attent_city set sort=" + afterSort + " where _id=" + id;
        mDatabase.execSQL(sql);
    }

    /**
     * Clears current on every attent_city row first, then sets it on the given row, so afterwards
     * at most one row is current. If the id matches no row, none is current.
     */
    private void setCityCurrentCity(String attent_city_id) {
        String table = "attent_city";
        StringBuilder sql = new StringBuilder();
        sql.append("update ")
          .append(table)
          .append(" set ")
          .append("current")
          .append('=')
          .append(0);
        mDatabase.execSQL(sql.toString());
        sql = new StringBuilder();
        sql.append("update attent_city")
            .append(" set ")
            .append("current")
            .append('=')
            .append(1)
            .append(" where ")
            .append("_id")
            .append('=')
            .append(attent_city_id);
        mDatabase.execSQL(sql.toString());
    }

    /**
     * Same two steps as setCityCurrentCity, on external_attent_city.
     */
    private void setExternalCityCurrentCity(String attent_city_id) {
        String table = "external_attent_city";
        StringBuilder sql = new StringBuilder();
        sql.append("update ")
          .append(table)
          .append(" set ")
          .append("current")
          .append('=')
          .append(0);
        mDatabase.execSQL(sql.toString());
        sql = new StringBuilder();
        sql.append("update external_attent_city")
            .append(" set ")
            .append("current")
            .append('=')
            .append(1)
            .append(" where ")
            .append("_id")
            .append('=')
            .append(attent_city_id);
        mDatabase.execSQL(sql.toString());
    }

    /**
     * Writes the flag into is_updated of row id. The id comes from a # segment, so it is digits.
     */
    private void changeCityUpdated(String id, int flage) {
        String sql = "update attent_city set is_updated=" + flage
                + " where _id=" + id;
        mDatabase.execSQL(sql);
    }

    /**
     * Same single-row flag write as changeCityUpdated, on external_attent_city.
     */
    private void changeExternalCityUpdated(String id, int flage) {
        String sql = "update external_attent_city set is_updated=" + flage
                + " where _id=" + id;
        mDatabase.execSQL(sql);
    }

    /**
     * The insert half of the weather_info upsert. It writes values into weather_info and notifies
     * on the new row's URI. SQLiteDatabase.insert gives -1 on failure, which is only logged.
     */
    private void insertCityWeather(String table, ContentValues values) {
        long id = mDatabase.insert("weather_info", null, values);
        if (id > 0) {
            Uri uri = WeatherData.WEATHER_INFO_CONTENT_URI(String.valueOf(id));
            getContext().getContentResolver().notifyChange(uri, null);
        } else {
            Log.w(TAG, "insert weather data fail");
        }
    }

    /**
     * Same as insertCityWeather, for external_weather_info and its notification URI.
     */
    private void insertExternalCityWeather(String table, ContentValues values) {
        long id = mDatabase.insert("external_weather_info", null, values);
        if (id > 0) {
            Uri uri = ExternalWeatherData.EXTERNAL_WEATHER_INFO_CONTENT_URI(String.valueOf(id));
            getContext().getContentResolver().notifyChange(uri, null);
        } else {
            Log.w(TAG, "insert weather data fail");
        }
    }

}
