package com.oppo.weather.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oppo.weather.OppoMainActivity;
import com.oppo.weather.R;
import com.oppo.weather.TestUtil;
import com.oppo.weather.databases.AttentCityDataHelper;
import com.oppo.weather.databases.models.AttendCity;
import com.oppo.weather.ex.databases.GoCityDBHelper;
import com.oppo.weather.models.GoCity;
import com.oppo.weather.provider.columns.WeatherInfoColumns;
import com.oppo.weather.utils.AccuUtils;
import com.oppo.weather.views.main.DaysWeatherLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Refresh now, the start-up update and cancel from the main screen, with the result toast. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenUpdateTest {

    private Application app;
    private ActivityController<OppoMainActivity> controller;
    private final List<Long> results = new CopyOnWriteArrayList<>();
    private final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            results.add(intent.getLongExtra("update_success", -100));
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        FreshProcess.start();
        app.getContentResolver().delete(WeatherInfoColumns.CONTENT_URI, null, null);
        app.getContentResolver().delete(AttendCity.CONTENT_URI, null, null);
        app.registerReceiver(resultReceiver, new IntentFilter("com.oppo.weather.action.updatecomplete"));
    }

    @After
    public void tearDown() throws Exception {
        app.unregisterReceiver(resultReceiver);
        TestUtil.idleUntil(() -> {
            FreshProcess.drainSerialExecutor();
            return true;
        }, 20000);
    }

    @Test
    public void startUpdatesTheFollowedCityAndShowsIt() throws Exception {
        useSource("US", true);
        GoCity london = addGoCity("London");

        startMainScreen();
        runUntil(() -> !results.isEmpty());

        assertEquals(1L, (long) results.get(0));
        assertEquals(app.getString(R.string.update_success), ShadowToast.getTextOfLatestToast());
        String dayTemp = todaysDayTemp("go_city_code='" + london.getGoCityCode() + "'");
        runUntil(() -> screenTexts().toString().contains(dayTemp));
    }

    @Test
    public void updateButtonRefreshesAllCities() throws Exception {
        useSource("CN", false);
        setStartupUpdate(false);
        long beijing = addChinaCity(1);
        long shanghai = addChinaCity(4);
        startMainScreen();
        assertEquals(0, countRows("city_id=" + beijing));

        daysWeatherLayout().findViewById(R.id.update_weather_button).performClick();
        runUntil(() -> !results.isEmpty());

        assertEquals(1L, (long) results.get(0));
        assertEquals(app.getString(R.string.update_success), ShadowToast.getTextOfLatestToast());
        assertTrue(countRows("city_id=" + beijing) > 3);
        assertTrue(countRows("city_id=" + shanghai) > 3);
    }

    @Test
    public void cancelStopsTheRunningUpdate() throws Exception {
        useSource("CN", false);
        setStartupUpdate(false);
        long beijing = addChinaCity(1);
        addChinaCity(4); // the current city, updated first
        startMainScreen();
        // Hold the update when it writes the first city's weather, until the person has pressed cancel.
        CountDownLatch running = new CountDownLatch(1);
        CountDownLatch cancelled = new CountDownLatch(1);
        app.getContentResolver().registerContentObserver(WeatherInfoColumns.CONTENT_URI, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                running.countDown();
                try {
                    cancelled.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });

        daysWeatherLayout().findViewById(R.id.update_weather_button).performClick();
        runUntil(() -> running.getCount() == 0);
        daysWeatherLayout().findViewById(R.id.cancel_update_button).performClick();
        String toast = ShadowToast.getTextOfLatestToast();
        cancelled.countDown();
        runUntil(() -> !results.isEmpty());

        assertEquals(app.getString(R.string.cancel_update_weather), toast);
        assertEquals(0L, (long) results.get(0));
        assertEquals(0, countRows("city_id=" + beijing));
    }

    private void startMainScreen() throws Exception {
        controller = Robolectric.buildActivity(OppoMainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Lets the main looper's clock run (the screen posts delayed work) while background work goes on. */
    private static void runUntil(Callable<Boolean> done) throws Exception {
        TestUtil.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.call();
        }, 20000);
    }

    private void useSource(String region, boolean accu) {
        ShadowSystemProperties.override("persist.sys.oppo.region", region);
        AccuUtils.IS_ACCU_DATA = accu;
        app.getSharedPreferences(AccuUtils.SharePreference, 0).edit().putBoolean("data_source_type", accu).commit();
    }

    private void setStartupUpdate(boolean on) {
        app.getSharedPreferences("data", 0).edit().putBoolean("startup_update", on).commit();
    }

    private long addChinaCity(long areaId) {
        AttentCityDataHelper helper = new AttentCityDataHelper(app);
        long id = helper.insertAttentCity(areaId, false);
        helper.setCurrentAttentCityId(id);
        return id;
    }

    private GoCity addGoCity(String name) {
        GoCity city = new GoCityDBHelper(app).getFilteredCities(name).get(0);
        new AttentCityDataHelper(app).insertAttentGoCity(city);
        return city;
    }

    private int countRows(String where) {
        try (Cursor c = app.getContentResolver().query(WeatherInfoColumns.CONTENT_URI, null, where, null, null)) {
            return c == null ? 0 : c.getCount();
        }
    }

    private String todaysDayTemp(String where) {
        try (Cursor c = app.getContentResolver().query(WeatherInfoColumns.CONTENT_URI, new String[] {"current_temp"},
                where + " and current_temp is not null", null, null)) {
            assertTrue(c.moveToFirst());
            return c.getString(0);
        }
    }

    /** The strip under the weather, which holds the update and cancel buttons. */
    private View daysWeatherLayout() {
        return find(controller.get().getWindow().getDecorView(), DaysWeatherLayout.class);
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private List<String> screenTexts() {
        List<String> texts = new ArrayList<>();
        collect(controller.get().getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

}
