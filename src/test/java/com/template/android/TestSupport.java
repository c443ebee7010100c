package com.template.android;

import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.facebook.react.bridge.ReactContext;
import com.template.android.activity.RNActivity;
import com.template.android.base.BaseApplication;
import com.template.android.base.Config;
import com.template.android.rnbase.RNBundleManager;
import com.template.android.rnbase.RNInstanceManager;
import com.template.android.rnmodule.RNConfigModule;
import com.template.android.rnmodule.RNRouterModule;
import com.template.android.util.LogCatHelper;
import com.template.android.util.router.ActivityUtil;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.io.File;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers shared by the tests. Robolectric keeps static fields between tests of one run, so each test starts
 * with no activities left in ActivityUtil's stack, third parties not started, no hot-update bundle cached and
 * no FileProvider roots kept from an earlier test.
 */
public class TestSupport {

    /**
     * Each test calls this first, before it starts any activity or RN host.
     */
    public static void reset() {
        // Clears the list that getAllActivityList returns.
        ActivityUtil.getAllActivityList().clear();
        Config.hasInitThird = false;
        setStatic(RNBundleManager.class, "curBundleInfo", null); // the hot-update bundle cached for the process
        setStatic(FileProvider.class, "sCache", new HashMap<>()); // roots in an earlier test's app dirs
    }

    /** Sets a private static field, as a new process would have it. */
    public static void setStatic(Class<?> cls, String name, Object value) {
        try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The app's own React Native host as SplashActivity starts it, with the bundle's first call (configure.loadAppPage) played. */
    public static ReactContext startRN() {
        // The callback is empty because the React context is read right after init returns.
        RNInstanceManager.init(success -> {
        });
        ReactContext context = RNInstanceManager.getCurReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        // loadAppPage posts its work, so the looper is idled before the context is returned.
        context.getNativeModule(RNConfigModule.class).loadAppPage();
        idle();
        return context;
    }

    /** An RN page for a module that JS registered (router.registerRouter), opened and resumed: the host's current activity. */
    public static RNActivity openRNPage(ReactContext context, String module) {
        // The route is registered before the activity is built, because RNActivity checks it
        // during onInit.
        context.getNativeModule(RNRouterModule.class).registerRouter(module);
        Intent intent = new Intent(BaseApplication.getInstance(), RNActivity.class).putExtra("rn_module_name", module);
        // setup() drives create, start and resume, so the page is resumed when returned.
        return Robolectric.buildActivity(RNActivity.class, intent).setup().get();
    }

    /** The one log file LogCatHelper writes on its thread pool, once its content is written. */
    public static File waitForLogFile() {
        File dir = new File(LogCatHelper.getFileDir(null));
        // Waits until the directory holds exactly one non-empty file; a second file makes it time
        // out.
        waitFor(() -> dir.list() != null && dir.list().length == 1 && dir.listFiles()[0].length() > 0);
        return dir.listFiles()[0];
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for background work (thread pools, OkHttp, AsyncTask threads), running main-looper tasks meanwhile. */
    public static void waitFor(BooleanSupplier done) {
        // Polls every 20 ms for at most 10 s. The final assertion makes a timeout fail the test
        // instead of hanging it.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Runs tasks posted by the last background step before the final check.
        idle();
        assertTrue("timed out", done.getAsBoolean());
    }
}
