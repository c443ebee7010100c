package com.template.android.util.webview;

import android.webkit.WebViewClient;

/**
 * 项目的WebViewClient, 页面事件由使用方覆盖
 */
public class FWebViewClient extends WebViewClient {
}
