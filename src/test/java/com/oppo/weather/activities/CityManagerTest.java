/*
 * Tests the city-manager screen under Robolectric with a Chinese-locale 360x640 dp configuration.
 * Each test seeds followed cities through AttentCityDataHelper and launches the activity by its
 * action. It then drives the GridView with synthetic touches and checks the attent-city table,
 * toasts, dialogs or started screens. The static helpers drag, tap, touch and idle turn gestures
 * into MotionEvents aimed at tile centres, and they advance the main looper's clock so long-press
 * and pressed-state timeouts pass without real waiting. They are package-visible, so other tests
 * in the package can call them.
 */
package com.oppo.weather.activities;

import static com.oppo.weather.activities.CityAddTest.ATTENT_CITY;
import static com.oppo.weather.activities.CityAddTest.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.TextView;

import com.oppo.weather.FreshProcess;
import com.oppo.weather.R;
import com.oppo.weather.TestDevice;
import com.oppo.weather.TestUtil;
import com.oppo.weather.databases.AttentCityDataHelper;
import com.oppo.weather.logics.SharedPrefSettings;
import com.oppo.weather.utils.AccuUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Manage the followed cities in the China region. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
public class CityManagerTest {
    @Rule
    public final FreshProcess mProcess = new FreshProcess();

    @Before
    public void device() {
        // Runs before each test. It resets the device and sets the static AccuUtils.IS_ACCU_DATA
        // flag, so every test starts from the same value whatever an earlier test left there.
        TestDevice.fresh();
        AccuUtils.IS_ACCU_DATA = false;
    }

    /** Follows the areas with these _ids, in this order. */
    static void follow(long... areaIds) {
        // One helper does every insert. The second argument false marks each city as not the
        // located one; the limit test passes true for that.
        AttentCityDataHelper helper = new AttentCityDataHelper(RuntimeEnvironment.getApplication());
        // Rows are inserted in argument order, and the tests rely on that order for the tile
        // positions 0, 1, 2.
        for (long id : areaIds) {
            helper.insertAttentCity(id, false);
        }
    }

    @Test
    public void reorderAndDeleteThenDoneWritesTheNewOrder() throws Exception {
        follow(1, 4, 6); // 北京, 上海, 广州
        CityManagerActivity activity = CityAddTest.start("com.oppo.weather.city_manager", CityManagerActivity.class);
        GridView grid = (GridView) activity.findViewById(R.id.gridview);

        // The long press in drag enters edit mode, which is what makes the Done button visible.
        drag(grid, 0, 2); // 北京 onto 广州: 上海, 广州, 北京
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_complete).getVisibility());
        CityAddTest.click(grid.getChildAt(0).findViewById(R.id.btn_delete)); // 上海
        // Advances the looper one second so the work posted by the delete runs before Done is
        // pressed.
        idle(1000);
        CityAddTest.click(activity.findViewById(R.id.btn_complete));
        // Done saves behind a dialog. The test waits, with a 30000 limit, until the latest dialog
        // is no longer showing and treats that as the save being finished.
        TestUtil.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 30000);

        assertEquals(List.of("广州", "北京"), column(ATTENT_CITY, "city_name", null));
        // The sort values are rewritten from 0 with no gap left by the deleted city: 广州 gets 0 and
        // 北京 gets 1.
        assertEquals(List.of("0", "1"), column(ATTENT_CITY, "sort", null));
    }

    @Test
    public void backInEditModeAsksToSaveAndOkWritesTheOrder() throws Exception {
        follow(1, 4, 6); // 北京, 上海, 广州
        CityManagerActivity activity = CityAddTest.start("com.oppo.weather.city_manager", CityManagerActivity.class);
        GridView grid = (GridView) activity.findViewById(R.id.gridview);

        drag(grid, 0, 1); // 北京 onto 上海: 上海, 北京, 广州
        // Back pressed while in edit mode does not leave; it shows the save question checked
        // below.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.save_changes_message),
                shadowOf(ask).getMessage().toString());
        // The positive button accepts the save. The activity is then expected to stay open rather
        // than finish.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestUtil.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 30000);

        assertFalse(activity.isFinishing());
        assertEquals(List.of("上海", "北京", "广州"), column(ATTENT_CITY, "city_name", null));
    }

    @Test
    public void tapOnTileMakesItTheCurrentCityAndCloses() throws Exception {
        follow(1, 4, 6);
        CityManagerActivity activity = CityAddTest.start("com.oppo.weather.city_manager", CityManagerActivity.class);
        GridView grid = (GridView) activity.findViewById(R.id.gridview);

        // Position 1 is 上海, the second city followed. A quick tap selects it; it does not enter
        // edit mode.
        tap(grid, 1);

        assertTrue(activity.isFinishing());
        assertEquals("上海", column(ATTENT_CITY, "city_name", "current=1").get(0));
        // the main screen opens on it
        assertEquals("上海", CityAddTest.mainScreenCity("上海"));
    }

    @Test
    public void aCityWhoseWeatherEndsTodayShowsItsTemperatureOnItsTile() throws Exception {
        // insertAttentCity returns the new row's id, which the weather rows below use as their
        // city_id.
        long shanghai = new AttentCityDataHelper(RuntimeEnvironment.getApplication()).insertAttentCity(4, false);
        for (int daysAgo = 2; daysAgo >= 0; daysAgo--) { // the stored days end today
            ContentValues day = new ContentValues();
            day.put("city_id", shanghai);
            // Dates step back whole days in milliseconds. For daysAgo 2 the date is now minus
            // 172800000, and for daysAgo 0 it is now.
            day.put("date", System.currentTimeMillis() - daysAgo * 86400000L);
            day.put("current_temp", "25");
            RuntimeEnvironment.getApplication().getContentResolver().insert(CityAddTest.WEATHER_INFO, day);
        }
        CityManagerActivity activity = CityAddTest.start("com.oppo.weather.city_manager", CityManagerActivity.class);
        GridView grid = (GridView) activity.findViewById(R.id.gridview);

        String temp = ((TextView) grid.getChildAt(0).findViewById(R.id.tv_current_temp)).getText().toString();
        // Only checks that 25 appears somewhere in the text, so formatting around the number does
        // not affect the result.
        assertTrue(temp, temp.contains("25"));
    }

    @Test
    public void withOneCityLongPressRefusesEditMode() throws Exception {
        follow(1);
        CityManagerActivity activity = CityAddTest.start("com.oppo.weather.city_manager", CityManagerActivity.class);

        // from and to are both 0, so this is a long press with no move onto another tile.
        drag((GridView) activity.findViewById(R.id.gridview), 0, 0); // a long press on the only tile

        assertEquals(activity.getString(R.string.edit_mode_unable_toast), ShadowToast.getTextOfLatestToast());
        // Still INVISIBLE: edit mode was not entered.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_complete).getVisibility());
    }

    @Test
    public void nineCitiesWithTheLocatedOneReachTheLimit() throws Exception {
        follow(1, 2, 3, 4, 5, 6, 7, 8);
        // Eight ordinary cities plus this located one (true) make nine followed cities.
        new AttentCityDataHelper(RuntimeEnvironment.getApplication()).insertAttentCity(9, true);
        // the setting that leaves the located city out of the list
        new SharedPrefSettings(RuntimeEnvironment.getApplication()).setBooleanValue("current_city_weather", false);
        CityManagerActivity activity = CityAddTest.start("com.oppo.weather.city_manager", CityManagerActivity.class);
        GridView grid = (GridView) activity.findViewById(R.id.gridview);
        assertEquals(9, grid.getAdapter().getCount()); // 8 shown (the located city is hidden) and the add tile

        // Position 8 is the add tile after the eight visible cities. At the limit it starts no
        // screen and only shows a toast.
        tap(grid, 8);

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.total_city_isfull), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void locateButtonAddsTheCityOfTheLocationFix() throws Exception {
        follow(1);
        // Sets the fix the locate button will receive.
        TestDevice.locatedAt(22.543, 114.058); // 深圳
        CityManagerActivity activity = CityAddTest.start("com.oppo.weather.city_manager", CityManagerActivity.class);

        CityAddTest.click(activity.findViewById(R.id.city_manager_location_button));
        // The locate flow runs behind a dialog, so the test waits up to 60000 for it to close.
        TestUtil.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 60000);

        assertEquals(activity.getString(R.string.get_location_success), ShadowToast.getTextOfLatestToast());
        // The located row is selected by its location column compared as the string '1'.
        assertEquals(List.of("深圳"), column(ATTENT_CITY, "city_name", "location='1'"));
    }

    /** Long-presses a tile (edit mode) and drags it onto another. */
    static void drag(GridView grid, int from, int to) {
        touch(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(from));
        // The hold is the long-press timeout plus the tap timeout plus a 100 ms margin, so the
        // GridView sees a long press. With 500 and 100 ms timeouts the hold is 700 ms.
        idle(ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout() + 100);
        touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(to));
        // Gives the grid time to handle the move onto the target before the finger lifts there.
        idle(1000);
        touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(to));
        idle(100);
    }

    /** A tap on a tile, as a finger gives it. */
    static void tap(GridView grid, int position) {
        touch(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(position));
        // DOWN and UP come with no clock advance between them, so no long press can fire.
        touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(position));
        // The list performs its click after the pressed-state duration. Idling past that duration
        // runs the click before the caller checks.
        idle(ViewConfiguration.getPressedStateDuration() + 100);
    }

    static void touch(View grid, int action, View tile) {
        // getLeft and getTop are relative to the grid, so x and y are the tile centre in the
        // grid's own coordinates. For example, left 0 and width 120 give x 60.
        float x = tile.getLeft() + tile.getWidth() / 2f;
        float y = tile.getTop() + tile.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and meta state is 0.
        MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
        grid.dispatchTouchEvent(ev);
        // Returns the pooled event that obtain handed out once the dispatch is done.
        ev.recycle();
        // Runs whatever the dispatch posted before the next event or check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idle(long ms) {
        // Moves the paused main looper's clock forward by ms and runs each task that falls due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
