/*
 * Follows one RN page through its activity lifecycle and checks the LifeCycleEvent messages sent
 * to JS. Setup gives viewWillAppear, pause gives viewWillDisappear, and stop plus destroy give
 * dealloc, each tagged with the page's module id. lifeCycleEvents clears the emitted list as it
 * reads, so each check sees only what happened since the previous one.
 */
package com.template.android.rnbase;

import android.content.Intent;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.template.android.TestSupport;
import com.template.android.activity.RNActivity;
import com.template.android.rnmodule.RNRouterModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Robolectric.buildActivity;

@RunWith(RobolectricTestRunner.class)
public class ReactDelegateTest {

    /** The LifeCycleEvents JS received since the last call, as "method moduleId". */
    public static List<String> lifeCycleEvents(ReactContext rn) {
        List<String> events = new ArrayList<>();
        for (ReactContext.EmittedEvent e : rn.getEmittedEvents()) {
            // Events with any other name are skipped, so other emissions do not disturb the lists
            // compared.
            if (e.name.equals("LifeCycleEvent")) {
                events.add(((ReadableMap) e.data).getString("method") + " " + ((ReadableMap) e.data).getString("moduleId"));
            }
        }
        // Clearing makes each call consume its events, so calls must come in the same order as the
        // lifecycle steps.
        rn.getEmittedEvents().clear();
        return events;
    }

    @Test
    public void rnPageSendsAppearDisappearAndDealloc() {
        TestSupport.reset();
        ReactContext rn = TestSupport.startRN();
        // The page is registered under its module name before the activity that names it in its
        // extras is built.
        rn.getNativeModule(RNRouterModule.class).registerRouter("page/a");
        Intent intent = new Intent(rn, RNActivity.class).putExtra("rn_module_name", "page/a");
        ActivityController<RNActivity> page = buildActivity(RNActivity.class, intent).setup();
        String id = page.get().getModuleId();
        assertEquals(List.of("viewWillAppear " + id), lifeCycleEvents(rn));
        page.pause();
        assertEquals(List.of("viewWillDisappear " + id), lifeCycleEvents(rn));
        // Stop and destroy together must yield exactly one event, dealloc, so stop adds no
        // LifeCycleEvent of its own.
        page.stop().destroy();
        assertEquals(List.of("dealloc " + id), lifeCycleEvents(rn));
    }
}
