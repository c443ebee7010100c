/*
 * A ReactRootView whose owner can tell it, through setDisallowInterceptTouchEvent, to stop
 * claiming touch gestures. While the flag is set, each event reaching onInterceptTouchEvent is
 * handed to the React handler as a cancel, and the view returns false so the event continues to
 * its children.
 */
package com.template.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.facebook.react.ReactRootView;

public class RNReactRootView extends ReactRootView {
    private boolean isDisallowInterceptTouchEvent = false;

    public RNReactRootView(Context context) {
        super(context);
    }

    public RNReactRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RNReactRootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (null == ev) {
            return false;
        }

        try {
            if (isDisallowInterceptTouchEvent) {
                // A copy is obtained so the caller's event is not turned into ACTION_CANCEL, and
                // the copy is recycled after use. The return value of super is ignored, so this
                // branch always returns false.
                ev = MotionEvent.obtain(ev);
                ev.setAction(MotionEvent.ACTION_CANCEL);
                super.onInterceptTouchEvent(ev);
                ev.recycle();
                return false;
            } else {
                return super.onInterceptTouchEvent(ev);
            }
        } catch (Exception e) {
            // Any exception from the React handler is printed and swallowed, and returning false
            // lets the event continue downward.
            e.printStackTrace();
            return false;
        }
    }

    public void setDisallowInterceptTouchEvent(boolean isDisallowInterceptTouchEvent) {
        this.isDisallowInterceptTouchEvent = isDisallowInterceptTouchEvent;
    }
}
