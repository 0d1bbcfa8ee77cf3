/*
 * Host stand-in for the separate location app of the China region
 * (com.oppo.weather.locationservice/.GetLocationService), which is not part of this project.
 * When its service is started (ShadowDeviceContextImpl hands the start here), it answers as that
 * app does: the broadcast com.oppo.weather.action.auto_get_location with the extra "cityname",
 * the name of the city nearest to the device's location fix. The fix is the location manager's
 * last known location (a test or the start program sets it with
 * shadowOf(locationManager).setLastKnownLocation(...)); without a fix the broadcast carries no name.
 * The cities and their coordinates come from the stand-in weather server's data file
 * stubs/server/cities.tsv (columns name_zh, lat, lon; path overridable with -Dhost.cities=...).
 */
package com.oppo.weather.host;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocationAppStandIn {

    private static final String TAG = "LocationAppStandIn";

    public static final ComponentName COMPONENT = new ComponentName("com.oppo.weather.locationservice",
            "com.oppo.weather.locationservice.GetLocationService");
    public static final String ACTION_LOCATION_RESULT = "com.oppo.weather.action.auto_get_location";
    public static final String EXTRA_CITY_NAME = "cityname";

    /** The cities the stand-in knows: the stand-in weather server's data file (same cities as the bundled DB). */
    private static final String CITIES_FILE = System.getProperty("host.cities", "stubs/server/cities.tsv");
    private static List<Object[]> sCities;

    private static final String[] PROVIDERS = {
        LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.FUSED_PROVIDER,
    };

    static void onStartCommand(Context context, Intent intent) {
        Location fix = lastFix(context);
        String cityName = fix == null ? null : nearestCity(fix.getLatitude(), fix.getLongitude());
        Log.i(TAG, "start auto=" + intent.getBooleanExtra("auto", false) + " fix=" + fix + " -> " + cityName);
        Intent result = new Intent(ACTION_LOCATION_RESULT);
        if (cityName != null) {
            result.putExtra(EXTRA_CITY_NAME, cityName);
        }
        context.sendBroadcast(result);
    }

    private static Location lastFix(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : PROVIDERS) {
            Location l;
            try {
                l = lm.getLastKnownLocation(provider);
            } catch (RuntimeException e) {
                l = null;
            }
            if (l != null && (best == null || l.getTime() > best.getTime())) {
                best = l;
            }
        }
        return best;
    }

    /** The name of the known city nearest to the coordinates. */
    public static String nearestCity(double latitude, double longitude) {
        String name = null;
        float nearest = Float.MAX_VALUE;
        float[] distance = new float[1];
        for (Object[] city : cities()) {
            Location.distanceBetween(latitude, longitude, (Double) city[1], (Double) city[2], distance);
            if (distance[0] < nearest) {
                nearest = distance[0];
                name = (String) city[0];
            }
        }
        return name;
    }

    private static synchronized List<Object[]> cities() {
        if (sCities == null) {
            List<Object[]> cities = new ArrayList<>();
            try {
                List<String> lines = Files.readAllLines(Paths.get(CITIES_FILE), StandardCharsets.UTF_8);
                List<String> header = null;
                for (String line : lines) {
                    if (line.startsWith("#") || line.trim().isEmpty()) {
                        continue;
                    }
                    List<String> cells = Arrays.asList(line.split("\t", -1));
                    if (header == null) {
                        header = cells;
                        continue;
                    }
                    cities.add(new Object[] {
                        cells.get(header.indexOf("name_zh")),
                        Double.valueOf(cells.get(header.indexOf("lat"))),
                        Double.valueOf(cells.get(header.indexOf("lon"))),
                    });
                }
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "no city table " + CITIES_FILE + ": " + e);
            }
            sCities = cities;
        }
        return sCities;
    }
}
