/*
 * Plain holder that BaseRefreshAdapter uses for its header row, view type 1, wrapping the given
 * view.
 */
package com.template.android.widget.recyclerview.refresh;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RefreshHeaderHolder extends RecyclerView.ViewHolder {

    public RefreshHeaderHolder(@NonNull View itemView) {
        super(itemView);
    }
}
