/*
 * Starts the AppLog analytics SDK once, with BDConvert attached, and caches the device, install
 * and ssid identifiers the SDK reports back. init builds an InitConfig, binds BDConvert to the
 * AppLog instance, registers a data observer and then starts the SDK by hand. The observer's
 * onRemoteIdGet builds an ADInfo and passes it to handleResult, which stores it in the static
 * adInfo.
 */
package com.template.android.third.bytedance;

import android.content.Context;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.IDataObserver;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.template.android.base.Config;
import com.template.android.util.AppUtil;
import com.template.android.util.JsonUtil;
import com.template.android.util.L;

import org.json.JSONObject;

public class BytedanceAD {

    /**
     * Stays null until onRemoteIdGet delivers identifiers. handleResult never replaces it with
     * null.
     */
    private static ADInfo adInfo;
    /**
     * Blocks a second SDK setup while the first is still waiting for identifiers. Such a call
     * returns without doing anything.
     */
    private static boolean hasInit;

    public static void init(Context context, ResultListener l) {
        // Once identifiers are cached, init only re-logs them through handleResult and skips all
        // SDK setup.
        if (adInfo != null) {
            handleResult(adInfo);
            return;
        }
        if (hasInit) {
            return;
        }
        hasInit = true;
        boolean isDebug = Config.isDebug;
        //字节广告
        String appId = "YOUR_APP_ID";
        final InitConfig initConfig = new InitConfig(appId, AppUtil.getChannel());
        // 设置 UriConfig
        initConfig.setUriConfig(0);
        // 关闭imei和mac采集
        initConfig.setImeiEnable(false);
        initConfig.setMacEnable(false);
        //关闭自动埋点
        initConfig.setAutoTrackEnabled(false);
        initConfig.setEnablePlay(true);
        //不自动启动，下方手动调用 start
        initConfig.setAutoStart(false);

        // SDK logging is switched on only in debug builds. The logger installed below discards
        // every message it receives.
        initConfig.setLogEnable(isDebug);
        initConfig.setLogger(new ILogger() {
            @Override
            public void log(String msg, Throwable throwable) {

            }
        });

        //非调试时开启压缩加密
        AppLog.setEncryptAndCompress(!isDebug);
        //设置初始化BDConvert
        BDConvert.getInstance().init(context, AppLog.getInstance());
        // BDConvert is bound to the AppLog singleton before AppLog.init and start are called.
        AppLog.init(context, initConfig);
        AppLog.addDataObserver(new IDataObserver() {
            @Override
            public void onIdLoaded(String did, String iid, String ssid) {
                L.v("BytedanceAD=====>onIdLoaded: \tdid: " + did + "\tiid: " + iid + "\tssid: " + ssid);
            }

            @Override
            public void onRemoteIdGet(boolean changed, String oldDid, String newDid, String oldIid, String newIid, String oldSsid, String newSsid) {
                L.v("BytedanceAD=====>onRemoteIdGet: \tchanged: " + changed + "\toldDid: " + oldDid + "\tnewDid: " + newDid + "\toldIid: " + oldIid + "\tnewIid: " + newIid + "\toldSsid: " + oldSsid + "\tnewSsid: " + newSsid);
                // Only the new did, iid and ssid are stored. The old values and the changed flag
                // appear only in the log line above.
                ADInfo info = new ADInfo();
                info.did = newDid;
                info.iid = newIid;
                info.ssid = newSsid;
                handleResult(info);
            }

            @Override
            public void onRemoteConfigGet(boolean changed, JSONObject jsonObject) {
                L.v("BytedanceAD=====>onRemoteConfigGet:\tchanged: " + changed + "\tjsonObject: " + JsonUtil.toJson(jsonObject));
            }

            @Override
            public void onAbVidsChange(String vids, String extVids) {
                L.v("BytedanceAD=====>onAbVidsChange:\tvids: " + vids + "\textVids: " + extVids);
            }

            @Override
            public void onRemoteAbConfigGet(boolean changed, JSONObject jsonObject) {
            }
        });

        // The observer is added before this call, so it is already registered when the SDK starts.
        AppLog.start();

        L.v("BytedanceAD=====>start: \tsdkVersion: " + AppLog.getSdkVersion());
    }

    /**
     * Public, so identifiers can also be supplied from outside. A null argument is logged but
     * leaves any cached value unchanged.
     */
    public static void handleResult(ADInfo ad) {
        L.v("BytedanceAD=====>handleResult: " + JsonUtil.toJson(ad));
        if (ad != null) {
            adInfo = ad;
        }
    }

    public interface ResultListener {

    }

    /**
     * Plain holder for the three identifier strings that onRemoteIdGet fills in.
     */
    public static class ADInfo {
        public String did;
        public String iid;
        public String ssid;
    }
}
