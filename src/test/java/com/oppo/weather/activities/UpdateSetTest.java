/*
 * Drives the auto-update settings screen under Robolectric and checks what each control changes:
 * the value saved in the "data" shared preferences, the broadcast and alarm that follow, and the
 * state of the other rows. Each test opens the screen with open(), acts on a view, then idles the
 * main looper so posted work runs before anything is read. Saved values are read with data() and
 * the next alarm with alarmInHours(). Because the local hour is fixed at 06:00, an alarm any gap
 * of 1 to 12 hours ahead lands on a whole number of hours from now.
 */
package com.oppo.weather.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.TwoStatePreference;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oppo.weather.DeviceZone;
import com.oppo.weather.FreshProcess;
import com.oppo.weather.R;
import com.oppo.weather.TestUtil;
import com.oppo.weather.views.settings.UpdateFrequencySeekBar;
import com.oppo.widget.OppoSwitch;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** Auto-update settings: the switch, the frequency and the time range, and the scheduler that follows them. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UpdateSetTest {
    @Rule
    public final FreshProcess mProcess = new FreshProcess();

    /**
     * Action broadcast when the auto-update setting changes; sent() counts it to show that a
     * toggle reached the scheduler.
     */
    private static final String CHANGED = "com.oppo.weather.action.auto_update_setting_changed";
    /**
     * One hour in milliseconds, the unit alarmInHours() divides by.
     */
    private static final long HOUR = 3600 * 1000L;

    /**
     * "All day" starts at 00:00 plus a random 0-29 min, and a next update that falls before that start is
     * scheduled as the receiver's broadcast, not as the update: a device where it is 06:00 now never has
     * now + 1 to 12 h there.
     */
    @Rule
    public final DeviceZone mZone = DeviceZone.atLocalHour(6);

    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        FreshProcess.drainSerialExecutor();
    }

    private SharedPreferences data() {
        // Mode 0 is Context.MODE_PRIVATE; "data" is the preferences file that the screen writes
        // and the assertions read.
        return mApp.getSharedPreferences("data", 0);
    }

    private Activity open() throws Exception {
        // Starts the screen by its intent action rather than its class, so the action must resolve
        // to the settings activity.
        return TestUtil.startActivity(new Intent("com.oppo.weather.update_set"));
    }

    /**
     * UpdateFrequencySeekBar is a container, and the progress lives on its first child that is a
     * plain SeekBar; finding none fails the test rather than returning null.
     */
    private static SeekBar seekBar(Activity activity) {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        UpdateFrequencySeekBar bar = (UpdateFrequencySeekBar) list.findViewById(R.id.seek_frequency_bar);
        assertNotNull(bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof SeekBar) {
                return (SeekBar) bar.getChildAt(i);
            }
        }
        throw new AssertionError("no seek bar");
    }

    /** The next update alarm, in hours from now (rounded), or -1 when none is set. */
    private long alarmInHours() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) mApp.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        if (next == null) {
            return -1;
        }
        // Rounds to the nearest hour, which absorbs a start offset of under 30 minutes: a trigger
        // 2 h 20 min ahead gives 8,400,000 / 3,600,000 = 2.33, so 2.
        return Math.round((next.getTriggerAtMs() - System.currentTimeMillis()) / (double) HOUR);
    }

    private int sent(String action) {
        int n = 0;
        for (Intent i : shadowOf(mApp).getBroadcastIntents()) {
            // The broadcast history grows over the whole test, so callers compare against a count
            // taken before acting.
            n += action.equals(i.getAction()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void actionBarSwitchTurnsAutoUpdateOffAndOnForTheScheduler() throws Exception {
        Activity screen = open();
        // The on/off switch is the action bar's custom view, not a row in the list.
        OppoSwitch onOff = (OppoSwitch) screen.getActionBar().getCustomView();
        assertTrue(onOff.isChecked());
        // Snapshot of the count, because the screen may have sent the same action while opening.
        int before = sent(CHANGED);

        onOff.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(data().getBoolean("auto_update", true));
        assertTrue(sent(CHANGED) > before);
        // With auto-update off, no alarm is left scheduled at all.
        assertEquals(-1, alarmInHours());
        // The time-range rows are greyed out while auto-update is off.
        assertFalse(SettingsTest.row(screen, "Daytime").isEnabled());

        onOff.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(data().getBoolean("auto_update", false));
        // Turning it back on schedules the next update 2 h ahead, the gap in effect when no
        // frequency has been chosen.
        assertEquals(2, alarmInHours());
        assertTrue(SettingsTest.row(screen, "Daytime").isEnabled());
    }

    @Test
    public void frequencyStepsAreOneTwoFourSixAndTwelveHours() throws Exception {
        Activity screen = open();
        SeekBar bar = seekBar(screen);
        int[] hours = {1, 2, 4, 6, 12};
        // Each step owns a band of 20 progress units, so any value inside a band selects that
        // step: 5 falls in 0-19 and gives 1 h, 79 falls in 60-79 and gives 6 h, and 100 at the top
        // end gives 12 h.
        int[] progress = {5, 30, 50, 79, 100};
        for (int i = 0; i < hours.length; i++) {
            bar.setProgress(progress[i]);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(hours[i], data().getInt("update_gap", -1));
            // From 06:00, even 12 h ahead is 18:00, before the next all-day start, so the alarm is
            // the update itself.
            assertEquals(hours[i], alarmInHours());
        }
        // A saved gap shows on its step when the screen opens again.
        data().edit().putInt("update_gap", 6).commit();
        // 6 h is step index 3 and is shown at the middle of its band: 3 * 20 + 10 = 70.
        assertEquals(3 * 20 + 10, seekBar(open()).getProgress());
    }

    @Test
    public void updateGapDialogSavesTheChosenGap() throws Exception {
        Activity screen = open();
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        // Tapping the gap row opens a single-choice list dialog.
        list.findViewById(R.id.update_gap).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 4 is the fifth entry, which the assertions below show is 12 hours; nothing is
        // saved until the positive button is pressed.
        dialog.getListView().performItemClick(null, 4, 4);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, data().getInt("update_gap", -1));
        assertEquals("Every 12 hours", ((TextView) list.findViewById(R.id.update_gap_summary)).getText().toString());
        assertEquals(12, alarmInHours());
    }

    @Test
    public void timeRangeChoicesSaveTheirHours() throws Exception {
        Activity screen = open();
        // title, update_time_range, range_begin_hour, range_end_hour
        Object[][] ranges = {
                {"Daytime", 1, 6, 18},
                {"Night", 2, 18, 6},
                {"All day", 0, 0, 24},
        };
        // The loop order (Daytime, Night, All day) makes each tap uncheck a row that was checked
        // before it.
        for (Object[] range : ranges) {
            // tap() returns the preference it tapped, so its checked state can be read directly.
            TwoStatePreference chosen = (TwoStatePreference) SettingsTest.tap(screen, (String) range[0]);
            assertTrue(chosen.isChecked());
            // Night runs from 18 to 6, so its begin hour is greater than its end hour; All day is
            // 0 to 24.
            assertEquals(range[1], data().getInt("update_time_range", -1));
            assertEquals(range[2], data().getInt("range_begin_hour", -1));
            assertEquals(range[3], data().getInt("range_end_hour", -1));
            int checked = 0;
            for (String title : new String[] {"All day", "Daytime", "Night"}) {
                checked += ((TwoStatePreference) SettingsTest.row(screen, title)).isChecked() ? 1 : 0;
            }
            // Exactly one of the three rows may be checked after any tap, as with radio buttons.
            assertEquals(1, checked);
        }
        // The saved range is the one checked when the screen opens again.
        SettingsTest.tap(screen, "Night");
        // Reopening reads the saved range back, so the screen shows Night as checked.
        assertTrue(((TwoStatePreference) SettingsTest.row(open(), "Night")).isChecked());
    }
}
