/*
 * Checks that choosing Picture in the display settings replaces the running main screen's video
 * background and keeps the choice. The test builds the main screen and confirms that its
 * background container holds a VideoShowWeatherTypeLayout. It then opens the display settings by
 * action and taps Picture through SettingsTest.tap. Finally it checks the "show_video" flag, the
 * Animated row and the same container's child, then reopens the settings to see Picture checked.
 */
package com.oppo.weather.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.TwoStatePreference;
import android.view.ViewGroup;

import com.oppo.weather.OppoMainActivity;
import com.oppo.weather.FreshProcess;
import com.oppo.weather.R;
import com.oppo.weather.TestUtil;
import com.oppo.weather.views.main.PictureShowWeatherTypeLayout;
import com.oppo.weather.views.main.VideoShowWeatherTypeLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** Display settings: video or picture background, which the running main screen follows. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DisplaySetTest {
    @Rule
    public final FreshProcess mProcess = new FreshProcess();

    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        // Drained in setUp, so queued serial work is done before the main screen is built.
        FreshProcess.drainSerialExecutor();
    }

    @Test
    public void pictureChosenInDisplaySettingsReplacesTheMainScreensVideo() throws Exception {
        OppoMainActivity main = Robolectric.buildActivity(OppoMainActivity.class,
                new Intent(Intent.ACTION_MAIN).setClassName(mApp, OppoMainActivity.class.getName())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // This reference is kept across the settings change. The later checks read this same view,
        // so they pass only if the running screen swaps its child in place.
        ViewGroup background = (ViewGroup) main.findViewById(R.id.main_view_weather_type_show_layout);
        assertTrue(background.getChildAt(0) instanceof VideoShowWeatherTypeLayout);

        Activity display = TestUtil.startActivity(new Intent("com.oppo.weather.display_set"));
        SettingsTest.tap(display, "Picture");
        // The default true means a missing key fails the check; only a stored false passes.
        assertFalse(mApp.getSharedPreferences("data", 0).getBoolean("show_video", true));
        assertFalse(((TwoStatePreference) SettingsTest.row(display, "Animated")).isChecked());
        // Exactly one child, so the video layout was removed and not just covered by the picture.
        assertEquals(1, background.getChildCount());
        assertTrue(background.getChildAt(0) instanceof PictureShowWeatherTypeLayout);

        // The screen shows the saved choice when it opens again.
        display = TestUtil.startActivity(new Intent("com.oppo.weather.display_set"));
        assertTrue(((TwoStatePreference) SettingsTest.row(display, "Picture")).isChecked());
    }
}
