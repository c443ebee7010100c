/*
 * Configures Bugly crash reporting with the app's package, version, channel and device identity,
 * then forwards caught exceptions to it. Exceptions are forwarded only after that setup has
 * succeeded.
 */
package com.template.android.third;

import android.content.Context;

import com.template.android.util.AppUtil;
import com.template.android.util.L;
import com.template.android.util.SystemUtil;
import com.tencent.bugly.crashreport.CrashReport;

public class BuglyUtil {
    /**
     * Set only after initCrashReport returns without throwing. postCatchException checks it, so
     * exceptions reported before init, or after a failed init, are dropped.
     */
    public static boolean isInit;

    public static void init(Context context, boolean isDebug) {
        try {
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            strategy.setAppPackageName(AppUtil.getPackageName());
            strategy.setAppVersion(AppUtil.getAppVersionName());
            strategy.setAppChannel(AppUtil.getChannel());
            strategy.setDeviceID(SystemUtil.getDeviceID());
            strategy.setDeviceModel(SystemUtil.getModel());
            // Any exception while building the strategy or starting the SDK is printed and
            // swallowed, which leaves isInit false.
            CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", isDebug, strategy);
            isInit = true;
            L.v("BuglySDK=====>init");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传捕获到的异常数据
     */
    public static void postCatchException(String tag, Throwable e) {
        if (!isInit) {
            return;
        }
        try {
            L.v("BuglySDK=====>postCatchException \ttag: " + tag + "\te: " + e.toString());
            // The tag is only written to the local log. Only the throwable itself is handed to
            // CrashReport.
            CrashReport.postCatchedException(e);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
