package com.template.android.widget.recyclerview;

public interface OnItemClickListener {
    /**
     * on Item Click View
     */
    void onItemClick(int position);
}
