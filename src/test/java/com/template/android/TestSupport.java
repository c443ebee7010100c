package com.template.android;

import android.os.Looper;

import com.template.android.util.router.ActivityUtil;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers shared by the tests. Robolectric keeps static fields between tests of one run, so each test starts
 * with no activities left in ActivityUtil's stack from an earlier test.
 */
public class TestSupport {

    public static void reset() {
        ActivityUtil.getAllActivityList().clear();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for background work (thread pools, OkHttp, AsyncTask threads), running main-looper tasks meanwhile. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle();
        assertTrue("timed out", done.getAsBoolean());
    }
}
