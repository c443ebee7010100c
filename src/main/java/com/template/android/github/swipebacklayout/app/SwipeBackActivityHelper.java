/*
 * Adds SwipeBackLayout to an Activity in two steps. onActivityCreate makes the window background
 * transparent and creates the layout. onPostCreate then places it between the DecorView and the
 * content, so calling onPostCreate first would use a null layout.
 */
package com.template.android.github.swipebacklayout.app;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.template.android.github.swipebacklayout.SwipeBackLayout;

/**
 * 侧滑返回: 在Activity的onCreate / onPostCreate中调用
 */
public class SwipeBackActivityHelper {
    private final Activity mActivity;
    private SwipeBackLayout mSwipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        mActivity = activity;
    }

    public void onActivityCreate() {
        // 窗口背景透明, 滑动时能看到下面的页面
        mActivity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mActivity.getWindow().getDecorView().setBackground(null);
        mSwipeBackLayout = new SwipeBackLayout(mActivity);
    }

    public void onPostCreate() {
        mSwipeBackLayout.attachToActivity(mActivity);
    }

    /**
     * Searches from the swipe layout. Returns null before onActivityCreate has run.
     */
    public View findViewById(int id) {
        if (mSwipeBackLayout != null) {
            return mSwipeBackLayout.findViewById(id);
        }
        return null;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }
}
