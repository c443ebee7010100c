/*
 * Base screen for the app. onCreate locks portrait orientation, makes the status bar transparent,
 * hides the action bar and applies the screenshot policy. It then calls the subclass hooks
 * getLayoutId, onInitView and onInit in that order, and only after them registers on the event
 * bus. Each instance is tracked through ActivityUtil from onCreate to onDestroy. Its TAG, made of
 * the class name and a timestamp, lets onMessageEvent drop events this instance sent itself. In
 * debug builds a floating view is added on create, attached on resume and detached on pause.
 */
package com.template.android.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.template.android.bean.MessageEvent;
import com.template.android.third.EventBusUtil;
import com.template.android.util.DownloadApkUtil;
import com.template.android.util.ImageUtil;
import com.template.android.util.L;
import com.template.android.util.SystemUtil;
import com.template.android.util.router.ActivityUtil;
import com.template.android.widget.floatView.FloatingViewManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends BaseSwipeActivity implements View.OnClickListener {
    protected String TAG;
    protected Activity mActivity;
    private DownloadApkUtil downloadApkUtil;

    public BaseActivity() {
        // TAG is the simple class name followed by the construction time in milliseconds, so two
        // instances of one class made in different milliseconds get different tags.
        TAG = getClass().getSimpleName() + System.currentTimeMillis();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Registered before any subclass hook runs; removeActivity in onDestroy undoes it.
        ActivityUtil.addActivity(this);
        L.e("onCreate===========> " + TAG);
        if (isScreenOrientationPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        SystemUtil.transparentStatusBar(getWindow());
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setScreenshot();
        int resId = getLayoutId();
        // -1 is the default "no layout" value, so subclasses that build their views some other way
        // skip setContentView.
        if (resId != -1) {
            setContentView(resId);
        }
        // onInitView runs before onInit, so views found there are ready when onInit reads the
        // saved state.
        onInitView();
        onInit(savedInstanceState);
        // Registration comes after both hooks, so no event reaches onMessageEvent before the
        // subclass has set up its views.
        EventBusUtil.register(this);
        downloadApkUtil = new DownloadApkUtil(this);
        if (Config.isDebug) {
            FloatingViewManager.getInstance().add();
        }
    }

    /**
     * Subclasses return false to keep onCreate from forcing portrait.
     */
    protected boolean isScreenOrientationPortrait() {
        return true;
    }

    protected void changeStatusBarTextColor(boolean isDark) {
        SystemUtil.changeStatusBarTextColor(getWindow(), isDark);
    }

    /**
     * 按 Config.isCanScreenshot 允许或禁止截屏
     */
    public void setScreenshot() {
        // FLAG_SECURE keeps the window out of screenshots and screen recordings. It is cleared
        // when screenshots are allowed, so calling this again after Config changes switches the
        // policy either way.
        if (Config.isCanScreenshot) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    public int getLayoutId() {
        return -1;
    }

    public void onInit(Bundle savedInstanceState) {
    }

    public void onInitView() {
    }

    public void hideLoading() {
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void setSwipeBackEnable(boolean enable) {
        super.setSwipeBackEnable(enable);
    }

    /**
     * 下载apk
     */
    public void startDownload(final String downloadUrl) {
        // Does nothing while the screen is finishing, or if called before onCreate has built the
        // helper.
        if (downloadApkUtil != null) {
            if (!isFinishing()) {
                downloadApkUtil.startDownload(downloadUrl);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        L.e("onResume===========> " + TAG);
        if (Config.isDebug) {
            FloatingViewManager.getInstance().attach(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        L.e("onPause===========> " + TAG);
        if (Config.isDebug) {
            FloatingViewManager.getInstance().detach(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.e("onDestroy===========> " + TAG);
        hideLoading();
        EventBusUtil.unregister(this);
        ActivityUtil.removeActivity(this);
        // Recycles bitmaps found in the decor view tree, then empties the shared image memory
        // caches; this runs for every destroyed screen.
        ImageUtil.recycleBitmap((ViewGroup) getWindow().getDecorView());
        Config.clearAnimationCache();
    }

    /**
     * eventBus接受广播
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // An event whose from equals this instance's TAG was posted by this instance, so it never
        // reaches onReceiveMessageEvent.
        if (TAG.equals(messageEvent.getFrom())) {
            return;
        }
        switch (messageEvent.getEventType()) {

        }
        onReceiveMessageEvent(messageEvent);
    }

    /**
     * Subclass hook; called on the main thread for every event this instance did not send.
     */
    protected void onReceiveMessageEvent(MessageEvent messageEvent) {

    }

    /**
     * 关闭没有动画
     */
    public void finishNoAnim() {
        finish();
        // Zero for both animations removes the close transition; it is applied to the finish call
        // just made.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
