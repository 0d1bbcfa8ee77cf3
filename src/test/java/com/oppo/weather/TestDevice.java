package com.oppo.weather;

import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The device a test starts the app on (call before the application starts, with @LazyApplication):
 * a wifi connection, a location fix, and, where a test needs a given weather,
 * a second stand-in weather server (stubs/server/WeatherServer.java) whose data file gives one city
 * another climate, reached as the device's HTTP proxy (http.proxyHost / http.proxyPort, which
 * android.net.Proxy reports to the app).
 */
public final class TestDevice {

    private static final String CITIES = "stubs/server/cities.tsv";

    private static Process sServer;

    private TestDevice() {
    }

    /** The device on wifi. (The app's data are as after install: the host's FreshInstall empties them.) */
    public static void fresh() {
        network(ConnectivityManager.TYPE_WIFI);
    }

    /** The device connected through a network of this type (ConnectivityManager.TYPE_*). */
    public static void network(int type) {
        new ShadowConnectivityManager().setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The device's last fix, from GPS and network, is here now (the location app stand-in answers with it). */
    public static void locatedAt(double latitude, double longitude) {
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
            Location fix = new Location(provider);
            fix.setLatitude(latitude);
            fix.setLongitude(longitude);
            fix.setTime(System.currentTimeMillis());
            shadowOf(lm).setLastKnownLocation(provider, fix);
        }
    }

    /**
     * Starts a stand-in weather server on a free port whose data file is the stand-in's own, with the
     * climate of the city `slug` replaced (yearly mean C, seasonal amplitude C, day/night spread C,
     * chance of a wet day), and makes it the device's HTTP proxy.
     */
    public static void proxyWithClimate(String slug, double mean, double amplitude, double range, double wet)
            throws Exception {
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(new File(CITIES).toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            if (f[0].equals(slug)) {
                int n = f.length;
                f[n - 4] = String.valueOf(mean);
                f[n - 3] = String.valueOf(amplitude);
                f[n - 2] = String.valueOf(range);
                f[n - 1] = String.valueOf(wet);
                line = String.join("\t", f);
            }
            lines.add(line);
        }
        File data = File.createTempFile("cities", ".tsv");
        data.deleteOnExit();
        Files.write(data.toPath(), lines, StandardCharsets.UTF_8);
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        String java = new File(System.getProperty("java.home"), "bin/java").getPath();
        sServer = new ProcessBuilder(java, "stubs/server/WeatherServer.java", String.valueOf(port), data.getPath())
                .redirectErrorStream(true).redirectOutput(new File("target/proxy-server.log")).start();
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                break;
            } catch (IOException e) {
                if (System.currentTimeMillis() > end || !sServer.isAlive()) {
                    throw new IllegalStateException("proxy server did not start", e);
                }
                Thread.sleep(100);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Stops the proxy server, if one runs, and drops the proxy setting. */
    public static void noProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (sServer != null) {
            sServer.destroy();
            sServer = null;
        }
    }
}
