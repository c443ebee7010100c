/*
 * A horizontal refresh container for React Native that intercepts the touch gesture after a
 * refresh has started and notifies React Native whenever it claims a gesture. It passes
 * disallow-intercept requests straight to its parent. After each layout request it also posts a
 * measure and layout pass.
 */
package com.template.android.widget.rnHorizontalRefreshLayout;

import android.content.Context;
import android.view.MotionEvent;

import com.facebook.react.uimanager.events.NativeGestureUtil;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.template.android.github.smartrefresh.horizontal.SmartRefreshHorizontal;

public class HorizontalRefreshLayout extends SmartRefreshHorizontal {

    /**
     * Cleared on each down event and set during a move once the refresh state leaves None; once
     * set, it stays set until the next down.
     */
    private boolean mIntercepted;

    public HorizontalRefreshLayout(Context context) {
        super(context);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Forwards without calling super, so a child's request does not change this layout's own
        // intercept handling.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (shouldInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev)) {
            // Tells React Native that a native gesture has begun, so it can cancel JavaScript
            // touch handling for this gesture.
            NativeGestureUtil.notifyNativeGestureStarted(this, ev);
            return true;
        } else {
            return false;
        }
    }

    private boolean shouldInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIntercepted = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.getState() != RefreshState.None || mIntercepted) {
                    mIntercepted = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only an up event can return true here; for example, a move during a refresh sets
                // the flag, and the following up is intercepted.
                if (mIntercepted) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // The posted pass runs later on the view's message queue, after this call returns.
        post(measureAndLayout);
    }

    private final Runnable measureAndLayout = new Runnable() {
        @Override
        public void run() {
            // Measures exactly at the current size and lays out at the current bounds, so the size
            // stays the same and only the children are measured and placed again.
            HorizontalRefreshLayout.this.measure(
                    MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));

            HorizontalRefreshLayout.this.layout(
                    HorizontalRefreshLayout.this.getLeft(),
                    HorizontalRefreshLayout.this.getTop(),
                    HorizontalRefreshLayout.this.getRight(),
                    HorizontalRefreshLayout.this.getBottom());
        }
    };
}
