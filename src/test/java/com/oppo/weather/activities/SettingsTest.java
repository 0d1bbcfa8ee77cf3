/*
 * Tests the settings screen and the screens it opens, driven by taps on rows found by their title.
 * position scans the preference ListView's adapter, row returns the matching Preference or null,
 * and tap clicks it through performItemClick. The tests then check the "data" shared preferences,
 * a system setting, toasts, and the intents each screen starts, which nextStarted takes one by
 * one. The Fahrenheit test also opens the settings from the main screen's menu and derives the
 * expected range from stored weather rows. row and tap are package-visible and DisplaySetTest uses
 * them.
 */
package com.oppo.weather.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.TwoStatePreference;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nearme.feedback.activity.FeedbackActivity;
import com.oppo.weather.FreshProcess;
import com.oppo.weather.OppoMainActivity;
import com.oppo.weather.DeviceZone;
import com.oppo.weather.R;
import com.oppo.weather.TestUtil;
import com.oppo.weather.utils.OppoUtils;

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
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The settings screen and the screens it opens: notification settings, About,
 *  feedback and the upgrade check. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsTest {
    @Rule
    public final FreshProcess mProcess = new FreshProcess();

    /**
     * The weather-rows URI. It is queried directly so the expected Fahrenheit ranges come from the
     * stored data.
     */
    private static final Uri WEATHER_INFO = Uri.parse("content://com.oppo.weather.provider.data/weather_info");
    /** area._id of Beijing in the bundled database. */
    private static final long BEIJING = 1;

    /** The device is set to China time, as the China data are dated. */
    @Rule
    public final DeviceZone mZone = new DeviceZone("Asia/Shanghai");

    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        // The application's own data-source check (an AsyncTask) finishes first.
        FreshProcess.drainSerialExecutor();
    }

    /** The position of the preference row with this title on a preference screen's list, or -1. */
    private static int position(ListView list, String title) {
        ListAdapter adapter = list.getAdapter();
        // Linear scan over every adapter item; the first match wins if titles repeat.
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Items that are not Preferences are skipped. String.valueOf turns a null title into
            // "null" instead of throwing.
            if (item instanceof Preference && title.equals(String.valueOf(((Preference) item).getTitle()))) {
                return i;
            }
        }
        return -1;
    }

    /** The preference row with this title on a preference screen. */
    static Preference row(Activity activity, String title) {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        int i = position(list, title);
        // null when no row has the title, which lets tests assert a row is absent.
        return i < 0 ? null : (Preference) list.getAdapter().getItem(i);
    }

    /** Taps the preference row with this title, as a person does. */
    static Preference tap(Activity activity, String title) {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        int i = position(list, title);
        if (i < 0) {
            throw new AssertionError("no row " + title);
        }
        // getChildAt counts from the first visible row, so the child index is i minus
        // getFirstVisiblePosition. For example, first visible 2 and i 5 give child 3.
        list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getAdapter().getItemId(i));
        shadowOf(Looper.getMainLooper()).idle();
        // Read after the click, so callers see the row's new checked state.
        return (Preference) list.getAdapter().getItem(i);
    }

    private SharedPreferences data() {
        return mApp.getSharedPreferences("data", 0);
    }

    private Intent nextStarted(Activity activity) {
        // Each call takes the next started intent off the shadow's queue, so successive calls see
        // successive starts.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("a screen was started", next);
        return next;
    }

    @Test
    public void fahrenheitChosenInSettingsIsShownOnTheMainScreen() throws Exception {
        // Follows Beijing so the main screen has a city and a temperature range to show.
        TestUtil.followCity(BEIJING);

        // The main screen's menu opens the settings by their action.
        ActivityController<OppoMainActivity> mainScreen = Robolectric.buildActivity(OppoMainActivity.class,
                new Intent(Intent.ACTION_MAIN).setClassName(mApp, OppoMainActivity.class.getName())).setup();
        OppoMainActivity main = mainScreen.get();
        // Lets the main screen's posted start-up work run before the menu key.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        long now = SystemClock.uptimeMillis();
        // A MENU key down and up open the popup whose settings entry is clicked next.
        main.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU, 0));
        main.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU, 0));
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.popup_window_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = nextStarted(main);
        assertEquals("com.oppo.weather.weather_set", open.getAction());
        // Pausing and stopping the main screen, as another screen covering it would, lets the
        // later restart run its return path, where the new unit must appear.
        mainScreen.pause().stop();

        Activity settings = TestUtil.startActivity(open);
        TwoStatePreference fahrenheit = (TwoStatePreference) tap(settings, "Fahrenheit (°F)");
        assertTrue(fahrenheit.isChecked());
        assertFalse(((TwoStatePreference) row(settings, "Celsius (°C)")).isChecked());
        // Fahrenheit is stored as temperature_sign false. The default true makes a missing key
        // fail.
        assertFalse(data().getBoolean("temperature_sign", true));
        settings.finish();

        // Back on the main screen.
        mainScreen.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The range shown is a stored day's Celsius range in Fahrenheit: F = round(C * 9 / 5 + 32).
        List<String> fahrenheitRanges = new ArrayList<>();
        // No filter is used, because the test does not know which stored day the screen shows; any
        // day's range matching passes.
        try (Cursor c = mApp.getContentResolver().query(WEATHER_INFO, new String[] {"day_temp", "night_temp"},
                null, null, null)) {
            while (c.moveToNext()) {
                // min and max are taken because the order of day_temp and night_temp is not relied
                // on. For example, 25 and 18 give round(64.4)=64 and round(77.0)=77, so "64° ~
                // 77°F".
                long low = Math.round(Math.min(c.getInt(0), c.getInt(1)) * 9.0 / 5.0 + 32);
                long high = Math.round(Math.max(c.getInt(0), c.getInt(1)) * 9.0 / 5.0 + 32);
                fahrenheitRanges.add(low + "° ~ " + high + "°F");
            }
        }
        String shown = ((TextView) main.findViewById(R.id.city_weather_temp_range)).getText().toString();
        assertTrue(shown + " in " + fahrenheitRanges, fahrenheitRanges.contains(shown));
    }

    @Test
    public void startupSwitchIsSavedAndVoiceSwitchOnlyOnRomV2() throws Exception {
        Activity settings = TestUtil.startActivity(new Intent("com.oppo.weather.weather_set"));
        // Without the ROM version property the voice row is absent.
        assertNull(row(settings, "Weather voice"));
        TwoStatePreference startup = (TwoStatePreference) tap(settings, "Update on start");
        // One tap moves Update on start from checked to unchecked, stored as startup_update false.
        assertFalse(startup.isChecked());
        assertFalse(data().getBoolean("startup_update", true));

        // The property is read when the screen is built, so a new settings instance is started
        // after the override.
        ShadowSystemProperties.override("ro.build.version.opporom", "V2.0");
        settings = TestUtil.startActivity(new Intent("com.oppo.weather.weather_set"));
        tap(settings, "Weather voice");
        // The default 1 means only a stored 0 passes, and the tap is what writes it.
        assertEquals(0, Settings.System.getInt(mApp.getContentResolver(), "oppo_switch_weather_voice", 1));
    }

    @Test
    public void settingsEntriesOpenTheirScreens() throws Exception {
        Activity settings = TestUtil.startActivity(new Intent("com.oppo.weather.weather_set"));
        // Each tap is followed by nextStarted, which consumes its intent, so every check sees only
        // the start from the tap before it.
        tap(settings, "Display");
        assertEquals("com.oppo.weather.display_set", nextStarted(settings).getAction());
        tap(settings, "Auto update");
        assertEquals("com.oppo.weather.update_set", nextStarted(settings).getAction());
        tap(settings, "Weather push");
        assertEquals(WeatherPushActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        tap(settings, "Feedback");
        assertEquals(FeedbackActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
    }

    @Test
    public void notificationSettingsAreSavedWhereTheNotificationsReadThem() throws Exception {
        Activity settings = TestUtil.startActivity(new Intent("com.oppo.weather.weather_set"));
        tap(settings, "Weather push");
        // Opens the push screen from the very intent the settings screen issued.
        Activity push = TestUtil.startActivity(nextStarted(settings));
        tap(push, "Bad weather alerts");
        tap(push, "Daily forecast");
        tap(push, "Weekly forecast");
        // One tap on each of the three rows stores false under its own key in "data"; the default
        // true makes a missing key fail.
        assertFalse(data().getBoolean("intelligent_remind", true));
        assertFalse(data().getBoolean("weather_push", true));
        assertFalse(data().getBoolean("weekinfo_remind", true));
        // The screen shows the saved choices when it opens again.
        push = TestUtil.startActivity(new Intent(mApp, WeatherPushActivity.class));
        assertFalse(((TwoStatePreference) row(push, "Daily forecast")).isChecked());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheDataSource() throws Exception {
        Activity settings = TestUtil.startActivity(new Intent("com.oppo.weather.weather_set"));
        tap(settings, "About");
        Activity about = TestUtil.startActivity(nextStarted(settings));
        // The version name read from the package info builds the expected row title.
        String version = OppoUtils.getPackInfo(mApp).versionName;
        assertNotNull(row(about, "Version " + version));
        tap(about, "Data source");
        Intent web = nextStarted(about);
        // Data source opens the web address with a VIEW intent.
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://wap.weather.gov.cn", web.getDataString());
    }

    @Test
    public void upgradeCheckFindsNoUpgrade() throws Exception {
        Activity settings = TestUtil.startActivity(new Intent("com.oppo.weather.weather_set"));
        tap(settings, "Check for updates");
        assertEquals("Already the latest version", ShadowToast.getTextOfLatestToast());
        // The check ends with a toast only; no screen is started.
        assertNull(shadowOf(settings).getNextStartedActivity());
    }
}
