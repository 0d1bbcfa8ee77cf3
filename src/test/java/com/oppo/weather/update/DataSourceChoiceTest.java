/*
 * Tests how the app picks its weather source at start. Each test sets region properties and the
 * network type, then startApp lets the start-up task run on the serial executor. The test then
 * looks at the stored data_source_type flag and at AccuUtils.IS_ACCU_DATA once the main screen is
 * created. A stored true makes the screen switch to the accu source. With nothing stored, the
 * device default stays. A stored choice that differs from the one the cities were followed under
 * empties the followed list when the screen stops.
 */
package com.oppo.weather.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.ConnectivityManager;

import com.oppo.weather.FreshProcess;
import com.oppo.weather.OppoMainActivity;
import com.oppo.weather.TestDevice;
import com.oppo.weather.databases.AttentCityDataHelper;
import com.oppo.weather.ex.databases.GoCityDBHelper;
import com.oppo.weather.utils.AccuUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowSystemProperties;

/** The data-source choice: the config server asked at start on WiFi, the main screen reading it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class DataSourceChoiceTest {
    /**
     * The rule's class also supplies drainSerialExecutor, which startApp uses to wait for the
     * start-up task.
     */
    @Rule
    public final FreshProcess mProcess = new FreshProcess();

    @Test
    public void onWifiTheConfigServerChoosesTheSource() throws Exception {
        // A Mexican device would use GO by default; the config server's answer (AccuWeather) wins.
        ShadowSystemProperties.override("persist.sys.oppo.region", "US");
        ShadowSystemProperties.override("ro.product.locale.region", "MX");
        // Only on WiFi does the start-up task ask the config server; the mobile test below shows
        // that nothing is stored otherwise.
        TestDevice.network(ConnectivityManager.TYPE_WIFI);
        Application app = startApp();

        assertTrue(app.getSharedPreferences(AccuUtils.SharePreference, 0).getBoolean("data_source_type", false));
        // The flag is reset first, so a true value afterwards can only come from the screen
        // reading the stored choice.
        AccuUtils.IS_ACCU_DATA = false;
        Robolectric.buildActivity(OppoMainActivity.class).create();
        assertTrue(AccuUtils.IS_ACCU_DATA);
    }

    @Test
    public void onMobileTheDeviceDefaultStays() throws Exception {
        ShadowSystemProperties.override("persist.sys.oppo.region", "US");
        ShadowSystemProperties.override("ro.product.locale.region", "MX");
        TestDevice.network(ConnectivityManager.TYPE_MOBILE);
        Application app = startApp();

        // On mobile the start-up task stores nothing, so the key is absent rather than set to
        // false.
        assertFalse(app.getSharedPreferences(AccuUtils.SharePreference, 0).contains("data_source_type"));
        Robolectric.buildActivity(OppoMainActivity.class).create();
        // With no stored choice, the screen leaves the flag false.
        assertFalse(AccuUtils.IS_ACCU_DATA);
    }

    @Test
    public void aChangedSourceClearsTheFollowedCitiesWhenTheMainScreenCloses() throws Exception {
        ShadowSystemProperties.override("persist.sys.oppo.region", "US");
        TestDevice.network(ConnectivityManager.TYPE_MOBILE);
        Application app = startApp();
        AttentCityDataHelper cities = new AttentCityDataHelper(app);
        // Follows the first city the local search returns for London.
        cities.insertAttentGoCity(new GoCityDBHelper(app).getFilteredCities("London").get(0));
        // Since the city was followed (AccuWeather), the config server answered GO, stored as the app stores it.
        app.getSharedPreferences(AccuUtils.SharePreference, 0).edit().putBoolean("data_source_type", false).commit();

        // The stop is where the screen compares the stored choice and clears the followed cities;
        // pause comes first because the lifecycle requires it.
        Robolectric.buildActivity(OppoMainActivity.class).setup().pause().stop();

        assertEquals(0, cities.getAllAttentCityInfo().size());
    }

    /**
     * The application is created lazily on first access, and the executor is drained after that,
     * so the stored preferences are settled when the test reads them.
     */
    private static Application startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The start-up task (the choice) runs first on the serial executor: this waits for it.
        FreshProcess.drainSerialExecutor();
        return app;
    }
}
