/*
 * Swipe-back container placed between the window's DecorView and its original content. Dragging
 * the content from the left edge slides it right, and on release it settles either back to 0 or
 * fully off-screen. A ViewDragHelper drives the drag. Its callback stores the content's left
 * offset in mContentLeft, which onLayout applies. Once the offset reaches the full width, the
 * activity finishes with no transition. attachToActivity must be called after the content view
 * exists, and tryCaptureView makes the window translucent when a drag starts.
 */
package com.template.android.github.swipebacklayout;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * 侧滑返回: 从左边缘拖动页面内容, 超过阈值(或向右快速滑动)后滑出并关闭Activity
 */
public class SwipeBackLayout extends FrameLayout {
    /**
     * 超过宽度的这个比例松手即关闭
     */
    private static final float DEFAULT_SCROLL_THRESHOLD = 0.3f;
    /**
     * 最小的fling速度, dp/s
     */
    private static final int MIN_FLING_VELOCITY = 400;

    private Activity mActivity;
    private View mContentView;
    private final ViewDragHelper mDragHelper;
    private boolean mEnable = true;
    /**
     * Fraction of the content width that has been dragged. It is compared with the threshold on
     * release, and reaching 1 finishes the activity.
     */
    private float mScrollPercent;
    /**
     * Current horizontal offset of the content, set by the drag callback. onLayout uses it, so a
     * relayout keeps the dragged position.
     */
    private int mContentLeft;
    /**
     * True while onLayout places the content, so requestLayout calls made during that pass are
     * dropped.
     */
    private boolean mInLayout;

    /**
     * 松手后滑动动画
     */
    private final Runnable mSettleRunnable = new Runnable() {
        @Override
        public void run() {
            // Moves the settle animation on by one frame and posts itself again for as long as
            // continueSettling reports more to do.
            if (mDragHelper.continueSettling(false)) {
                ViewCompat.postOnAnimation(SwipeBackLayout.this, this);
            }
        }
    };

    public SwipeBackLayout(Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, new ViewDragCallback());
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        // The fling threshold is converted from dp/s to px/s. For example, 400 dp/s on a density-3
        // screen is 1200 px/s.
        mDragHelper.setMinVelocity(MIN_FLING_VELOCITY * getResources().getDisplayMetrics().density);
    }

    /**
     * 是否开启侧滑手势
     */
    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /**
     * 把自己放到DecorView与页面内容之间
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{
                android.R.attr.windowBackground
        });
        // This is 0 when the theme has no windowBackground resource, and setBackgroundResource(0)
        // then clears the background.
        int background = a.getResourceId(0, 0);
        a.recycle();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The DecorView's first child holds the whole window content. It is moved into this
        // layout, which then becomes the DecorView's child.
        View decorChild = decor.getChildAt(0);
        // 窗口背景已透明, 背景由内容自己画
        decorChild.setBackgroundResource(background);
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return false;
        }
        try {
            return mDragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return false;
        }
        // While enabled, every event is consumed, so the helper sees the full drag sequence.
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Places the content at mContentLeft with its measured size and ignores the bounds passed
        // in.
        mInLayout = true;
        if (mContentView != null) {
            mContentView.layout(mContentLeft, 0,
                    mContentLeft + mContentView.getMeasuredWidth(),
                    mContentView.getMeasuredHeight());
        }
        mInLayout = false;
    }

    @Override
    public void requestLayout() {
        // Requests that arrive during onLayout are dropped; all others go through.
        if (!mInLayout) {
            super.requestLayout();
        }
    }

    private class ViewDragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View view, int pointerId) {
            // Only the content view can be captured, and only when the pointer starts on the left
            // edge.
            boolean edgeTouched = view == mContentView
                    && mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
            if (edgeTouched) {
                // 开始拖动时窗口转为半透明, 才能看到下面的页面
                Utils.convertActivityToTranslucent(mActivity);
            }
            return edgeTouched;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A positive range tells the helper the child can be dragged sideways. The real limits
            // come from clampViewPositionHorizontal.
            return 1;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps left between 0 and the width, so the content only moves right and never goes
            // past fully off-screen.
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mContentLeft = left;
            // For example, left 324 on a 1080-wide view gives 0.3.
            mScrollPercent = Math.abs((float) left / changedView.getWidth());
            invalidate();
            // isFinishing keeps repeated position updates at full width from finishing the
            // activity more than once.
            if (mScrollPercent >= 1 && !mActivity.isFinishing()) {
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Any rightward velocity, or a release with no velocity past 30% of the width, settles
            // off-screen. A leftward fling always returns to 0. For example, release at 0.35 with
            // xvel 0 goes to the width.
            int left = xvel > 0 || xvel == 0 && mScrollPercent > DEFAULT_SCROLL_THRESHOLD
                    ? releasedChild.getWidth() : 0;
            // settleCapturedViewAt only starts the animation; the runnable then drives it one
            // frame at a time.
            if (mDragHelper.settleCapturedViewAt(left, 0)) {
                ViewCompat.postOnAnimation(SwipeBackLayout.this, mSettleRunnable);
            }
        }
    }
}
