/*
 * Exposes the external cache and files directories to JavaScript as constants. Its saveImage call
 * decodes an image from a local path or base64 and writes it to DCIM, asking for storage
 * permission first on releases before Android 10. Its takeSnapshot call reads snapshot options,
 * turns dp sizes into pixels, picks a compression format and may create a temp output file. It
 * then queues a ViewShot UI block, and that block settles the promise.
 */
package com.template.android.rnmodule.viewshot;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.uimanager.UIManagerModule;
import com.template.android.github.rxpermissions3.RxPermissions;
import com.template.android.util.FileUtil;
import com.template.android.util.ImageUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class RNViewCaptureModule extends ReactContextBaseJavaModule {
    /**
     * The snapshot file name is this prefix plus the format string, so each snapshot of a given
     * format reuses the same name, for example ReactNative-snapshot-image.png.
     */
    private static final String TEMP_FILE_PREFIX = "ReactNative-snapshot-image";
    /**
     * Creates a ReactContextBaseJavaModule with access to the React Native bridge context.
     */
    public RNViewCaptureModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        // Both paths come from FileUtil with an empty subfolder argument and reach JavaScript as
        // CacheDir and FileDir.
        String cacheDir = FileUtil.getExternalCacheDir("");
        String fileDir = FileUtil.getExternalFilesDir("");
        constants.put("CacheDir",cacheDir);
        constants.put("FileDir",fileDir);
        return constants;
    }

    @ReactMethod
    public void saveImage(String imgPath, String base64, final Callback callback) {
        // With no current Activity the callback is never invoked.
        if (getCurrentActivity() == null) {
            return;
        }
        UiThreadUtil.runOnUiThread(() -> {
            // From Android 10 (API 29) the save runs without a runtime storage permission request;
            // below that, WRITE_EXTERNAL_STORAGE is requested first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                doSaveImage(imgPath, base64, callback);
            } else {
                RxPermissions rxPermissions = new RxPermissions(getCurrentActivity());
                rxPermissions
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(granted -> {
                            // A denied permission reports a single false to the callback, the same
                            // shape as a failed save.
                            if (granted) {
                                doSaveImage(imgPath, base64, callback);
                            } else if (callback != null) {
                                callback.invoke(false);
                            }
                        });
            }
        });
    }

    private void doSaveImage(String imgPath, String base64, final Callback callback) {
        Bitmap bitmap = null;
        // A non-empty imgPath takes priority, and base64 is only decoded when imgPath is empty.
        if (!TextUtils.isEmpty(imgPath)) {
            if (imgPath.startsWith("file://")) {
                imgPath = imgPath.replace("file://", "");
            }
            bitmap = ImageUtil.getLocalBitmap(imgPath, 0, 0);
        } else if (!TextUtils.isEmpty(base64)) {
            bitmap = ImageUtil.base64ToBitmap(base64);
        }
        // The bitmap can still be null here, when both inputs are empty or decoding yields
        // nothing.
        File file = ImageUtil.saveBitmapToDCIM(bitmap, null);
        if (bitmap != null) {
            // Recycled only after saving, since the bitmap is not used again.
            bitmap.recycle();
        }
        String filePath = file == null ? null : file.getAbsolutePath();
        if (callback != null) {
            // Success sends true and the absolute path. Any missing file or empty path sends false
            // alone.
            if (!TextUtils.isEmpty(filePath)) {
                callback.invoke(true, filePath);
            } else {
                callback.invoke(false);
            }
        }
    }

    @ReactMethod
    public void takeSnapshot(int tag, ReadableMap options, Promise promise) {
        if (getCurrentActivity() == null || options == null) {
            promise.reject("E_UNABLE_TO_SNAPSHOT", "Failed to snapshot view tag " + tag);
            return;
        }
        ReactApplicationContext context = getReactApplicationContext();
        // The string both selects the CompressFormat and becomes the file extension, so jpg and
        // jpeg both give JPEG but keep their own spelling in the name.
        String formatString = options.hasKey("format") ? options.getString("format") : "png";
        Bitmap.CompressFormat format = null;
        switch (formatString) {
            case "png":
                format = Bitmap.CompressFormat.PNG;
                break;
            case "jpeg":
            case "jpg":
                format = Bitmap.CompressFormat.JPEG;
                break;
            case "webp":
                format = Bitmap.CompressFormat.WEBP;
                break;
            default:
                break;
        }
        // An unknown format rejects before any file is created or UI block is queued.
        if (format == null) {
            promise.reject(
                    "E_UNABLE_TO_SNAPSHOT",
                    "Unsupported image format: " + formatString + ". Try one of: png | jpg | jpeg | webp");
            return;
        }
        // Passed on to ViewShot as given, with no clamping here.
        double quality = options.hasKey("quality") ? options.getDouble("quality") : 1.0; // Quality 0.0 - 1.0

        DisplayMetrics metrics = context.getResources().getDisplayMetrics(); // DisplayMetrics necessary for the size conversion

        Integer width = null;
        if (options.hasKey("width")) {
            // Converts dp to pixels and truncates, for example a width of 100.5 at density 2.75
            // gives 276.375, then 276. An absent width stays null.
            width = (int) (metrics.density * options.getDouble("width"));
        }

        Integer height = null;
        if (options.hasKey("height")) {
            height = (int) (metrics.density * options.getDouble("height"));
        }

        Boolean snapshotContentContainer = false;
        if (options.hasKey("snapshotContentContainer")) {
            snapshotContentContainer = options.getBoolean("snapshotContentContainer");
        }

        // Only the default result of "file" creates an output file, and other result modes pass a
        // null output to ViewShot.
        String result = options.hasKey("result") ? options.getString("result") : "file";

        try {
            File output = null;
            if ("file".equals(result)) {
                output = FileUtil.createFile(FileUtil.getCacheImagePath(),
                        TEMP_FILE_PREFIX + "." + formatString);
            }
            ViewShot task = new ViewShot(tag, formatString, format, quality, width, height, output,
                    result, snapshotContentContainer, context, promise);
            // The block runs later on the UI thread with the other queued UI operations, and
            // ViewShot resolves or rejects the promise, not this method.
            context.getNativeModule(UIManagerModule.class).addUIBlock(task);
        } catch (Exception e) {
            // A failure in file creation or queueing rejects with the generic message and drops
            // the exception's details.
            promise.reject(
                    "E_UNABLE_TO_SNAPSHOT",
                    "Failed to snapshot view tag " + tag);
        }
    }

    @Override
    public String getName() {
        // JavaScript reaches this module under this name.
        return "viewCapture";
    }
}
