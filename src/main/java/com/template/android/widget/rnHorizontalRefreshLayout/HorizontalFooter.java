/*
 * A load-more footer for a horizontal refresh layout that shows an icon and a caption and spins
 * the icon as the footer is pulled. The refresh layout passes a kernel to onInitialized. The
 * footer keeps that kernel so onReleased can move the layout straight to LoadFinish instead of a
 * loading state. onMoving turns the drag percent into the icon's rotation. The other callbacks
 * either do nothing or return fixed answers.
 */
package com.template.android.widget.rnHorizontalRefreshLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.template.android.util.L;
import com.ynjkeji.boxgo.mhdr.R;

public class HorizontalFooter extends ConstraintLayout implements RefreshFooter {

    private static final String TAG = "HorizontalFooter";
    private ImageView mIvIcon;
    private TextView mTvTitle;
    /**
     * Set only in onInitialized and null until the layout has initialized this footer, which is
     * why onReleased checks it first.
     */
    private RefreshKernel mRefreshKernel;

    public HorizontalFooter(Context context) {
        this(context, null);

    }

    public HorizontalFooter(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 初始化数据
        inflate(getContext(), R.layout.widget_footer_detail_horizonal, this);
        mIvIcon = findViewById(R.id.footer_icon);
        mTvTitle = findViewById(R.id.footer_title);
        // The caption is fixed here with an embedded line break, replacing whatever text the
        // layout file gives the view.
        mTvTitle.setText("SWIPE TO\nSEE MORE");
        //非编辑模式且未设置上下内边距时，设置默认内边距
        if (!isInEditMode() && getPaddingTop() == 0 && getPaddingBottom() == 0) {
            // dp2px(0) is zero, so this "default" leaves the top and bottom padding at 0 and keeps
            // the left and right padding as they were.
            int padding = SmartUtil.dp2px(0);
            setPadding(getPaddingLeft(), padding, getPaddingRight(), padding);
        }
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        mRefreshKernel = kernel;
        // Auto load-more is turned off, so reaching the end of the content does not start loading
        // by itself.
        kernel.getRefreshLayout().setEnableAutoLoadMore(false);
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        if (mRefreshKernel != null) {
            // Setting LoadFinish directly on release skips the loading state entirely; if no
            // kernel has been supplied yet, the release is ignored.
            mRefreshKernel.setState(RefreshState.LoadFinish);
        }
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean manual) {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Returns zero as the delay the layout should wait for this footer's finish animation.
        return 0;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        L.v(TAG, "percent--" + percent + "--offset--" + offset + "--height--" + height + "--maxDragHeight--" + maxDragHeight);
        // The percent can go past 1 when the user drags beyond the footer height, so it is capped
        // to stop the icon turning further.
        if (percent >= 1) {
            percent = 1f;
        }
        // Rotation starts at 90 degrees and adds up to 540 more, for example 90 at percent 0, 360
        // at 0.5 and 630 at 1 or beyond.
        mIvIcon.setRotation(540 * percent + 90);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // State changes are only logged; the footer's look depends on onMoving alone.
        L.v(TAG, newState.name());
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
