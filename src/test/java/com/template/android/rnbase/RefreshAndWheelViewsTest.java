/*
 * Builds views through the view managers of the current RN host, sets props and sends commands as
 * JS would, and places the views in an RN page. manager finds a manager by name, props packs
 * alternating keys and values into a native map, and show attaches a view and lays it out once.
 * pull and release move a synthetic finger, and events lists what was emitted for a view's id. The
 * tests cover SmartRefreshLayout with header and bezier footer, HorizontalRefreshLayout and
 * WheelView. NATIVE graphics mode lets the drawn bulge be checked pixel by pixel.
 */
package com.template.android.rnbase;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.NumberPicker;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ViewManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.template.android.TestSupport;
import com.template.android.activity.RNActivity;
import com.template.android.widget.rnHorizontalRefreshLayout.HorizontalFooter;
import com.ynjkeji.boxgo.mhdr.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import pl.droidsonroids.gif.GifDrawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The views of RNReactPackage.createViewManagers on the app's RN host, played as JS would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RefreshAndWheelViewsTest {

    private ReactContext rn;
    private RNActivity page;
    private ThemedReactContext themed;

    @Before
    public void setUp() {
        TestSupport.reset();
        rn = TestSupport.startRN();
        page = TestSupport.openRNPage(rn, "Views");
        // The themed context pairs the RN context with the page as its activity; createView
        // receives it.
        themed = new ThemedReactContext((ReactApplicationContext) rn, page);
    }

    @SuppressWarnings("unchecked")
    private <T extends ViewManager> T manager(String name) {
        // Linear search by getName; the first match wins. An unknown name fails the test with an
        // AssertionError instead of returning null.
        for (ViewManager m : RNInstanceManager.getCurReactNativeHost().getReactInstanceManager().getViewManagers()) {
            if (m.getName().equals(name)) {
                return (T) m;
            }
        }
        throw new AssertionError("no view manager " + name);
    }

    private static void props(ViewManager m, View view, Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        // Pairs are read two at a time, so an odd count throws on keyValues[i + 1]. For example,
        // "enableRefresh", true, "enableLoadMore", false gives two map entries.
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        m.updateProperties(view, Arguments.makeNativeMap(map));
    }

    /** Placed as RN does: a parent that never lays children out, one measure and layout by the UI manager. */
    private void show(View view, int width, int height) {
        // The empty onLayout keeps later layout passes from moving the child, so only the explicit
        // measure and layout below place it.
        ViewGroup parent = new FrameLayout(themed) {
            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
            }
        };
        ((ViewGroup) page.findViewById(R.id.rnView)).addView(parent);
        parent.addView(view);
        // EXACTLY specs force the measured size to width × height whatever the view asks for.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        settle();
    }

    private static void settle() {
        // Three seconds of main-looper time let refresh animations and posted work finish before
        // the state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private List<String> events(View view) {
        List<String> names = new ArrayList<>();
        for (ReactContext.EmittedEvent e : rn.getEmittedEvents()) {
            // Matching on targetTag is why each test sets a distinct view id, 11 to 14. Events
            // without data show only the name, others name plus the data's string form, such as
            // "WheelView.onItemSelected {index=3, value=d}".
            if (e.targetTag == view.getId()) {
                names.add(e.data == null ? e.name : e.name + " " + e.data);
            }
        }
        return names;
    }

    /**
     * The finger's last position, shared so release lifts it where pull stopped.
     */
    private float fingerX, fingerY;

    /** A finger down on target at (x, y), moving by (dx, dy) per step until stop holds. */
    private void pull(View target, float x, float y, float dx, float dy, BooleanSupplier stop) {
        long t = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fingerX = x, fingerY = y, 0));
        // stop is checked before every move, and the count caps at 299 moves, so a condition never
        // met ends the pull instead of looping. Moves are stamped 1 ms apart.
        for (int i = 1; i < 300 && !stop.getAsBoolean(); i++) {
            target.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, fingerX += dx, fingerY += dy, 0));
        }
    }

    private void release(View target) {
        // The up event is stamped 300 ms past now, later than any move of the pull, and settle
        // then runs whatever bounce or loading follows.
        long t = SystemClock.uptimeMillis() + 300;
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, fingerX, fingerY, 0));
        settle();
    }

    @Test
    public void smartRefreshLayoutTakesHeaderAndContentAndRunsCommands() {
        ViewGroupManager<SmartRefreshLayout> m = manager("SmartRefreshLayout");
        SmartRefreshLayout layout = m.createView(themed);
        layout.setId(11);
        View header = manager("AndroidRefreshHeader").createView(themed);
        View content = new View(themed);
        // Index 0 takes the header and index 1 the content, as JS adds them.
        m.addView(layout, header, 0);
        m.addView(layout, content, 1);
        props(m, layout, "enableRefresh", true, "enableLoadMore", false);
        show(layout, 320, 400);

        assertSame(header, layout.getRefreshHeader());
        // The content fills the layout's full height.
        assertEquals(layout.getHeight(), content.getHeight());

        m.receiveCommand(layout, 1, null); // beginRefreshing
        // Each command is followed by settle because the state changes through animations.
        settle();
        assertEquals(RefreshState.Refreshing, layout.getState());
        // The header's first child is an ImageView with a GIF drawable. It must animate while
        // refreshing and stop after endRefreshing.
        GifDrawable loading = (GifDrawable) ((ImageView) ((ViewGroup) header).getChildAt(0)).getDrawable();
        assertTrue(loading.isRunning());
        m.receiveCommand(layout, 2, null); // endRefreshing
        settle();
        assertEquals(RefreshState.None, layout.getState());
        assertFalse(loading.isRunning());

        m.receiveCommand(layout, 3, null); // beginFooterRefreshing, load-more off
        settle();
        assertEquals(RefreshState.None, layout.getState());
        props(m, layout, "enableLoadMore", true);
        m.receiveCommand(layout, 3, null);
        settle();
        assertEquals(RefreshState.Loading, layout.getState());
        m.receiveCommand(layout, 4, null); // endFooterRefreshing
        settle();
        assertEquals(RefreshState.None, layout.getState());
        // Only command 1 and the second command 3 emit events; the command 3 ignored with
        // load-more off emits nothing, nor do the end commands.
        assertEquals(Arrays.asList("SmartRefreshLayout.PullToRefreshEvent", "SmartRefreshLayout.PullToLoadMoreEvent"), events(layout));
    }

    @Test
    public void bezierFooterLoadsMoreWhenReleasedPastItsThreshold() {
        ViewGroupManager<SmartRefreshLayout> m = manager("SmartRefreshLayout");
        SmartRefreshLayout layout = m.createView(themed);
        layout.setId(12);
        m.addView(layout, new View(themed), 0);
        props(m, layout, "enableLoadMore", true);
        show(layout, 320, 400);
        View footer = layout.getRefreshFooter().getView();
        // The footer's anim_view is the bulge; its layout height follows the pull.
        View bulge = footer.findViewById(R.id.anim_view);
        // x = 160 is the middle of the 320 px width, and y = 390 is near the bottom of the 400 px
        // height. A negative dy drags upward and pulls the footer in.
        float x = 160;
        float y = 390;

        // released under RELEASE_PERCENT: bounces back, no load
        pull(layout, x, y, 0, -2, () -> bulge.getLayoutParams().height > 0.4 * footer.getHeight());
        // The pull stopped once the bulge passed 40% of the footer height. Releasing there must
        // emit no event.
        release(layout);
        assertEquals(0, events(layout).size());

        // the bulge follows the pull, in its colour, up to the top in the middle only
        pull(layout, x, y, 0, -2, () -> bulge.getLayoutParams().height > 0.65 * footer.getHeight());
        TestSupport.idle();
        // At 65% the state is still PullUpToLoad, short of the layout's ReleaseToLoad.
        assertEquals(RefreshState.PullUpToLoad, layout.getState());
        // The bulge is drawn into a bitmap. Two pixels below its top, the centre must show the
        // expected colour and x = 1 must be transparent, so the curve reaches the top only in the
        // middle.
        Bitmap drawn = Bitmap.createBitmap(bulge.getWidth(), bulge.getHeight(), Bitmap.Config.ARGB_8888);
        bulge.draw(new Canvas(drawn));
        assertEquals(Color.parseColor("#D14642"), drawn.getPixel(bulge.getWidth() / 2, 2));
        assertEquals(Color.TRANSPARENT, drawn.getPixel(1, 2));
        release(layout);
        assertEquals(RefreshState.None, layout.getState());
        assertEquals(0, bulge.getHeight());
        // Released between the bulge's threshold and the layout's own trigger, the pull emits one
        // load-more event, while the layout returns to None and the bulge collapses to zero
        // height.
        assertEquals(Arrays.asList("SmartRefreshLayout.PullToLoadMoreEvent"), events(layout));

        // pulled past the layout's own trigger: loads until JS ends it
        pull(layout, x, y, 0, -4, () -> layout.getState() == RefreshState.ReleaseToLoad);
        // This pull uses 4 px steps and stops at ReleaseToLoad, so the release leaves the layout
        // Loading until JS ends it.
        release(layout);
        assertEquals(RefreshState.Loading, layout.getState());
        // events does not clear anything, so two counts the earlier load-more event plus this one.
        assertEquals(2, events(layout).size());
    }

    @Test
    public void horizontalRefreshLayoutLoadsMoreOnSwipeLeft() {
        ViewGroupManager<SmartRefreshLayout> m = manager("HorizontalRefreshLayout");
        SmartRefreshLayout layout = m.createView(themed);
        layout.setId(13);
        // The content is 300 px wide and its child at least 600 px, so it can scroll 600 − 300 =
        // 300 px.
        HorizontalScrollView content = new HorizontalScrollView(themed);
        View wide = new View(themed);
        wide.setMinimumWidth(600);
        content.addView(wide);
        m.addView(layout, content, 0);
        props(m, layout, "enableLoadMore", true, "enableRefresh", true);
        show(layout, 300, 200);
        content.requestLayout(); // RN changed the content: the layout lays itself out again
        settle();

        // upright on screen: the content fills the box
        int[] at = new int[2];
        content.getLocationOnScreen(at);
        // The content sits at (0, 0) with the layout's full 300 × 200 size.
        assertEquals(Arrays.asList(0, 0, 300, 200), Arrays.asList(at[0], at[1], content.getWidth(), content.getHeight()));
        assertTrue(layout.getRefreshFooter() instanceof HorizontalFooter);

        // a swipe left scrolls the content while it can; at its end it pulls the footer in
        ViewGroup root = (ViewGroup) layout.getParent();
        // The swipe is fed to the parent from show, starting at x = 280 and moving 3 px left per
        // step until the content has scrolled past 30 px. Release leaves the state None because
        // the content took the swipe.
        pull(root, 280, 100, -3, 0, () -> content.getScrollX() > 30);
        release(root);
        assertEquals(RefreshState.None, layout.getState());
        // 300 is the maximum scroll, so the content is at its end and the next swipe must pull the
        // footer instead.
        content.scrollTo(300, 0);
        pull(root, 280, 100, -3, 0, () -> layout.getState() == RefreshState.ReleaseToLoad);
        release(root);
        assertEquals(RefreshState.Loading, layout.getState());
        m.receiveCommand(layout, 4, null); // endFooterRefreshing
        settle();
        assertEquals(RefreshState.None, layout.getState());
        m.receiveCommand(layout, 3, null); // beginFooterRefreshing
        settle();
        assertEquals(RefreshState.Loading, layout.getState());
        m.receiveCommand(layout, 4, null);
        settle();
        m.receiveCommand(layout, 1, null); // beginRefreshing
        settle();
        assertEquals(RefreshState.Refreshing, layout.getState());
        m.receiveCommand(layout, 2, null); // endRefreshing
        settle();
        assertEquals(RefreshState.None, layout.getState());
        String event = "HorizontalRefreshLayout.";
        // In emission order: the swipe's load-more, command 3's load-more, then command 1's
        // refresh. The end commands add nothing.
        assertEquals(Arrays.asList(event + "PullToLoadMoreEvent", event + "PullToLoadMoreEvent", event + "PullToRefreshEvent"), events(layout));
    }

    @Test
    public void wheelViewShowsItemsAndReportsThePick() {
        ViewManager<NumberPicker, ?> m = manager("WheelView");
        NumberPicker wheel = m.createView(themed);
        wheel.setId(14);
        // selectedIndex may come before items; a longer list then
        props(m, wheel, "selectedIndex", 2);
        props(m, wheel, "items", Arrays.asList("a", "b", "c"));
        // Index 2, set before any items existed, is applied once three items arrive.
        assertEquals(2, wheel.getValue());
        props(m, wheel, "items", Arrays.asList("a", "b", "c", "d", "e"));
        // A longer list keeps the chosen index instead of resetting it.
        assertEquals(2, wheel.getValue());
        show(wheel, 200, 400);
        // Setting props and placing the wheel emit no selection event.
        assertEquals(0, events(wheel).size());

        // the user turns the wheel by one item
        pull(wheel, 100, 300, 0, -4, () -> wheel.getValue() != 2);
        release(wheel);
        assertEquals(Arrays.asList("WheelView.onItemSelected {index=3, value=d}"), events(wheel));
    }
}
