/*
 * Tests WebActivity. openFromRN starts RN, opens an RN page, calls router.openURL with a link and
 * builds the WebActivity from the intent that page recorded. The first test drives the page's
 * WebChromeClient and WebViewClient by hand to check the loaded URL, the settings, the progress
 * bar, the title, the main-frame error view with its reload, and the back button. A showBack=false
 * query hides the back button. The file chooser result, or null on cancel, must reach the page's
 * callback. request, error and params build the minimal framework objects that those callbacks
 * receive.
 */
package com.template.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.react.bridge.ReactContext;
import com.template.android.TestSupport;
import com.template.android.rnmodule.RNRouterModule;
import com.template.android.widget.StatusLayout;
import com.ynjkeji.boxgo.mhdr.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** JS on an RN page calls router.openURL with an http link; the web page it opens. */
    private WebActivity openFromRN(String url) {
        ReactContext context = TestSupport.startRN();
        RNActivity page = TestSupport.openRNPage(context, "home");
        // An http or https link is expected to start WebActivity from the RN page.
        context.getNativeModule(RNRouterModule.class).openURL(url);
        TestSupport.idle();
        // The intent is taken from the RN page's own record of started activities.
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void httpLinkOpensWebPageThatLoadsItWithTitleProgressAndReload() {
        // ShadowWebView only records loadUrl, so nothing is fetched from this address.
        String url = "http://127.0.0.1/page?a=1";
        WebActivity activity = openFromRN(url);

        WebView webView = activity.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(webView);
        // The URL reaches the WebView unchanged, query included.
        assertEquals(url, shadow.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());

        View back = activity.findViewById(R.id.title_bar_left_back_view);
        assertEquals(View.VISIBLE, back.getVisibility());

        // what the WebView reports while loading
        WebChromeClient chrome = shadow.getWebChromeClient();
        ProgressBar progress = activity.findViewById(R.id.webProgress);
        // At 40 the bar is shown with value 40; at 100 it is hidden.
        chrome.onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        // The title the page reports is copied into the title bar.
        chrome.onReceivedTitle(webView, "Page title");
        assertEquals("Page title", ((TextView) activity.findViewById(R.id.title_bar_title_text_view)).getText().toString());
        chrome.onProgressChanged(webView, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // a main-frame load error shows the error view; its click reloads and hides it
        StatusLayout status = activity.findViewById(R.id.statusLayout);
        WebViewClient client = shadow.getWebViewClient();
        // A sub-frame failure is ignored, even with a null error object, and the status stays
        // hidden.
        client.onReceivedError(webView, request(url, false), null);
        assertEquals(View.GONE, status.getVisibility());
        client.onReceivedError(webView, request(url, true), error());
        assertEquals(View.VISIBLE, status.getVisibility());
        // Clicking the error view reloads exactly once and hides it.
        status.getChildAt(0).performClick();
        assertEquals(1, shadow.getReloadInvocations());
        assertEquals(View.GONE, status.getVisibility());
        client.onReceivedError(webView, request(url, true), error());
        // Starting a new page load hides an error view left from the previous failure.
        client.onPageStarted(webView, url, null);
        assertEquals(View.GONE, status.getVisibility());

        back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showBackFalseHidesBackButton() {
        // showBack=false in the query hides the back button; an https link opens the same screen.
        WebActivity activity = openFromRN("https://127.0.0.1/page?showBack=false");
        assertEquals(View.GONE, activity.findViewById(R.id.title_bar_left_back_view).getVisibility());
    }

    @Test
    public void fileChooserResultReachesPageCallbackAndCancelGivesNull() {
        // This page is opened directly, not through RN, with a URL from the app's assets.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "file:///android_asset/form.html");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        ShadowActivity shadowActivity = shadowOf(activity);
        List<Uri[]> results = new ArrayList<>();
        ValueCallback<Uri[]> callback = results::add;

        // the page's <input type=file accept="image/*">
        assertTrue(chrome.onShowFileChooser(webView, callback, params("image/*")));
        Intent picker = shadowActivity.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The accept type becomes the picker's MIME type.
        assertEquals("image/*", picker.getType());
        Uri chosen = Uri.parse("content://media/external/images/1");
        // The chosen Uri must reach the callback as a one-element array.
        shadowActivity.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(chosen));
        assertEquals(1, results.size());
        assertArrayEquals(new Uri[]{chosen}, results.get(0));

        chrome.onShowFileChooser(webView, callback, params("*/*"));
        picker = shadowActivity.getNextStartedActivityForResult().intent;
        // Cancelling must still answer the callback, with null, so the page's request is not left
        // pending.
        shadowActivity.receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals(2, results.size());
        assertNull(results.get(1));
    }

    /** What WebView hands its client for a request that failed. */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        // Only getUrl and isForMainFrame change between calls; the other methods return fixed
        // values.
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return mainFrame;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        };
    }

    private static WebResourceError error() {
        // A fixed host-lookup failure is used for every main-frame error in the tests.
        return new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        };
    }

    private static WebChromeClient.FileChooserParams params(String accept) {
        // createIntent returns null, so the picker intent checked above comes from the activity,
        // which builds it from getAcceptTypes.
        return new WebChromeClient.FileChooserParams() {
            @Override
            public int getMode() {
                return MODE_OPEN;
            }

            @Override
            public String[] getAcceptTypes() {
                return new String[]{accept};
            }

            @Override
            public boolean isCaptureEnabled() {
                return false;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }

            @Override
            public Intent createIntent() {
                return null;
            }
        };
    }
}
