package com.oppo.weather;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Lets the app's background work (AsyncTasks, threads, the services the host runs) finish. */
public final class TestUtil {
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
}
