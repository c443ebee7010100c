/*
 * A centered LinearLayout holding one 12sp TextView, whose background selector and text color are
 * switched together by an integer style. The style is read from the btnStyle attribute during
 * construction or set later with setBtnStyle. The text view is created and added in init before
 * the style is applied, because setBtnStyle writes its text color.
 */
package com.template.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.template.android.util.AppUtil;
import com.ynjkeji.boxgo.mhdr.R;

/**
 * Summary: 自定义控件-按键
 */
public class CommitTextButton extends LinearLayout {
    /**
     * Assigned in init ahead of the first setBtnStyle call, which dereferences it.
     */
    private TextView textView;

    public CommitTextButton(Context context) {
        this(context, null);
    }

    public CommitTextButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommitTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        textView = new TextView(getContext());
        textView.setTextSize(12);
        addView(textView);

        setGravity(Gravity.CENTER);

        TypedArray array = getContext().obtainStyledAttributes(attrs, com.template.android.R.styleable.widgets_button);
        // A missing attribute or null attrs yields 0, which gives the dark background with white
        // text.
        int btnStyle = array.getInt(com.template.android.R.styleable.widgets_button_btnStyle, 0);
        array.recycle();

        setBtnStyle(btnStyle);
    }

    public CommitTextButton setBtnStyle(int btnStyle) {
        Drawable drawable;

        // Style 0 pairs the dark selector with white text. Any other value pairs the light
        // selector with the textColor resource, so background and text color always change as a
        // pair.
        if (btnStyle == 0) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.selector_button_dark);
            textView.setTextColor(AppUtil.getColor(R.color.white));
        } else {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.selector_button_light);
            textView.setTextColor(AppUtil.getColor(R.color.textColor));
        }
        setBackground(drawable);

        return this;
    }

}
