package com.oppo.weather.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.oppo.weather.R;
import com.oppo.weather.TestUtil;
import com.oppo.weather.utils.AccuUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** J4: add a city, by browsing the provinces or by the local search, in the China region. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
public class CityAddTest {

    static final Uri ATTENT_CITY = Uri.parse("content://com.oppo.weather.provider.data/attent_city");
    static final Uri WEATHER_INFO = Uri.parse("content://com.oppo.weather.provider.data/weather_info");

    @Before
    public void device() {
        freshDatabase();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        new ShadowConnectivityManager().setActiveNetworkInfo(wifi);
        AccuUtils.IS_ACCU_DATA = false;
    }

    @Test
    public void pickAreaOfProvinceCityIsFollowedAndItsWeatherFetched() throws Exception {
        CityAddActivity activity = start("com.oppo.weather.add_city", CityAddActivity.class);

        click(find(activity.findViewById(R.id.city_add_province), "广东"));
        View cityList = activity.findViewById(R.id.city_add_list);
        TestUtil.idleUntil(() -> cityList.isShown(), 5000);
        click(find(cityList, "广州"));
        View areaList = activity.findViewById(R.id.are_list);
        TestUtil.idleUntil(() -> areaList.isShown(), 5000);
        click(find(areaList, "番禺"));

        assertTrue(activity.isFinishing());
        assertEquals(List.of("番禺"), column(ATTENT_CITY, "city_name", null));
        String id = column(ATTENT_CITY, "_id", null).get(0);
        assertEquals(List.of("1"), column(ATTENT_CITY, "current", null));
        TestUtil.idleUntil(() -> !column(WEATHER_INFO, "_id", "city_id=" + id).isEmpty(), 20000);
    }

    @Test
    public void searchByPinyinShowsTheAreaAndPickFollowsIt() throws Exception {
        CityAddActivity activity = start("com.oppo.weather.add_city", CityAddActivity.class);

        ListView results = type(activity, "hangz");
        assertEquals(1, results.getAdapter().getCount());
        assertTrue(texts(results.getAdapter().getView(0, null, results)).get(0).contains("杭州"));
        results.performItemClick(null, 0, results.getAdapter().getItemId(0));

        assertTrue(activity.isFinishing());
        assertEquals(List.of("杭州"), column(ATTENT_CITY, "city_name", null));
    }

    // ----------------------------------------------------------------

    /** The app's folder as a newly installed app has it: the bundled database is copied anew. */
    static void freshDatabase() {
        File app = new File(Environment.getDataDirectory(), "data/com.oppo.weather");
        File[] old = new File(app, "databases").listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        app.mkdirs();
    }

    static <T extends Activity> T start(String action, Class<T> cls) {
        Intent intent = new Intent(action);
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(cls.getName(), found.get(0).activityInfo.name);
        intent.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Types the text in the search fragment's search field and returns the result list. */
    static ListView type(Activity activity, String text) {
        View fragment = activity.getFragmentManager().findFragmentById(R.id.search_fragment).getView();
        SearchView search = findSearchView(fragment);
        search.setQuery(text, false);
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) fragment.findViewById(R.id.fragment_serrch_city_list);
    }

    static SearchView findSearchView(View view) {
        if (view instanceof SearchView) {
            return (SearchView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SearchView found = findSearchView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View find(View root, String text) {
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
            throw new AssertionError("not on screen");
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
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
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        List<String> out = new ArrayList<>();
        try (Cursor c = resolver.query(uri, new String[] { column }, where, null,
                ATTENT_CITY.equals(uri) ? "sort ASC" : null)) {
            while (c != null && c.moveToNext()) {
                out.add(c.getString(0));
            }
        }
        return out;
    }
}
