package com.oppo.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oppo.weather.logics.CityAddLogic;
import com.oppo.weather.update.UpdateWeatherService;
import com.oppo.weather.utils.AccuUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Lets the app's background work (AsyncTasks, threads, the services the host runs) finish; and what the tests share. */
public final class TestUtil {
    private static final Uri ATTENT_CITY = Uri.parse("content://com.oppo.weather.provider.data/attent_city");

    private TestUtil() {
    }

    /** Idles the main looper until the condition holds; fails after the timeout. */
    public static void idleUntil(Callable<Boolean> done, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + timeoutMs + " ms");
            }
            Thread.sleep(50);
        }
    }

    /** Starts the activity an intent names, resolved through the manifest as the system does when it names none. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startActivity(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (intent.getComponent() == null) {
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            assertEquals("activities for " + intent, 1, found.size());
            intent.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        }
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName(), true, app.getClassLoader());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The data source as the stored choice the main screen reads at its start: AccuWeather or the China XML. */
    public static void useAccuData(boolean accu) {
        RuntimeEnvironment.getApplication().getSharedPreferences(AccuUtils.SharePreference, 0).edit()
                .putBoolean("data_source_type", accu).commit();
        AccuUtils.IS_ACCU_DATA = accu;
    }

    /** Follows a city (area _id) as the add-city screen does and waits until its weather arrived; its attent_city _id. */
    public static long followCity(long areaId) throws Exception {
        new CityAddLogic(RuntimeEnvironment.getApplication()).dealWithChooseCity(areaId);
        long id;
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ATTENT_CITY,
                new String[] {"_id"}, "city_id=?", new String[] {String.valueOf(areaId)}, null)) {
            assertTrue(c.moveToFirst());
            id = c.getLong(0);
        }
        final long cityId = id;
        idleUntil(() -> updateTime(cityId) > 0 && !UpdateWeatherService.isUpdating(), 60000);
        return id;
    }

    /** The update_time of a followed city (attent_city _id), 0 before its first update. */
    public static long updateTime(long cityId) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ATTENT_CITY,
                new String[] {"update_time"}, "_id=?", new String[] {String.valueOf(cityId)}, null)) {
            return c != null && c.moveToFirst() ? c.getLong(0) : 0;
        }
    }

    /** The values of one column of the cursor's rows (none for no cursor); closes the cursor. */
    public static List<String> column(Cursor c, String name) {
        List<String> out = new ArrayList<>();
        if (c == null) {
            return out;
        }
        try (c) {
            int index = c.getColumnIndexOrThrow(name);
            while (c.moveToNext()) {
                out.add(c.getString(index));
            }
        }
        return out;
    }

    /** The non-empty texts of the views shown below root, in layout order. */
    public static List<String> shownTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The first view of the type below root (root itself included), or null. */
    public static <T extends View> T findView(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findView(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
