/*
 * Looks up the view manager named "RNWebView" among those the current React Native host's instance
 * manager collects, and creates a WebView through it for an RN page. The test checks that
 * JavaScript and DOM storage are on and that the url prop loads that address. It checks that the
 * WebView client's page start and finish callbacks become topLoadingStart and topLoadingFinish
 * events aimed at the view's tag and carrying the url. Finally it checks that those event names
 * are exported to JS as onLoadStart and onLoadEnd.
 */
package com.template.android.widget.rnwebview;

import android.webkit.WebView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.template.android.TestSupport;
import com.template.android.activity.RNActivity;
import com.template.android.rnbase.RNInstanceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RNWebViewManagerTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void rnWebViewLoadsUrlAndSendsLoadEvents() {
        ReactContext context = TestSupport.startRN();
        RNActivity page = TestSupport.openRNPage(context, "home");
        // getViewManagers is filtered by the name "RNWebView" and cast to a WebView manager so
        // createView and updateProperties return and take a WebView.
        ViewManager<WebView, ?> manager = (ViewManager<WebView, ?>) RNInstanceManager.getCurReactNativeHost()
                .getReactInstanceManager().getViewManagers().stream()
                .filter(m -> "RNWebView".equals(m.getName())).findFirst().get();

        // The ThemedReactContext pairs the application React context with the opened page, which
        // is what createView is given.
        WebView webView = manager.createView(new ThemedReactContext((ReactApplicationContext) context, page));
        // Events are checked against this id as their target tag, so each must be addressed to
        // this view.
        webView.setId(42); // the react tag RN gives the view
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        ShadowWebView shadow = shadowOf(webView);

        manager.updateProperties(webView, Arguments.makeNativeMap(Collections.singletonMap("url", "http://127.0.0.1/a")));
        assertEquals("http://127.0.0.1/a", shadow.getLastLoadedUrl());

        // the WebView reports the load
        int before = context.getEmittedEvents().size();
        // The shadow WebView records loadUrl without loading a page, so the test calls the
        // client's start and finish callbacks itself.
        shadow.getWebViewClient().onPageStarted(webView, "http://127.0.0.1/a", null);
        shadow.getWebViewClient().onPageFinished(webView, "http://127.0.0.1/a");
        List<ReactContext.EmittedEvent> events = context.getEmittedEvents().subList(before, context.getEmittedEvents().size());
        // The two events must appear in this order, start before finish, with nothing else between
        // them.
        assertEquals("[topLoadingStart, topLoadingFinish]",
                events.stream().map(e -> e.name).collect(Collectors.toList()).toString());
        for (ReactContext.EmittedEvent e : events) {
            assertEquals(42, e.targetTag);
            assertEquals("http://127.0.0.1/a", ((WritableMap) e.data).getString("url"));
        }
        Map<String, Object> exported = manager.getExportedCustomDirectEventTypeConstants();
        // registrationName links each native event name to the JS prop that receives it:
        // topLoadingStart to onLoadStart and topLoadingFinish to onLoadEnd.
        assertEquals("onLoadStart", ((Map<String, Object>) exported.get("topLoadingStart")).get("registrationName"));
        assertEquals("onLoadEnd", ((Map<String, Object>) exported.get("topLoadingFinish")).get("registrationName"));
    }
}
