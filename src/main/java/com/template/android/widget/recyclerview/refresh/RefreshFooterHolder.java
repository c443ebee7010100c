/*
 * Plain holder that BaseRefreshAdapter uses for its footer and no-more rows, view types 2 and 3.
 */
package com.template.android.widget.recyclerview.refresh;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RefreshFooterHolder extends RecyclerView.ViewHolder {

    public RefreshFooterHolder(@NonNull View itemView) {
        super(itemView);
    }
}
