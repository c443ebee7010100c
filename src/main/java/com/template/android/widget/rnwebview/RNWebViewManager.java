/*
 * Exposes a WebView to React Native as RNWebView. Each view is set up through WebViewManager with
 * JavaScript and DOM storage on. An FWebViewClient subclass reports page start and page finish as
 * the direct events onLoadStart and onLoadEnd, each carrying the page URL. The url prop loads a
 * page whenever JS sets it.
 */
package com.template.android.widget.rnwebview;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.template.android.util.webview.FWebViewClient;
import com.template.android.util.webview.WebViewManager;

import java.util.Map;

/**
 * RN使用的WebView
 */
public class RNWebViewManager extends SimpleViewManager<WebView> {

    private static final String REACT_CLASS = "RNWebView";
    private static final String EVENT_LOADING_START = "topLoadingStart";
    private static final String EVENT_LOADING_FINISH = "topLoadingFinish";
    private static final String REGISTRATION_NAME = "registrationName";

    /**
     * Events go through this application context captured in the constructor, not through the
     * themed context passed to createViewInstance.
     */
    private final ReactApplicationContext mReactContext;

    public RNWebViewManager(ReactApplicationContext reactContext) {
        mReactContext = reactContext;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected WebView createViewInstance(ThemedReactContext reactContext) {
        WebView webView = new WebView(reactContext);
        WebViewManager manager = new WebViewManager(webView);
        manager.initWebView();
        manager.setWebViewClient(new FWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // super is called first so FWebViewClient's own handling still runs before JS is
                // told.
                super.onPageStarted(view, url, favicon);
                sendEvent(view, EVENT_LOADING_START, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                sendEvent(view, EVENT_LOADING_FINISH, url);
            }
        });
        return webView;
    }

    private void sendEvent(WebView webView, String eventName, String url) {
        WritableMap event = Arguments.createMap();
        event.putString("url", url);
        // The target is the view's React tag, so only the JS component that owns this WebView
        // receives the event; the map holds a single key, url.
        mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(webView.getId(), eventName, event);
    }

    @ReactProp(name = "url")
    public void setUrl(WebView webView, String url) {
        // A null url, as when JS removes the prop, is ignored and the current page stays.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.<String, Object>builder()
                .put(EVENT_LOADING_START,
                        MapBuilder.of(REGISTRATION_NAME, "onLoadStart"))
                .put(EVENT_LOADING_FINISH,
                        MapBuilder.of(REGISTRATION_NAME, "onLoadEnd"))
                .build();
    }
}
