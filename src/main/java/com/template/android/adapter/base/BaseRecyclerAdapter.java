/*
 * Holds a list of items, counts them and returns them by position for RecyclerView, and passes
 * item taps to one optional listener. A subclass overrides onCreateViewHolder, calls this version
 * first to get the inflater set, then inflates its own row. Calls to setList change the data but
 * leave refreshing to the caller; the "AndNotify" variants also refresh every row.
 */
package com.template.android.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.template.android.widget.recyclerview.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView适配器基类
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        protected View rootView;

        public BaseViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
        }

        /**
         * This method's T is separate from the adapter's T. It returns null when there is no root
         * view, and the result is cast to whatever type the caller assigns it to.
         */
        protected <T extends View> T findViewById(int resId) {
            return rootView != null ? rootView.findViewById(resId) : null;
        }
    }

    /**
     * The adapter keeps its own list: setList copies items into it rather than keeping the
     * caller's list.
     */
    protected List<T> list = new ArrayList<>();
    protected LayoutInflater inflater;
    protected OnItemClickListener mOnItemClickListener;

    /**
     * A null argument is ignored and the old items stay. No refresh happens here.
     */
    public void setList(List<T> list) {
        if (list != null) {
            this.list.clear();
            this.list.addAll(list);
        }
    }

    public void setListAndNotifyDataSetChanged(List<T> list) {
        setList(list);
        notifyDataSetChanged();
    }

    public void clearAndNotifyDataSetChanged() {
        list.clear();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        // Out-of-range positions return null instead of throwing, for example position 3 in a
        // three-item list.
        if (position >= 0 && position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns null, so each subclass must override this method and return its own holder.
        inflater = LayoutInflater.from(parent.getContext());
        return null;
    }

    // set监听事件
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    protected void onItemClick(int position) {
        // Taps are dropped when no listener has been set.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(position);
        }
    }
}
