/*
 * A FrameLayout that registers its own click listener at construction and forwards each click to
 * an optional OnFloatClickListener; with none set, clicks are ignored.
 */
package com.template.android.widget.floatView;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 悬浮按钮
 */
public class BaseFloatView extends FrameLayout {

    private OnFloatClickListener onFloatClickListener;

    public BaseFloatView(Context context) {
        super(context);
        // Calling setOnClickListener on this view later replaces this forwarder, so
        // OnFloatClickListener would stop being called.
        setOnClickListener(v -> {
            if (onFloatClickListener != null) {
                onFloatClickListener.onClick(v);
            }
        });
    }

    public void setOnFloatClickListener(OnFloatClickListener listener) {
        this.onFloatClickListener = listener;
    }

    public interface OnFloatClickListener {
        void onClick(View view);
    }
}
