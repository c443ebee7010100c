/*
 * Drives the swipe-back gesture of an RN page with raw touch events on its decor view. A short
 * drag from the left edge leaves the page open and a long one finishes it. Once JS switches the
 * gesture off through RNRouterModule, even the long drag does nothing. Each test first starts an
 * RN context and opens the "goods/detail" page.
 */
package com.template.android.base;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.react.bridge.ReactContext;
import com.template.android.TestSupport;
import com.template.android.activity.RNActivity;
import com.template.android.rnmodule.RNRouterModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseSwipeActivityTest {

    private ReactContext context;
    private RNActivity page;

    @Before
    public void setUp() {
        TestSupport.reset();
        context = TestSupport.startRN();
        page = TestSupport.openRNPage(context, "goods/detail");
    }

    /** A slow drag from the left edge over that part of the width, released without speed. */
    private void dragFromLeftEdge(float part) {
        View decor = page.getWindow().getDecorView();
        float y = decor.getHeight() / 2f;
        // Every event shares this down time, while event times advance 50 ms per move, so the
        // twelve moves span 600 ms. For a 1080 px wide decor with part 0.6, x steps by 54 px from
        // 2 to 650.
        long down = SystemClock.uptimeMillis();
        long t = down;
        // x = 2 puts the finger down right at the left edge.
        decor.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_DOWN, 2, y, 0));
        for (int i = 1; i <= 12; i++) {
            decor.dispatchTouchEvent(MotionEvent.obtain(down, t += 50, MotionEvent.ACTION_MOVE, 2 + decor.getWidth() * part * i / 12, y, 0));
        }
        // The finger then rests 300 ms at the end point before lifting, so the release carries
        // almost no speed and only the distance decides.
        decor.dispatchTouchEvent(MotionEvent.obtain(down, t += 300, MotionEvent.ACTION_MOVE, 2 + decor.getWidth() * part, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(down, t + 10, MotionEvent.ACTION_UP, 2 + decor.getWidth() * part, y, 0));
        // Two seconds of main-looper time let the slide back or the finish run to completion
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void leftEdgeDragPastThresholdFinishesThePage() {
        dragFromLeftEdge(0.2f);
        // A fifth of the width leaves the page open, while the later drag over three fifths
        // finishes it.
        assertFalse(page.isFinishing());
        dragFromLeftEdge(0.6f);
        assertTrue(page.isFinishing());
    }

    @Test
    public void setSwipeBackEnableFalseFromJsTurnsTheGestureOff() {
        context.getNativeModule(RNRouterModule.class).setSwipeBackEnable(false);
        // Idling runs any work the call posted to the main thread before the drag starts.
        TestSupport.idle();
        dragFromLeftEdge(0.6f);
        assertFalse(page.isFinishing());
    }
}
