/*
 * Tests the four-tab home screen. openHome resets state, starts RN and registers the four tab
 * routes with RNRouterModule. It then builds MainActivity with from=push. rootView and moduleId
 * read the fragment that is currently shown, so each assertion reflects the selected tab. The
 * tests check that each tab mounts its module with matching launch options, and that routing to
 * main with an id switches tabs. Switching must emit one disappear and one appear lifecycle event
 * to JS.
 */
package com.template.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.template.android.TestSupport;
import com.template.android.activity.fragment.RNFragment;
import com.template.android.base.BaseApplication;
import com.template.android.rnmodule.RNRouterModule;
import com.template.android.util.router.RouterUtil;
import com.template.android.widget.navigation.NavigationItemLayout;
import com.template.android.widget.navigation.NavigationLayout;
import com.ynjkeji.boxgo.mhdr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import static com.template.android.rnbase.ReactDelegateTest.lifeCycleEvents;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Order matters: tab item i must show TABS.get(i), and index 3 is main/mine.
     */
    private static final List<String> TABS = Arrays.asList("main/home", "main/goodsList", "main/boxList", "main/mine");
    /**
     * Set by openHome; the second test reads its emitted events.
     */
    private ReactContext rn;

    private ActivityController<MainActivity> openHome() {
        TestSupport.reset();
        rn = TestSupport.startRN();
        // The routes are registered before the activity is built, so they exist before any tab
        // loads.
        TABS.forEach(rn.getNativeModule(RNRouterModule.class)::registerRouter);
        // The "from" extra is expected to reach every tab's launch options.
        Intent intent = new Intent(BaseApplication.getInstance(), MainActivity.class).putExtra("from", "push");
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private static ReactRootView rootView(MainActivity main) {
        // Assumes the React root view is the first child of the fragment's rnView container.
        return (ReactRootView) ((ViewGroup) main.getCurFragment().getView().findViewById(R.id.rnView)).getChildAt(0);
    }

    private static String moduleId(MainActivity main) {
        return ((RNFragment) main.getCurFragment()).getModuleId();
    }

    @Test
    public void fourTabsEachAnRNFragmentStartedWithItsModuleAndLaunchOptions() {
        MainActivity main = openHome().get();
        List<NavigationItemLayout> items = ((NavigationLayout) main.findViewById(R.id.navigationLayout)).getItemLayoutList();
        assertEquals(4, items.size());
        for (int i = 0; i < 4; i++) {
            // The root view is read after each click, so it must belong to the newly selected tab.
            items.get(i).performClick();
            Bundle options = rootView(main).getAppProperties();
            assertEquals(TABS.get(i), rootView(main).getJSModuleName());
            assertEquals(TABS.get(i), options.getString("module"));
            // The moduleId passed to JS must be the same id the fragment reports.
            assertEquals(moduleId(main), options.getString("moduleId"));
            assertEquals("push", options.getString("from"));
        }
    }

    @Test
    public void routeMainWithIdSwitchesTabAndTheTabsTellJS() {
        ActivityController<MainActivity> controller = openHome();
        MainActivity main = controller.get();
        String home = moduleId(main);
        // Events from startup are dropped so only the route's events are compared.
        rn.getEmittedEvents().clear();

        RouterUtil.router(main, "main?id=main/mine");
        // The router starts an activity rather than switching directly; newIntent delivers that
        // intent to the existing MainActivity.
        controller.newIntent(shadowOf(main).getNextStartedActivity());

        assertEquals("main/mine", rootView(main).getJSModuleName());
        // Index 3 is main/mine in TABS.
        assertEquals(3, ((NavigationLayout) main.findViewById(R.id.navigationLayout)).getSelectIndex());
        // Exactly two events in this order: the old tab's id disappearing, then the new tab's id
        // appearing.
        assertEquals(Arrays.asList("viewWillDisappear " + home, "viewWillAppear " + moduleId(main)), lifeCycleEvents(rn));
    }
}
