/*
 * Starts each update chain directly through its service action and checks the result broadcast and
 * the rows written. The chains are the China chain keyed by city_id and the accu and go chains
 * keyed by a city code extra, each in a single-city or update_all form. Each test follows cities
 * through UpdateCase and starts the service. awaitResult then waits for the first result and
 * drains the serial executor, so later writes finish before rows are counted. Some tests read the
 * server's reply themselves to check stored values, and no network, an unknown city or an unknown
 * key must end in result -1.
 */
package com.oppo.weather.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.oppo.weather.FreshProcess;
import com.oppo.weather.TestUtil;
import com.oppo.weather.databases.models.AttendCity;
import com.oppo.weather.models.GoCity;
import com.oppo.weather.provider.columns.WeatherInfoColumns;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

/** The three update chains, each started by its service action, against the stand-in weather server. */
@RunWith(RobolectricTestRunner.class)
public class UpdateChainsTest extends UpdateCase {

    @Test
    public void chinaCityUpdatesFromTheGzipXml() throws Exception {
        useSource("CN", false);
        long beijing = addChinaCity(1);

        // update_all false limits the run to the one city named by city_id.
        app.startService(new Intent("com.oppo.weather.download_weatherinfo")
                .putExtra("city_id", beijing).putExtra("update_all", false));
        awaitResult();

        assertEquals(1L, (long) results.get(0));
        assertTrue(countRows("city_id=" + beijing) > 3);
        // Each day's weather type is the one named by the day's (or the current) weather.
        try (Cursor c = app.getContentResolver().query(WeatherInfoColumns.CONTENT_URI,
                new String[] {"weather_id", "current_weather", "day_weather"}, "city_id=" + beijing, null, null)) {
            while (c.moveToNext()) {
                // The current weather names the type when it is present and not the text None;
                // otherwise the day's weather names it.
                String named = c.getString(1) == null || "None".equals(c.getString(1)) ? c.getString(2) : c.getString(1);
                // weather_id must point at the weather_type row with that name.
                assertEquals(named, weatherTypeName(c.getLong(0)));
            }
        }
    }

    @Test
    public void aCityKeepsOnlyTheDaysOfTheLastReply() throws Exception {
        useSource("CN", false);
        long beijing = addChinaCity(1);
        for (int i = 0; i < 10; i++) { // the rows of an older, longer reply
            ContentValues old = new ContentValues();
            old.put("city_id", beijing);
            old.put("weather_index", i);
            old.put("day_weather", "old");
            // The ten old rows, with indexes 0 to 9, outnumber the reply's days, so any leftovers
            // would show after the update.
            app.getContentResolver().insert(WeatherInfoColumns.CONTENT_URI, old);
        }

        app.startService(new Intent("com.oppo.weather.download_weatherinfo")
                .putExtra("city_id", beijing).putExtra("update_all", false));
        awaitResult();

        assertEquals(1L, (long) results.get(0));
        int days;
        // Fetches the same gzip reply the app reads, so the expected row count comes from the
        // reply itself.
        try (InputStream in = new GZIPInputStream(new URL("http://weather.vendor.example/chinaWeather/gz/101010100.xml.gz").openStream())) {
            // Counts the <item> tags: a limit of -1 keeps trailing empty parts, so
            // "a<item>b<item>" splits into three parts, giving 3 - 1 = 2 days.
            days = new String(in.readAllBytes(), "GB2312").split("<item>", -1).length - 1;
        }
        assertEquals(days, countRows("city_id=" + beijing));
        // The row count equals the reply's days and no old row remains, so the update replaced the
        // city's rows rather than adding to them.
        assertEquals(0, countRows("city_id=" + beijing + " and day_weather='old'"));
    }

    @Test
    public void worldCityUpdatesFromTheWorldXml() throws Exception {
        useSource("CN", false);
        long london = addChinaCity(12);

        app.startService(new Intent("com.oppo.weather.download_weatherinfo")
                .putExtra("city_id", london).putExtra("update_all", true));
        awaitResult();

        assertEquals(1L, (long) results.get(0));
        assertTrue(countRows("city_id=" + london) > 3);
    }

    @Test
    public void accuCityUpdatesWeatherAndSunTimes() throws Exception {
        useSource("US", true);
        GoCity london = addGoCity("London");

        app.startService(new Intent("com.oppo.weather.accu.download_weatherinfo")
                .putExtra(" accu_city_id", london.getGoCityCode()).putExtra("update_all", false));
        awaitResult();

        assertEquals(1L, (long) results.get(0));
        assertTrue(countRows("go_city_code='" + london.getGoCityCode() + "'") > 3);
        // The forecast comes in Fahrenheit and is kept in Celsius.
        JSONArray days = new JSONObject(get("http://api.accuweather.com/forecasts/v1/daily/10day/"
                + london.getGoCityCode() + "?apikey=YOUR_API_KEY&details=true&language=en")).getJSONArray("DailyForecasts");
        double lastMaxF = days.getJSONObject(days.length() - 1).getJSONObject("Temperature").getJSONObject("Maximum")
                .getDouble("Value");
        try (Cursor c = app.getContentResolver().query(WeatherInfoColumns.CONTENT_URI, new String[] {"day_temp"},
                "go_city_code=?", new String[] {london.getGoCityCode()}, "date desc")) {
            assertTrue(c.moveToFirst());
            // Expected Celsius is (F - 32) / 1.8, rounded by Math.round: 50 F gives 10 and 60 F
            // gives 15.56, stored as 16.
            assertEquals(String.valueOf(Math.round((lastMaxF - 32) / 1.8)), c.getString(0));
        }
        assertSunTimes(london.getGoCityCode());
    }

    @Test
    public void accuUpdateAllCoversEveryCity() throws Exception {
        useSource("US", true);
        GoCity london = addGoCity("London");
        GoCity paris = addGoCity("Paris");

        // No city code is given; update_all true makes the run cover both followed cities.
        app.startService(new Intent("com.oppo.weather.accu.download_weatherinfo").putExtra("update_all", true));
        awaitResult();

        assertEquals(1L, (long) results.get(0));
        assertTrue(countRows("go_city_code='" + london.getGoCityCode() + "'") > 3);
        assertTrue(countRows("go_city_code='" + paris.getGoCityCode() + "'") > 3);
    }

    @Test
    public void goCityUpdatesThroughTheScheduler() throws Exception {
        useSource("US", false);
        GoCity london = addGoCity("London");

        app.startService(new Intent("com.oppo.weather.go.download_weatherinfo")
                .putExtra(" go_city_id", london.getGoCityCode()).putExtra("update_all", false));
        awaitResult();

        assertEquals(1L, (long) results.get(0));
        assertTrue(countRows("go_city_code='" + london.getGoCityCode() + "'") > 3);
        // Like the accu chain, the go chain also stores the city's sunrise and sunset.
        assertSunTimes(london.getGoCityCode());
    }

    @Test
    public void goUpdateAllCoversEveryCity() throws Exception {
        useSource("US", false);
        GoCity london = addGoCity("London");
        GoCity paris = addGoCity("Paris");

        app.startService(new Intent("com.oppo.weather.go.download_weatherinfo").putExtra("update_all", true));
        awaitResult();

        assertEquals(1L, (long) results.get(0));
        assertTrue(countRows("go_city_code='" + london.getGoCityCode() + "'") > 3);
        assertTrue(countRows("go_city_code='" + paris.getGoCityCode() + "'") > 3);
    }

    @Test
    public void goUpdateAllKeepsTheCitiesFetchedWhenTheLastReplyFails() throws Exception {
        useSource("US", false);
        GoCity london = addGoCity("London");
        ContentValues unknown = new ContentValues(); // a city the server does not know, updated last
        unknown.put("go_city_code", "go0");
        unknown.put("sort", 99);
        // Inserted straight into the followed-city table with only a code and a sort value, not
        // through addGoCity.
        app.getContentResolver().insert(AttendCity.CONTENT_URI, unknown);

        app.startService(new Intent("com.oppo.weather.go.download_weatherinfo").putExtra("update_all", true));
        awaitResult();

        // The failing last city does not turn the run into a failure: the result is 1 and London's
        // rows are kept.
        assertEquals(1L, (long) results.get(0));
        assertTrue(countRows("go_city_code='" + london.getGoCityCode() + "'") > 3);
    }

    @Test
    public void unknownGoCityEndsInFailure() throws Exception {
        useSource("US", false);
        addGoCity("London");

        app.startService(new Intent("com.oppo.weather.go.download_weatherinfo")
                .putExtra(" go_city_id", "go0").putExtra("update_all", false));
        awaitResult();

        assertEquals(-1L, (long) results.get(0));
    }

    @Test
    public void unknownAccuKeyEndsInFailure() throws Exception {
        useSource("US", true);
        addGoCity("London");

        app.startService(new Intent("com.oppo.weather.accu.download_weatherinfo")
                .putExtra(" accu_city_id", "0").putExtra("update_all", false));
        awaitResult();

        assertEquals(-1L, (long) results.get(0));
    }

    @Test
    public void accuRequestWithoutAKeyDoesNotBlockTheNextOne() throws Exception {
        useSource("US", true);
        GoCity london = addGoCity("London");
        // A request with no city code; its result is not checked, only that it finishes before the
        // next request.
        app.startService(new Intent("com.oppo.weather.accu.download_weatherinfo").putExtra("update_all", false));
        shadowOf(Looper.getMainLooper()).idle();
        // The looper delivers the start, the executor runs the work, and the second idle delivers
        // what that work posts back.
        FreshProcess.drainSerialExecutor();
        shadowOf(Looper.getMainLooper()).idle();
        // Drops any result of the keyless request, so index 0 below belongs to the second request.
        results.clear();

        app.startService(new Intent("com.oppo.weather.accu.download_weatherinfo")
                .putExtra(" accu_city_id", london.getGoCityCode()).putExtra("update_all", false));
        awaitResult();

        assertEquals(1L, (long) results.get(0));
    }

    @Test
    public void noNetworkEndsInFailure() throws Exception {
        useSource("CN", false);
        long beijing = addChinaCity(1);
        // A null active network tells the app there is no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        app.startService(new Intent("com.oppo.weather.download_weatherinfo")
                .putExtra("city_id", beijing).putExtra("update_all", true));
        awaitResult();

        assertEquals(-1L, (long) results.get(0));
        // Nothing was written for the city when the network was missing.
        assertEquals(0, countRows("city_id=" + beijing));
    }

    /** Waits for the first result broadcast, then for the run's last background work. */
    private void awaitResult() throws Exception {
        TestUtil.idleUntil(() -> !results.isEmpty(), 60000);
        // Draining after the first result lets writes that follow the broadcast finish before the
        // test counts rows.
        FreshProcess.drainSerialExecutor();
    }

    /** The city's row holds its sunrise and sunset as hh:mm. */
    private void assertSunTimes(String goCityCode) {
        try (Cursor c = app.getContentResolver().query(AttendCity.CONTENT_URI, new String[] {"sunrise", "sunset"},
                "go_city_code=?", new String[] {goCityCode}, null)) {
            assertTrue(c.moveToFirst());
            // Each time must be two digits, a colon and two digits, such as 06:42.
            assertTrue(c.getString(0).matches("\\d\\d:\\d\\d"));
            assertTrue(c.getString(1).matches("\\d\\d:\\d\\d"));
        }
    }

    private String weatherTypeName(long id) {
        // Looks up one weather_type row by id through its content URI and returns null when none
        // exists.
        try (Cursor c = app.getContentResolver().query(Uri.parse("content://com.oppo.weather.provider.data/weather_type/" + id),
                new String[] {"weather_name"}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private static String get(String url) throws Exception {
        // Reads the whole reply as UTF-8 text for the JSON parser.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
