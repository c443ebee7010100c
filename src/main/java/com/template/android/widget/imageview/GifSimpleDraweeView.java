/*
 * Extends a Fresco SimpleDraweeView so that loading an image URI ending in ".gif" builds a
 * controller with animation autoplay switched on. The one-argument setImageURI forwards to the
 * two-argument one, which also lets a caller attach a controller listener to watch the load.
 */
package com.template.android.widget.imageview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;

public class GifSimpleDraweeView extends SimpleDraweeView {

    public GifSimpleDraweeView(Context context) {
        super(context);
    }

    public GifSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifSimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageURI(String uri) {
        setImageURI(uri, null);
    }

    public void setImageURI(String uri, BaseControllerListener controllerListener) {
        // A null or empty uri returns at once, so the view keeps its current controller and image.
        if (TextUtils.isEmpty(uri)) {
            return;
        }

        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
        // Only the exact lowercase suffix counts: "a.gif" autoplays, while "a.GIF" or "a.gif?x=1"
        // load without autoplay.
        if (!TextUtils.isEmpty(uri) && uri.endsWith(".gif")) {
            controller.setAutoPlayAnimations(true);
        }
        if (controllerListener != null) {
            controller.setControllerListener(controllerListener);
        }
        // The built controller replaces any previous one on this view.
        setController(controller.setUri(uri).build());
    }
}
