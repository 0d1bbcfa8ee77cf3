package com.oppo.weather.update;

import android.os.AsyncTask;

import com.oppo.weather.utils.SharedPreferencesUtils;

import java.lang.reflect.Field;
import java.util.concurrent.FutureTask;

/**
 * Each test runs as a new process of the app would: static state left by the test before (the update
 * flags, the settings singleton holding the old application) is cleared, and background work that the
 * app started is let end.
 */
final class FreshProcess {
    private FreshProcess() {
    }

    static void start() throws Exception {
        drainSerialExecutor();
        UpdateWeatherService.setIsUpdating(false);
        AccuUpdateWeatherService.setIsUpdating(false);
        GoUpdateWeatherService.setIsUpdating(false);
        Field settings = SharedPreferencesUtils.class.getDeclaredField("mSharedPreferencesUtils");
        settings.setAccessible(true);
        settings.set(null, null);
    }

    /** Waits for the AsyncTasks queued so far (the app's start-up task, the updates' tasks) to end. */
    static void drainSerialExecutor() throws Exception {
        FutureTask<Void> after = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(after);
        after.get();
    }
}
