/*
 * Shows a title bar above a WebView and drives one page load. newInstance puts the URL into the
 * argument bundle. onInit finds the views, sets the back button from "showBack", wires the error
 * retry, builds the WebViewManager with its clients and then loads the URL. Client callbacks feed
 * state back into the layout: a page start clears the status, a reported error shows the error
 * view, and title and progress updates go to the title bar and the progress display.
 */
package com.template.android.activity.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.template.android.base.BaseFragment;
import com.template.android.util.webview.FWebChromeClient;
import com.template.android.util.webview.FWebViewClient;
import com.template.android.util.webview.WebViewManager;
import com.template.android.widget.StatusLayout;
import com.template.android.widget.TitleBar;
import com.template.android.widget.WebViewLayout;
import com.ynjkeji.boxgo.mhdr.R;

public class WebFragment extends BaseFragment {

    private TitleBar titleBar;
    private WebViewLayout webViewLayout;
    private WebView webView;
    private WebViewManager manager;
    private FWebChromeClient webChromeClient;

    /**
     * The given bundle itself becomes the arguments, so its other keys stay readable in onInit and
     * any existing "url" key is overwritten.
     */
    public static WebFragment newInstance(String url, Bundle bundle) {
        WebFragment fragment = new WebFragment();
        if (bundle == null) {
            bundle = new Bundle();
        }

        bundle.putString("url", url);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);

        titleBar = (TitleBar) findViewById(R.id.titleBar);
        webViewLayout = (WebViewLayout) findViewById(R.id.webViewLayout);
        // The manager and the retry handler both use this WebView instance from the layout, so a
        // reload acts on the page the layout displays.
        webView = webViewLayout.getWebView();

        // Only the text "false" hides the button: a Boolean false or the string "false" both give
        // "false", while a missing key gives "null" and the button is shown.
        boolean showBack = !"false".equals(String.valueOf(getArguments().get("showBack")));
        // Back finishes the whole host activity rather than popping this fragment.
        titleBar.showBack(showBack).setBackOnClickListener(v -> getActivity().finish());

        // webView, 错误事件
        webViewLayout.setOnErrorClick(v -> {
            // 设置为无状态
            webViewLayout.setStatus(StatusLayout.Status.None);
            // 重新加载页面
            webView.reload();
        });

        // 初台化WebViewManager
        initWebViewManager();

        // 获取加载链接
        String url = getArguments().getString("url");

        // 发起WebView请求
        manager.loadUrl(url);
    }

    /**
     * 初台化WebViewManager
     */
    private void initWebViewManager() {
        // 原生与Html交互管理器
        manager = new WebViewManager(webView);

        // 初台化Webview
        manager.initWebView();

        // WebViewClient, 响应各种请求事件
        manager.setWebViewClient(new FWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Clearing the status here removes an earlier error view once a retry's reload
                // begins.
                webViewLayout.setStatus(StatusLayout.Status.None);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // This legacy callback is the only place in this class that sets the Error status,
                // which the error click later clears with a reload.
                webViewLayout.setStatus(StatusLayout.Status.Error);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only delegates to super and sets no status itself.
                super.onReceivedError(view, request, error);
            }
        });

        // FWebChromeClient, 响应标题，进度条
        webChromeClient = new FWebChromeClient(getActivity()) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                titleBar.setTitle(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // The raw progress value, from 0 to 100, is passed straight to the layout.
                webViewLayout.setProgress(newProgress);
            }
        };
        // 设置WebViewChromeClient
        manager.setWebChromeClient(webChromeClient);
    }

    //region override========================================================

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // webChromeClient is assigned only in initWebViewManager, so it is still null for any
        // result that arrives before onInit has run.
        if (webChromeClient != null) {
            webChromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    //endregion
}
