/*
 * A LinearLayout whose background is one of two selector drawables, chosen by an integer style.
 * The style is read once from the btnStyle XML attribute during construction and can be changed
 * later through setBtnStyle. Every constructor chains into the three-argument one, so init runs
 * once per instance.
 */
package com.template.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.ynjkeji.boxgo.mhdr.R;

/**
 * Summary: 自定义控件-按键
 */
public class CommitButton extends LinearLayout {
    public CommitButton(Context context) {
        this(context, null);
    }

    public CommitButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommitButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, com.template.android.R.styleable.widgets_button);
        // If btnStyle is absent from XML, or attrs is null because the view was built in code,
        // getInt falls back to 0, the dark style. The TypedArray is recycled before the style is
        // applied.
        int btnStyle = array.getInt(com.template.android.R.styleable.widgets_button_btnStyle, 0);
        array.recycle();

        setBtnStyle(btnStyle);
    }

    public CommitButton setBtnStyle(int btnStyle) {
        Drawable drawable;

        // Only 0 selects the dark selector; any other value, such as 1 or -1, selects the light
        // one. Returning this lets calls be chained.
        if (btnStyle == 0) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.selector_button_dark);
        } else {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.selector_button_light);
        }
        setBackground(drawable);

        return this;
    }

}
