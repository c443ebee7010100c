/*
 * Makes the vertical pull-to-refresh layout work sideways. It rotates the whole layout -90 degrees
 * and swaps its width and height in measure and layout, then turns each child +90 degrees about
 * its own centre. The base class still handles vertical drags in its own frame, and on screen
 * these are horizontal. A custom ScrollBoundaryDecider allows refresh and load-more based on
 * whether the content can scroll horizontally, checking visible descendants recursively.
 */
package com.template.android.github.smartrefresh.horizontal;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;

/**
 * 水平方向的 SmartRefreshLayout：布局自身旋转 -90 度、宽高互换，内部仍按竖直方向工作
 * （header 在左、footer 在右，水平拖动即内部的竖直拖动）；子 view 再各自旋转 +90 度、宽高互换，显示为正。
 */
public class SmartRefreshHorizontal extends SmartRefreshLayout {

    // 旋转前（内部）的 frame：与父布局给的区域同中心、宽高互换
    private final Rect mFrame = new Rect();

    public SmartRefreshHorizontal(Context context) {
        super(context);
        setRotation(-90);
        // content 已转正，边界按水平滚动判断
        setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View content) {
                // Refresh is allowed only when the content cannot scroll further left (direction
                // -1).
                return !canScrollHorizontally(content, -1);
            }

            @Override
            public boolean canLoadMore(View content) {
                // Load-more is allowed only when the content cannot scroll further right
                // (direction 1).
                return !canScrollHorizontally(content, 1);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base layout measures with the width and height specs swapped, and the result is
        // reported swapped back, so the parent sees screen sizes. For example, a parent offering
        // 1080x300 has the base measure 300x1080, and the parent gets 1080x300 back.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 父布局给的是屏幕上的区域；layout(getLeft(), ...) 重排时给的已是内部 frame
        if (!mFrame.equals(new Rect(l, t, r, b))) {
            // Centres a frame with swapped sides on the given bounds. For example, l=0, t=0,
            // r=1080, b=300 gives left=(1080-300)/2=390 and top=(300-1080)/2=-390. The frame runs
            // from 390,-390 to 690,690: a 300x1080 box with the same centre, 540,150.
            int left = (l + r - (b - t)) / 2;
            int top = (t + b - (r - l)) / 2;
            mFrame.set(left, top, left + b - t, top + r - l);
            // The bounds are set directly so that getWidth and getHeight below return the inner
            // size.
            setLeft(mFrame.left);
            setRight(mFrame.right);
            setTop(mFrame.top);
            setBottom(mFrame.bottom);
        }
        // 按内部宽高测量、布局子 view（SmartRefreshLayout 布局 footer 时用自身的测量高度）
        super.onMeasure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        // The base layout runs on the inner frame and places header, content and footer
        // vertically.
        super.onLayout(changed, mFrame.left, mFrame.top, mFrame.right, mFrame.bottom);
        for (int i = 0; i < getChildCount(); i++) {
            // 子 view 以原位置中心宽高互换，旋转 +90 度转正
            View child = getChildAt(i);
            // Each child swaps its sides around the centre of the slot the base layout gave it.
            // For example, a 300x200 slot at 0,0 becomes 200x300 at 50,-50, and is then turned +90
            // degrees about its centre.
            int width = child.getHeight();
            int height = child.getWidth();
            int left = (child.getLeft() + child.getRight() - width) / 2;
            int top = (child.getTop() + child.getBottom() - height) / 2;
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            child.layout(left, top, left + width, top + height);
            child.setRotation(90);
        }
        // 对父布局报告屏幕上的宽高
        setMeasuredDimension(getHeight(), getWidth());
    }

    // view 或其可见的子 view 能否向该方向水平滚动
    private static boolean canScrollHorizontally(View view, int direction) {
        // Searches depth-first and returns true as soon as the view itself or any visible
        // descendant can scroll. Invisible or gone children are skipped.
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
