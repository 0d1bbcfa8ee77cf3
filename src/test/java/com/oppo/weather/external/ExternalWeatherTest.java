/*
 * Runs the external weather feature from its entry points: the contacts and dialer switch
 * broadcasts, the midnight alarm they set, and a per-city request to ExternalService answered by a
 * result broadcast. Results are read back through the content provider as the number of forecast
 * rows for a city and that city's update_time. Tests control freshness by writing update_time
 * directly: a contact city updated within six hours is skipped, and a requested city updated
 * within eight hours is answered without an update. awaitUpdated() counts a city as updated once
 * its update_time falls within the last hour, which is why older times are always set several
 * hours back.
 */
package com.oppo.weather.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;

import com.oppo.weather.FreshProcess;
import com.oppo.weather.TestDevice;
import com.oppo.weather.TestUtil;
import com.oppo.weather.host.ContactsProviderStandIn;
import com.oppo.weather.host.ShadowDeviceContextImpl;
import com.oppo.weather.provider.ExternalWeatherData;
import com.oppo.weather.provider.columns.WeatherInfoColumns;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The weather the app keeps for the contacts and dialer apps: the external_* tables,
 * filled for the contacts' cities and for one city on request. The bundled database holds the
 * external cities 1 (北京), 4 (上海), 6 (广州) ... under their area ids.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ExternalWeatherTest {
    @Rule
    public final FreshProcess mProcess = new FreshProcess();

    private static final long HOUR = 3600_000L;

    private Application mApp;

    @Before
    public void setUp() {
        TestDevice.fresh();
        mApp = RuntimeEnvironment.getApplication();
    }

    @Test
    public void contactsSwitchFillsTheContactCitiesWeatherAndSetsTheMidnightAlarm() throws Exception {
        // The contacts provider reports one contact located in area 1.
        ContactsProviderStandIn.install().addLocation(1, "北京");

        // isChecked true turns the contacts weather on, which starts the update and sets the
        // alarm.
        mApp.sendBroadcast(new Intent("com.oppo.contacts.WEATHER_UPDATE").putExtra("isChecked", true));
        awaitUpdated(1);

        // A filled city has at least two forecast rows.
        assertTrue(rows(1) >= 2);
        ScheduledAlarm alarm = midnightAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        Calendar midnight = Calendar.getInstance();
        // Calendar is lenient by default, so hour 24 rolls over to 00:00 of the next day.
        midnight.set(Calendar.HOUR_OF_DAY, 24);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // The alarm is set exactly at midnight, with no random offset.
        assertEquals(midnight.getTimeInMillis(), alarm.triggerAtTime);
    }

    @Test
    public void midnightAlarmRunsThePhoneUpdateAgain() throws Exception {
        ContactsProviderStandIn.install().addLocation(4, "上海");
        // The dialer's switch broadcast starts the same update as the contacts one.
        mApp.sendBroadcast(new Intent("com.android.phone.WEATHER_UPDATE").putExtra("isChecked", true));
        awaitUpdated(4);
        ScheduledAlarm alarm = midnightAlarm();
        // Moving update_time 7 h back puts it past the six-hour skip and makes awaitUpdated() wait
        // for a new update.
        setUpdateTime(4, System.currentTimeMillis() - 7 * HOUR); // the night has passed

        // Firing the alarm's PendingIntent acts as midnight arriving.
        alarm.operation.send();
        awaitUpdated(4);
    }

    @Test
    public void turningBothSwitchesOffCancelsTheAlarmAndStopsTheService() throws Exception {
        ContactsProviderStandIn.install().addLocation(6, "广州");
        mApp.sendBroadcast(new Intent("com.oppo.contacts.WEATHER_UPDATE").putExtra("isChecked", true));
        awaitUpdated(6);
        midnightAlarm();

        // Only the contacts switch was on, so turning it off leaves both switches off.
        mApp.sendBroadcast(new Intent("com.oppo.contacts.WEATHER_UPDATE").putExtra("isChecked", false));
        shadowOf(Looper.getMainLooper()).idle();

        // No alarm with the midnight update action may remain scheduled.
        assertTrue(shadowOf(mApp.getSystemService(AlarmManager.class)).getScheduledAlarms().stream()
                .noneMatch(a -> a.operation != null && ExternalPhoneRecevier.ALARM_UPDATE_WEATHER
                        .equals(shadowOf(a.operation).getSavedIntent().getAction())));
        // The external phone service must be stopped as well.
        assertNull(ShadowDeviceContextImpl.getRunningService(
                new ComponentName(mApp, ExternalPhoneService.class)));
    }

    @Test
    public void phoneUpdateSkipsContactCitiesUpdatedWithinSixHours() throws Exception {
        // City 1 is within the six-hour window and should be skipped; city 4, at 7 h, should be
        // updated.
        long fiveHoursAgo = System.currentTimeMillis() - 5 * HOUR;
        setUpdateTime(1, fiveHoursAgo);
        setUpdateTime(4, System.currentTimeMillis() - 7 * HOUR);
        ContactsProviderStandIn.install().addLocation(1, "北京").addLocation(4, "上海");

        mApp.sendBroadcast(new Intent("com.oppo.contacts.WEATHER_UPDATE").putExtra("isChecked", true));
        awaitUpdated(4); // the cities are done in order

        // No rows and an unchanged update_time show that city 1 was neither fetched nor touched.
        assertEquals(0, rows(1));
        assertEquals(fiveHoursAgo, updateTime(1));
    }

    @Test
    public void requestedCityIsUpdatedAndAnswered() throws Exception {
        // The receiver is registered before the request, so the answer cannot be missed.
        List<Long> answered = listenForResult();

        mApp.startService(new Intent(ExternalService.EXTERNAL_SERVICE_TAG).putExtra("city_id", 9L));
        TestUtil.idleUntil(() -> !answered.isEmpty(), 60000);

        assertEquals(Long.valueOf(9), answered.get(0));
        // A city with no prior update time is fetched before the answer.
        assertTrue(rows(9) >= 2);
    }

    @Test
    public void requestedCityUpdatedWithinEightHoursIsAnsweredWithoutUpdate() throws Exception {
        long sevenHoursAgo = System.currentTimeMillis() - 7 * HOUR;
        // 7 h is inside the eight-hour window for requested cities.
        setUpdateTime(10, sevenHoursAgo);
        List<Long> answered = listenForResult();

        mApp.startService(new Intent(ExternalService.EXTERNAL_SERVICE_TAG).putExtra("city_id", 10L));
        TestUtil.idleUntil(() -> !answered.isEmpty(), 60000);

        assertEquals(Long.valueOf(10), answered.get(0));
        assertEquals(0, rows(10));
        // The update_time is unchanged, so the answer came from the existing data.
        assertEquals(sevenHoursAgo, updateTime(10));
    }

    // ------------------------------------------------------------------ helpers

    /** As the contacts or dialer app listens for the answer. */
    private List<Long> listenForResult() {
        List<Long> answered = new ArrayList<>();
        mApp.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Records the answered city id, or -1 when the extra is absent.
                answered.add(intent.getLongExtra(ExternalService.CITY_ID_TAG, -1));
            }
        }, new IntentFilter(ExternalService.EXTERNAL_RESULT));
        return answered;
    }

    private ScheduledAlarm midnightAlarm() throws Exception {
        AlarmManager am = mApp.getSystemService(AlarmManager.class);
        ScheduledAlarm[] found = new ScheduledAlarm[1];
        // Scans every scheduled alarm on each poll and keeps the last one whose saved intent
        // carries the midnight action.
        TestUtil.idleUntil(() -> {
            for (ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
                if (a.operation != null && ExternalPhoneRecevier.ALARM_UPDATE_WEATHER
                        .equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                    found[0] = a;
                }
            }
            return found[0] != null;
        }, 60000);
        assertNotNull(found[0]);
        return found[0];
    }

    private void awaitUpdated(long cityId) throws Exception {
        // Updated means an update_time within the last hour, so any time set 5 h or more back
        // counts as stale.
        TestUtil.idleUntil(() -> updateTime(cityId) > System.currentTimeMillis() - HOUR, 60000);
    }

    private int rows(long cityId) {
        try (Cursor c = mApp.getContentResolver().query(WeatherInfoColumns.EXTERNAL_CONTENT_URI,
                new String[] { "date" }, "city_id=?", new String[] { "" + cityId }, null)) {
            // A null cursor counts as zero rows.
            return c == null ? 0 : c.getCount();
        }
    }

    private long updateTime(long cityId) {
        try (Cursor c = mApp.getContentResolver().query(
                ExternalWeatherData.EXTERNAL_ATTENT_CITY_CONTENT_URI("" + cityId),
                new String[] { "update_time" }, null, null, null)) {
            // Reads update_time from the city's first row.
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    private void setUpdateTime(long cityId, long time) {
        ContentValues values = new ContentValues();
        values.put("update_time", time);
        // Writes update_time through the provider, the same store that the services read to decide
        // whether to skip a city.
        mApp.getContentResolver().update(ExternalWeatherData.EXTERNAL_ATTENT_CITY_CONTENT_URI("" + cityId),
                values, null, null);
    }
}
