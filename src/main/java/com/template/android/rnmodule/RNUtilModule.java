/*
 * Exposes native helpers to JavaScript: writing log lines to logcat and to a file, showing a
 * toast, and opening an app-update dialog built from a JavaScript map. Toasts and the update
 * dialog are posted to the UI thread.
 */
package com.template.android.rnmodule;

import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.template.android.bean.AppUpdateInfo;
import com.template.android.util.AppUpdateUtil;
import com.template.android.util.L;
import com.template.android.util.LogCatHelper;
import com.template.android.util.ToastUtil;
import com.template.android.util.router.ActivityUtil;

public class RNUtilModule extends ReactContextBaseJavaModule {
    /**
     * Name under which JavaScript finds this module; getName returns it.
     */
    private static final String REACT_NAME = "nativeUtil";

    public RNUtilModule(ReactApplicationContext context) {
        super(context);
    }

    @ReactMethod
    public void log(String tag, String log) {
        L.v("JSlog=====> " + tag + " : " + log);
        LogCatHelper.writeToFile(tag, log);
    }


    @ReactMethod
    public void toast(String msg) {
        // A null or empty message shows no toast.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        UiThreadUtil.runOnUiThread(() -> {
            ToastUtil.showCustom(ActivityUtil.getCurActivity(), msg);
        });
    }

    @ReactMethod
    public void showAppUpdate(ReadableMap data) {
        // With no map or no foreground activity, no dialog is shown.
        if (data == null || getCurrentActivity() == null) {
            return;
        }
        AppUpdateInfo upgradeInfo = new AppUpdateInfo();
        // Missing keys fall back to level 0 and empty strings, so a map holding only apkUrl yields
        // level 0.
        upgradeInfo.level = data.hasKey("level") ? data.getInt("level") : 0;
        upgradeInfo.newVersion = data.hasKey("newVersion") ? data.getString("newVersion") : "";
        upgradeInfo.desc = data.hasKey("desc") ? data.getString("desc") : "";
        upgradeInfo.apkUrl = data.hasKey("apkUrl") ? data.getString("apkUrl") : "";
        UiThreadUtil.runOnUiThread(() -> {
            // The activity is read again on the UI thread, so it may differ from the one checked
            // above.
            AppUpdateUtil appUpdateUtil = new AppUpdateUtil(getCurrentActivity());
            appUpdateUtil.show(upgradeInfo);
        });
    }

    @Override
    public String getName() {
        return REACT_NAME;
    }

}
