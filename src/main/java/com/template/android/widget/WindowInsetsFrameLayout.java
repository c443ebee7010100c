/*
 * A frame layout that re-requests inset dispatch whenever a child is added and, on each dispatch,
 * hands the unchanged insets to every child in turn.
 */
package com.template.android.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * Passes window insets on to every child instead of letting the first one consume them.
 */
public class WindowInsetsFrameLayout extends FrameLayout {
    public WindowInsetsFrameLayout(Context context) {
        this(context, null);
    }

    public WindowInsetsFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WindowInsetsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Asks the system to dispatch insets again so the new child receives them, rather
                // than waiting for the next dispatch.
                requestFitSystemWindows();
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {

            }
        });
    }

    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        int index = 0;
        int size = getChildCount();
        while (index < size) {
            // Each child receives the original insets and its return value is ignored, so one
            // child consuming them does not change what the next child sees.
            getChildAt(index).dispatchApplyWindowInsets(insets);
            index++;
        }
        return insets;
    }
}
