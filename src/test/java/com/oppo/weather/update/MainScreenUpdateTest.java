/*
 * Drives the main screen through Robolectric's activity controller and checks the updates it
 * starts. These are the update at start, the update button for all cities, the cancel button
 * during a running update, and a result toast shown once after the screen stops and comes back.
 * The screen posts delayed work, so runUntil advances the main looper in 100 ms steps while the
 * update runs in the background, and UpdateCase's results collects the result broadcasts. The
 * buttons are found inside the window's DaysWeatherLayout. Here, useSource also stores the choice
 * the screen reads at start.
 */
package com.oppo.weather.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.oppo.weather.OppoMainActivity;
import com.oppo.weather.R;
import com.oppo.weather.TestUtil;
import com.oppo.weather.models.GoCity;
import com.oppo.weather.provider.columns.WeatherInfoColumns;
import com.oppo.weather.views.main.DaysWeatherLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Refresh now, the start-up update and cancel from the main screen, with the result toast. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenUpdateTest extends UpdateCase {

    /**
     * Set by startMainScreen; daysWeatherLayout and screenTexts read its activity, so
     * startMainScreen must run before them.
     */
    private ActivityController<OppoMainActivity> controller;

    @Test
    public void startUpdatesTheFollowedCityAndShowsIt() throws Exception {
        // The start-up update is left at its default, which this test expects to run.
        useSource("US", true);
        GoCity london = addGoCity("London");

        startMainScreen();
        // No button is pressed: the result comes from the screen's own update at start.
        runUntil(() -> !results.isEmpty());

        assertEquals(1L, (long) results.get(0));
        assertEquals(app.getString(R.string.update_success), ShadowToast.getTextOfLatestToast());
        // Takes the current temperature stored for the city and waits until that text appears
        // among the screen's texts.
        String dayTemp = todaysDayTemp("go_city_code='" + london.getGoCityCode() + "'");
        runUntil(() -> screenTexts().toString().contains(dayTemp));
    }

    @Test
    public void updateButtonRefreshesAllCities() throws Exception {
        useSource("CN", true); // the stored choice (the config's answer) does not apply in the China region
        // With the start-up update off, the weather table stays empty until the button is pressed,
        // which the assert below checks.
        setStartupUpdate(false);
        long beijing = addChinaCity(1);
        long shanghai = addChinaCity(4);
        startMainScreen();
        assertEquals(0, countRows("city_id=" + beijing));

        // One press must update both followed cities, shown by rows for each.
        daysWeatherLayout().findViewById(R.id.update_weather_button).performClick();
        runUntil(() -> !results.isEmpty());

        assertEquals(1L, (long) results.get(0));
        assertEquals(app.getString(R.string.update_success), ShadowToast.getTextOfLatestToast());
        assertTrue(countRows("city_id=" + beijing) > 3);
        assertTrue(countRows("city_id=" + shanghai) > 3);
    }

    @Test
    public void aScreenThatCameBackShowsEachResultOnce() throws Exception {
        useSource("CN", true); // a stored choice that the screen's stop finds unchanged: it keeps the cities
        setStartupUpdate(false);
        addChinaCity(1);
        startMainScreen();
        // After this round trip, the toast count below shows whether the button's result reaches
        // the screen exactly once.
        controller.pause().stop().restart().resume(); // the person leaves the screen and comes back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Clears the toasts shown so far, so the count covers only the button's update.
        ShadowToast.reset();

        daysWeatherLayout().findViewById(R.id.update_weather_button).performClick();
        runUntil(() -> !results.isEmpty());
        // Extra looper time lets any second toast appear before counting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(app.getString(R.string.update_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void cancelStopsTheRunningUpdate() throws Exception {
        useSource("CN", false);
        setStartupUpdate(false);
        // This city is not the current one, so it comes second; the cancel must keep its rows at
        // zero.
        long beijing = addChinaCity(1);
        addChinaCity(4); // the current city, updated first
        startMainScreen();
        // Hold the update when it writes the first city's weather, until the person has pressed cancel.
        CountDownLatch running = new CountDownLatch(1);
        CountDownLatch cancelled = new CountDownLatch(1);
        // With a null handler the callback runs on the thread that notifies, so waiting inside it
        // stalls the update right after its first write.
        app.getContentResolver().registerContentObserver(WeatherInfoColumns.CONTENT_URI, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                // Tells the test thread that the first write has happened.
                running.countDown();
                try {
                    // Waits at most 10 seconds, so the update goes on even if the latch is never
                    // released.
                    cancelled.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that the wait cleared.
                    Thread.currentThread().interrupt();
                }
            }
        });

        daysWeatherLayout().findViewById(R.id.update_weather_button).performClick();
        // Cancel is pressed only after the first write, so it hits an update that is already
        // running.
        runUntil(() -> running.getCount() == 0);
        daysWeatherLayout().findViewById(R.id.cancel_update_button).performClick();
        // The toast is read right after the click, before any toast from the update's end can
        // replace it.
        String toast = ShadowToast.getTextOfLatestToast();
        // Releases the held update, which should now see the cancel and end.
        cancelled.countDown();
        runUntil(() -> !results.isEmpty());

        assertEquals(app.getString(R.string.cancel_update_weather), toast);
        // Result 0 marks a cancelled update, distinct from 1 for success and -1 for failure in the
        // other tests.
        assertEquals(0L, (long) results.get(0));
        // The second city has no rows because the update stopped before reaching it.
        assertEquals(0, countRows("city_id=" + beijing));
    }

    private void startMainScreen() throws Exception {
        // setup runs create, start and resume; one second of looper time then runs the work the
        // screen posts right after.
        controller = Robolectric.buildActivity(OppoMainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Lets the main looper's clock run (the screen posts delayed work) while background work goes on. */
    private static void runUntil(Callable<Boolean> done) throws Exception {
        // Each poll first advances the main looper by 100 ms, so delayed posts run as time passes;
        // 60000 is the limit passed to TestUtil.idleUntil.
        TestUtil.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.call();
        }, 60000);
    }

    /** The source, also as the stored choice the main screen reads at its start. */
    @Override
    protected void useSource(String region, boolean accu) {
        ShadowSystemProperties.override("persist.sys.oppo.region", region);
        // Unlike UpdateCase, which only sets AccuUtils.IS_ACCU_DATA, this goes through TestUtil so
        // that the screen's start reads the same choice.
        TestUtil.useAccuData(accu);
    }

    private void setStartupUpdate(boolean on) {
        // startup_update in the data preferences decides whether the screen updates on its start.
        app.getSharedPreferences("data", 0).edit().putBoolean("startup_update", on).commit();
    }

    private String todaysDayTemp(String where) {
        try (Cursor c = app.getContentResolver().query(WeatherInfoColumns.CONTENT_URI, new String[] {"current_temp"},
                where + " and current_temp is not null", null, null)) {
            // Fails unless the city has a row with a non-null current temperature.
            assertTrue(c.moveToFirst());
            return c.getString(0);
        }
    }

    /** The strip under the weather, which holds the update and cancel buttons. */
    private View daysWeatherLayout() {
        return TestUtil.findView(controller.get().getWindow().getDecorView(), DaysWeatherLayout.class);
    }

    private List<String> screenTexts() {
        return TestUtil.shownTexts(controller.get().getWindow().getDecorView());
    }
}
