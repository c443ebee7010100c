/*
 * Shows a list of files, one row each with the file's URL-decoded name and its last-modified time,
 * and forwards row taps to the base adapter's click listener. It builds on BaseRecyclerAdapter, so
 * onCreateViewHolder must call the base version first: that call sets the inflater this class then
 * uses.
 */
package com.template.android.adapter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.template.android.adapter.base.BaseRecyclerAdapter;
import com.template.android.util.DateUtil;
import com.ynjkeji.boxgo.mhdr.R;

import java.io.File;

public class LogListAdapter extends BaseRecyclerAdapter<File> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The base call assigns the shared inflater; without it the next line would use a null
        // inflater on the first call.
        super.onCreateViewHolder(parent, viewType);

        View view = inflater.inflate(R.layout.adapter_logcat_list_item, parent, false);
        return new LogListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LogListViewHolder viewHolder = (LogListViewHolder) holder;
        File file = getItem(position);
        // Keeps the raw name as a fallback, so the row still shows something if decoding throws.
        String name = file.getName();
        try {
            // Percent escapes are decoded for display, for example "crash%20log.txt" becomes
            // "crash log.txt".
            name = Uri.decode(file.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        String time = DateUtil.parseDate(file.lastModified(), "yyyy-MM-dd HH:mm:ss");

        viewHolder.titleTextView.setText(name);
        viewHolder.timeTextView.setText(time);

        // The position is captured when the row is bound and the listener is replaced on each
        // rebind, so a tap reports the position from the last bind.
        viewHolder.itemView.setOnClickListener(view -> onItemClick(position));
    }

    class LogListViewHolder extends BaseViewHolder {

        /**
         * Field initializers run after the base constructor has stored itemView as rootView, so
         * these lookups find the row's views.
         */
        private TextView titleTextView = findViewById(R.id.titleTextView);
        private TextView timeTextView = findViewById(R.id.timeTextView);

        public LogListViewHolder(View itemView) {
            super(itemView);
        }
    }
}
