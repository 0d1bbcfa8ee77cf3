package com.oppo.weather.host;

import java.io.File;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Host side: each test starts on a freshly installed app, as a device gives it: the app's data folder
 * <ANDROID_DATA>/data/com.oppo.weather exists and is empty (no database copied yet). Registered as a
 * JUnit listener in pom.xml's surefire configuration.
 */
public class FreshInstall extends RunListener {
    @Override
    public void testStarted(Description description) {
        File app = new File(System.getenv().getOrDefault("ANDROID_DATA", "/data"), "data/com.oppo.weather");
        delete(app);
        app.mkdirs();
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
