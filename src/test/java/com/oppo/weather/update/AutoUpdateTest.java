/*
 * Tests the scheduled auto-update. Each test writes the settings into the "data" preferences and
 * sends the settings-changed, time-changed or widget broadcast. It then idles the main looper so
 * the receivers run. Afterwards it either inspects the single alarm held by the shadow alarm
 * manager or waits for the result broadcast that UpdateCase collects. As the tests set it up, the
 * alarm starts the download service when its time falls inside the stored hour range, and only
 * wakes the receiver when it falls outside. The service action depends on the region. A passing
 * update shows as result 1 and more than three weather rows for the city.
 */
package com.oppo.weather.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.oppo.weather.OppoMainActivity;
import com.oppo.weather.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/** The scheduled auto-update (alarm from the settings) and the widget's refresh request and signal. */
@RunWith(RobolectricTestRunner.class)
public class AutoUpdateTest extends UpdateCase {

    /**
     * Milliseconds in an hour; the long suffix makes every sum with it long arithmetic.
     */
    private static final long HOUR = 3600 * 1000L;

    @Test
    public void settingsChangeSetsTheAlarmThatUpdatesAllCities() throws Exception {
        useSource("CN", false);
        long beijing = addChinaCity(1);
        long now = System.currentTimeMillis();
        // The range begins at the hour of now+2h (minute 0) and ends at the hour of now+4h (minute
        // 59), so with a 3-hour gap the next run at now+3h lies inside it.
        setAutoUpdate(true, 3, now + 3 * HOUR - HOUR, now + 3 * HOUR + HOUR);

        app.sendBroadcast(new Intent("com.oppo.weather.action.auto_update_setting_changed"));
        // Idling the main looper delivers the broadcast, so the receiver has set its alarm before
        // nextAlarm reads it.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowAlarmManager.ScheduledAlarm alarm = nextAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        // The trigger must be within 60000 ms of now plus the 3-hour gap; the tolerance absorbs
        // the difference between this test's now and the time the receiver reads.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - (now + 3 * HOUR)) < 60000);
        Intent target = shadowOf(alarm.operation).getSavedIntent();
        assertTrue(shadowOf(alarm.operation).isServiceIntent());
        // Inside the range the alarm starts the download service itself, not a receiver.
        assertEquals("com.oppo.weather.download_weatherinfo", target.getAction());

        // The alarm goes off.
        alarm.operation.send();
        // The update runs in the background, so this polls, with 60000 as the limit, until the
        // result receiver has recorded a broadcast.
        TestUtil.idleUntil(() -> !results.isEmpty(), 60000);
        assertEquals(1L, (long) results.get(0));
        // More than three weather rows for the city is the tests' sign that a forecast was
        // written.
        assertTrue(countRows("city_id=" + beijing) > 3);
    }

    @Test
    public void outsideTheTimeRangeTheAlarmOnlyWakesTheReceiver() throws Exception {
        useSource("CN", false);
        addChinaCity(1);
        long now = System.currentTimeMillis();
        // The range runs from the hour of now+5h to that of now+7h, so the next run at now+3h,
        // after the 3-hour gap, falls before it.
        setAutoUpdate(true, 3, now + 5 * HOUR, now + 7 * HOUR);

        app.sendBroadcast(new Intent("com.oppo.weather.action.auto_update_setting_changed"));
        shadowOf(Looper.getMainLooper()).idle();

        PendingIntent operation = nextAlarm().operation;
        // Outside the range the pending intent is a broadcast to the auto-update receiver rather
        // than a service start.
        assertTrue(shadowOf(operation).isBroadcastIntent());
        assertEquals("com.oppo.weather.action_auto_update_receiver", shadowOf(operation).getSavedIntent().getAction());
    }

    @Test
    public void outsideChinaTheAlarmRunsTheChosenSource() throws Exception {
        useSource("US", false);
        long now = System.currentTimeMillis();
        // A one-hour gap with the range starting at the current hour puts the next run at now+1h,
        // inside the range.
        setAutoUpdate(true, 1, now, now + 2 * HOUR);

        app.sendBroadcast(new Intent("com.oppo.weather.action.auto_update_setting_changed"));
        shadowOf(Looper.getMainLooper()).idle();

        Intent target = shadowOf(nextAlarm().operation).getSavedIntent();
        assertEquals("com.oppo.weather.go.download_weatherinfo", target.getAction());
        // The alarm's intent asks the service for all followed cities through the update_all
        // extra.
        assertTrue(target.getBooleanExtra("update_all", false));
    }

    @Test
    public void aTimeChangeUpdatesOnlyWhenTheGapHasPassed() throws Exception {
        useSource("CN", false);
        long beijing = addChinaCity(1);
        long now = System.currentTimeMillis();
        // The range covers now, from the hour of now-1h to that of now+1h, so only the gap decides
        // whether an update runs.
        setAutoUpdate(true, 3, now - HOUR, now + HOUR);
        // The last update was two hours ago, less than the 3-hour gap, so the time-change
        // broadcast must start nothing.
        app.getSharedPreferences("data", 0).edit().putLong("update_time", now - 2 * HOUR).commit();

        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The shadow application recorded no started service, so the receiver skipped the update.
        assertEquals(null, shadowOf(app).peekNextStartedService());

        // Four hours ago exceeds the 3-hour gap, so the same broadcast now has to start an update.
        app.getSharedPreferences("data", 0).edit().putLong("update_time", now - 4 * HOUR).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TestUtil.idleUntil(() -> !results.isEmpty(), 60000);

        assertEquals(1L, (long) results.get(0));
        assertTrue(countRows("city_id=" + beijing) > 3);
    }

    @Test
    public void widgetRequestUpdatesEvenWithAutoUpdateOff() throws Exception {
        useSource("CN", false);
        long beijing = addChinaCity(1);
        long now = System.currentTimeMillis();
        // Auto update is off, yet the widget's request must still run an update.
        setAutoUpdate(false, 3, now, now + HOUR);

        app.sendBroadcast(new Intent("com.oppo.weatherwidget.WEATHER_UPDATE"));
        // Ten seconds of looper time lets delayed work posted by the receiver run before the test
        // polls for the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        TestUtil.idleUntil(() -> !results.isEmpty(), 60000);

        assertEquals(1L, (long) results.get(0));
        assertTrue(countRows("city_id=" + beijing) > 3);
    }

    @Test
    public void leavingTheMainScreenTellsTheWidget() {
        useSource("CN", false);
        addChinaCity(1);

        // Creates, starts and resumes the main screen, then pauses it; the pause is the step
        // expected to send the widget broadcast.
        Robolectric.buildActivity(OppoMainActivity.class).setup().pause();

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Searches every broadcast the shadow application recorded for the widget-update action.
        assertTrue(sent.stream().anyMatch(i -> "com.oppo.weather.UPDATE_WEATHER_WIDGET".equals(i.getAction())));
    }

    /**
     * Fails unless the shadow alarm manager holds exactly one alarm, so a second alarm left by the
     * receiver also fails the test.
     */
    private ShadowAlarmManager.ScheduledAlarm nextAlarm() {
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(am).getScheduledAlarms();
        assertEquals(1, alarms.size());
        return alarms.get(0);
    }

    /** The settings screen's values: auto update, gap in hours and the time range (hour and minute of two times). */
    private void setAutoUpdate(boolean on, int gapHours, long rangeBegin, long rangeEnd) {
        Calendar begin = Calendar.getInstance();
        begin.setTimeInMillis(rangeBegin);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(rangeEnd);
        // Only the hours of the two times are kept, with the begin minute fixed at 0 and the end
        // minute at 59, so 14:37 and 16:05 become the range 14:00 to 16:59.
        app.getSharedPreferences("data", 0).edit()
                .putBoolean("auto_update", on)
                .putInt("update_gap", gapHours)
                .putInt("range_begin_hour", begin.get(Calendar.HOUR_OF_DAY))
                .putInt("range_begin_minute", 0)
                .putInt("range_end_hour", end.get(Calendar.HOUR_OF_DAY))
                .putInt("range_end_minute", 59)
                .commit();
    }

}
