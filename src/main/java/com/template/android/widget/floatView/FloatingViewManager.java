/*
 * Keeps one process-wide floating view and moves it between activity content roots. add() creates
 * the view once on the application context and places it in the remembered container if there is
 * one. attach() records a container and moves the view into it, so add and attach work in either
 * order. The container is held through a WeakReference, so the manager does not keep a finished
 * activity's layout reachable. detach() removes the view and forgets the container only when it is
 * the one recorded.
 */
package com.template.android.widget.floatView;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.template.android.base.BaseApplication;
import com.template.android.util.router.ActivityUtil;
import com.template.android.util.router.RouterUtil;

import java.lang.ref.WeakReference;

public class FloatingViewManager {

    private BaseFloatView mBaseFloatView;
    private WeakReference<FrameLayout> mContainer;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * volatile so the double-checked lazy initialisation in getInstance publishes a fully
     * constructed instance to other threads.
     */
    private static volatile FloatingViewManager mInstance;

    private FloatingViewManager() {

    }

    public static FloatingViewManager getInstance() {
        if (mInstance == null) {
            synchronized (FloatingViewManager.class) {
                if (mInstance == null) {
                    mInstance = new FloatingViewManager();
                }
            }
        }
        return mInstance;

    }

    public FloatingViewManager add() {
        // Synchronised on the manager so that concurrent calls create at most one floating view.
        synchronized (this) {
            if (mBaseFloatView == null) {
                mBaseFloatView = new FloatView(BaseApplication.getInstance());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                // Keeps the existing left and top margins and sets a right margin of 10 and a
                // bottom margin of 500 pixels.
                params.setMargins(params.leftMargin,params.topMargin, 10,500);

                mBaseFloatView.setLayoutParams(params);
                // A click opens the route named debug from whichever activity ActivityUtil reports
                // as current.
                mBaseFloatView.setOnFloatClickListener(view -> {
                    RouterUtil.router(ActivityUtil.getCurActivity(),"debug");
                });
                addViewToWindow(mBaseFloatView);
            }
            return this;
        }
    }

    /**
     * attach view to activity
     */
    public FloatingViewManager attach(Activity activity) {
        FrameLayout frameLayout = getActivityRoot(activity);
        attach(frameLayout);
        return this;
    }

    public FloatingViewManager attach(FrameLayout frameLayout) {
        // With no view yet, only the container is remembered, so a later add() inserts the view
        // there.
        if (frameLayout == null || mBaseFloatView == null) {
            mContainer = new WeakReference<>(frameLayout);
            return this;
        }
        if (mBaseFloatView.getParent() == frameLayout) {
            return this;
        }
        // A view can have only one parent, so it is taken out of the old container first;
        // otherwise addView would throw.
        if (mBaseFloatView.getParent() != null) {
            ((ViewGroup) mBaseFloatView.getParent()).removeView(mBaseFloatView);
        }
        mContainer = new WeakReference<>(frameLayout);
        frameLayout.addView(mBaseFloatView);
        return this;
    }

    public FloatingViewManager detach(Activity activity) {
        detach(getActivityRoot(activity));
        return this;
    }

    public FloatingViewManager detach(FrameLayout frameLayout) {
        if (mBaseFloatView != null) {
            // The view is removed only while it is attached to a window; the given layout is not
            // checked to be its parent.
            if (frameLayout != null && ViewCompat.isAttachedToWindow(mBaseFloatView)) {
                frameLayout.removeView(mBaseFloatView);
            }
        }
        // Forgets the container only if it is the one being detached, so detaching an older
        // activity leaves a newer container in place.
        if (getContainer() == frameLayout) {
            mContainer = null;
        }
        return this;
    }

    /**
     * 添加view到窗口
     */
    private void addViewToWindow(final View child) {
        if (getContainer() == null) {
            return;
        }
        getContainer().addView(child);
    }

    private FrameLayout getContainer() {
        return mContainer == null ? null : mContainer.get();
    }

    /**
     * Returns the window's android.R.id.content FrameLayout, or null for a null activity or on any
     * exception while reading it.
     */
    private FrameLayout getActivityRoot(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            return activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
