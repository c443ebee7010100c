/*
 * Wraps a WebView together with a progress bar and a StatusLayout overlay, all inflated from one
 * layout into this frame. Callers drive it from outside: they feed load progress into setProgress,
 * switch the overlay with setStatus, and reach the WebView itself through getWebView.
 */
package com.template.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.ynjkeji.boxgo.mhdr.R;

/**
 * Summary: 自定义控件
 */
public class WebViewLayout extends FrameLayout {
    private StatusLayout statusLayout;
    private WebView webView;
    private ProgressBar progressBar;

    public WebViewLayout(Context context) {
        this(context, null);
    }

    public WebViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.webview_layout, this, true);
        statusLayout = (StatusLayout) findViewById(R.id.statusLayout);

        // Forces the overlay to hide at start, since the StatusLayout's state is null until it is
        // first set.
        statusLayout.setStatus(StatusLayout.Status.None);

        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.webProgress);
        progressBar.setProgress(0);
        progressBar.setVisibility(GONE);
    }

    /**
     * 设置加载进度
     */
    public void setProgress(int percent) {
        // Completion hides the bar and resets it to 0, so the next load starts empty; any other
        // value, for example 40, sets the bar to 40 and shows it.
        if (percent == 100) {
            progressBar.setVisibility(GONE);
            progressBar.setProgress(0);
        } else {
            progressBar.setProgress(percent);
            if (progressBar.getVisibility() != VISIBLE) {
                progressBar.setVisibility(VISIBLE);
            }
        }
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * 设置状态
     */
    public void setStatus(StatusLayout.Status status) {
        statusLayout.setStatus(status);
    }

    /**
     * 失败时点击
     */
    public void setOnErrorClick(OnClickListener listener) {

        statusLayout.setOnErrorClick(listener);
    }
}
