/*
 * A load-more footer that draws a stretching shape and an arrow, and decides for itself whether a
 * pull counts as a load-more request. While the footer is dragged, onMoving resizes the AnimView
 * to the drag offset and moves the arrow container. It also flips the arrow up or down around the
 * 0.65 threshold and records the latest percent. onInitialized switches off the layout's auto
 * load-more. Instead, when a pull-up is canceled, onStateChanged checks the recorded percent
 * against the threshold and calls the listener passed to setOnLoadMoreListener. requestLayout is
 * overridden to post a manual measure and layout pass.
 */
package com.template.android.widget.rnSmartRefreshLayout;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.ynjkeji.boxgo.mhdr.R;

public class BezierFooter extends FrameLayout implements RefreshFooter {
    private View mArrowContainer;
    private AnimView mFooterView;
    private View mIvArrow;
    /**
     * Records which direction the arrow was last sent, so repeated onMoving calls on the same side
     * of the threshold do not restart the animation; both start false, so the first call always
     * animates.
     */
    private boolean mUpAnim = false;
    private boolean mDownAnim = false;
    private RefreshKernel mRefreshKernel;

    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * The percent from the most recent onMoving call, read later by onStateChanged to decide
     * whether a canceled pull should load.
     */
    private float mCurrentPercent;
    /**
     * Shared by all instances: the drag percent above which the arrow points up and a canceled
     * pull triggers loading.
     */
    private static float RELEASE_PERCENT = 0.65f;

    public BezierFooter(@NonNull Context context) {
        this(context, null);
    }

    public BezierFooter(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BezierFooter(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 初始化数据
        inflate(getContext(), R.layout.layout_bezier_footer, this);
        mFooterView = findViewById(R.id.anim_view);
        mIvArrow = findViewById(R.id.iv_arrow);
        mArrowContainer = findViewById(R.id.arrow_container);
        mFooterView.setBgColor(Color.parseColor("#D14642"));
        mFooterView.setBezierBackDur(350);

        //非编辑模式且未设置上下内边距时，设置默认内边距
        if (!isInEditMode() && getPaddingTop() == 0 && getPaddingBottom() == 0) {
            int padding = SmartUtil.dp2px(0);
            setPadding(getPaddingLeft(), padding, getPaddingRight(), padding);
        }
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        mRefreshKernel = kernel;
        // Auto load-more is off, so loading starts only through the listener call in
        // onStateChanged.
        kernel.getRefreshLayout().setEnableAutoLoadMore(false);
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        mCurrentPercent = percent;
        // The shape view's height follows the drag offset pixel for pixel, and requestLayout then
        // runs the posted measure pass.
        mFooterView.getLayoutParams().height = offset;
        mFooterView.requestLayout();
        // The comparison is strict, so at exactly 0.65 the arrow stays down.
        if (percent > RELEASE_PERCENT) {
            arrowUp();
        } else {
            arrowDown();
        }
        // The arrow container moves 80 units per full percent, starting 45 below its resting
        // place: percent 0 gives 45, 0.5625 gives 0 and 1 gives -35.
        float translateY = -(percent * 80 - 45);
        mArrowContainer.setTranslationY(translateY);
    }

    public void arrowUp() {
        if (mUpAnim) {
            return;
        }
        mUpAnim = true;
        mDownAnim = false;
        // The animation starts from the current angle, so reversing halfway through continues from
        // where the arrow is instead of jumping.
        float startRotation = mIvArrow.getRotation();
        float endRotation = 180f;
        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(mIvArrow, "rotation", startRotation, endRotation);
        rotateAnim.setDuration(200);
        rotateAnim.start();
    }

    public void arrowDown() {
        if (mDownAnim) {
            return;
        }
        mDownAnim = true;
        mUpAnim = false;
        float startRotation = mIvArrow.getRotation();
        float endRotation = 0f;
        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(mIvArrow, "rotation", startRotation, endRotation);
        rotateAnim.setDuration(200);
        rotateAnim.start();
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Only the move from PullUpToLoad to PullUpCanceled is acted on; for example, with 0.7
        // last recorded and a listener set, onLoadMore runs and receives null as its layout
        // argument.
        if (oldState == RefreshState.PullUpToLoad && newState == RefreshState.PullUpCanceled) {
            if (mCurrentPercent > RELEASE_PERCENT && mOnLoadMoreListener != null) {
                mOnLoadMoreListener.onLoadMore(null);
            }
        }
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Each layout request also posts a full measure and layout at the view's current bounds to
        // the message queue, so changes such as the shape's new height are applied without waiting
        // for a parent pass.
        post(measureAndLayout);
    }

    /**
     * EXACTLY specs pin the footer to its present width and height, so only its children are
     * measured and placed again inside those bounds.
     */
    private final Runnable measureAndLayout = new Runnable() {
        @Override
        public void run() {
            measure(
                    MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
    };

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean manual) {
        return false;
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Returns zero as the delay before the layout finishes load-more.
        return 0;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        return false;
    }

    public interface OnStateChangedListener {
    }

    public void setOnStateChangedListener(OnStateChangedListener onStateChangedListener) {
    }
}
