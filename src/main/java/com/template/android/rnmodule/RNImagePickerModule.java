/*
 * Lets JavaScript pick an image from the gallery, optionally crop it, and receive a compressed
 * cached copy through a callback. launchImageLibrary stores the options and the callback in
 * fields. Below Android 10 it first asks for storage permission, then opens the picker.
 * onActivityResult, registered as a listener in the constructor, routes each result by request
 * code: a picked image either starts a crop or goes straight to callbackImage, and a finished crop
 * is copied to a file on a worker thread before the callback runs. callbackImage answers at most
 * once and then clears the callback and resets the options, so a new launch before an answer
 * replaces the pending callback.
 */
package com.template.android.rnmodule;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.template.android.activity.MainActivity;
import com.template.android.base.BaseFragmentActivity;
import com.template.android.github.rxpermissions3.RxPermissions;
import com.template.android.util.AppUtil;
import com.template.android.util.ImageUtil;
import com.template.android.util.L;
import com.template.android.util.UriUtil;

import java.io.File;

import rx.android.schedulers.AndroidSchedulers;

public class RNImagePickerModule extends ReactContextBaseJavaModule implements ActivityEventListener {
    private static final String REACT_NAME = "imagePicker";
    /**
     * The request codes tell the three activity results apart in onActivityResult.
     */
    private static final int CODE_GET_IMAGE_FROM_CAMERA = 301;
    private static final int CODE_GET_IMAGE_FROM_PHONE = 302;
    private static final int CODE_CROP_IMAGE = 303;

    /**
     * A Handler message code, not a request code; it signals that the cropped file has been
     * written.
     */
    private static final int CODE_CROP_SUCCESS = 309;


    /**
     * Holds the pending JavaScript callback; null means no request is pending, and
     * onActivityResult then ignores results.
     */
    private Callback imageCallback;
    /**
     * The options of the current request. They are restored to defaults (crop on, quality 100, no
     * width or height limit) by resetParams.
     */
    private boolean needCrop;
    private int quality;
    private int width;
    private int height;

    public RNImagePickerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Registered so results from activities started by this module reach onActivityResult.
        reactContext.addActivityEventListener(this);
    }

    @NonNull
    @Override
    public String getName() {
        return REACT_NAME;
    }




    @ReactMethod
    public void launchImageLibrary(ReadableMap params, Callback imageCallback) {
        // With no activity the call returns without invoking the callback, so JavaScript gets no
        // answer.
        if (getCurrentActivity() == null) {
            return;
        }
        // Options and callback are stored before the UI work so the later activity result can find
        // them.
        initParams(params);
        this.imageCallback = imageCallback;
        UiThreadUtil.runOnUiThread(() -> {

            // On Android 10 and above the picker is opened without asking for storage permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                openImageLibrary();
            } else {
                String[] permission = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                };

                new RxPermissions(getCurrentActivity())
                        .request(permission)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(granted -> {
                            if (granted) {
                                openImageLibrary();
                            } else {
                                // Denied permission answers with code -2; callbackImage rewrites
                                // only code 1 to -1, so -2 reaches JavaScript unless a file comes
                                // back.
                                callbackImage(-2,null);
                            }
                        });
            }
        });
    }



    private void openImageLibrary(){
        // Fragment-based activities launch the picker through their current fragment rather than
        // the activity.
        if (getCurrentActivity() instanceof BaseFragmentActivity) {
            ImageUtil.openLocalImage(null, ((BaseFragmentActivity) getCurrentActivity()).getCurFragment(), CODE_GET_IMAGE_FROM_PHONE);
        } else {
            ImageUtil.openLocalImage(getCurrentActivity(), null, CODE_GET_IMAGE_FROM_PHONE);
        }
    }


    /**
     * Resets first, so keys missing from this call fall back to the defaults instead of the
     * previous request's values. For example, {quality: 80} gives crop on, quality 80, width 0 and
     * height 0. A map that is not a ReadableNativeMap keeps all the defaults.
     */
    private void initParams(ReadableMap params) {
        resetParams();
        if (params == null || !(params instanceof ReadableNativeMap)) {
            return;
        }
        ReadableNativeMap nativeMap = (ReadableNativeMap) params;
        if (nativeMap.hasKey("allowsEditing")) {
            needCrop = nativeMap.getBoolean("allowsEditing");
        }
        if (nativeMap.hasKey("quality")) {
            quality = nativeMap.getInt("quality");
        }
        if (nativeMap.hasKey("width")) {
            width = nativeMap.getInt("width");
        }
        if (nativeMap.hasKey("height")) {
            height = nativeMap.getInt("height");
        }
    }

    private void resetParams() {
        needCrop = true;
        quality = 100;
        width = 0;
        height = 0;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results that arrive after the callback was answered, or with no request pending, are
        // dropped.
        if (imageCallback == null) {
            return;
        }
        switch (requestCode) {
            case CODE_GET_IMAGE_FROM_PHONE:
                if (resultCode == Activity.RESULT_OK) {  //选取图片顺利完成
                    // RESULT_OK without a data URI, or with no current activity, sends no answer
                    // and leaves the request pending.
                    if (data != null && data.getData() != null) {
                        if (getCurrentActivity() == null) {
                            break;
                        }
                        //获取选择器返回的数据
                        if (needCrop) {
                            if (getCurrentActivity() instanceof MainActivity) {
                                ImageUtil.cropImage(null, ((MainActivity) getCurrentActivity()).getCurFragment(), CODE_CROP_IMAGE, data.getData());
                            } else {
                                ImageUtil.cropImage(activity, null, CODE_CROP_IMAGE, data.getData());
                            }
                        } else {
                            // Without cropping, the content URI is resolved to a file path and
                            // reported as success (code 1).
                            String imagePath = UriUtil.getPathFromUri(activity, data.getData());
                            callbackImage(1, imagePath);
                        }
                    }
                } else { // 用户关闭了图库
                    // Any non-OK result from the picker, such as the user closing it, answers with
                    // code 0.
                    callbackImage(0, null);
                }
                break;

            case CODE_GET_IMAGE_FROM_CAMERA:

                // This branch relies on the static ImageUtil.cameraImageUri and cameraImagePath
                // having been set when the camera was started.
                if (resultCode == Activity.RESULT_OK && ImageUtil.cameraImageUri != null && getCurrentActivity() != null) {

                    if (needCrop) {
                        if (getCurrentActivity() instanceof MainActivity) {
                            ImageUtil.cropImage(null, ((MainActivity) getCurrentActivity()).getCurFragment(), CODE_CROP_IMAGE, ImageUtil.cameraImageUri);
                        } else {
                            ImageUtil.cropImage(activity, null, CODE_CROP_IMAGE, ImageUtil.cameraImageUri);
                        }
                    } else {
                        String imagePath = ImageUtil.cameraImagePath;
                        callbackImage(1, imagePath);
                    }

                }else {
                    // On failure the static camera fields are cleared, but the callback is not
                    // invoked and the request stays pending.
                    ImageUtil.cameraImagePath = null;
                    ImageUtil.cameraImageUri = null;
                }

                break;

            case CODE_CROP_IMAGE:
                // RESULT_OK with a null cropImageUri matches neither branch and sends no answer.
                if (resultCode == Activity.RESULT_OK && ImageUtil.cropImageUri != null) {
                    if (getCurrentActivity() == null) {
                        break;
                    }
                    // Handler() binds to the looper of the thread running onActivityResult, the
                    // main thread, so callbackImage runs there after the worker finishes.
                    Handler handler = new Handler() {
                        @Override
                        public void handleMessage(@NonNull Message msg) {
                            super.handleMessage(msg);
                            if (msg.what == CODE_CROP_SUCCESS){
                                L.v("cropImagePath====>" + ImageUtil.cropImagePath);
                                callbackImage(1, ImageUtil.cropImagePath);
                                // The static crop path is cleared after delivery so a later crop
                                // does not report a stale file.
                                ImageUtil.cropImagePath = null;
                            }
                        }
                    };
                    //内容URI转为本地路径
                    new Thread(() -> {
                        // The copy runs on a worker thread so reading the cropped content URI into
                        // cropImagePath does not block the UI.
                        ImageUtil.uriToPath(getCurrentActivity(),ImageUtil.cropImageUri,ImageUtil.cropImagePath);
                        handler.sendEmptyMessage(CODE_CROP_SUCCESS);
                    }).start();
                } else if (resultCode != Activity.RESULT_OK) { // 用户取消了裁剪
                    callbackImage(0, null);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onNewIntent(Intent intent) {

    }


    private void callbackImage(int code, String imagePath) {
        L.v("handleImage=====>" + imagePath);
        int imageQuality = quality;
        int w = width;
        int h = height;
        w = w <= 0 ? 0 : AppUtil.dp2px(w);
        h = h <= 0 ? 0 : AppUtil.dp2px(h);
        File file = ImageUtil.parseDCIMImageToCache(imagePath, imageQuality, w, h);
        if (imageCallback != null) {
            WritableMap map = Arguments.createMap();
            if (file != null && file.length() > 0) {
                L.v("imagePick======> fileName: " + file.getName() + "    fileSize:" + file.length() + "   filePath:" + file.getAbsolutePath());
                map.putString("fileName", file.getName());
                map.putString("fileSize", String.valueOf(file.length()));
                map.putString("uri", Uri.fromFile(file).toString());
            }else if (code == 1) {
                code = -1;
            }
            map.putInt("code", code);
            imageCallback.invoke(map);
            // The callback is cleared right after invoke, because a React Native callback may be
            // invoked only once.
            imageCallback = null;
        }
        // Options are reset after every answer, even when no callback was pending.
        resetParams();
    }
}
