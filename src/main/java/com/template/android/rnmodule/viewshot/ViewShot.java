/*
 * UIBlock that React Native runs with the native view hierarchy. It finds the view for a reactTag,
 * draws it into an ARGB_8888 bitmap, optionally scales it, compresses it in the given format and
 * settles the promise. The result mode picks the output: a file path, a plain base64 string, or a
 * data URI built from the extension and the base64 text. Every failure rejects with
 * E_UNABLE_TO_SNAPSHOT, including an unknown tag, a view with no size, an unknown result mode or
 * any exception.
 */
package com.template.android.rnmodule.viewshot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Base64;
import android.view.View;
import android.widget.ScrollView;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.UIBlock;
import com.template.android.util.L;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 按reactTag截取View, 输出文件 / base64 / data-uri
 */
public class ViewShot implements UIBlock {
    private static final String TAG = "ViewShot";
    private static final String ERROR_UNABLE_TO_SNAPSHOT = "E_UNABLE_TO_SNAPSHOT";

    private final int tag;
    private final String extension;
    private final Bitmap.CompressFormat format;
    private final double quality;
    private final Integer width;
    private final Integer height;
    private final File output;
    private final String result;
    private final Boolean snapshotContentContainer;
    private final Promise promise;

    public ViewShot(int tag, String extension, Bitmap.CompressFormat format, double quality,
                    Integer width, Integer height, File output, String result,
                    Boolean snapshotContentContainer, ReactApplicationContext context, Promise promise) {
        this.tag = tag;
        this.extension = extension;
        this.format = format;
        this.quality = quality;
        this.width = width;
        this.height = height;
        this.output = output;
        this.result = result;
        this.snapshotContentContainer = snapshotContentContainer;
        this.promise = promise;
    }

    @Override
    public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
        View view;
        try {
            // resolveView can throw for an unknown tag. That case is folded into the null check
            // below, so both are rejected the same way.
            view = nativeViewHierarchyManager.resolveView(tag);
        } catch (IllegalViewOperationException e) {
            view = null;
        }
        if (view == null) {
            promise.reject(ERROR_UNABLE_TO_SNAPSHOT, "No view found with reactTag: " + tag);
            return;
        }
        try {
            if ("file".equals(result)) {
                // try-with-resources closes the file stream even when capture throws. The path
                // resolves only after a successful write.
                try (OutputStream os = new FileOutputStream(output)) {
                    captureView(view, os);
                }
                promise.resolve(output.getAbsolutePath());
            } else if ("base64".equals(result)) {
                promise.resolve(captureBase64(view));
            } else if ("data-uri".equals(result)) {
                // For example, extension "png" gives "data:image/png;base64,...". The extension is
                // used as given.
                promise.resolve("data:image/" + extension + ";base64," + captureBase64(view));
            } else {
                promise.reject(ERROR_UNABLE_TO_SNAPSHOT,
                        "Unsupported result: " + result + ". Try one of: file | base64 | data-uri");
            }
        } catch (Throwable e) {
            // Catching Throwable also turns an OutOfMemoryError from a large bitmap into a
            // rejection instead of a crash.
            L.v(TAG, "snapshot failed: " + e);
            promise.reject(ERROR_UNABLE_TO_SNAPSHOT, "Failed to capture view snapshot: " + e.getMessage());
        }
    }

    private String captureBase64(View view) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        captureView(view, os);
        // NO_WRAP keeps the output on one line, as a data URI needs.
        return Base64.encodeToString(os.toByteArray(), Base64.NO_WRAP);
    }

    private void captureView(View view, OutputStream os) {
        // ScrollView截取整个内容
        if (Boolean.TRUE.equals(snapshotContentContainer) && view instanceof ScrollView
                && ((ScrollView) view).getChildCount() > 0) {
            // With snapshotContentContainer set, a ScrollView is replaced by its first child, so
            // the full scrollable content is drawn, not just the visible part.
            view = ((ScrollView) view).getChildAt(0);
        }
        int w = view.getWidth();
        int h = view.getHeight();
        // A view with zero width or height would make createBitmap fail, so it is rejected first.
        if (w <= 0 || h <= 0) {
            throw new RuntimeException("Impossible to snapshot the view: view is invalid");
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        // 按指定宽高缩放, 只给一边时按比例
        if (width != null || height != null) {
            // A missing side follows the aspect ratio. For example, a 400x200 view with only width
            // 100 gives dh = round(200*100/400) = 50.
            int dw = width != null ? width : Math.round((float) w * height / h);
            int dh = height != null ? height : Math.round((float) h * width / w);
            // Scaling is skipped when the target size already equals the drawn size.
            if (dw != w || dh != h) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, dw, dh, true);
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        // quality is multiplied by 100 and truncated, so 0.5 gives 50. PNG ignores this value.
        bitmap.compress(format, (int) (quality * 100), os);
        bitmap.recycle();
    }
}
