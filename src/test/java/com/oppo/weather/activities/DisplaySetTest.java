package com.oppo.weather.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.preference.TwoStatePreference;
import android.view.ViewGroup;

import com.oppo.weather.OppoMainActivity;
import com.oppo.weather.R;
import com.oppo.weather.views.main.PictureShowWeatherTypeLayout;
import com.oppo.weather.views.main.VideoShowWeatherTypeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Display settings (J11): video or picture background, which the running main screen follows. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DisplaySetTest {
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        File data = new File(Environment.getDataDirectory(), "data/com.oppo.weather");
        new File(data, "databases/weather.db").delete();
        data.mkdirs();
        mApp = RuntimeEnvironment.getApplication();
        SettingsTest.freshProcess();
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    @Test
    public void pictureChosenInDisplaySettingsReplacesTheMainScreensVideo() throws Exception {
        OppoMainActivity main = Robolectric.buildActivity(OppoMainActivity.class,
                new Intent(Intent.ACTION_MAIN).setClassName(mApp, OppoMainActivity.class.getName())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup background = (ViewGroup) main.findViewById(R.id.main_view_weather_type_show_layout);
        assertTrue(background.getChildAt(0) instanceof VideoShowWeatherTypeLayout);

        Activity display = SettingsTest.start(new Intent("com.oppo.weather.display_set"));
        SettingsTest.tap(display, "Picture");
        assertFalse(mApp.getSharedPreferences("data", 0).getBoolean("show_video", true));
        assertFalse(((TwoStatePreference) SettingsTest.row(display, "Animated")).isChecked());
        assertEquals(1, background.getChildCount());
        assertTrue(background.getChildAt(0) instanceof PictureShowWeatherTypeLayout);

        // The screen shows the saved choice when it opens again.
        display = SettingsTest.start(new Intent("com.oppo.weather.display_set"));
        assertTrue(((TwoStatePreference) SettingsTest.row(display, "Picture")).isChecked());
    }
}
