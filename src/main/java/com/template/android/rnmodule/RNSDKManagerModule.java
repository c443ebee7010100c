/*
 * Bridges JavaScript to the app's payment, one-key login, WeChat login, share, mini-program and
 * push helpers under the name in REACT_NAME. Most methods first require a current Activity and
 * then copy the keys present in a ReadableMap into a plain request object. They post the helper
 * call to the UI thread and pass the helper's result back through the JS Callback unchanged. The
 * one-key login call writes two static flags on UMSDKUtil before starting auth, so those values
 * carry over to later calls.
 */
package com.template.android.rnmodule;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.template.android.bean.ShareInfo;
import com.template.android.third.ali.AliPayApi;
import com.template.android.third.push.MyPushManager;
import com.template.android.third.umeng.UMSDKUtil;
import com.template.android.third.wx.WxSDK;

public class RNSDKManagerModule extends ReactContextBaseJavaModule {
    /**
     * Returned by getName, so JavaScript reaches this module under this name.
     */
    public static final String REACT_NAME = "sdkManager";

    public RNSDKManagerModule(ReactApplicationContext context) {
        super(context);
    }


    @ReactMethod
    public void aliPay(String orderInfo, Callback callback) {
        Activity activity = getCurrentActivity();
        // If any check fails the method returns without invoking the callback, so JavaScript gets
        // no reply at all. The Activity is read once here and captured, so the Runnable uses this
        // same Activity even if the current one changes before it runs.
        if (activity != null && !TextUtils.isEmpty(orderInfo) && callback != null) {
            UiThreadUtil.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            AliPayApi.getInstance().doPay(activity, orderInfo, new AliPayApi.IPayListener() {
                                @Override
                                public void onResult(String resultStatus, String result, String memo) {
                                    if (callback != null) {
                                        // The three values arrive in the order the listener
                                        // receives them: resultStatus, result, memo.
                                        callback.invoke(resultStatus, result, memo);
                                    }
                                }
                            });
                        }
                    }
            );
        }
    }

    @ReactMethod
    public void openOneKeyLoginPage(ReadableMap data) {
        if (getCurrentActivity() == null) {
            return;
        }
        // Both flags are static and are set before startAuth is posted, so the login page reads
        // the values of this call. A missing key gives false for consent and true for showing
        // WeChat.
        UMSDKUtil.isConsentAgreement = data.hasKey("isConsentAgreement") ? data.getBoolean("isConsentAgreement") : false;
        UMSDKUtil.isShowWX = data.hasKey("isShowWX") ? data.getBoolean("isShowWX") : true;
        UiThreadUtil.runOnUiThread(() -> {
            // The Activity is fetched again when the Runnable runs, not reused from the check
            // above.
            UMSDKUtil.getInstance().startAuth(getCurrentActivity());
        });
    }

    @ReactMethod
    public void quitOneKeyLoginPage() {
        // Unlike the other methods, this does not check for a current Activity.
        UiThreadUtil.runOnUiThread(() -> {
            UMSDKUtil.getInstance().quitLoginPage();
        });
    }

    @ReactMethod
    public void openWxLogin(Callback callback) {
        // A null callback returns early, as does a missing Activity, so the login is only started
        // when its result can be delivered.
        if (getCurrentActivity() == null || callback == null) {
            return;
        }
        UiThreadUtil.runOnUiThread(() -> {
            WxSDK.login((code, result) -> {
                if (callback != null) {
                    callback.invoke(code, result);
                }
            });
        });
    }

    @ReactMethod
    public void share(ReadableMap shareObj, Callback callback) {
        // An early return here leaves the callback uninvoked.
        if (getCurrentActivity() == null || shareObj == null) {
            return;
        }
        // Only keys that are present are copied, and absent fields keep ShareInfo's defaults.
        ShareInfo shareInfo = new ShareInfo();
        if (shareObj.hasKey("type")) {
            shareInfo.type = shareObj.getString("type");
        }
        if (shareObj.hasKey("title")) {
            shareInfo.title = shareObj.getString("title");
        }
        if (shareObj.hasKey("desc")) {
            shareInfo.desc = shareObj.getString("desc");
        }
        if (shareObj.hasKey("url")) {
            shareInfo.url = shareObj.getString("url");
        }
        if (shareObj.hasKey("image")) {
            shareInfo.image = shareObj.getString("image");
        }
        // Type is the one required field. Without it, WxSDK is not called and the callback gets
        // code -10 and a fixed message right away on the calling thread.
        if (!TextUtils.isEmpty(shareInfo.type)) {
            UiThreadUtil.runOnUiThread(() -> {
                WxSDK.share(shareInfo, (code, result) -> {
                    if (callback != null) {
                        callback.invoke(code, result);
                    }
                });
            });
        } else if (callback != null) {
            callback.invoke(-10, "参数异常");
        }
    }


    @ReactMethod
    public void wxPay(ReadableMap payInfo, final Callback callback) {
        if (getCurrentActivity() == null || payInfo == null || callback == null) {
            return;
        }
        WxSDK.WxPayInfo wxPayInfo = new WxSDK.WxPayInfo();
        // The lowercase wire keys map onto camelCase fields. A missing key becomes null, and no
        // field is checked here before the pay request.
        wxPayInfo.appId = payInfo.hasKey("appid") ? payInfo.getString("appid") : null;
        wxPayInfo.partnerId = payInfo.hasKey("partnerid") ? payInfo.getString("partnerid") : null;
        wxPayInfo.prepayId = payInfo.hasKey("prepayid") ? payInfo.getString("prepayid") : null;
        wxPayInfo.packageValue = payInfo.hasKey("package") ? payInfo.getString("package") : null;
        wxPayInfo.nonceStr = payInfo.hasKey("noncestr") ? payInfo.getString("noncestr") : null;
        wxPayInfo.timeStamp = payInfo.hasKey("timestamp") ? payInfo.getString("timestamp") : null;
        wxPayInfo.sign = payInfo.hasKey("sign") ? payInfo.getString("sign") : null;

        UiThreadUtil.runOnUiThread(() -> {
            WxSDK.doPay(wxPayInfo, (resultCode, resultMsg) -> {
                if (callback != null) {
                    // Any exception from invoke is wrapped unchecked and rethrown on the UI thread
                    // inside the WxSDK result listener.
                    try {
                        callback.invoke(resultCode, resultMsg);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        });

    }

    @ReactMethod
    public void gotoWxMini(ReadableMap miniObj, final Callback callback) {
        if (getCurrentActivity() == null || miniObj == null) {
            return;
        }
        WxSDK.WxMiniInfo req = new WxSDK.WxMiniInfo();
        req.userName = miniObj.hasKey("userName") ? miniObj.getString("userName") : null;
        req.path = miniObj.hasKey("path") ? miniObj.getString("path") : null;
        req.type = miniObj.hasKey("type") ? miniObj.getString("type") : null;

        UiThreadUtil.runOnUiThread(() -> {
            WxSDK.openMini(req, (resultCode, resultMsg) -> {
                if (callback != null) {
                    try {
                        callback.invoke(resultCode, resultMsg);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        });
    }

    /**
     * Runs synchronously on the calling thread with no Activity check. The callback gets a single
     * map with clientId and channel, and putString accepts null field values.
     */
    @ReactMethod
    public void getPushClientInfo(Callback callback) {
        MyPushManager.ClientInfo clientInfo = MyPushManager.getClientInfo();
        WritableMap ret = Arguments.createMap();
        ret.putString("clientId", clientInfo.clientId);
        ret.putString("channel", clientInfo.channel);
        if (callback != null) {
            callback.invoke(ret);
        }
    }

    @ReactMethod
    public void fusedPay(String orderInfo, Callback callback) {
        // Unlike wxPay, a null callback does not stop the payment. The result is then simply
        // dropped.
        if (getCurrentActivity() == null || TextUtils.isEmpty(orderInfo)) {
            return;
        }
        UiThreadUtil.runOnUiThread(() -> {
            WxSDK.doFusedPay(getCurrentActivity(), orderInfo, (resultCode, resultMsg) -> {
                if (callback != null) {
                    try {
                        callback.invoke(resultCode, resultMsg);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        });
    }

    @Override
    public String getName() {
        return REACT_NAME;
    }

}
