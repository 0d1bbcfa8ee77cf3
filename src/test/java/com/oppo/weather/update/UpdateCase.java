/*
 * Base class for the update tests. Before each test it waits for the start-up task, empties the
 * weather and followed-city tables, and registers a receiver for the update-complete broadcast;
 * after each test it unregisters that receiver. Each result broadcast appends its update_success
 * value to results, which the tests poll. The helpers follow cities the way the city-adding
 * screens do and count weather rows by a where clause.
 */
package com.oppo.weather.update;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;

import com.oppo.weather.FreshProcess;
import com.oppo.weather.databases.AttentCityDataHelper;
import com.oppo.weather.databases.models.AttendCity;
import com.oppo.weather.ex.databases.GoCityDBHelper;
import com.oppo.weather.models.GoCity;
import com.oppo.weather.provider.columns.WeatherInfoColumns;
import com.oppo.weather.utils.AccuUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the update tests share: a fresh process with no followed city, the results of the update broadcasts
 * (update_success of com.oppo.weather.action.updatecomplete) and the cities they follow.
 */
abstract class UpdateCase {
    @Rule
    public final FreshProcess mProcess = new FreshProcess();

    protected Application app;
    /**
     * Holds the update_success values in arrival order; the tests read index 0.
     */
    protected final List<Long> results = new CopyOnWriteArrayList<>();
    private final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When a broadcast carries no update_success extra, -100 is recorded, which no test
            // mistakes for 1, 0 or -1.
            results.add(intent.getLongExtra("update_success", -100));
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Waits for the start-up task before the deletes, so rows it writes cannot reappear after
        // the tables are emptied.
        FreshProcess.drainSerialExecutor();
        app.getContentResolver().delete(WeatherInfoColumns.CONTENT_URI, null, null);
        app.getContentResolver().delete(AttendCity.CONTENT_URI, null, null);
        app.registerReceiver(resultReceiver, new IntentFilter("com.oppo.weather.action.updatecomplete"));
    }

    @After
    public void tearDown() throws Exception {
        app.unregisterReceiver(resultReceiver);
    }

    protected void useSource(String region, boolean accu) {
        ShadowSystemProperties.override("persist.sys.oppo.region", region);
        AccuUtils.IS_ACCU_DATA = accu;
    }

    /** As CityAddLogic.saveChooseCity does for a city picked from the area table. */
    protected long addChinaCity(long areaId) {
        AttentCityDataHelper helper = new AttentCityDataHelper(app);
        // Takes an area table id and returns the new followed row's id, which the update intents
        // and weather rows use as city_id; the city then also becomes the current one.
        long id = helper.insertAttentCity(areaId, false);
        helper.setCurrentAttentCityId(id);
        return id;
    }

    /** As CityAddLogic.dealWithGoChooseCity does for a city picked from the local search. */
    protected GoCity addGoCity(String name) {
        // Takes the first city the local table returns for the name; get(0) throws if there is no
        // match.
        GoCity city = new GoCityDBHelper(app).getFilteredCities(name).get(0);
        new AttentCityDataHelper(app).insertAttentGoCity(city);
        return city;
    }

    protected int countRows(String where) {
        try (Cursor c = app.getContentResolver().query(WeatherInfoColumns.CONTENT_URI, null, where, null, null)) {
            // A null cursor counts as no rows.
            return c == null ? 0 : c.getCount();
        }
    }
}
