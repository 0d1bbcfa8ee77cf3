package com.oppo.weather;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.oppo.weather.update.AccuUpdateWeatherService;
import com.oppo.weather.update.GoUpdateWeatherService;
import com.oppo.weather.update.UpdateWeatherLogic;
import com.oppo.weather.update.UpdateWeatherService;
import com.oppo.weather.utils.AccuUtils;
import com.oppo.weather.utils.OppoUtils;
import com.oppo.weather.utils.SharedPreferencesUtils;
import com.oppo.weather.views.main.UpdatePromptLayout;
import com.oppo.weather.views.main.WeatherMainView;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Each test runs as a new process of the app would (every test class holds this rule): nothing of an earlier
 * test runs on, and the app's statics (the update flags, the settings singleton holding the old application)
 * are as a new process has them. Background work the test leaves (AsyncTasks, app code on other threads,
 * an update flag still set) must end within a minute after it, or the test fails. (The app's data folder
 * is emptied before each test by the host's FreshInstall.)
 */
public final class FreshProcess extends ExternalResource {
    private static final long WAIT_MS = 60000;

    @Override
    protected void before() throws Throwable {
        settle("an earlier test's", false);
        UpdateWeatherService.setIsUpdating(false);
        AccuUpdateWeatherService.setIsUpdating(false);
        GoUpdateWeatherService.setIsUpdating(false);
        UpdateWeatherLogic.setIsStopUpdate(false);
        AccuUtils.IS_ACCU_DATA = !OppoUtils.isChinaRegion();
        WeatherMainView.mMenuAnmiDisplay = false;
        UpdatePromptLayout.mPromptIsShowing = false;
        UpdatePromptLayout.mHasShow = false;
        OppoMainActivity.mIsFromWarn = false;
        Field settings = SharedPreferencesUtils.class.getDeclaredField("mSharedPreferencesUtils");
        settings.setAccessible(true);
        settings.set(null, null);
    }

    @Override
    protected void after() {
        settle("the test's", true);
    }

    /** Waits for the AsyncTasks queued so far (the app's start-up task, the updates' tasks) to end. */
    public static void drainSerialExecutor() throws Exception {
        drain(20);
    }

    private static void drain(long seconds) throws Exception {
        FutureTask<Void> after = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(after);
        after.get(seconds, TimeUnit.SECONDS);
    }

    /**
     * Lets the background work end (the main looper runs meanwhile); fails when some still runs after a minute,
     * or (flags) when an update flag stays set once nothing runs.
     */
    private static void settle(String whose, boolean flags) {
        long end = System.currentTimeMillis() + WAIT_MS;
        for (int quiet = 0; quiet < 3;) {
            shadowOf(Looper.getMainLooper()).idle();
            List<String> busy = busy();
            if (!busy.isEmpty() && System.currentTimeMillis() > end) {
                throw new AssertionError(whose + " background work still runs after " + WAIT_MS + " ms: " + busy);
            }
            quiet = busy.isEmpty() ? quiet + 1 : 0;
            sleep(50);
        }
        if (flags && (UpdateWeatherService.isUpdating() || AccuUpdateWeatherService.isUpdating()
                || GoUpdateWeatherService.isUpdating())) {
            throw new AssertionError(whose + " update left an update service's isUpdating flag set (China "
                    + UpdateWeatherService.isUpdating() + ", Accu " + AccuUpdateWeatherService.isUpdating()
                    + ", GO " + GoUpdateWeatherService.isUpdating() + ")");
        }
    }

    /** What of the app still runs: queued AsyncTasks, threads in app code. */
    private static List<String> busy() {
        List<String> busy = new ArrayList<>();
        try {
            drain(1);
        } catch (TimeoutException e) {
            busy.add("AsyncTask serial queue");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        Thread.getAllStackTraces().forEach((thread, frames) -> {
            for (StackTraceElement frame : frames) {
                String cls = frame.getClassName();
                if (thread != Thread.currentThread() && (cls.startsWith("com.oppo.") || cls.startsWith("com.jb.")
                        || cls.startsWith("com.nearme."))) {
                    busy.add(thread.getName() + " at " + frame);
                    break;
                }
            }
        });
        return busy;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
