/*
 * Obtains the device's OAID, VAID and AAID through MdidSdkHelper and hands them to a
 * caller-supplied listener on the UI thread. initOaid stores the listener and does one-time setup:
 * loading the native library, registering the certificate from assets and setting a 5 second
 * timeout. It then asks the SDK for identifiers. The answer arrives either at once, as an error
 * code, or later through sIIdentifierListener. Both paths end in handleResult, which caches a
 * successful result and notifies the listener.
 */
package com.template.android.third.oaid;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.template.android.base.Config;
import com.template.android.util.JsonUtil;
import com.template.android.util.L;
import com.template.android.util.task.UIThread;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class OaidSDK {
    private static boolean isInit; //防止oaid重复初始化
    /**
     * Set only by a code-1 result. Once it is non-null, initOaid answers from it without calling
     * the SDK again.
     */
    private static OaidInfo oaidInfo;
    /**
     * Holds a single pending listener. A new initOaid call replaces an earlier one that has not
     * yet been answered, so only the latest caller is notified.
     */
    private static OaidResultListener resultListener;
    /**
     * Checked only inside the one-time setup block. Because isInit is set afterwards either way, a
     * false result from InitCert is not retried.
     */
    private static boolean isCertInit = false;

    public static OaidInfo getOaidInfo() {
        return oaidInfo;
    }

    public interface OaidResultListener {
        void onResult(OaidInfo info);
    }

    public static class OaidInfo {
        public boolean isSupported = false;
        public boolean isLimited = false;
        public String oaid;
        public String vaid;
        public String aaid;
    }

    public static void initOaid(Context context, OaidResultListener resultListener) {
        OaidSDK.resultListener = resultListener;
        if (getOaidInfo() != null) {
            handleResult(1, getOaidInfo());
            return;
        }
        try {
            if (!isInit) {
                try {
                    // If the native library is missing, the call reports code -1 and returns with
                    // isInit still false, so the next initOaid tries setup again.
                    System.loadLibrary("msaoaidsec");
                } catch (UnsatisfiedLinkError e) {
                    L.v("OaidSDK=====>Failed to load msaoaidsec library: " + e.getMessage());
                    handleResult(-1, null);
                    return;
                }
                L.v("OaidSDK=====>SDK version not match.  " + MdidSdkHelper.SDK_VERSION_CODE);

                if (!isCertInit) {
                    // The certificate text is read from the application context's assets and
                    // passed to InitCert as read.
                    isCertInit = MdidSdkHelper.InitCert(context, loadPemFromAssetFile(context.getApplicationContext(), "com.ynjkeji.boxgo.mhdr.cert.pem"));
                    L.v("OaidSDK=====>isCertInit: " + isCertInit);
                }
                //设置 oaid 请求超时时间为 5 秒
                MdidSdkHelper.setGlobalTimeout(5000L);
                isInit = true;
            }
            // Runs on every call that has no cached result, even after setup is complete. The
            // identifiers themselves come back through sIIdentifierListener.
            int initSdk = MdidSdkHelper.InitSdk(context, Config.isDebug, sIIdentifierListener);
            L.v("OaidSDK=====>code: " + initSdk);
            // For these two return codes nothing is reported here, and the result is left to the
            // listener callback. Any other code goes straight to handleResult, so the caller
            // receives null info.
            if (initSdk != 1008610 && initSdk != 1008614) {
                handleResult(initSdk, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.v("OaidSDK=====>error: " + e.toString());
            handleResult(-1, null);
        }
    }

    /**
     * Only code 1 updates the cache; every other code still reaches the listener, with null info.
     * The listener is read and cleared inside the posted task, so each registration is answered at
     * most once.
     */
    private static void handleResult(int code, OaidInfo oaidInfo) {
        L.v("OaidSDK=====>result \tcode: " + code + "\tOaidInfo: " + JsonUtil.toJson(oaidInfo));
        if (code == 1) {
            OaidSDK.oaidInfo = oaidInfo;
        }
        UIThread.runOnUiThread(() -> {
            if (OaidSDK.resultListener != null) {
                OaidSDK.resultListener.onResult(oaidInfo);
                OaidSDK.resultListener = null;
            }
        });
    }

    private static IIdentifierListener sIIdentifierListener = new IIdentifierListener() {
        @Override
        public void onSupport(IdSupplier supplier) {
            L.v("OaidSDK=====>onSupport: " + JsonUtil.toJson(supplier));
            // A null supplier is reported as code -2 with no info.
            if (supplier == null) {
                handleResult(-2, null);
                return;
            }
            OaidInfo info = new OaidInfo();
            info.isSupported = supplier.isSupported();
            info.isLimited = supplier.isLimited();
            info.oaid = supplier.getOAID();
            info.vaid = supplier.getVAID();
            info.aaid = supplier.getAAID();
            handleResult(1, info);
        }
    };

    /**
     * Appends '\n' after every line read, so a non-empty result always ends in a newline. The
     * streams are closed by try-with-resources.
     */
    public static String loadPemFromAssetFile(Context ctx, String assetName) {
        try (InputStream in = ctx.getAssets().open(assetName);
             BufferedReader br = new BufferedReader(new InputStreamReader(in))) {
            String line;
            StringBuilder builder = new StringBuilder();
            while ((line = br.readLine()) != null) {
                builder.append(line);
                builder.append('\n');
            }
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

}
