/*
 * Wraps the WeChat open SDK for login, sharing, mini-program launch and payment. Each entry point
 * stores the caller's listener in the shared static wxResultListener and checks that WeChat is
 * installed, reporting "-1" if it is not. It then sends a request through the lazily created
 * IWXAPI. The reply comes back later through BaseWXEntryActivity, which calls handleResult with a
 * result code. handleResult delivers the result on the UI thread and then clears the listener, so
 * a new request replaces any listener still waiting.
 */
package com.template.android.third.wx;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.template.android.base.BaseApplication;
import com.template.android.bean.ShareInfo;
import com.template.android.util.ImageUtil;
import com.template.android.util.L;
import com.template.android.util.task.UIThread;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ynjkeji.boxgo.mhdr.R;

import java.util.UUID;

public class WxSDK {

    /**
     * The single pending callback shared by every request type; each login, share, openMini or
     * doPay call overwrites it, so only the latest caller is notified.
     */
    public static WxResultListener wxResultListener;

    private static IWXAPI wxApi;
    /**
     * Creates and registers the API object on first use and reuses it afterwards, so every request
     * and handleIntent call in BaseWXEntryActivity goes through the same instance.
     */
    public static IWXAPI getWxApi() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(BaseApplication.getInstance(), "WX_APP_ID_PLACEHOLDER", true);
            wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
        }
        return wxApi;
    }

    public static void handleResult(String code, String result) {
        L.v("WxSDK=====>handleResult: \tcode: " + code + "\tresult: " + result);
        // The callback always runs on the UI thread, even when the result comes from the
        // not-installed check. Clearing the listener after the call means a second response for
        // the same request finds null and is dropped.
        UIThread.runOnUiThread(() -> {
            if (wxResultListener != null) {
                wxResultListener.onResult(code, result);
            }
            wxResultListener = null;
        });
    }

    public static boolean isWXAppInstalled() {
        return getWxApi().isWXAppInstalled();
    }

    public interface WxResultListener {
        void onResult(String code, String result);
    }

    public static void login(WxResultListener listener) {
        wxResultListener = listener;
        if (!isWXAppInstalled()) {
            // Still goes through handleResult, so the caller gets this failure asynchronously on
            // the UI thread rather than inside login.
            handleResult("-1", "未安装微信");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // Each request carries a fresh random UUID as its state value.
        req.state = UUID.randomUUID().toString();
        getWxApi().sendReq(req);
    }

    public static void share(ShareInfo shareInfo, WxResultListener listener) {
        wxResultListener = listener;
        if (!isWXAppInstalled()) {
            handleResult("-1", "未安装微信");
            return;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.title = shareInfo.title;
        mediaMessage.description = shareInfo.desc;
        String key;
        // A non-empty url makes a webpage share with the app logo as thumbnail. An empty or null
        // url falls back to a plain-text share whose text is the title.
        if (!TextUtils.isEmpty(shareInfo.url)) {
            key = "webpage";
            WXWebpageObject webUrl = new WXWebpageObject();
            webUrl.webpageUrl = shareInfo.url;
            mediaMessage.mediaObject = webUrl;
            // The bitmap is only needed to produce thumbData bytes, so it is recycled right after
            // conversion.
            Bitmap bitmap = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.drawable.app_logo_share);
            byte[] bytes = ImageUtil.bitmapToByteArray(bitmap);
            mediaMessage.thumbData = bytes;
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } else {
            key = "text";
            WXTextObject textObject = new WXTextObject();
            textObject.text = shareInfo.title;
            mediaMessage.mediaObject = textObject;
        }
        req.message = mediaMessage;
        // The transaction id is the share kind followed by the current millisecond time, for
        // example "text" plus the millis for a text share.
        req.transaction = key + System.currentTimeMillis();
        // Only the exact, case-sensitive value "timeLine" selects the timeline scene. Any other
        // type, including null, shares to a chat session.
        req.scene = TextUtils.equals(shareInfo.type, "timeLine") ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        getWxApi().sendReq(req);
    }

    public static class WxMiniInfo {
        public String path;
        public String type;
        public String userName;
    }

    public static void openMini(WxMiniInfo info, WxResultListener listener) {
        wxResultListener = listener;
        if (!isWXAppInstalled()) {
            handleResult("-1", "未安装微信");
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = info.userName;
        req.path = info.path;
        // "test" and "preview" map to those mini-program types. Any other value, including null,
        // launches the release build.
        req.miniprogramType = "test".equals(info.type) ? WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST : ("preview".equals(info.type) ? WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW : WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE);
        getWxApi().sendReq(req);
    }

    public static class WxPayInfo {
        public String appId;
        public String partnerId;
        public String prepayId;
        public String packageValue;
        public String nonceStr;
        public String timeStamp;
        public String sign;
    }

    public static void doPay(WxPayInfo info, WxResultListener listener) {
        wxResultListener = listener;
        if (!isWXAppInstalled()) {
            handleResult("-1", "未安装微信");
            return;
        }
        // The PayReq is built from info and sent on a new background thread. The result still
        // arrives through BaseWXEntryActivity and handleResult.
        new Thread(() -> {
            PayReq request = new PayReq();
            request.appId = info.appId;
            request.partnerId = info.partnerId;
            request.prepayId = info.prepayId;
            request.packageValue = info.packageValue;
            request.nonceStr = info.nonceStr;
            request.timeStamp = info.timeStamp;
            request.sign = info.sign;
            getWxApi().sendReq(request);
        }).start();
    }

    /**
     * 微信融合支付（未接入，直接返回 "-9"）
     */
    public static void doFusedPay(Activity activity, String orderInfo, WxResultListener listener) {
        wxResultListener = listener;
        handleResult("-9", "");
    }
}
