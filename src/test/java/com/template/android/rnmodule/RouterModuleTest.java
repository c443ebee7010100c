/*
 * Checks the router module JS uses to close pages and leave the app, over a stack of RN pages
 * opened with openRNPage and, in some tests, a home MainActivity. Router calls post their work to
 * the main thread, so each call is followed by idle() before page states are read. isFinishing
 * shows which pages a call closed, and the calls list records which callbacks ran and in what
 * order.
 */
package com.template.android.rnmodule;

import android.content.Intent;
import android.os.SystemClock;

import com.facebook.react.bridge.ReactContext;
import com.template.android.activity.MainActivity;
import com.template.android.activity.RNActivity;
import com.template.android.base.BaseRNFragment;
import com.ynjkeji.boxgo.mhdr.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

import static com.template.android.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RouterModuleTest {

    private ReactContext context;
    private RNRouterModule router;
    private final List<Object> calls = new ArrayList<>();

    @Before
    public void setUp() {
        reset();
        context = startRN();
        router = context.getNativeModule(RNRouterModule.class);
    }

    @Test
    public void popAndCloseFinishTheRightPagesButNeverTheHome() {
        MainActivity home = openHome();
        // With only the home open, pop and popWithTypeCallback leave it running, yet the callback
        // still runs.
        router.pop();
        router.popWithTypeCallback(0, 1, args -> calls.add("home"));
        idle();
        assertFalse(home.isFinishing());
        assertEquals(List.of("home"), calls);

        RNActivity a = openRNPage(context, "page/a");
        RNActivity b = openRNPage(context, "page/b");
        RNActivity c = openRNPage(context, "page/c");
        // close finishes the page with that module id wherever it sits in the stack: b, the middle
        // page, closes while a and c stay.
        router.close(b.getModuleId());
        router.close(""); // no moduleId
        idle();
        assertEquals(List.of(false, true, false), List.of(a.isFinishing(), b.isFinishing(), c.isFinishing()));
        // pop then closes the top page, c.
        router.pop();
        idle();
        assertTrue(c.isFinishing());
    }

    @Test
    public void popWithTypeCallbackClosesNPagesOrOneThenCallsBack() {
        RNActivity a = openRNPage(context, "page/a");
        RNActivity b = openRNPage(context, "page/b");
        RNActivity c = openRNPage(context, "page/c");
        // Type 0 with count 2 closes the top two pages, c and b, leaves a, and then calls back.
        router.popWithTypeCallback(0, 2, args -> calls.add("two"));
        idle();
        assertEquals(List.of(false, true, true), List.of(a.isFinishing(), b.isFinishing(), c.isFinishing()));

        RNActivity d = openRNPage(context, "page/d");
        // Type 1 closes one page, d, with the bottom_out exit animation, which the shadow's
        // pending transition records.
        router.popWithTypeCallback(1, 1, args -> calls.add("one"));
        idle();
        assertEquals(List.of(false, true), List.of(a.isFinishing(), d.isFinishing()));
        assertEquals(R.anim.bottom_out, shadowOf(d).getPendingTransitionExitAnimationResourceId());
        assertEquals(List.of("two", "one"), calls);
    }

    @Test
    public void displayModuleIdNamesTheHomeTabOrTheRNPage() {
        MainActivity home = openHome();
        router.displayModuleId(args -> calls.add(args[0]));
        RNActivity page = openRNPage(context, "page/a");
        router.displayModuleId(args -> calls.add(args[0]));
        // The home's current tab is a BaseRNFragment whose id starts with the registered main/home
        // and an underscore, just as the page's id starts with page/a_.
        String tab = ((BaseRNFragment) home.getCurFragment()).getModuleId();
        assertTrue(tab.startsWith("main/home_") && page.getModuleId().startsWith("page/a_"));
        // displayModuleId answers the id of whatever is on top: the home tab first, then the page
        // opened after it.
        assertEquals(List.of(tab, page.getModuleId()), calls);
    }

    @Test
    public void goDesktopAndExitAppLeaveForTheHomeScreen() {
        RNActivity page = openRNPage(context, "page/a");
        router.goDesktop();
        idle();
        // goDesktop starts an intent with CATEGORY_HOME, so the app goes to the background.
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
        router.exitApp();
        idle();
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
        // 500 ms on, exitApp closes every page and calls System.exit(0), which would end this JVM: the clock stays
        // put, the timer is only seen pending (Robolectric clears the main looper's queue after each test)
        assertFalse(page.isFinishing());
        // The next scheduled task falls exactly 500 ms after the current uptime, which is the
        // delayed exit.
        assertEquals(SystemClock.uptimeMillis() + 500, shadowOf(android.os.Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
    }

    /** The home, its first tab registered by JS: the host's current activity. */
    private MainActivity openHome() {
        // The route is registered before MainActivity is built, because the home's first tab is
        // expected to use it.
        router.registerRouter("main/home");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Router calls act on the context's current activity, so the home must be that activity.
        assertSame(home, context.getCurrentActivity());
        return home;
    }

    private static Intent nextStarted() {
        // Reads starts made from the application context, where the home-screen intents are
        // expected.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
