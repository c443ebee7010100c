/*
 * Drives the app's React Native native modules on a Robolectric runtime, calling each exported
 * method as the JS bundle would. Each test checks what reaches the open page, what is kept for a
 * restart, what the callbacks receive and which events are emitted to JS. setUp resets the shared
 * test state and starts a fresh React context before every test, so pages, saved users and emitted
 * events never carry over. Pages are opened with openRNPage so that calls aimed at the current
 * page have one. Work those calls post to the main thread is run by idle() before anything is
 * asserted.
 */
package com.template.android.rnmodule;

import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.Window;
import android.widget.TextView;

import com.facebook.react.bridge.*;
import com.template.android.base.BaseActivity;
import com.template.android.bean.MessageEvent;
import com.template.android.rnbase.RNEventManager;
import com.template.android.util.*;
import com.ynjkeji.boxgo.mhdr.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.*;
import java.util.stream.Collectors;

import static android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
import static android.view.WindowManager.LayoutParams.FLAG_SECURE;
import static com.template.android.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** configure, businessConfigure, http, nativeUtil, appEventEmitter: called as the JS bundle calls them. */
@RunWith(RobolectricTestRunner.class)
public class JsModulesTest {

    /** A page: BaseActivity's EventBus subscriber hands messages to onReceiveMessageEvent. */
    public static class ReceivingActivity extends BaseActivity {
        /**
         * Every MessageEvent delivered to this page, in arrival order; its size proves that a map
         * without eventKey posts nothing.
         */
        final List<MessageEvent> received = new ArrayList<>();

        @Override
        protected void onReceiveMessageEvent(MessageEvent event) {
            received.add(event);
        }
    }

    /**
     * The context startRN returned for the current test; every module is looked up from it, and
     * serverTimes and the array test read its emitted-event list.
     */
    private ReactContext context;
    /**
     * Callback results in call order, so one list comparison checks both the values and how many
     * times JS was answered.
     */
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void setUp() {
        reset();
        context = startRN();
    }

    @Test
    public void configureConstants() {
        // The constants are joined into one string so a single assertion covers package, version,
        // channel, bundle id and status bar height; deviceId is only checked to be non-empty, not
        // for a value.
        Map<String, Object> c = context.getNativeModule(RNConfigModule.class).getConstants();
        assertEquals("com.ynjkeji.boxgo.mhdr 1.2.0 mhnn_default -1 24", c.get("packageName") + " " + c.get("appVersion")
                + " " + c.get("channel") + " " + c.get("rnBundleId") + " " + c.get("statusBarHeight"));
        assertFalse(((String) c.get("deviceId")).isEmpty());
    }

    @Test
    public void configureStatusBarCallsChangeTheCurrentPage() {
        RNConfigModule configure = context.getNativeModule(RNConfigModule.class);
        Window window = openRNPage(context, "page/a").getWindow();
        // Red is set first, so reading TRANSPARENT afterwards proves transparentStatusBar changed
        // the window and the value is not just a default.
        window.setStatusBarColor(Color.RED);
        configure.transparentStatusBar();
        // "page/a_1" is taken as the module id openRNPage gave page/a; black asks for the
        // light-status-bar flag, which gives dark icons.
        configure.changeStatusBarStyle("page/a_1", "black");
        configure.changeStatusBarStyle("page/a_1", ""); // no style: ignored
        // The style changes run on the main thread, so idle() must come before the window is read.
        idle();
        assertEquals(Color.TRANSPARENT, window.getStatusBarColor());
        // Masking with the flag isolates its bit: the result equals the flag when it is set and 0
        // when it is cleared, as the white case below expects.
        assertEquals(SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, window.getDecorView().getSystemUiVisibility() & SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        configure.changeStatusBarStyle("page/a_1", "white");
        idle();
        assertEquals(0, window.getDecorView().getSystemUiVisibility() & SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Test
    public void configureSendEventReachesOpenPagesThroughEventBus() {
        // setup() takes the page through create, start and resume, so BaseActivity's subscriber is
        // active before sendEvent runs.
        ReceivingActivity page = Robolectric.buildActivity(ReceivingActivity.class).setup().get();
        RNConfigModule configure = context.getNativeModule(RNConfigModule.class);
        configure.sendEvent(Arguments.makeNativeMap(Map.of("eventKey", "refreshUser")));
        configure.sendEvent(Arguments.makeNativeMap(Map.of())); // no eventKey: nothing posted
        // No idle() runs before this check, so the test expects both posts to be handled on the
        // calling thread.
        assertEquals(1, page.received.size());
        // The event is expected with type RNEvent, the eventKey value as its data and configure as
        // its origin.
        assertEquals("RNEvent refreshUser configure", page.received.get(0).getEventType() + " " + page.received.get(0).getData()
                + " " + page.received.get(0).getFrom());
    }

    @Test
    public void businessConfigureSetUserIsKeptForTheNextStart() {
        RNBusinessConfigureModule business = context.getNativeModule(RNBusinessConfigureModule.class);
        // Each setUp call is followed by a simulated restart, so the assertions read what was
        // persisted and not what the module holds in memory.
        business.setUser(Arguments.makeNativeMap(Map.of("token", "t-1", "info", Map.of("nickName", "box"))), null);
        assertEquals("box", restartedUser().getMap("info").getString("nickName"));
        assertEquals("t-1", restartedUser().getString("token"));
        // A user without info still replaces the token, so the saved user always follows the
        // latest call.
        business.setUser(Arguments.makeNativeMap(Map.of("token", "t-2")), null); // no info
        assertEquals("t-2", restartedUser().getString("token"));
        // A null map clears the saved user, and a later start reports no user constant at all.
        business.setUser(null, null); // log out
        assertNull(restartedUser());
    }

    @Test
    public void businessConfigureGetDeviceAndNoScreenshots() {
        RNBusinessConfigureModule business = context.getNativeModule(RNBusinessConfigureModule.class);
        // Only the key set of the device map is recorded, because its values depend on the
        // emulated device.
        business.getDevice(args -> answers.add(((ReadableMap) args[0]).toHashMap().keySet()));
        Window window = openRNPage(context, "page/order").getWindow();
        // The page starts without FLAG_SECURE, so the later check shows that
        // setCanScreenshot(false) added it.
        assertEquals(0, window.getAttributes().flags & FLAG_SECURE);
        business.setCanScreenshot(false);
        idle();
        assertEquals(List.of(Set.of("userAgent", "model", "androidId")), answers); // no OAID here
        assertEquals(FLAG_SECURE, window.getAttributes().flags & FLAG_SECURE);
        business.setCanScreenshot(true); // allowed again
        idle();
        assertEquals(0, window.getAttributes().flags & FLAG_SECURE);
    }

    @Test
    public void httpCheckNetworkAvailable() {
        RNHttpModule http = context.getNativeModule(RNHttpModule.class);
        // The first call sees Robolectric's default connected network and answers true; clearing
        // the active network info makes the second call answer false.
        http.checkNetworkAvailable(args -> answers.add(args[0]));
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        http.checkNetworkAvailable(args -> answers.add(args[0]));
        assertEquals(List.of(true, false), answers);
    }

    @Test
    public void nativeUtilLogWritesAFileAndToastShowsTheCustomToast() {
        RNUtilModule nativeUtil = context.getNativeModule(RNUtilModule.class);
        // The test does not expect the file to exist as soon as log returns; waitForLogFile waits
        // for it. Its name must start with the tag and a dash, and its content must be exactly the
        // message.
        nativeUtil.log("JSpay", "{\"order\":7}");
        File log = waitForLogFile();
        assertTrue(log.getName().startsWith("JSpay-"));
        assertEquals("{\"order\":7}", FileUtil.readFile(log));

        openRNPage(context, "page/a");
        // An empty message shows no toast, so after both calls the count is 1, not 2.
        nativeUtil.toast(""); // nothing to say
        nativeUtil.toast("已复制");
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
        // The toast carries a custom view, so its text is read from toastTextView inside that
        // view.
        assertEquals("已复制", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastTextView)).getText());
    }

    @Test
    public void appEventEmitterTimerSendsTheAdvancingServerTimeEachSecondUntilStopped() {
        RNAppEventModule appEvents = context.getNativeModule(RNAppEventModule.class);
        // Starting from server time 1,700,000,000, each second of main-looper time emits the next
        // second: after seconds(3) the events carry 1,700,000,001, 1,700,000,002 and
        // 1,700,000,003.
        appEvents.startTimer(1_700_000_000);
        // idle() first runs the posted start, so the three-second advance counts from a running
        // timer.
        idle();
        seconds(3);
        assertEquals(List.of(1_700_000_001L, 1_700_000_002L, 1_700_000_003L), serverTimes());
        appEvents.stopTimer();
        idle();
        // After stopTimer a zero start time starts nothing, so three more seconds leave the count
        // at 3; this proves both that the stop held and that 0 is refused.
        appEvents.startTimer(0); // no server time: not started
        seconds(3);
        assertEquals(3, serverTimes().size());
    }

    @Test
    public void eventWithAListReachesJSAsAnArray() {
        // The static RNEventManager sends through the context started in setUp, and only the last
        // emitted event is checked.
        RNEventManager.sendEvent("cartChangeEvent", List.of("box-1", "box-2"));
        ReactContext.EmittedEvent event = context.getEmittedEvents().get(context.getEmittedEvents().size() - 1);
        assertEquals("cartChangeEvent", event.name);
        // A Java List must reach JS as a ReadableArray that holds the same strings in the same
        // order.
        assertEquals(List.of("box-1", "box-2"), ((ReadableArray) event.data).toArrayList());
    }

    /** The `user` constant of a new module after a restart (only what was saved is left). */
    private ReadableMap restartedUser() {
        // Clearing UserUtil's static userInfo drops the copy held in memory, so the new module
        // must build its user constant from what was saved.
        ReflectionHelpers.setStaticField(UserUtil.class, "userInfo", null);
        return (ReadableMap) new RNBusinessConfigureModule((ReactApplicationContext) context).getConstants().get("user");
    }

    private List<Long> serverTimes() {
        // Collects the serverTime of each timer event in emission order; the value is read with
        // getDouble and cast to long.
        return context.getEmittedEvents().stream().filter(e -> e.name.equals("AZTimerSecondChangeEvent"))
                .map(e -> (long) ((ReadableMap) e.data).getDouble("serverTime")).collect(Collectors.toList());
    }

    static void seconds(int n) {
        // Advances the main looper's clock by n seconds and runs every task that falls due in that
        // span; the SDK manager test reuses it.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
    }
}
