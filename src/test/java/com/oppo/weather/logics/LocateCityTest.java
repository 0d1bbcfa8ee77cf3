package com.oppo.weather.logics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oppo.weather.OppoMainActivity;
import com.oppo.weather.R;
import com.oppo.weather.FreshProcess;
import com.oppo.weather.TestDevice;
import com.oppo.weather.TestUtil;
import com.oppo.weather.activities.CityManagerActivity;
import com.oppo.weather.host.ShadowDeviceContextImpl;
import com.oppo.weather.utils.AccuUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Locating the current city, in the China region (the location app) and elsewhere (LocationService). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class LocateCityTest {
    @Rule
    public final FreshProcess mProcess = new FreshProcess();

    private static final Uri ATTENT_CITY = Uri.parse("content://com.oppo.weather.provider.data/attent_city");
    private static final ComponentName LOCATION_SERVICE = new ComponentName("com.oppo.weather",
            "com.oppo.weather.ex.location.LocationService");
    private static final ComponentName AUTO_GET_LOCATION = new ComponentName("com.oppo.weather",
            "com.oppo.weather.receiver.AutoGetLocationService");

    private final List<Integer> mResults = new ArrayList<>();

    @Before
    public void setUp() {
        // A mobile network (no config-server check on start), set before the app starts.
        TestDevice.network(ConnectivityManager.TYPE_MOBILE);
    }

    @Test
    public void chinaFixBecomesLocatedCity() throws Exception {
        Application app = device("CN", false);
        TestDevice.locatedAt(31.23, 121.47);
        // No followed city yet: the main screen locates at once, showing its progress dialog.
        Activity main = startMain();
        assertEquals("Locating", progressTitle());

        waitFor(() -> located() != null && screenShows(main, "Shanghai"));
        assertEquals("上海", located()[0]);
        assertEquals(Integer.valueOf(1), mResults.get(0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> hasWeather("city_id", located()[2]));
    }

    @Test
    public void accuFixFromWidgetSignalBecomesCurrentLocatedCityAndAnHourLaterANewFixReplacesIt()
            throws Exception {
        Application app = device("US", true);
        TestDevice.locatedAt(51.5, -0.12);
        // The widget's refresh signal locates in the background (no screen open).
        app.sendBroadcast(new Intent("com.oppo.weatherwidget.WEATHER_UPDATE"));
        waitFor(() -> mResults.size() == 1);
        assertEquals("328328", located()[1]);
        assertEquals("1", located()[3]);

        // Two hours later, elsewhere: the main screen locates again when it starts.
        TestDevice.locatedAt(48.86, 2.35);
        new SharedPrefSettings(app).setLongValue("get_current_time", System.currentTimeMillis() - 7200000L);
        Activity main = startMain();
        waitFor(() -> mResults.size() == 2 && screenShows(main, "Paris"));
        assertEquals("623", located()[1]);
        assertEquals("1", located()[3]);
        assertEquals(1, count(null));
        waitFor(() -> hasWeather("go_city_code", located()[1]));
    }

    @Test
    public void goFixFromCityManagerBecomesCurrentLocatedCity() throws Exception {
        Application app = device("US", false);
        TestDevice.locatedAt(35.69, 139.69);
        Activity manager = Robolectric.buildActivity(CityManagerActivity.class,
                new Intent("com.oppo.weather.city_manager")).setup().get();

        manager.findViewById(R.id.city_manager_location_button).performClick();
        assertEquals("Locating", progressTitle());
        waitFor(() -> mResults.size() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Location found", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(screenShows(manager, "Tokyo"));
        assertEquals("go1850147", located()[1]);
        assertEquals("1", located()[3]);
        waitFor(() -> hasWeather("go_city_code", located()[1]));

        // Located again in the same city: result "existed".
        manager.findViewById(R.id.city_manager_location_button).performClick();
        waitFor(() -> mResults.size() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("You are still in the same city", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(null));
    }

    @Test
    public void locatedNameIsShortenedToAKnownArea() throws Exception {
        Application app = device("CN", false);
        shadowOf(Looper.getMainLooper()).idle();
        // The host's own answer (no name without a fix) may reach the service as it starts and stop it: it is
        // started until it waits for the answer.
        do {
            app.startService(new Intent("com.oppo.weather.auto_getlocalcity"));
            shadowOf(Looper.getMainLooper()).runOneTask();
        } while (ShadowDeviceContextImpl.getRunningService(AUTO_GET_LOCATION) == null);
        // The location app answers with a longer name than the area table holds.
        app.sendBroadcast(new Intent("com.oppo.weather.action.auto_get_location").putExtra("cityname", "海淀区"));
        waitFor(() -> mResults.size() == 1);
        assertEquals("[1]", mResults.toString());
        assertEquals("海淀", located()[0]);
    }

    @Test
    public void chinaNewLocationReplacesLocatedCityAfterConfirmation() throws Exception {
        Application app = device("CN", false);
        TestDevice.locatedAt(39.9, 116.4);
        startMain();
        waitFor(() -> located() != null);
        assertEquals("北京", located()[0]);

        TestDevice.locatedAt(31.23, 121.47);
        app.startService(new Intent("com.oppo.weather.auto_getlocalcity"));
        waitFor(() -> shownDialog("Location changed") != null);
        AlertDialog ask = shownDialog("Location changed");
        assertEquals("北京", located()[0]);

        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The new city becomes the located one; the old one stays as a followed city.
        waitFor(() -> "上海".equals(located()[0]));
        assertEquals(1, count("location=1"));
        assertEquals(1, count("location=0 and city_name='北京'"));
    }

    @Test
    public void cancelStopsLocating() throws Exception {
        device("US", true);
        // No fix yet: the app waits for one (the main screen has settled: it asks again on its first refresh).
        startMain();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> ShadowDeviceContextImpl.getRunningService(LOCATION_SERVICE) != null);
        assertEquals("Locating", progressTitle());

        ShadowDialog.getLatestDialog().cancel();
        waitFor(() -> ShadowDeviceContextImpl.getRunningService(LOCATION_SERVICE) == null);
        assertEquals("Location cancelled", ShadowToast.getTextOfLatestToast());
        assertTrue(mResults.isEmpty());
    }

    @Test
    public void timeoutWithNetworkLocationOffOffersLocationSettings() throws Exception {
        Application app = device("CN", false);
        shadowOf(app.getSystemService(LocationManager.class))
                .setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // No fix: the location app names no city, and the main screen's wait runs out.
        Activity main = startMain();
        waitFor(() -> shownDialog("Location service is off") != null);

        shownDialog("Location service is off").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(main).getNextStartedActivity().getAction());
        assertNull(located());
    }

    // --- helpers ---

    /** Lets the app run (its delayed messages too: the main looper's clock goes on) until the condition holds. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        TestUtil.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        }, 60000);
    }

    /**
     * The device: region and data source (the app's "share" preference, which the main screen reads, and the
     * flag itself, once the app's start task has set it); deal_location results recorded.
     */
    private Application device(String region, boolean accu) throws Exception {
        ShadowSystemProperties.override("persist.sys.oppo.region", region);
        Application app = RuntimeEnvironment.getApplication();
        FreshProcess.drainSerialExecutor();
        app.getSharedPreferences("share", Context.MODE_PRIVATE).edit()
                .putBoolean("data_source_type", accu).commit();
        AccuUtils.IS_ACCU_DATA = accu;
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mResults.add(intent.getIntExtra("result", -99));
            }
        }, new IntentFilter("com.oppo.weather.action.deal_location"));
        return app;
    }


    private static Activity startMain() {
        return Robolectric.buildActivity(OppoMainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    /** The located followed city: city_name, go_city_code, _id, current; null if none. */
    private static String[] located() {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ATTENT_CITY,
                new String[] { "city_name", "go_city_code", "_id", "current" }, "location=1", null, null)) {
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            return new String[] { c.getString(0), c.getString(1), c.getString(2), c.getString(3) };
        }
    }

    private static int count(String where) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ATTENT_CITY,
                null, where, null, null)) {
            return c.getCount();
        }
    }

    /** The dialog on screen with this title, or null. */
    private static AlertDialog shownDialog(String title) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && title.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /** The title of the progress dialog on screen. */
    private static String progressTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
        return shadowOf((AlertDialog) dialog).getTitle().toString();
    }

    /** Whether the provider holds weather for the followed city: column city_id (China) or go_city_code. */
    private static boolean hasWeather(String column, String value) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://com.oppo.weather.provider.data/weather_info"),
                null, column + "=?", new String[] { value }, null)) {
            return c != null && c.getCount() > 0;
        }
    }

    private static boolean screenShows(Activity activity, String text) {
        return texts(activity.getWindow().getDecorView()).contains(text);
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (!view.isShown()) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
