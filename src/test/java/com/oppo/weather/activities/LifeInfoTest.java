/*
 * Runs a real weather update for one followed city through the download service, then reads its
 * saved rows in date order. Row 0 is taken as yesterday and row 1 as today. From them the test
 * derives the clothing advice and the change in the high temperature. It checks that the life-info
 * screen shows that advice, the change, a title around the city's name, and a suggestion's details
 * after a tap on its icon.
 */
package com.oppo.weather.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.oppo.weather.FreshProcess;
import com.oppo.weather.R;
import com.oppo.weather.TestDevice;
import com.oppo.weather.TestUtil;
import com.oppo.weather.databases.AttentCityDataHelper;
import com.oppo.weather.provider.columns.WeatherInfoColumns;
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

import java.util.Arrays;

/** Life advice: the screen built from yesterday's and today's weather rows of a city. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class LifeInfoTest {
    @Rule
    public final FreshProcess mProcess = new FreshProcess();

    @Before
    public void setUp() {
        TestDevice.fresh();
        AccuUtils.IS_ACCU_DATA = false;
    }

    @Test
    public void showsTodaysClothingAdviceAndTheComparisonWithYesterday() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The returned row id is both the service's city_id and the screen's _id extra.
        long id = new AttentCityDataHelper(app).insertAttentCity(1, false);
        app.startService(new Intent("com.oppo.weather.download_weatherinfo")
                .putExtra("update_all", false).putExtra("city_id", id));
        // Polls, with a 60000 limit, until TestUtil.updateTime for this city is positive.
        TestUtil.idleUntil(() -> TestUtil.updateTime(id) > 0, 60000); // the update ends by saving it
        String clothing;
        int highChange;
        try (Cursor c = app.getContentResolver().query(WeatherInfoColumns.CONTENT_URI,
                new String[] { "clothing_value", "day_temp" }, "city_id=?", new String[] { "" + id }, "date ASC")) {
            // Ordered by date ASC, so row 0 is read as yesterday and row 1 as today.
            c.moveToPosition(0);
            int yesterdayHigh = c.getInt(1);
            c.moveToPosition(1);
            clothing = c.getString(0);
            // For example, a high of 20 yesterday and 23 today gives a highChange of 3.
            highChange = c.getInt(1) - yesterdayHigh;
        }

        LifeInfoActivity screen = Robolectric.buildActivity(LifeInfoActivity.class,
                new Intent("com.oppo.weather.life_info").putExtra("_id", id)).setup().get();

        // The two string arrays run in parallel: the index of the clothing value picks the title
        // at the same index, and -1 (no match) fails the next check.
        int level = Arrays.asList(app.getResources().getStringArray(R.array.clothing_value)).indexOf(clothing);
        assertTrue("clothing value of the data: " + clothing, level >= 0);
        assertEquals(app.getResources().getStringArray(R.array.clothing_suggestion_title)[level],
                ((TextView) screen.findViewById(R.id.suggestion_dress_title)).getText().toString());
        // A change of 3 gives the up text plus "3". A change of -2 gives the down text plus "2",
        // negated so no minus sign appears. A change of 0 gives the equal text.
        String change = highChange > 0 ? app.getString(R.string.weather_compare_up) + highChange
                : highChange < 0 ? app.getString(R.string.weather_compare_down) + -highChange
                : app.getString(R.string.weather_compare_equal);
        String temp = ((TextView) screen.findViewById(R.id.weather_temp)).getText().toString();
        // Uses contains, because the view holds more text than the comparison part.
        assertTrue(temp, temp.contains(app.getString(R.string.weather_compare_max) + change));
        assertEquals(app.getString(R.string.life_info_title_prefix) + "Beijing"
                + app.getString(R.string.life_info_title_suffix), screen.getTitle().toString());
        // a tap on a suggestion's icon shows its details
        screen.findViewById(R.id.suggestion_uv_icon).performClick();
        assertEquals(app.getString(R.string.suggestion_uv_title),
                ((TextView) screen.findViewById(R.id.suggestion_title)).getText().toString());
    }
}
