/*
 * Wraps one WebView given at construction and forwards setup calls to it. initWebView turns on
 * JavaScript and DOM storage in the view's settings, and the other methods install clients or load
 * a URL directly on that same view.
 */
package com.template.android.util.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView设置、客户端与加载
 */
public class WebViewManager {
    private final WebView webView;

    public WebViewManager(WebView webView) {
        this.webView = webView;
    }

    /**
     * 初始化WebView设置
     */
    public void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    public void setWebViewClient(WebViewClient client) {
        webView.setWebViewClient(client);
    }

    public void setWebChromeClient(WebChromeClient client) {
        webView.setWebChromeClient(client);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }
}
