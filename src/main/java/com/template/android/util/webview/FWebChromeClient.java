/*
 * WebChromeClient that handles file inputs on web pages. onShowFileChooser keeps the page's
 * callback and launches an ACTION_GET_CONTENT picker from the Fragment that contains the WebView.
 * The host has to pass that fragment's onActivityResult on to this class, so the chosen Uris, or
 * null on cancel, reach the page. Only one chooser is pending at a time.
 */
package com.template.android.util.webview;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.FragmentManager;

/**
 * 项目的WebChromeClient: 网页选择文件
 */
public class FWebChromeClient extends WebChromeClient {
    public static final int REQUEST_FILE_CHOOSER = 0x1F01;

    private ValueCallback<Uri[]> mFilePathCallback;

    public FWebChromeClient(Activity activity) {
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // 上一次未返回的选择先取消
        if (mFilePathCallback != null) {
            // null reports the earlier, still-pending choice as cancelled before the new callback
            // replaces it.
            mFilePathCallback.onReceiveValue(null);
        }
        mFilePathCallback = filePathCallback;

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        String type = "*/*";
        String[] acceptTypes = fileChooserParams != null ? fileChooserParams.getAcceptTypes() : null;
        if (acceptTypes != null && acceptTypes.length > 0 && acceptTypes[0] != null
                && acceptTypes[0].contains("/")) {
            type = acceptTypes[0];
        }
        intent.setType(type);

        // 由WebView所在的Fragment发起, 结果才会回到该Fragment的onActivityResult
        FragmentManager.findFragment(webView).startActivityForResult(intent, REQUEST_FILE_CHOOSER);
        return true;
    }

    /**
     * 选择结果交给网页, 取消时为null
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, or a result with no pending callback, are ignored, so every result
        // can safely be passed here.
        if (requestCode != REQUEST_FILE_CHOOSER || mFilePathCallback == null) {
            return;
        }
        mFilePathCallback.onReceiveValue(parseResult(resultCode, data));
        // Cleared so the same callback is never answered twice.
        mFilePathCallback = null;
    }

    /**
     * 同FileChooserParams.parseResult(该方法依赖系统WebView实现)
     */
    private static Uri[] parseResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        ClipData clipData = data.getClipData();
        // A multi-select ClipData is used before getData. For example, two picked files give a
        // two-element array, and a single file returned through getData gives a one-element array.
        if (clipData != null && clipData.getItemCount() > 0) {
            Uri[] uris = new Uri[clipData.getItemCount()];
            for (int i = 0; i < uris.length; i++) {
                uris[i] = clipData.getItemAt(i).getUri();
            }
            return uris;
        }
        return data.getData() != null ? new Uri[]{data.getData()} : null;
    }
}
