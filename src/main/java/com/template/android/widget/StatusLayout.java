/*
 * Shows one of three placeholder screens (loading, error or no data) over its parent, or hides
 * itself when no placeholder applies. Each placeholder view is inflated from its layout the first
 * time it is needed and then kept, so setStatus only swaps which cached view is the single child.
 * Error text and the click listener can be set before the error state is shown, because they
 * inflate the error view early and that same instance is attached later.
 */
package com.template.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.template.android.util.ImageUtil;
import com.ynjkeji.boxgo.mhdr.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Summary: 自定义控件
 */
public class StatusLayout extends FrameLayout {

    public enum Status {
        None,
        Loading,
        Error,
        NoData
    }

    /**
     * Starts null, so the first setStatus call, even with None, always passes the equality check.
     */
    private Status status;
    private LayoutInflater inflater;
    private View loadingView;
    private View errorView;
    private View noDataView;


    public StatusLayout(Context context) {
        this(context, null);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflater = LayoutInflater.from(getContext());

        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.backgroundColor));

        // Hidden until setStatus picks a state that has a view.
        setVisibility(GONE);
    }

    private View initLoadingView() {
        if (loadingView == null) {
            // Not attached here; setStatus adds it, which lets the cached view be removed and
            // re-added across state changes.
            loadingView = inflater.inflate(R.layout.status_loading_layout, this, false);

            try {
                GifImageView imageView = (GifImageView) loadingView.findViewById(R.id.gifImageView);

                GifDrawable gifDrawable = new GifDrawable(getResources().getAssets(), ImageUtil.getLoadingGif());
                imageView.setImageDrawable(gifDrawable);
                gifDrawable.start();
            } catch (OutOfMemoryError err) {
                err.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return loadingView;
    }

    private View initErrorView() {
        if (errorView == null) {
            errorView = inflater.inflate(R.layout.status_error_layout, this, false);
        }
        return errorView;
    }

    public StatusLayout setErrorText(String text) {
        initErrorView();
        TextView textView = (TextView) errorView.findViewById(R.id.textView);
        textView.setText(text);
        return this;
    }

    public StatusLayout setOnErrorClick(OnClickListener listener) {
        initErrorView();
        errorView.setOnClickListener(listener);
        return this;
    }

    private View initNoDataView() {
        if (noDataView == null) {
            noDataView = inflater.inflate(R.layout.status_nodata_layout, this, false);
        }
        return noDataView;
    }

    public void setStatus(Status status) {
        // Repeating the current state returns before removeAllViews, so the shown view is not
        // detached and re-added.
        if (this.status == status) {
            return;
        }
        this.status = status;

        // Keeps at most one placeholder as a child.
        removeAllViews();

        View view = null;

        switch (status) {
            case Loading:
                view = initLoadingView();
                break;
            case Error:
                view = initErrorView();
                break;
            case NoData:
                view = initNoDataView();
                break;
        }

        if (view != null) {
            addView(view);

            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    public Status getStatus() {
        return status;
    }
}
