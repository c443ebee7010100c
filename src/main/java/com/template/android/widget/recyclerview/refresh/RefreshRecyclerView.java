/*
 * Inflates a layout holding a SwipeRefreshLayout and a LoadMoreRecyclerView into this FrameLayout
 * and exposes the list through getRecyclerView. Each constructor chains to the three-argument
 * form, which calls init, so the child views exist once construction returns. init sets the
 * refresh spinner colours, the pull distance and the listeners for pull-to-refresh and load-more.
 */
package com.template.android.widget.recyclerview.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ynjkeji.boxgo.mhdr.R;

public class RefreshRecyclerView extends FrameLayout {
    private LoadMoreRecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    private Context mContext;
    private View mRoot;

    public RefreshRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        // Passing true for attachToRoot adds the inflated views as children of this layout, which
        // is why the findViewById calls on this view find them.
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.layout_refresh_view, this, true);
        mRecyclerView = findViewById(R.id.refresh_recyclerview);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                                               android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // The user must drag the spinner 1300 pixels before a refresh is triggered.
        mRefreshLayout.setDistanceToTriggerSync(1300);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
            }
        });
        mRecyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
            }
        });
    }
    
    /**
     * The list is returned typed as a plain RecyclerView, so callers attach their adapter and
     * layout manager here.
     */
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }
    
    public void setRefreshLoadListener(RefreshLoadListener refreshLoadListener) {
    
    }

    public interface RefreshLoadListener {

    }
}
