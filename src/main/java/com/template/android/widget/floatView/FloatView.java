/*
 * Floating widget whose content is inflated from layout_float_view directly into the BaseFloatView
 * itself.
 */
package com.template.android.widget.floatView;

import android.content.Context;
import android.view.View;

import com.ynjkeji.boxgo.mhdr.R;

public class FloatView extends BaseFloatView {

    public FloatView(Context context) {
        super(context);
        View.inflate(context, R.layout.layout_float_view,this);
    }
}
