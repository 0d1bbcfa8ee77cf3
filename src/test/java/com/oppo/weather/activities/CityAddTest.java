/*
 * Drives the add-city screen end to end under Robolectric. Each test sets up the device, region
 * and data source, then opens the screen by intent and browses the province panels or types into
 * the search fragment. It picks a result and checks the attent_city rows through the app's content
 * provider, then polls until weather_info rows appear for the pick. The helpers at the bottom
 * share one pattern: act on a view, then idle the main looper so that the work it posted runs
 * before the next check. Waits go through TestUtil.idleUntil with timeouts of 30 to 60 seconds
 * because fetches finish off the main thread.
 */
package com.oppo.weather.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.oppo.weather.OppoMainActivity;
import com.oppo.weather.FreshProcess;
import com.oppo.weather.R;
import com.oppo.weather.TestDevice;
import com.oppo.weather.TestUtil;
import com.oppo.weather.databases.AttentCityDataHelper;
import com.oppo.weather.ex.databases.GoCityDBHelper;
import com.oppo.weather.logics.CityAddLogic;
import com.oppo.weather.models.GoCity;
import com.oppo.weather.utils.AccuUtils;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Add a city: browse the provinces or search (China region), search the local GO/AccuWeather lists or online (elsewhere). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
public class CityAddTest {
    @Rule
    public final FreshProcess mProcess = new FreshProcess();

    /**
     * Both URIs address the app's data provider; column() orders attent_city rows by "sort ASC",
     * so list assertions like Paris then London compare in a fixed order.
     */
    static final Uri ATTENT_CITY = Uri.parse("content://com.oppo.weather.provider.data/attent_city");
    static final Uri WEATHER_INFO = Uri.parse("content://com.oppo.weather.provider.data/weather_info");

    /**
     * Runs before each test, so every test starts on wifi with the non-Accu data path unless it
     * changes that itself.
     */
    @Before
    public void device() {
        TestDevice.fresh();
        // The flag is static and several tests set it to true, so it is reset here rather than
        // left at whatever the previous test in the class set.
        AccuUtils.IS_ACCU_DATA = false;
    }

    @Test
    public void pickAreaOfProvinceCityIsFollowedAndItsWeatherFetched() throws Exception {
        // the add tile of the city manager opens the screen
        CityManagerActivity manager = start("com.oppo.weather.city_manager", CityManagerActivity.class);
        // Position 0 of the manager's grid is the add tile; start() then resolves the intent the
        // tap fired and asserts that it names CityAddActivity.
        CityManagerTest.tap((GridView) manager.findViewById(R.id.gridview), 0);
        CityAddActivity activity = start(shadowOf(manager).getNextStartedActivity(), CityAddActivity.class);

        click(find(activity.findViewById(R.id.city_add_province), "广东"));
        View cityList = activity.findViewById(R.id.city_add_list);
        // The city panel appears only after the province click's work has run, so this polls for
        // visibility instead of idling once.
        TestUtil.idleUntil(() -> cityList.isShown(), 30000);
        click(find(cityList, "广州"));
        View areaList = activity.findViewById(R.id.are_list);
        TestUtil.idleUntil(() -> areaList.isShown(), 30000);
        click(find(areaList, "番禺"));

        // The screen finishing itself is the sign that the pick was accepted; the duplicate test
        // below checks the opposite.
        assertTrue(activity.isFinishing());
        assertEquals(List.of("番禺"), column(ATTENT_CITY, "city_name", null));
        String id = column(ATTENT_CITY, "_id", null).get(0);
        // The only followed city is the current one, so its "current" column reads 1.
        assertEquals(List.of("1"), column(ATTENT_CITY, "current", null));
        // weather_info rows refer to the attent_city _id read above, and the fetch may take up to
        // 60 s.
        TestUtil.idleUntil(() -> !column(WEATHER_INFO, "_id", "city_id=" + id).isEmpty(), 60000);
    }

    @Test
    public void chinaStartLocatesAndAddedCitiesGetForecastsWhateverTheConfigAnswered() throws Exception {
        // The default start: China region on wifi, the config server's answer (AccuWeather) stored, a fix in Beijing.
        TestDevice.locatedAt(39.9, 116.4);
        // The executor is drained before the main screen is built; the order of these calls is
        // kept as written.
        FreshProcess.drainSerialExecutor();
        Robolectric.buildActivity(OppoMainActivity.class).setup();
        // waitForForecast needs more than three weather_info rows for the city, not just one.
        waitForForecast("北京");

        CityAddActivity activity = start("com.oppo.weather.add_city", CityAddActivity.class);
        click(find(activity.findViewById(R.id.city_add_province), "上海"));
        View cityList = activity.findViewById(R.id.city_add_list);
        TestUtil.idleUntil(() -> cityList.isShown(), 30000);
        // The lookup is scoped to the inner city_list because find returns the first visible match
        // in depth-first order, and the panel may hold other views with the same text.
        click(find(cityList.findViewById(R.id.city_list), "上海"));
        View areaList = activity.findViewById(R.id.are_list);
        TestUtil.idleUntil(() -> areaList.isShown(), 30000);
        click(find(areaList.findViewById(R.id.city_list), "上海"));
        waitForForecast("上海");

        // A second add-city screen is opened for the search; performItemClick is given a null
        // view, position 0 and the adapter's own id for that row.
        ListView results = type(start("com.oppo.weather.add_city", CityAddActivity.class), "伦敦");
        results.performItemClick(null, 0, results.getAdapter().getItemId(0));
        waitForForecast("伦敦");
    }

    @Test
    public void searchByPinyinShowsTheAreaAndPickFollowsIt() throws Exception {
        CityAddActivity activity = start("com.oppo.weather.add_city", CityAddActivity.class);

        ListView results = type(activity, "hangz");
        // The pinyin prefix must narrow the local list to exactly one row.
        assertEquals(1, results.getAdapter().getCount());
        assertTrue(texts(results.getAdapter().getView(0, null, results)).get(0).contains("杭州"));
        results.performItemClick(null, 0, results.getAdapter().getItemId(0));

        assertTrue(activity.isFinishing());
        assertEquals(List.of("杭州"), column(ATTENT_CITY, "city_name", null));
        // mainScreenCity gives the main screen up to 5 s of looper time to show the followed city
        // in its title.
        assertEquals("杭州", mainScreenCity("杭州"));
    }

    @Test
    public void cityAlreadyFollowedIsNotAddedTwice() throws Exception {
        // Inserts the same area that the "hangz" search returns, so the pick runs into the
        // duplicate check.
        new AttentCityDataHelper(RuntimeEnvironment.getApplication()).insertAttentCity(9, false); // 杭州
        CityAddActivity activity = start("com.oppo.weather.add_city", CityAddActivity.class);

        ListView results = type(activity, "hangz");
        results.performItemClick(null, 0, results.getAdapter().getItemId(0));

        // A duplicate keeps the screen open, shows the exists toast and leaves attent_city with a
        // single row.
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.city_is_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("杭州"), column(ATTENT_CITY, "city_name", null));
    }

    @Test
    public void searchWithoutMatchShowsTheEmptyView() throws Exception {
        CityAddActivity activity = start("com.oppo.weather.add_city", CityAddActivity.class);

        ListView results = type(activity, "倫敦"); // a traditional name: not searched in simplified Chinese

        assertEquals(0, results.getAdapter().getCount());
        // The bottle view is the empty view, shown in place of the result rows when the search
        // finds nothing.
        View empty = activity.findViewById(R.id.bottle);
        assertTrue(empty.isShown());
        assertEquals(activity.getString(R.string.no_search_result), ((TextView) empty).getText().toString());
    }

    @Test
    @Config(qualifiers = "zh-rTW-w360dp-h640dp-xhdpi")
    public void traditionalChineseSearchMatchesTraditionalNames() throws Exception {
        CityAddActivity activity = start("com.oppo.weather.add_city", CityAddActivity.class);

        ListView results = type(activity, "倫敦");

        // Under the zh-TW locale the same traditional text yields one row.
        assertEquals(1, results.getAdapter().getCount());
        assertTrue(texts(results.getAdapter().getView(0, null, results)).get(0).contains("倫敦"));
    }

    @Test
    @Config(qualifiers = "en-rUS-w360dp-h640dp-xhdpi")
    public void englishSearchMatchesPinyinAndNotChineseNames() throws Exception {
        CityAddActivity activity = start("com.oppo.weather.add_city", CityAddActivity.class);

        // Under the English locale, Chinese characters match nothing and only the pinyin prefix
        // finds the city.
        assertEquals(0, type(activity, "伦敦").getAdapter().getCount());
        ListView results = type(activity, "lond");
        assertEquals(1, results.getAdapter().getCount());
        assertTrue(texts(results.getAdapter().getView(0, null, results)).get(0).contains("London"));
    }

    @Test
    @Config(qualifiers = "en-rUS-w360dp-h640dp-xhdpi")
    public void worldLocalSearchPickIsFollowedMadeCurrentAndItsWeatherFetched() throws Exception {
        // The region property set to US selects the world branch named in the class comment; Paris
        // is inserted and made current first so the test can see "current" move to the pick.
        ShadowSystemProperties.override("persist.sys.oppo.region", "US");
        AttentCityDataHelper helper = new AttentCityDataHelper(RuntimeEnvironment.getApplication());
        GoCity paris = new GoCityDBHelper(RuntimeEnvironment.getApplication()).getFilteredCities("Paris").get(0);
        helper.setCurrentAttentCityId(helper.insertAttentGoCity(paris));
        CityAddActivity activity = start("com.oppo.weather.add_city", CityAddActivity.class);

        ListView results = type(activity, "lond");
        assertTrue(texts(results.getAdapter().getView(0, null, results)).get(0).contains("London"));
        results.performItemClick(null, 0, results.getAdapter().getItemId(0));

        assertTrue(activity.isFinishing());
        // Rows come back in "sort" order, so the new city is appended after the one already
        // followed.
        assertEquals(List.of("Paris", "London"), column(ATTENT_CITY, "city_name", null));
        // Both conditions are read again on each poll: London must become current and its weather
        // must be stored under its go_city_code.
        TestUtil.idleUntil(() -> List.of("London").equals(column(ATTENT_CITY, "city_name", "current=1"))
                && !column(WEATHER_INFO, "_id", "go_city_code='go2643743'").isEmpty(), 60000);
    }

    @Test
    public void chinaOnlineSearchOnTheSearchKeyDoesNotCrash() throws Exception {
        CityAddActivity activity = start("com.oppo.weather.add_city", CityAddActivity.class);

        // In the China region this is expected to find nothing locally; the search key then starts
        // the online query.
        type(activity, "悉尼");
        searchKey(activity);
        // the search's reply reaches the screen, which has no list of online results in the China region
        TestUtil.idleUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing(),
                60000);
    }

    @Test
    @Config(qualifiers = "en-rUS-w360dp-h640dp-xhdpi")
    public void worldOnlineSearchOnTheSearchKeyFindsWhatTheLocalListLacks() throws Exception {
        ShadowSystemProperties.override("persist.sys.oppo.region", "US");
        CityAddActivity activity = start("com.oppo.weather.add_city", CityAddActivity.class);

        // A fragment of the name that the local list lacks, so the count is 0 before the search
        // key is pressed.
        ListView results = type(activity, "ydney");
        assertEquals(0, results.getAdapter().getCount());
        searchKey(activity);
        // The wait needs both result rows and a hidden dialog, so the assertions below read the
        // finished online list.
        TestUtil.idleUntil(() -> results.getAdapter().getCount() > 0 && !ShadowDialog.getLatestDialog().isShowing(),
                60000);
        assertTrue(texts(results.getAdapter().getView(0, null, results)).get(0).contains("Sydney"));
        results.performItemClick(null, 0, results.getAdapter().getItemId(0));

        assertTrue(activity.isFinishing());
        // The online pick is stored by its go_city_code, which is also the key polled in
        // weather_info.
        assertEquals(List.of("go2147714"), column(ATTENT_CITY, "go_city_code", null));
        TestUtil.idleUntil(() -> !column(WEATHER_INFO, "_id", "go_city_code='go2147714'").isEmpty(), 60000);
    }

    @Test
    @Config(qualifiers = "en-rUS-w360dp-h640dp-xhdpi")
    public void accuOnlineSearchOnTheSearchKeyFollowsTheCityWithItsTimeZone() throws Exception {
        ShadowSystemProperties.override("persist.sys.oppo.region", "US");
        AccuUtils.IS_ACCU_DATA = true;
        CityAddActivity activity = start("com.oppo.weather.add_city", CityAddActivity.class);

        // With the Accu flag set, the online search goes to the Accu path, and the picked row
        // carries the city code asserted below.
        ListView results = type(activity, "okyo");
        searchKey(activity);
        TestUtil.idleUntil(() -> results.getAdapter().getCount() > 0 && !ShadowDialog.getLatestDialog().isShowing(),
                60000);
        assertTrue(texts(results.getAdapter().getView(0, null, results)).get(0).contains("Tokyo"));
        results.performItemClick(null, 0, results.getAdapter().getItemId(0));

        assertTrue(activity.isFinishing());
        assertEquals(List.of("226396"), column(ATTENT_CITY, "go_city_code", null));
        TestUtil.idleUntil(() -> !column(WEATHER_INFO, "_id", "go_city_code='226396'").isEmpty(), 60000);
        // The time zone is read back as a string from the single attent_city row once the weather
        // has been stored.
        assertEquals(List.of("32400000"), column(ATTENT_CITY, "time_zone", null));
    }

    @Test
    @Config(qualifiers = "en-rUS-w360dp-h640dp-xhdpi")
    public void accuPickWithoutATimeZoneStoresTheOneTheCityLookupGives() throws Exception {
        ShadowSystemProperties.override("persist.sys.oppo.region", "US");
        AccuUtils.IS_ACCU_DATA = true;
        GoCity tokyo = new GoCity();
        tokyo.setGoCityCode("226396");
        tokyo.setName("Tokyo");
        tokyo.setNameEn("Tokyo");

        // The logic is called directly with a GoCity that has a code and names but no time zone;
        // it returns true when it accepts the city.
        assertTrue(new CityAddLogic(RuntimeEnvironment.getApplication()).dealWithGoChooseCity(tokyo));
        TestUtil.idleUntil(() -> !column(WEATHER_INFO, "_id", "go_city_code='226396'").isEmpty(), 60000);
        // The same time zone as in the search test must end up stored, although the GoCity passed
        // in had none.
        assertEquals(List.of("32400000"), column(ATTENT_CITY, "time_zone", null));
    }

    @Test
    @Config(qualifiers = "en-rUS-w360dp-h640dp-xhdpi")
    public void accuOnlineSearchPickIsMadeCurrent() throws Exception {
        ShadowSystemProperties.override("persist.sys.oppo.region", "US");
        AccuUtils.IS_ACCU_DATA = true;
        AttentCityDataHelper helper = new AttentCityDataHelper(RuntimeEnvironment.getApplication());
        GoCity paris = new GoCityDBHelper(RuntimeEnvironment.getApplication()).getFilteredCities("Paris").get(0);
        // Paris is made current first, so the current=1 filter below can only match Tokyo if the
        // pick took over.
        helper.setCurrentAttentCityId(helper.insertAttentGoCity(paris));
        CityAddActivity activity = start("com.oppo.weather.add_city", CityAddActivity.class);

        ListView results = type(activity, "okyo");
        searchKey(activity);
        TestUtil.idleUntil(() -> results.getAdapter().getCount() > 0 && !ShadowDialog.getLatestDialog().isShowing(),
                60000);
        results.performItemClick(null, 0, results.getAdapter().getItemId(0));

        TestUtil.idleUntil(() -> !column(WEATHER_INFO, "_id", "go_city_code='226396'").isEmpty(), 60000);
        assertEquals(List.of("226396"), column(ATTENT_CITY, "go_city_code", "current=1"));
    }

    // ----------------------------------------------------------------

    /** Lets the app run (its delayed messages too) until the followed city of this name has its forecast. */
    static void waitForForecast(String name) throws Exception {
        // Each poll also advances the main looper's clock by 100 ms so that delayed messages fire,
        // then looks up the city's _id by name and counts its weather_info rows.
        TestUtil.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            List<String> id = column(ATTENT_CITY, "_id", "city_name='" + name + "'");
            return !id.isEmpty() && column(WEATHER_INFO, "_id", "city_id=" + id.get(0)).size() > 3;
        }, 60000);
    }

    static <T extends Activity> T start(String action, Class<T> cls) throws Exception {
        // The action alone is given; the manifest decides which activity handles it.
        return start(new Intent(action), cls);
    }

    /** Starts the activity that the intent resolves to, as the system does: the one of this class. */
    static <T extends Activity> T start(Intent intent, Class<T> cls) throws Exception {
        // TestUtil.startActivity fills in the intent's component when it has none, so getComponent
        // is non-null when it is read next.
        T activity = TestUtil.startActivity(intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return activity;
    }

    /** Opens the main screen and returns the city name in its title once it shows the expected one (or after 5 s). */
    static String mainScreenCity(String expected) {
        Activity main = Robolectric.buildActivity(OppoMainActivity.class).setup().get();
        TextView title = (TextView) main.findViewById(R.id.title_city_name);
        // At most 50 steps of 100 ms of looper time, about 5 s; the loop stops early once the
        // title equals the expected text.
        for (int i = 0; i < 50 && !expected.contentEquals(title.getText()); i++) {
            // its animations and delayed messages run on the main looper's clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return title.getText().toString();
    }

    /** Types the text in the search fragment's search field and returns the result list. */
    static ListView type(Activity activity, String text) {
        // The search fragment's view is found through the platform fragment manager, and its
        // SearchView is located by type.
        View fragment = activity.getFragmentManager().findFragmentById(R.id.search_fragment).getView();
        SearchView search = TestUtil.findView(fragment, SearchView.class);
        // The query is set without submitting, so only the local filtering runs; the idle lets the
        // adapter publish its rows before the list is returned.
        search.setQuery(text, false);
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) fragment.findViewById(R.id.fragment_serrch_city_list);
    }

    /** The search key of the keyboard in the search field. */
    static void searchKey(Activity activity) {
        View fragment = activity.getFragmentManager().findFragmentById(R.id.search_fragment).getView();
        SearchView search = TestUtil.findView(fragment, SearchView.class);
        // The SearchView's own text field has a platform id, so it is looked up by name in the
        // android package at run time.
        TextView field = (TextView) search.findViewById(
                search.getResources().getIdentifier("search_src_text", "id", "android"));
        // Sending IME_ACTION_SEARCH to the field acts as the keyboard's search key, which starts
        // the online search.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View find(View root, String text) {
        // Matches the exact text on a TextView whose own visibility is VISIBLE; ancestors are not
        // checked here, so a hidden panel still matches and tests wait for isShown first.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())
                && root.getVisibility() == View.VISIBLE) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void click(View view) {
        if (view == null) {
            // Fails the test with a message instead of a NullPointerException when find matched
            // nothing.
            throw new AssertionError("not on screen");
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // Own visibility is checked rather than isShown, because row views built by getView(0,
        // null, list) are not attached and would never count as shown.
        if (root instanceof TextView && root.getVisibility() == View.VISIBLE
                && ((TextView) root).getText().length() > 0) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    static List<String> column(Uri uri, String column, String where) {
        // The where clause is passed as raw SQL with no arguments; TestUtil.column returns an
        // empty list for a null cursor and closes the cursor.
        return TestUtil.column(RuntimeEnvironment.getApplication().getContentResolver().query(uri,
                new String[] { column }, where, null, ATTENT_CITY.equals(uri) ? "sort ASC" : null), column);
    }
}
