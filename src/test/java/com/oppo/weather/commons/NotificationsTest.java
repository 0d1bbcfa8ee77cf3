/*
 * Runs three notification paths from their real entry points and checks the results through the
 * shadow NotificationManager and AlarmManager: a severe-weather warning after an update, a week
 * forecast when the located city changes, and the daily push with its rescheduling. Every test
 * sets the device's time zone and has TestDevice answer network requests for a named city and
 * climate, so the weather each path sees is known. Update work finishes off the main thread, so
 * the helpers poll with TestUtil.idleUntil for up to 60 s and then read a notification by tag and
 * id, or find the push alarm by the action of its saved intent.
 */
package com.oppo.weather.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.oppo.weather.OppoMainActivity;
import com.oppo.weather.DeviceZone;
import com.oppo.weather.FreshProcess;
import com.oppo.weather.R;
import com.oppo.weather.TestDevice;
import com.oppo.weather.TestUtil;
import com.oppo.weather.activities.WeatherPushShowActivity;
import com.oppo.weather.activities.WeekWeatherActivity;
import com.oppo.weather.databases.AttentCityDataHelper;
import com.oppo.weather.logics.SharedPrefSettings;
import com.oppo.weather.models.GoCity;
import com.oppo.weather.update.AccuUpdateWeatherService;
import com.oppo.weather.utils.AccuUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemProperties;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.TimeZone;

/** The severe-weather, week-forecast and daily push notifications. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class NotificationsTest {
    @Rule
    public final FreshProcess mProcess = new FreshProcess();

    /**
     * The push service's action; it is the action of the push alarm's saved intent, and
     * pushAlarm() tells that alarm apart from others by it.
     */
    private static final String PUSH_SERVICE = "com.oppo.weather.weather_push_service";

    @Rule
    public final DeviceZone mZone = new DeviceZone();

    @Before
    public void setUp() {
        TestDevice.fresh();
        // A static flag, so each test starts on the China data path; the AccuWeather test switches
        // it on through TestUtil.useAccuData.
        AccuUtils.IS_ACCU_DATA = false;
    }

    @After
    public void tearDown() throws Exception {
        TestDevice.noProxy();
    }

    // ------------------------------------------------------------------ severe weather

    /** From the app's start on a device in China located in 哈尔滨 in a cold spell (the China chain). */
    @Test
    public void warningInTheChinaReplyRaisesNotificationWhoseTapOpensTheWarning() throws Exception {
        // An Asia/Shanghai zone places the device in China, which selects the China update chain.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        TestDevice.proxyWithClimate("harbin", -20, 0, 8, 0); // a cold spell: a cold warning
        Application app = RuntimeEnvironment.getApplication();
        // Coordinates in 哈尔滨, so location resolves to that city.
        TestDevice.locatedAt(45.8, 126.5);

        // A launcher start of the main screen, which starts location and the first update.
        Robolectric.buildActivity(OppoMainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        Notification n = awaitNotification(app, "BadWeatherNotifyHelper", 1); // the located city's _id

        // The notification text begins with the warning's title.
        assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("寒冷蓝色预警"));
        // The tap intent is read back from the PendingIntent and replayed into a new main screen,
        // as a real tap would do.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        OppoMainActivity main = Robolectric.buildActivity(OppoMainActivity.class, tap).setup().get();
        // The main screen starts the warning screen only from posted work, so the looper is
        // advanced 2 s before the started activity is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.oppo.weather.warn_weather", next.getAction());
    }

    /** On a device outside China (UTC) too: with the China check above, the day's check holds at any hour. */
    @Test
    public void theSameWarningOnTheNextUpdateIsNotNotifiedAgain() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        TestDevice.proxyWithClimate("beijing", 42, 0, 10, 0);
        Application app = RuntimeEnvironment.getApplication();
        // The returned row id is also the notification id the warning uses.
        long id = new AttentCityDataHelper(app).insertAttentCity(1, false);
        updateAndWait(app, id);
        awaitNotification(app, "BadWeatherNotifyHelper", (int) id);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        nm.cancel("BadWeatherNotifyHelper", (int) id); // the person dismissed it

        // Same reply as before, so it carries the same warning.
        updateAndWait(app, id);

        // No notification after the second update: a warning is notified only once, even after it
        // is dismissed.
        assertNull(shadowOf(nm).getNotification("BadWeatherNotifyHelper", (int) id));
    }

    @Test
    public void noWarningWhenIntelligentRemindIsOff() throws Exception {
        TestDevice.proxyWithClimate("beijing", 42, 0, 10, 0);
        Application app = RuntimeEnvironment.getApplication();
        // With this preference off, the update still runs but raises no warning.
        new SharedPrefSettings(app).setBooleanValue("intelligent_remind", false);
        long id = new AttentCityDataHelper(app).insertAttentCity(1, false);

        updateAndWait(app, id);

        assertNull(shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification("BadWeatherNotifyHelper", (int) id));
    }

    // ------------------------------------------------------------------ week forecast

    @Test
    public void locatedCityChangeShowsWeekForecastWhoseTapOpensTheWeek() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestDevice.locatedAt(39.9, 116.4);

        // The located-city service finds the city from the location set above and posts the week
        // forecast for it.
        app.startService(new Intent("com.oppo.weather.auto_getlocalcity"));
        Notification n = awaitNotification(app, "LocationWeatherNotifyHelper", 1); // area id of 北京

        assertEquals("北京", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("com.oppo.weather.WeekInfo", tap.getAction());
        Robolectric.buildActivity(WeekWeatherActivity.class, tap).setup();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The week screen shows its forecast in a dialog titled with the English city name
        // followed by the list label.
        assertEquals("Beijing" + app.getString(R.string.week_weather_list), dialog.getTitle().toString());
    }

    // ------------------------------------------------------------------ daily push

    /** On a Chinese-language device outside China with AccuWeather: the push matches Chinese weather names. */
    @Test
    public void accuDailyPushAfterTimeSetOpensThePushScreenWhoseCheckboxTurnsThePushOff() throws Exception {
        localHour(20); // evening: the push tells tomorrow's weather
        // A Chinese-language configuration, so city and weather names come out in Chinese.
        RuntimeEnvironment.setQualifiers("+zh-rCN");
        // A region outside China, so the AccuWeather path applies.
        ShadowSystemProperties.override("persist.sys.oppo.region", "US");
        TestDevice.proxyWithClimate("london", 15, 0, 8, 1); // rain every day
        Application app = RuntimeEnvironment.getApplication();
        TestUtil.useAccuData(true);
        GoCity london = new GoCity();
        london.setGoCityCode("328328"); // the AccuWeather key, as the city search gives it
        london.setName("伦敦");
        london.setNameEn("London");
        london.setLocale("zh_CN");
        long id = new AttentCityDataHelper(app).insertAttentGoCity(london);

        // A time change makes the app schedule the push again.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED)); // android.intent.action.TIME_SET
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // an update that the time change may start too (AutoUpdateWeatherReceiver) ends before the push's own
        TestUtil.idleUntil(() -> !AccuUpdateWeatherService.isUpdating(), 60000);
        ScheduledAlarm alarm = pushAlarm(app);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        long delay = alarm.triggerAtTime - System.currentTimeMillis();
        // It is 20:00, so tomorrow's 19:30 is 23.5 h away and the random delay adds 0 to 90 min,
        // giving 23.5 to 25 h; the bounds of 22 h and 25.5 h leave a margin on both sides.
        assertTrue("tomorrow 19:30 + up to 90 min: " + delay,
                delay > 22 * 3600_000L && delay < 25 * 3600_000L + 30 * 60_000L);

        // Sending the alarm's PendingIntent starts the push service, as the alarm going off would.
        alarm.operation.send(); // the alarm goes off
        Notification n = awaitNotification(app, "WeatherPushNotifyHelper", (int) id);

        String text = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // The evening push names the city and "tomorrow", followed by the day's weather, which
        // contains the rain name.
        assertTrue(text, text.startsWith("伦敦 tomorrow (") && text.contains("雨"));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        Robolectric.buildActivity(WeatherPushShowActivity.class, tap).setup();
        AlertDialog shown = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("伦敦", ((TextView) shown.findViewById(R.id.tv_city_name)).getText().toString());
        CheckBox cancel = (CheckBox) shown.findViewById(R.id.cb_cancel_weather_push);
        // The opt-out box starts unchecked, and checking it clears the "weather_push" preference.
        assertFalse(cancel.isChecked());
        cancel.performClick();
        assertFalse(new SharedPrefSettings(app).getBooleanValue("weather_push"));
    }

    @Test
    public void morningPushTellsTodaysWeather() throws Exception {
        localHour(7);
        TestDevice.proxyWithClimate("beijing", 15, 0, 8, 1);
        Application app = RuntimeEnvironment.getApplication();
        long id = new AttentCityDataHelper(app).insertAttentCity(1, false);

        app.startService(new Intent(PUSH_SERVICE)); // as the alarm does
        Notification n = awaitNotification(app, "WeatherPushNotifyHelper", (int) id);

        String text = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // Before noon the push reports today instead of tomorrow.
        assertTrue(text, text.startsWith("北京 today ("));
    }

    @Test
    public void noPushWithoutAbnormalWeatherAndTheNextEveningIsScheduled() throws Exception {
        localHour(20);
        TestDevice.proxyWithClimate("beijing", 25, 0, 8, 0); // dry and warm: sun or clouds, never fog
        Application app = RuntimeEnvironment.getApplication();
        long id = new AttentCityDataHelper(app).insertAttentCity(1, false);

        app.startService(new Intent(PUSH_SERVICE));
        // No notification comes, so the new push alarm is what marks the end of the service's
        // work.
        ScheduledAlarm next = awaitPushAlarm(app);

        assertNull(shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification("WeatherPushNotifyHelper", (int) id));
        long delay = next.triggerAtTime - System.currentTimeMillis();
        // Same window as the evening case: 23.5 to 25 h, with margins.
        assertTrue("" + delay, delay > 22 * 3600_000L && delay < 25 * 3600_000L + 30 * 60_000L);
    }

    @Test
    public void noPushOutsideThePushHoursAndThisEveningIsScheduled() throws Exception {
        localHour(14);
        TestDevice.proxyWithClimate("beijing", 15, 0, 8, 1);
        Application app = RuntimeEnvironment.getApplication();
        long id = new AttentCityDataHelper(app).insertAttentCity(1, false);

        app.startService(new Intent(PUSH_SERVICE));
        ScheduledAlarm next = awaitPushAlarm(app);

        assertNull(shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification("WeatherPushNotifyHelper", (int) id));
        long delay = next.triggerAtTime - System.currentTimeMillis();
        // At 14:00 this evening's 19:30 is 5.5 h away, plus 0 to 90 min, giving 5.5 to 7 h; the
        // bounds allow 4 h to 7 h 1 min.
        assertTrue("19:30 + up to 90 min: " + delay, delay > 4 * 3600_000L && delay < 7 * 3600_000L + 60_000L);
    }

    @Test
    public void failedPushUpdateIsRetriedInHalfAnHour() throws Exception {
        localHour(20);
        Application app = RuntimeEnvironment.getApplication();
        new AttentCityDataHelper(app).insertAttentCity(1, false);
        int closedPort;
        // Port 0 gets a free port from the system, and closing the socket leaves nothing listening
        // there, so every request through the proxy fails.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        System.setProperty("http.proxyHost", "127.0.0.1"); // the network is unreachable
        System.setProperty("http.proxyPort", String.valueOf(closedPort));

        // Taken before the service starts, so the delay is measured from when the push began.
        long start = System.currentTimeMillis();
        app.startService(new Intent(PUSH_SERVICE));
        ScheduledAlarm next = awaitPushAlarm(app);

        long delay = next.triggerAtTime - start;
        // The retry is 30 min after the start; the extra minute covers the time the test itself
        // takes.
        assertTrue("" + delay, delay >= 30 * 60_000L && delay < 31 * 60_000L);
    }

    // ------------------------------------------------------------------ helpers

    private static ScheduledAlarm awaitPushAlarm(Application app) throws Exception {
        // Array holder, because the lambda can only capture effectively final locals.
        ScheduledAlarm[] found = new ScheduledAlarm[1];
        // pushAlarm() throws AssertionError while no push alarm exists; that is turned into false
        // so polling goes on.
        TestUtil.idleUntil(() -> {
            try {
                found[0] = pushAlarm(app);
                return true;
            } catch (AssertionError e) {
                return false;
            }
        }, 60000);
        return found[0];
    }

    /** Makes the device's local time `hour` o'clock now (a whole-hour zone). */
    private static void localHour(int hour) {
        // DeviceZone picks a zone with a whole-hour offset where the clock now reads that hour, so
        // minutes past the hour are unchanged.
        TimeZone.setDefault(DeviceZone.zoneWhereItIs(hour));
    }

    /** Updates one attent city through the China update service, as the main screen does, and waits for its end. */
    private static void updateAndWait(Application app, long attentCityId) throws Exception {
        boolean[] done = new boolean[1];
        // Registered before the service starts, so the completion broadcast cannot be missed.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                done[0] = true;
            }
        }, new IntentFilter("com.oppo.weather.action.updatecomplete"));
        // update_all false with a city_id restricts the update to that one attent city.
        app.startService(new Intent("com.oppo.weather.download_weatherinfo")
                .putExtra("update_all", false).putExtra("city_id", attentCityId));
        TestUtil.idleUntil(() -> done[0], 60000);
        // One more idle runs work posted after the completion broadcast, such as the warning
        // check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Notification awaitNotification(Application app, String tag, int id) throws Exception {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Polls until a notification with this tag and id exists, up to 60,000 ms.
        TestUtil.idleUntil(() -> shadowOf(nm).getNotification(tag, id) != null, 60000);
        return shadowOf(nm).getNotification(tag, id);
    }

    private static ScheduledAlarm pushAlarm(Application app) {
        AlarmManager am = app.getSystemService(AlarmManager.class);
        for (ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            // Alarms set with a listener have no PendingIntent, so a null operation is skipped;
            // the first alarm whose saved action matches is returned.
            if (alarm.operation != null
                    && PUSH_SERVICE.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        throw new AssertionError("no push alarm scheduled");
    }
}
