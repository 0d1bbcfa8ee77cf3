/*
 * Drives the main weather screen end to end under Robolectric. Most tests follow cities through
 * TestUtil, read or edit the provider's attent_city and weather_info tables to get or shape the
 * expected values, start OppoMainActivity from a launcher or custom intent, then check shown
 * texts, recorded started intents and dialogs. FreshProcess resets app statics and waits out
 * background work around every test, and DeviceZone pins the default zone to Asia/Shanghai so
 * stored China dates fall on the expected days. Delayed UI work is advanced by idling the main
 * looper for fixed spans after each start, drag or tap.
 */
package com.oppo.weather;

import static com.oppo.weather.TestUtil.findView;
import static com.oppo.weather.TestUtil.followCity;
import static com.oppo.weather.TestUtil.shownTexts;
import static com.oppo.weather.TestUtil.startActivity;
import static com.oppo.weather.TestUtil.updateTime;
import static com.oppo.weather.TestUtil.useAccuData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oppo.weather.activities.ShareInfoActivity;
import com.oppo.weather.commons.LunarHelper;
import com.oppo.weather.views.main.DaysWeatherLayout;

import com.oppo.weather.logics.CityAddLogic;
import com.oppo.weather.models.GoCity;
import com.oppo.weather.update.AccuUpdateWeatherService;
import com.oppo.weather.logics.SharedPrefSettings;
import com.oppo.weather.views.main.OppoVideoView;
import com.oppo.weather.views.main.PictureShowWeatherTypeLayout;
import com.oppo.weather.views.main.TempCurverView;
import com.oppo.weather.utils.AccuUtils;
import com.oppo.weather.utils.OppoDateUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/** The main screen and the screens it opens: share, warning, week weather, web links. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainScreenTest {
    /**
     * As a rule its before step runs ahead of setUp, so an earlier test's work is drained and the
     * update flags and settings singleton are reset before this test touches the application.
     */
    @Rule
    public final FreshProcess mProcess = new FreshProcess();

    /**
     * Both URIs address whole tables, so every query narrows them with a selection on city_id,
     * _id, current or go_city_code.
     */
    private static final Uri ATTENT_CITY = Uri.parse("content://com.oppo.weather.provider.data/attent_city");
    private static final Uri WEATHER_INFO = Uri.parse("content://com.oppo.weather.provider.data/weather_info");
    /** area._id of Beijing and Shanghai in the bundled database. */
    private static final long BEIJING = 1;
    private static final long SHANGHAI = 4;
    /**
     * area._id of London, used as a world city whose day follows Europe/London rather than the
     * device zone.
     */
    private static final long LONDON = 12;

    /** The device is set to China time, as the China data are dated. */
    @Rule
    public final DeviceZone mZone = new DeviceZone("Asia/Shanghai");

    /**
     * The application under test, used as the content resolver for every query and update and as
     * the source of expected strings.
     */
    private Application mApp;

    /**
     * Runs after both rules' before steps, so the zone is already China time and earlier
     * background work has ended when the application's own start-up task is drained.
     */
    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        // The application's own data-source check (an AsyncTask) finishes first.
        FreshProcess.drainSerialExecutor();
    }

    /** The stored row of the city for the given day (0 today, 1 tomorrow): current_temp, day_temp, night_temp. */
    private String[] storedDay(long cityId, int day) {
        // The device zone is Asia/Shanghai through mZone, so for China cities day 0 is China's
        // today.
        return storedDay(cityId, day, TimeZone.getDefault());
    }

    /** As above for a city in another time zone: its day is the day there. */
    private String[] storedDay(long cityId, int day, TimeZone cityZone) {
        SimpleDateFormat there = new SimpleDateFormat("yyyy-MM-dd");
        there.setTimeZone(cityZone);
        // The wanted day is now plus whole 24-hour spans, formatted in the city's zone; e.g. at
        // 23:30 in Shanghai, day 1 lands on 23:30 of the next date, which is tomorrow there.
        String wanted = there.format(new Date(System.currentTimeMillis() + day * 86400000L));
        // Row dates are formatted in the device's default zone and compared as yyyy-MM-dd strings
        // with the wanted day.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        try (Cursor c = mApp.getContentResolver().query(WEATHER_INFO,
                new String[] {"date", "current_temp", "day_temp", "night_temp"}, "city_id=?",
                new String[] {String.valueOf(cityId)}, null)) {
            // Returns the first matching row; later rows for the same day are ignored. Columns 1
            // to 3 map to current, day and night temperature.
            while (c.moveToNext()) {
                if (f.format(new Date(c.getLong(0))).equals(wanted)) {
                    return new String[] {c.getString(1), c.getString(2), c.getString(3)};
                }
            }
        }
        // Stops the test when no row of the city falls on that day, before any screen text is
        // compared with a missing value.
        throw new AssertionError("no stored row for " + wanted);
    }

    private ActivityController<OppoMainActivity> startMain(Intent intent) throws Exception {
        // setup() carries the activity through create, start, resume and visible; the 500 ms idle
        // then leaves margin past the fill-in delay.
        ActivityController<OppoMainActivity> controller = Robolectric.buildActivity(OppoMainActivity.class, intent)
                .setup();
        // The screen fills in 200 ms after it resumes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return controller;
    }

    /**
     * Carries an explicit component as well as MAIN and LAUNCHER, the form a home-screen icon
     * sends; the warning test builds its own intent instead.
     */
    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.oppo.weather", "com.oppo.weather.OppoMainActivity");
    }

    /**
     * Fails on a missing view, and throws ClassCastException if the id belongs to something other
     * than a TextView.
     */
    private static String shownText(Activity activity, int id) {
        View v = activity.getWindow().getDecorView().findViewById(id);
        assertNotNull(v);
        return ((TextView) v).getText().toString();
    }

    /**
     * Depth-first in child order, returning the first TextView whose whole text equals the string;
     * partial matches do not count and hidden views are searched too.
     */
    private static View byText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = byText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger on the view from (x1, y1) to (x2, y2) in 5 steps within 100 ms. */
    private static void drag(View view, float x1, float y1, float x2, float y2) {
        // Events go straight to the view with MOVEs 20 ms apart; e.g. x 50 to 330 steps by 56 px
        // through 106, 162, 218, 274 and 330. The 1 s idle lets any fling or snap animation
        // finish.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, y2, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    private static void tap(View view, float x, float y) {
        // DOWN and UP 50 ms apart at one point, then 500 ms of idling so the click and any redraw
        // run.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Like shownText, but returns the view itself for visibility checks and clicks.
     */
    private static View find(Activity activity, int id) {
        View v = activity.getWindow().getDecorView().findViewById(id);
        assertNotNull(v);
        return v;
    }

    private static String tempRange(String low, String high, String sign) {
        // Night temperature first; e.g. low 18, high 27 and unit °C give 18° ~ 27°C.
        return low + "°" + " ~ " + high + sign;
    }

    // ---------------------------------------------------------------- jobs

    /** The launcher opens on the followed city with the weather of today. */
    @Test
    public void mainScreenShowsTheFollowedCitysWeatherOfToday() throws Exception {
        useAccuData(false);
        long beijing = followCity(BEIJING);
        // Expected values come from the stored row rather than constants, so the test holds
        // whatever dates and temperatures the stored data carry.
        String[] today = storedDay(beijing, 0);

        OppoMainActivity main = startMain(launcher()).get();

        List<String> texts = shownTexts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Beijing"));
        // The expected text is U+200E, the left-to-right mark, followed by the stored
        // current_temp, so the match is exact.
        assertEquals("\u200E" + today[0], shownText(main, R.id.weather_current_temp));
        // The today label on bottom_item_week shows the selected day is today, not yesterday or
        // tomorrow.
        assertEquals(main.getString(R.string.today), shownText(main, R.id.bottom_item_week));
        // isShown requires the view and every ancestor to be visible, so a hidden parent also
        // fails this check.
        assertTrue(find(main, R.id.living_index_wind_info).isShown());
        // fresh data: no prompt to update
        assertFalse(find(main, R.id.update_prompt_main).isShown());
    }

    /** A swipe shows the next city and makes it the current one in attent_city. */
    @Test
    public void swipeChangesTheCityAndSavesItAsCurrent() throws Exception {
        useAccuData(false);
        long beijing = followCity(BEIJING);
        long shanghai = followCity(SHANGHAI);
        // the city added last is the current one: the screen opens on it (page 2 of 2)
        OppoMainActivity main = startMain(launcher()).get();
        assertTrue(shownTexts(main.getWindow().getDecorView()).contains("Shanghai"));

        // A rightward 280 px drag, on a screen 720 px wide (360 dp at xhdpi), moving back from
        // Shanghai toward Beijing.
        View workspace = find(main, R.id.main_view_workspace);
        drag(workspace, 50, 300, 330, 300);
        // The current flag may be written after the page settles, so the table is polled for up to
        // 30 s rather than read once.
        TestUtil.idleUntil(() -> currentCity() == beijing, 30000);
        assertTrue(shownTexts(main.getWindow().getDecorView()).contains("Beijing"));
        // Checks Shanghai's flag was cleared, not only that Beijing's was set.
        assertEquals(0, isCurrent(shanghai));
    }

    /**
     * Returns -1 when no row has current=1; if several did, the cursor's first row wins.
     */
    private long currentCity() {
        try (Cursor c = mApp.getContentResolver().query(ATTENT_CITY, new String[] {"_id"}, "current=1", null, null)) {
            return c.moveToFirst() ? c.getLong(0) : -1;
        }
    }

    /**
     * Asserts the row exists, then returns its current column: 1 for the current city, 0
     * otherwise.
     */
    private int isCurrent(long id) {
        try (Cursor c = mApp.getContentResolver().query(ATTENT_CITY, new String[] {"current"}, "_id=?",
                new String[] {String.valueOf(id)}, null)) {
            assertTrue(c.moveToFirst());
            return c.getInt(0);
        }
    }

    /** A tap on tomorrow in the three-day strip shows tomorrow's weather. */
    @Test
    public void tapOnADayInTheStripShowsThatDay() throws Exception {
        useAccuData(false);
        long beijing = followCity(BEIJING);
        String[] tomorrow = storedDay(beijing, 1);
        OppoMainActivity main = startMain(launcher()).get();

        View strip = find(main, R.id.three_days_weather);
        View week = byText(strip, "Today");
        // The Today label's grandparent is taken as the first day cell, its parent as the bar, and
        // the next child in the bar as tomorrow's cell.
        View day1 = (View) week.getParent().getParent();
        ViewGroup bar = (ViewGroup) day1.getParent();
        View day2 = bar.getChildAt(bar.indexOfChild(day1) + 1);
        int[] at = new int[2];
        int[] origin = new int[2];
        day2.getLocationInWindow(at);
        strip.getLocationInWindow(origin);
        // Window positions are converted to strip-local coordinates; e.g. a 240×120 cell at (240,
        // 900) in a strip at (0, 880) is tapped at (360, 80).
        tap(strip, at[0] - origin[0] + day2.getWidth() / 2f, at[1] - origin[1] + day2.getHeight() / 2f);

        // Tomorrow's row supplies night_temp as the low and day_temp as the high.
        assertEquals(tempRange(tomorrow[2], tomorrow[1], "°C"), shownText(main, R.id.city_weather_temp_range));
    }

    /** An upward fling on the days layout opens the temperature curve; Back closes it. */
    @Test
    public void flingUpOpensTheTemperatureCurveAndBackClosesIt() throws Exception {
        useAccuData(false);
        followCity(BEIJING);
        OppoMainActivity main = startMain(launcher()).get();
        DaysWeatherLayout days = (DaysWeatherLayout) find(main, R.id.main_view_days_weather_layout);

        // Starts 10 px above the bottom and ends at y 10, an upward swipe across nearly the whole
        // layout.
        drag(days, 100, days.getHeight() - 10, 100, 10);
        assertTrue(days.isShowTempCurve());

        // Back must close the curve first; the not-finishing check shows it did not also leave the
        // screen.
        main.onBackPressed();
        assertFalse(days.isShowTempCurve());
        assertFalse(main.isFinishing());
    }

    /** A city whose only stored day is today draws its temperature curve (a single point). */
    @Test
    public void aCityWithOneDayDrawsItsTemperatureCurve() throws Exception {
        useAccuData(false);
        long beijing = followCity(BEIJING);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        String today = f.format(new Date());
        try (Cursor c = mApp.getContentResolver().query(WEATHER_INFO, new String[] {"_id", "date"}, "city_id=?",
                new String[] {String.valueOf(beijing)}, null)) {
            while (c.moveToNext()) {
                // Deletes each Beijing row whose date, in the device zone, is not today, leaving
                // only today's rows.
                if (!f.format(new Date(c.getLong(1))).equals(today)) {
                    mApp.getContentResolver().delete(WEATHER_INFO, "_id=?", new String[] {c.getString(0)});
                }
            }
        }
        OppoMainActivity main = startMain(launcher()).get();

        TempCurverView curve = findView(main.getWindow().getDecorView(), TempCurverView.class);
        // Drawing onto an off-screen bitmap must not throw; the height is raised to at least 1
        // because createBitmap rejects a zero size.
        curve.draw(new Canvas(Bitmap.createBitmap(curve.getWidth(), Math.max(1, curve.getHeight()),
                Bitmap.Config.ARGB_8888)));
    }

    /** The lunar line names a week-based festival on its day, and no festival in a leap month. */
    @Test
    public void lunarLineNamesWeekAndLeapMonthFestivalsOnTheirDays() {
        // No city or data source is needed; the helper takes only the application and a date.
        LunarHelper lunar = new LunarHelper(mApp);
        lunar.setDate(2023, Calendar.MAY, 14); // the second Sunday of May
        // Index 0 of chinese_other_cal_anni is expected on the second Sunday of May and nothing on
        // the first, so the rule is the week ordinal, not any Sunday.
        assertEquals(mApp.getResources().getStringArray(R.array.chinese_other_cal_anni)[0], lunar.getFestival());
        lunar.setDate(2023, Calendar.MAY, 7); // the first Sunday
        assertNull(lunar.getFestival());
        lunar.setDate(2009, Calendar.JUNE, 27); // the 5th of the leap fifth month
        assertNull(lunar.getFestival());
    }

    /** Weather older than 48 hours brings up the prompt to update; its icon starts the update. */
    @Test
    public void dataOlderThan48HoursBringsTheUpdatePrompt() throws Exception {
        useAccuData(false);
        long beijing = followCity(BEIJING);
        ContentValues old = new ContentValues();
        // 49 hours back is just past the 48-hour limit; the prompt is then expected to give the
        // age as 2 between update_from and update_time_end_day.
        old.put("update_time", System.currentTimeMillis() - 49 * 3600000L);
        mApp.getContentResolver().update(ATTENT_CITY, old, "_id=?", new String[] {String.valueOf(beijing)});

        OppoMainActivity main = startMain(launcher()).get();
        // The prompt can appear after start-up, so visibility is polled for up to 30 s.
        TestUtil.idleUntil(() -> find(main, R.id.update_prompt_main).isShown(), 30000);
        assertEquals(main.getString(R.string.update_from) + 2 + main.getString(R.string.update_time_end_day),
                shownText(main, R.id.update_prompt_text));

        find(main, R.id.update_prompt_icon).performClick();
        // Success means update_time now lies within the last hour, which the 49-hour-old value
        // cannot satisfy, so the click must have completed a real update.
        TestUtil.idleUntil(() -> updateTime(beijing) > System.currentTimeMillis() - 3600000L, 60000);
    }

    /** With no followed city the screen says so and offers to locate the city. */
    @Test
    public void withoutCitiesTheScreenOffersToLocate() throws Exception {
        useAccuData(false);
        OppoMainActivity main = startMain(launcher()).get();

        assertTrue(find(main, R.id.main_view_no_city_tip).isShown());
        // With no city, start-up shows a dialog; the latest one is identified by its title text
        // rather than its class.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertNotNull(byText(dialog.getWindow().getDecorView(), main.getString(R.string.get_location_dialog_title)));
    }

    /** A followed city without weather says so in the drawer's week view. */
    @Test
    public void aCityWithoutWeatherSaysSoInTheWeekView() throws Exception {
        useAccuData(false);
        long beijing = followCity(BEIJING);
        // Removes every weather row of the city but keeps its followed row, so the city exists
        // without weather.
        mApp.getContentResolver().delete(WEATHER_INFO, "city_id=?", new String[] {String.valueOf(beijing)});
        OppoMainActivity main = startMain(launcher()).get();

        View tip = byText(find(main, R.id.city_days_weather), main.getString(R.string.city_have_no_weather));
        assertNotNull(tip);
        // byText also finds hidden views, so visibility is asserted separately.
        assertEquals(View.VISIBLE, tip.getVisibility());
    }

    /** MENU opens the popup; Share shows the preview, whose button sends ACTION_SEND through a chooser. */
    @Test
    public void shareFromTheMenuPreviewsThenSends() throws Exception {
        useAccuData(false);
        long beijing = followCity(BEIJING);
        String[] today = storedDay(beijing, 0);
        OppoMainActivity main = startMain(launcher()).get();

        long t = SystemClock.uptimeMillis();
        // onKeyUp is called directly with a MENU up event whose event time is 50 ms after its down
        // time, skipping dispatch through the window.
        main.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(t, t + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View share = find(main, R.id.popup_window_share);
        assertTrue(share.isShown());
        share.performClick();

        // Robolectric only records started activities, so the preview is launched from the
        // recorded intent through TestUtil.startActivity.
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareInfoActivity.class.getName(), preview.getComponent().getClassName());
        ShareInfoActivity shareScreen = startActivity(preview);
        assertEquals("Beijing", shownText(shareScreen, R.id.share_info_city_name));
        // The share screen shows the temperature with a trailing degree sign and no U+200E mark,
        // unlike the main screen.
        assertEquals(today[0] + "°", shownText(shareScreen, R.id.share_info_current_temp));

        find(shareScreen, R.id.share_info_button).performClick();
        Intent chooser = shadowOf(shareScreen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM); // the picture, if it could be saved
        // A non-null stream must name an existing file; null is accepted.
        assertTrue(String.valueOf(stream), stream == null || new File(stream.getPath()).exists());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Beijing"));
        assertTrue(text, text.endsWith(main.getString(R.string.from_oppo_weather)));
        // The same text must also be in sms_body, starting with the city name and ending with
        // from_oppo_weather.
        assertEquals(text, send.getStringExtra("sms_body"));
    }

    /** Puts a warning on the city's weather of today, as the China server sends it. */
    private void warnToday(long cityId) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        String today = f.format(new Date());
        try (Cursor c = mApp.getContentResolver().query(WEATHER_INFO, new String[] {"_id", "date"}, "city_id=?",
                new String[] {String.valueOf(cityId)}, null)) {
            while (c.moveToNext()) {
                // Uses the same device-zone date match as the one-day test; every row of today
                // gets both warning columns.
                if (f.format(new Date(c.getLong(1))).equals(today)) {
                    ContentValues v = new ContentValues();
                    v.put("warn_weather", WARNING);
                    v.put("detail_warn_weather", WARNING_TEXT);
                    mApp.getContentResolver().update(WEATHER_INFO, v, "_id=?", new String[] {c.getString(0)});
                }
            }
        }
    }

    /**
     * Both strings are written as stored text and compared back on the warning dialog.
     */
    private static final String WARNING = "暴雨蓝色预警";
    private static final String WARNING_TEXT = "北京气象台发布暴雨蓝色预警信号：预计未来12小时内将有大雨，请注意防范。";

    /** The warning icon of today's weather opens the warning screen with the city's warning. */
    @Test
    public void warningIconOpensTheWarningScreen() throws Exception {
        useAccuData(false);
        long beijing = followCity(BEIJING);
        warnToday(beijing);
        OppoMainActivity main = startMain(launcher()).get();

        View icon = find(main, R.id.warn_weather_icon);
        assertTrue(icon.isShown());
        icon.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The click only records an intent with this custom action; the warning screen is then
        // started from it to show its dialog.
        assertEquals("com.oppo.weather.warn_weather", next.getAction());

        startActivity(next);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        // The expected title is WARNING without its last two characters followed by early_warn, so
        // the screen must append its own suffix to the level name.
        assertNotNull(byText(root, "暴雨蓝色" + main.getString(R.string.early_warn)));
        assertNotNull(byText(root, WARNING_TEXT));
    }

    /** com.oppo.action.oppoWeather with warn_weather and city_id opens that city and its warning. */
    @Test
    public void warnWeatherExtraOpensTheCityAndItsWarning() throws Exception {
        useAccuData(false);
        long beijing = followCity(BEIJING);
        followCity(SHANGHAI);
        warnToday(beijing);

        // Beijing is followed first and Shanghai last, so without the extras the screen would open
        // on Shanghai; the extras must override that.
        Intent intent = new Intent("com.oppo.action.oppoWeather").putExtra("warn_weather", true)
                .putExtra("city_id", beijing).setClassName("com.oppo.weather", "com.oppo.weather.OppoMainActivity");
        OppoMainActivity main = startMain(intent).get();

        assertEquals(beijing, currentCity());
        assertTrue(shownTexts(main.getWindow().getDecorView()).contains("Beijing"));
        // The warning screen must be started by the main activity from the launch intent alone,
        // without any click.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.oppo.weather.warn_weather", next.getAction());
    }

    /** The week-weather dialog (com.oppo.weather.WeekInfo, city_id = the city's area id) lists the city's days. */
    @Test
    public void weekWeatherDialogShowsTheCitysWeek() throws Exception {
        useAccuData(false);
        followCity(BEIJING);

        startActivity(new Intent("com.oppo.weather.WeekInfo").putExtra("city_id", BEIJING));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        List<String> texts = shownTexts(root);
        // Relies on shownTexts listing texts in layout order, so the entry right after the title
        // is the first day.
        assertTrue(texts.toString(), texts.contains("Beijing" + mApp.getString(R.string.week_weather_list)));
        // the week starts today, not yesterday
        assertEquals(texts.toString(), mApp.getString(R.string.today),
                texts.get(texts.indexOf("Beijing" + mApp.getString(R.string.week_weather_list)) + 1));
    }

    /** With AccuWeather data the weather card and the forecast logo open the city's pages from the JSON. */
    @Test
    public void accuWeatherLinksOpenTheCitysPages() throws Exception {
        // Set before any city is added, so the add and update path sees a region outside China.
        ShadowSystemProperties.override("persist.sys.oppo.region", "US");
        useAccuData(true);
        // the first city the local search finds, picked as the add-city screen does
        CityAddLogic add = new CityAddLogic(mApp);
        // get(0) throws if the local search finds nothing for Beijing.
        GoCity beijing = add.getGoCityListWithFilter("Beijing").get(0);
        add.dealWithGoChooseCity(beijing);
        String key = beijing.getGoCityCode();
        // Waits for both the stored update_time and the cleared Accu isUpdating flag, so
        // FreshProcess's after check does not find the flag still set.
        TestUtil.idleUntil(() -> accuUpdated(key) && !AccuUpdateWeatherService.isUpdating(), 60000);
        String[] links = accuLinks(key);

        OppoMainActivity main = startMain(launcher()).get();

        find(main, R.id.space_item_weather_info).performClick();
        Intent card = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, card.getAction());
        // The card opens the stored url plus '?' and AccuUtils.PARTEN_CODE, while the forecast
        // logo opens remark unchanged.
        assertEquals(links[0] + "?" + AccuUtils.PARTEN_CODE, card.getDataString());

        find(main, R.id.accu_forcast_logo).performClick();
        Intent forecast = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, forecast.getAction());
        assertEquals(links[1], forecast.getDataString());
    }

    /**
     * Cities of this source are matched by go_city_code, not _id; an update_time above 0 means an
     * update has stored its time.
     */
    private boolean accuUpdated(String key) {
        try (Cursor c = mApp.getContentResolver().query(ATTENT_CITY, new String[] {"update_time"},
                "go_city_code=?", new String[] {key}, null)) {
            return c != null && c.moveToFirst() && c.getLong(0) > 0;
        }
    }

    /** The stored links of the city's first day: its page (url) and the forecast page (remark). */
    private String[] accuLinks(String key) {
        // Ordering by date puts the earliest row with a url first, and that url must be an http
        // link.
        try (Cursor c = mApp.getContentResolver().query(WEATHER_INFO, new String[] {"url", "remark"},
                "go_city_code=? and url is not null", new String[] {key}, "date")) {
            assertTrue(c.moveToFirst());
            assertTrue(c.getString(0), c.getString(0).startsWith("http"));
            return new String[] {c.getString(0), c.getString(1)};
        }
    }

    // ---------------------------------------------------------------- rules

    /** On a device in a half-hour zone the time of a China city is China time to the minute. */
    @Test
    public void chinaTimeOnAHalfHourZoneDevice() throws Exception {
        // Kolkata is UTC+5:30 and China UTC+8, so China runs 150 minutes ahead; rounding to whole
        // minutes absorbs the milliseconds between the two clock reads.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata")); // mZone sets the zone back after the test
        long ahead = OppoDateUtils.getCurrentTimeMillisOfChina(mApp) - System.currentTimeMillis();
        assertEquals(150, Math.round(ahead / 60000.0));
    }

    /** A world city (China data source) shows the day that is today in that city. */
    @Test
    public void worldCityShowsTodayInItsOwnTime() throws Exception {
        useAccuData(false);
        long london = followCity(LONDON);
        // Today is taken in Europe/London, which can be a day behind China; e.g. 03:00 in Shanghai
        // is still 19:00 or 20:00 of the previous day in London.
        String[] today = storedDay(london, 0, TimeZone.getTimeZone("Europe/London"));

        OppoMainActivity main = startMain(launcher()).get();

        assertTrue(shownTexts(main.getWindow().getDecorView()).contains("London"));
        assertEquals("\u200E" + today[0], shownText(main, R.id.weather_current_temp));
        assertEquals(main.getString(R.string.today), shownText(main, R.id.bottom_item_week));
    }

    /** A followed China city without a time zone still shows its weather. */
    @Test
    public void chinaCityWithoutATimeZoneStillShowsItsWeather() throws Exception {
        useAccuData(false);
        long beijing = followCity(BEIJING);
        String[] today = storedDay(beijing, 0);
        ContentValues noZone = new ContentValues();
        noZone.putNull("time_zone");
        // Clears only time_zone on the followed row, leaving the rest of the city and its weather
        // rows unchanged.
        mApp.getContentResolver().update(ATTENT_CITY, noZone, "_id=?", new String[] {String.valueOf(beijing)});

        OppoMainActivity main = startMain(launcher()).get();

        assertTrue(shownTexts(main.getWindow().getDecorView()).contains("Beijing"));
        assertEquals("\u200E" + today[0], shownText(main, R.id.weather_current_temp));
    }

    /** China region: the curve of a world city is not offered; the dialog links to the web page. */
    @Test
    public void curveOfAWorldCityOffersTheWebPage() throws Exception {
        useAccuData(false);
        followCity(LONDON);
        OppoMainActivity main = startMain(launcher()).get();
        DaysWeatherLayout days = (DaysWeatherLayout) find(main, R.id.main_view_days_weather_layout);

        // The same upward drag as the curve test, but for a world city the curve stays closed and
        // a list dialog appears instead.
        drag(days, 100, days.getHeight() - 10, 100, 10);
        assertFalse(days.isShowTempCurve());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Picks the first list entry, which must start the web view intent checked below.
        shadowOf(dialog).clickOnItem(0);

        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://wap.weather.gov.cn", web.getDataString());
    }

    /** The background is the weather's video clip, or its picture when the display setting says so. */
    @Test
    public void backgroundIsTheWeathersVideoOrPicture() throws Exception {
        useAccuData(false);
        followCity(BEIJING);
        OppoMainActivity main = startMain(launcher()).get();
        OppoVideoView video = findView(main.getWindow().getDecorView(), OppoVideoView.class);
        assertNotNull(video);
        Uri clip = video.getmVideoUri();
        assertNotNull(clip);
        // The clip URI ends in a resource id; parsing that segment as an int and asking its type
        // name checks it is a raw resource.
        assertEquals("raw", mApp.getResources().getResourceTypeName(Integer.parseInt(clip.getLastPathSegment())));

        // With show_video off, a second start must show the picture layout, whose background is
        // read through a static getter and must be a drawable.
        new SharedPrefSettings(mApp).setBooleanValue("show_video", false);
        main = startMain(launcher()).get();
        assertNotNull(findView(main.getWindow().getDecorView(), PictureShowWeatherTypeLayout.class));
        assertEquals("drawable", mApp.getResources().getResourceTypeName(PictureShowWeatherTypeLayout.getBackId()));
    }

}
