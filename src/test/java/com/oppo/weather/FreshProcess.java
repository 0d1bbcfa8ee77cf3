package com.oppo.weather;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.oppo.weather.update.AccuUpdateWeatherService;
import com.oppo.weather.update.GoUpdateWeatherService;
import com.oppo.weather.update.UpdateWeatherService;
import com.oppo.weather.utils.SharedPreferencesUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Each test runs as a new process of the app would: static state left by the test before (the update
 * flags, the settings singleton holding the old application) is cleared, and background work that the
 * app started is let end. (The app's data folder is emptied before each test by the host's FreshInstall.)
 */
public final class FreshProcess {
    private FreshProcess() {
    }

    /** Call once the application exists: waits for its start-up task, then clears the statics. */
    public static void start() throws Exception {
        drainSerialExecutor();
        UpdateWeatherService.setIsUpdating(false);
        AccuUpdateWeatherService.setIsUpdating(false);
        GoUpdateWeatherService.setIsUpdating(false);
        Field settings = SharedPreferencesUtils.class.getDeclaredField("mSharedPreferencesUtils");
        settings.setAccessible(true);
        settings.set(null, null);
    }

    /** Waits for the AsyncTasks queued so far (the app's start-up task, the updates' tasks) to end. */
    public static void drainSerialExecutor() throws Exception {
        FutureTask<Void> after = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(after);
        after.get(20, TimeUnit.SECONDS);
    }

    /**
     * Lets the background work that a test started (weather updates on AsyncTasks and on the
     * http_request threads) end before the next test replaces the database.
     */
    public static void settle() throws Exception {
        long end = System.currentTimeMillis() + 30000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end;) {
            try {
                drainSerialExecutor();
            } catch (TimeoutException e) {
                // still busy: looked at again below
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            boolean busy = Thread.getAllStackTraces().keySet().stream().anyMatch(
                    t -> t.getName().startsWith("http_request") && t.getState() == Thread.State.RUNNABLE);
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(100);
        }
    }
}
