/*
 * Pull-to-refresh header for SmartRefreshLayout that shows a centered 24dp animated GIF inside a
 * RelativeLayout at least 44dp tall. initView builds the image view, loads the GIF from assets in
 * a stopped state and applies spinner style and colors from the ClassicsHeader attributes. The
 * layout then calls onInitialized, which keeps the kernel used to paint the background.
 * onStateChanged shows the GIF on the None or PullDownToRefresh state, onStartAnimator plays it,
 * and onFinish stops and hides it. setPrimaryColors stores the background color that both the view
 * and the kernel use.
 */
package com.template.android.widget.recyclerview.header;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.template.android.R;
import com.template.android.util.ImageUtil;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class RefreshingHeader extends RelativeLayout implements RefreshHeader {

    private GifImageView mLoadingView;
    private GifDrawable mLoadingDrawable;
    private RefreshKernel mRefreshKernel;
    private int mBackgroundColor;
    private SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;
    private boolean isRefreshSuccess;

    public RefreshingHeader(Context context) {
        super(context);
        initView(context, null);
    }

    public RefreshingHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public RefreshingHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Converts dp to pixels by screen density, adding 0.5 so the int cast rounds to the nearest
     * value: at density 2.0, 44dp gives 88.5, stored as 88; at density 1.5, 24dp gives 36.5,
     * stored as 36.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * initial view and get styled attributes
     */
    private void initView(Context context, AttributeSet attrs) {
        setMinimumHeight(dip2px(context, 44));
        mLoadingView = new GifImageView(context);
        LayoutParams layoutParams = new LayoutParams(dip2px(context, 24), dip2px(context, 24));
        layoutParams.addRule(CENTER_IN_PARENT);
        addView(mLoadingView, layoutParams);

        // In a layout editor preview the GIF view is hidden.
        if (isInEditMode()) {
            mLoadingView.setVisibility(GONE);
        }

        try {
            mLoadingDrawable = new GifDrawable(context.getAssets(), ImageUtil.getLoadingGif());
            // The GIF is kept stopped so it animates only between onStartAnimator and onFinish. If
            // loading throws, the drawable stays null and the start and stop calls skip it.
            mLoadingDrawable.stop();
        } catch (IOException e) {
            e.printStackTrace();
        }

        @SuppressLint("CustomViewStyleable")
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClassicsHeader);
        // The attribute holds an index into SpinnerStyle.values. When the attribute is absent, the
        // ordinal of the default Translate keeps that style.
        mSpinnerStyle = SpinnerStyle.values[ta.getInt(R.styleable.ClassicsHeader_srlClassicsSpinnerStyle, mSpinnerStyle.ordinal)];
        int primaryColor = ta.getColor(R.styleable.ClassicsHeader_srlPrimaryColor, 0);
        int accentColor = ta.getColor(R.styleable.ClassicsHeader_srlAccentColor, 0);
        // A color of 0 counts as absent, so a transparent color in XML is ignored. When only the
        // accent is given, 0 is passed first and becomes the background color.
        if (primaryColor != 0) {
            if (accentColor != 0) {
                setPrimaryColors(primaryColor, accentColor);
            } else {
                setPrimaryColors(primaryColor);
            }
        } else if (accentColor != 0) {
            setPrimaryColors(0, accentColor);
        }

        ta.recycle();
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
        // The kernel is kept so that later setPrimaryColors calls can repaint through it. This
        // call passes the color stored so far, which is 0 if none was set.
        mRefreshKernel = kernel;
        mRefreshKernel.requestDrawBackgroundFor(this, mBackgroundColor);
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int headHeight, int extendHeight) {
        if (mLoadingDrawable != null) {
            mLoadingDrawable.start();
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        if (mLoadingDrawable != null) {
            mLoadingDrawable.stop();
        }
        // The view stays hidden after a refresh until onStateChanged makes it visible again on the
        // next None or PullDownToRefresh state.
        mLoadingView.setVisibility(GONE);
        return 0;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headHeight, int extendHeight) {
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int extendHeight) {
    }

    @Override
    public void setPrimaryColors(int... colors) {
        // Both branches use only colors[0], and an empty array changes nothing. When the
        // background is a BitmapDrawable it is left in place, and neither the field nor the kernel
        // is updated.
        if (colors.length > 1) {
            if (!(getBackground() instanceof BitmapDrawable)) {
                setBackgroundColor(mBackgroundColor = colors[0]);
                if (mRefreshKernel != null) {
                    mRefreshKernel.requestDrawBackgroundFor(this, colors[0]);
                }
            }
        } else if (colors.length > 0) {
            if (!(getBackground() instanceof BitmapDrawable)) {
                setBackgroundColor(mBackgroundColor = colors[0]);
                if (mRefreshKernel != null) {
                    mRefreshKernel.requestDrawBackgroundFor(this, colors[0]);
                }
            }
        }
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return mSpinnerStyle;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                // The drawable is set again on each of these states and is null if the asset
                // failed to load.
                mLoadingView.setImageDrawable(mLoadingDrawable);
                mLoadingView.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    public RefreshingHeader setIsRefreshSuccess(boolean refreshSuccess) {
        isRefreshSuccess = refreshSuccess;
        return this;
    }
}
