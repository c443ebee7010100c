package com.template.android.github.smartrefresh.horizontal;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;

/**
 * 水平方向的 SmartRefreshLayout（仿 scwang90 refresh-layout-horizontal）：
 * 布局自身旋转 -90 度、宽高互换，内部仍按竖直方向工作（header 在左、footer 在右，水平拖动即内部的竖直拖动），
 * content / header / footer 再各自旋转 +90 度、宽高互换，显示为正。
 */
public class SmartRefreshHorizontal extends SmartRefreshLayout {

    // 旋转前（内部）的 frame
    private final Rect mFrame = new Rect();

    public SmartRefreshHorizontal(Context context) {
        this(context, null);
    }

    public SmartRefreshHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRotation(-90);
        // content 已转正，边界按水平滚动判断
        setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View content) {
                return !canScrollHorizontally(content, -1);
            }

            @Override
            public boolean canLoadMore(View content) {
                return !canScrollHorizontally(content, 1);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (width != height && width == getWidth() && height == getHeight()) {
            // measure(getWidth(), getHeight()) 重新测量自身：已是内部的宽高
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        }
        // 对父布局报告屏幕上的宽高
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mFrame.left != l || mFrame.top != t || mFrame.right != r || mFrame.bottom != b) {
            // 父布局给的是屏幕上的区域：以同一中心、宽高互换，旋转 -90 度后正好覆盖它
            int width = b - t;
            int height = r - l;
            int left = (l + r - width) / 2;
            int top = (t + b - height) / 2;
            mFrame.set(left, top, left + width, top + height);
            setLeft(mFrame.left);
            setRight(mFrame.right);
            setTop(mFrame.top);
            setBottom(mFrame.bottom);
        }
        // 按内部宽高测量、布局子 view（SmartRefreshLayout 布局 footer 时用自身的测量高度）
        super.onMeasure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        super.onLayout(changed, mFrame.left, mFrame.top, mFrame.right, mFrame.bottom);
        for (int i = 0; i < getChildCount(); i++) {
            // 子 view 以原位置中心宽高互换，旋转 +90 度转正
            View child = getChildAt(i);
            int width = child.getHeight();
            int height = child.getWidth();
            int left = (child.getLeft() + child.getRight() - width) / 2;
            int top = (child.getTop() + child.getBottom() - height) / 2;
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            child.layout(left, top, left + width, top + height);
            child.setRotation(90);
        }
        setMeasuredDimension(getHeight(), getWidth());
    }

    // view 或其子 view 能否向该方向水平滚动
    private static boolean canScrollHorizontally(View view, int direction) {
        if (view.canScrollHorizontally(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScrollHorizontally(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
