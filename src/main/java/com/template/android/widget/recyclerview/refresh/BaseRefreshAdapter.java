/*
 * Wraps a subclass's item list in a RecyclerView adapter that puts an optional header row before
 * the items and a footer row after them. getItemViewType reserves type 1 for the header, 2 for the
 * footer and 3 for the no-more footer, and passes every other position to getViewType, shifted
 * past the header. onCreateViewHolder inflates each reserved view once and reuses it.
 * onBindViewHolder routes binding to the header, footer or subclass hooks. getItemCount also
 * switches the footer's visibility based on mVisibleItemCount.
 */
package com.template.android.widget.recyclerview.refresh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ynjkeji.boxgo.mhdr.R;

public abstract class BaseRefreshAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** 可见Item数目，刷新控制用 */
    protected int mVisibleItemCount;
    /**
     * The header row exists only while this is non-null; the footer and no-more views below are
     * each one instance shared by every holder of their type.
     */
    protected View mHeader;
    protected View mFooter;
    protected View mNoMore;

    /**
     * Picks type 3 instead of 2 for the footer row.
     */
    private boolean mNoMoreData;

    protected boolean hasHeader() {
        return mHeader != null;
    }

    protected boolean hasFooter() {
        return true;
    }

    public void setVisibleItemCount(int visibleItemCount) {
        this.mVisibleItemCount = visibleItemCount;
    }

    /**
     * INVISIBLE keeps the footer's space in the list. Nothing happens before the footer view has
     * been inflated.
     */
    public void setShowFooterView(boolean isShow) {
        if (mFooter != null) {
            if (isShow) {
                mFooter.setVisibility(View.VISIBLE);
            } else {
                mFooter.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (hasHeader() && viewType == 1) {
            if (mHeader == null) {
                mHeader = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_refresh_header_view, parent, false);
            }
            holder = new RefreshHeaderHolder(mHeader);
        } else if (hasFooter() && viewType == 2) {
            if (mFooter == null) {
                mFooter = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_refresh_footer_view, parent, false);
            }
            holder = new RefreshFooterHolder(mFooter);
        } else if (hasFooter() && viewType == 3) {
            if (mNoMore == null) {
                mNoMore = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_refresh_nomore_view, parent, false);
            }
            holder = new RefreshFooterHolder(mNoMore);
        } else {
            holder = onCreateHolder(parent, viewType);
        }
        return holder;
    }

    /**
     * Subclass view types must stay clear of 1, 2 and 3, or their rows are taken as header or
     * footer rows.
     */
    public abstract RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType);

    public abstract void onBindHolder(RecyclerView.ViewHolder holder, int position);


    /**
     * Number of content items only, without the header and footer rows.
     */
    protected abstract int getCount();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final int type = getItemViewType(position);
        switch (type) {
            case 1:
                onBindHeaderView(((RefreshHeaderHolder) holder).itemView);
                break;
            case 2:
            case 3:
                onBindFooterView(((RefreshFooterHolder) holder).itemView, type);
                break;
            default:
                onBindHolder(holder, position);
                break;
        }
    }

    protected void onBindHeaderView(View headView) {
        // Override
    }

    protected void onBindFooterView(View footView, int type) {
        // Override
    }

    /**
     * Receives the content index with the header already subtracted; the default puts every item
     * in type 0.
     */
    public int getViewType(int position) {
        return 0;
    }

    /**
     * Example: with a header and 5 items, position 0 gives 1, positions 1 to 5 give
     * getViewType(0..4), and position 6 gives the footer. Without a header, position 5 gives the
     * footer.
     */
    @Override
    public int getItemViewType(int position) {
        int count = getCount();
        if (hasHeader()) {
            if (position == 0) {
                return 1;
            } else if (position == count + 1) {
                if (mNoMoreData) {
                    return 3;
                } else {
                    return 2;
                }
            } else {
                return getViewType(position - 1);
            }
        } else {
            if (position == count) {
                if (mNoMoreData) {
                    return 3;
                } else {
                    return 2;
                }
            } else {
                return getViewType(position);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The footer shows only when a visible count is set (not -1) and is below the total. For
        // example, a visible count of 10 with 25 items shows it.
        if (mVisibleItemCount != -1 && mVisibleItemCount < getCount()) {
            setShowFooterView(true);
        } else {
            setShowFooterView(false);
        }

        int itemHeadCount = hasHeader() ? 1 : 0;
        int itemFootCount = hasFooter() ? 1 : 0;
        int itemContentCount = getCount();
        // For example, a header, a footer and 5 items give 7 rows.
        return 0 + itemHeadCount + itemFootCount + itemContentCount;

    }

}
