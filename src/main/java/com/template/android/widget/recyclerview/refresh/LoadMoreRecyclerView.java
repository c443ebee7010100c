/*
 * RecyclerView that asks an OnLoadMoreListener for more data when scrolling stops with the last
 * item in view. Its own scroll listener works in two steps. onScrolled captures the layout
 * manager, finds the last visible position for linear, grid or staggered layouts, and tells a
 * BaseRefreshAdapter how many children are on screen. onScrollStateChanged then uses that position
 * to start a load. mIsLoading and mTempTotalItemCount together allow one load at a time, and the
 * flag is cleared once the item count changes.
 */
package com.template.android.widget.recyclerview.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class LoadMoreRecyclerView extends RecyclerView {

    private OnLoadMoreListener mLoadMoreListener;
    /** 是否正在加载数据 */
    private boolean mIsLoading;
    /** 没有更多数据 */
    private boolean mNoMoreData;
    /** 最后一个可见Item，用于滑动到最下方时自动加载 */
    private int mLastVisibleItemPosition = 0;
    /** adapter */
    private BaseRefreshAdapter mAdapter;
    /** 上一次的items总数 */
    private int mTempTotalItemCount;

    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Nothing can be checked until onScrolled has run once and stored the layout manager.
            if (mLayoutManager == null) {
                return;
            }
            // Example: a load started at 20 items; after the adapter grows to 30, the next
            // scroll-state change clears the flag. While the count stays at 20, the flag stays set
            // and no new load starts.
            if (mIsLoading && mLayoutManager.getItemCount() != mTempTotalItemCount) { // items总数变了：上次加载已完成
                mIsLoading = false;
            }
            // Example: with 20 items, a last visible position of 19 passes the end test once
            // scrolling is idle.
            if (newState == RecyclerView.SCROLL_STATE_IDLE // 空闲状态
                    && mLayoutManager.getChildCount() > 0	// 子view数目大于0
                    && mLastVisibleItemPosition >= mLayoutManager.getItemCount() - 1	// 最后的可见Item游标位置大于等于Item总数-1
                    && !mNoMoreData		// 非没有更多数据
                    && !mIsLoading) {	// 非正在加载数据
                mIsLoading = true;
                mTempTotalItemCount = mLayoutManager.getItemCount();
                onLoadMore();
            }
        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            mLayoutManager = view.getLayoutManager();

            // The layout type is fixed at the first scroll. GridLayoutManager extends
            // LinearLayoutManager, so a grid matches the linear branch; both branches call the
            // same method.
            if (mLayoutManagerType == null) {
                if (mLayoutManager instanceof LinearLayoutManager) {
                    mLayoutManagerType = LayoutManagerType.LINEAR_LAYOUT;
                } else if (mLayoutManager instanceof GridLayoutManager) {
                    mLayoutManagerType = LayoutManagerType.GRID_LAYOUT;
                } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {
                    mLayoutManagerType = LayoutManagerType.STAGGERED_GRID_LAYOUT;
                } else {
                    throw new RuntimeException("current LayoutManager is not supported");
                }
            }

            switch (mLayoutManagerType) {
                case LINEAR_LAYOUT:
                    mLastVisibleItemPosition = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
                    break;
                case GRID_LAYOUT:
                    mLastVisibleItemPosition = ((GridLayoutManager) mLayoutManager).findLastVisibleItemPosition();
                    break;
                case STAGGERED_GRID_LAYOUT:
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) mLayoutManager;
                    // The array is sized once by the span count at the first scroll and then
                    // reused, with each slot receiving one span's last visible position.
                    if (mLastPositions == null) {
                        mLastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                    }
                    staggeredGridLayoutManager.findLastVisibleItemPositions(mLastPositions);
                    mLastVisibleItemPosition = findMax(mLastPositions);
                    break;
                    default:break;
            }
            // Only a BaseRefreshAdapter is cached, and the first one found is kept.
            if (mAdapter == null && view.getAdapter() instanceof BaseRefreshAdapter) {
                mAdapter = (BaseRefreshAdapter) view.getAdapter();
            }
            if (mAdapter != null && mLayoutManager != null) {
                // The adapter receives the number of children currently laid out on screen,
                // updated on every scroll.
                mAdapter.setVisibleItemCount(mLayoutManager.getChildCount());
            }
        }
    };

    private RecyclerView.LayoutManager mLayoutManager;

    private LayoutManagerType mLayoutManagerType;

    public enum LayoutManagerType {
        LINEAR_LAYOUT,
        GRID_LAYOUT,
        STAGGERED_GRID_LAYOUT
    }

    /** last visible Item positions */
    private int[] mLastPositions;

    public LoadMoreRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addOnScrollListener(mScrollListener);
    }

    /** 设置加载更多监听器 */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mLoadMoreListener = onLoadMoreListener;
    }

    private void onLoadMore() {
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore();
        }
    }

    /**
     * The maximum starts at 0, so spans that report -1 for no visible item give 0; for [5, 7, 6]
     * the method returns 7.
     */
    private int findMax(int[] lastPositions) {
        int max = 0;
        for (int value : lastPositions) {
            if (value >= max) {
                max = value;
            }
        }
        return max;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
