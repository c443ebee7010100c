/*
 * Stand-in for Umeng one-key login's UMVerifyHelper: Umeng one-key login is a carrier sign-in
 * service, not served from a public registry, and no carrier sign-in is possible here (no SIM, no
 * carrier network). getLoginToken and accelerateLoginPage report that failure through their
 * listeners; the other calls do nothing.
 */
package com.umeng.umverify;

import android.content.Context;

import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAuthRegisterViewConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class UMVerifyHelper {

    // 600008：移动网络未开启（SDK 的失败码）
    private static final String CODE_NO_CARRIER = "600008";

    private static UMVerifyHelper sInstance;

    private UMTokenResultListener mTokenResultListener;

    private UMVerifyHelper() {
    }

    public static synchronized UMVerifyHelper getInstance(Context context,
                                                          UMTokenResultListener listener) {
        if (sInstance == null) {
            sInstance = new UMVerifyHelper();
        }
        sInstance.mTokenResultListener = listener;
        return sInstance;
    }

    public void setAuthSDKInfo(String info) {
    }

    public void accelerateLoginPage(int timeout, UMPreLoginResultListener listener) {
        listener.onTokenFailed(null, failure());
    }

    public void getLoginToken(Context context, int timeout) {
        if (mTokenResultListener != null) {
            mTokenResultListener.onTokenFailed(failure());
        }
    }

    public void quitLoginPage() {
    }

    public void hideLoginLoading() {
    }

    public void setAuthUIConfig(UMAuthUIConfig config) {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void addAuthRegistViewConfig(String id, UMAuthRegisterViewConfig config) {
    }

    public void setUIClickListener(UMAuthUIControlClickListener listener) {
    }

    private static String failure() {
        try {
            return new JSONObject()
                    .put("code", CODE_NO_CARRIER)
                    .put("msg", "no carrier network: one-key login is not available here")
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
