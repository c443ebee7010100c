/*
 * Static helpers for app information and unit conversion, all based on the Application from
 * BaseApplication. The app name and the signature hash are looked up through the PackageManager on
 * first use and cached in static fields. The channel comes from SharedPreferences, then Walle,
 * then a fixed default. Version code, version name and package name are constants.
 */
package com.template.android.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.meituan.android.walle.WalleChannelReader;
import com.template.android.base.BaseApplication;

/**
 * App工具类
 */
@SuppressWarnings("ALL")
public class AppUtil {

    /**
     * An empty string means "not loaded yet". A failed lookup leaves it empty, so the next call
     * tries again.
     */
    private static String appName = "";// app名称
    private static String appSign = "";// App签名

    private static String channel = "";// 渠道

    private static Application getApplication() {
        return BaseApplication.getInstance();
    }

    /**
     * Builds a multi-line summary of every value this class reports, logs it, and returns it.
     */
    public static String test() {
        String str = "\n"
                + "包名: getPackageName==>" + getPackageName() + "\n"
                + "App名: getAppName===>" + getAppName() + "\n"
                + "版本号: getAppVersionName===>" + getAppVersionName() + "\n"
                + "版本code: getAppVersionCode===>" + getAppVersionCode() + "\n"
                + "App签名: getAppSign===>" + getAppSign() + "\n"
                + "渠道: getChannel===>" + getChannel() + "\n";
        L.v("AppUtil=====>" + str);
        return str;
    }

    /**
     * 获取App应用名称
     *
     * @return String
     */
    public static String getAppName() {
        if (!TextUtils.isEmpty(appName)) return appName;
        try {
            PackageManager packageManager = getApplication().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
            appName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    public static String getAppSign() {
        // The MD5 of the first signing certificate's char string. This is the value AppUpdateUtil
        // compares downloaded APKs against.
        if (!TextUtils.isEmpty(appSign)) return appSign;
        try {
            PackageInfo packageInfo = getApplication().getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // If signatures is null or empty, the exception is caught and an empty string is
            // returned.
            Signature signature = packageInfo.signatures[0];
            String sign = signature.toCharsString();
            appSign = CryptoUtil.md5(sign);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appSign;
    }

    /**
     * 获取渠道号：先读本地缓存，再读 Walle 渠道信息，都没有时用默认渠道
     */
    public static String getChannel() {
        // The lookup order is: cached static value, then the saved preference, then the Walle
        // channel read from the installed APK. A value found by Walle is saved to preferences for
        // later launches.
        if (TextUtils.isEmpty(channel)) {
            channel = SPUtil.getString("sp_appChannel");
        }
        if (TextUtils.isEmpty(channel)) {
            try {
                channel = WalleChannelReader.getChannel(getApplication().getApplicationContext());
            } catch (Exception e) {
            }
            if (!TextUtils.isEmpty(channel)) {
                SPUtil.putString("sp_appChannel", channel);
            }
        }
        // The default is cached only in memory and not saved, so the next process start tries
        // Walle again.
        if (TextUtils.isEmpty(channel)) {
            channel = "mhnn_default";
        }
        return channel;
    }


    public static int getColor(int id) {
        return ContextCompat.getColor(getApplication(), id);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(float dipValue) {
        final float scale = getApplication().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5, which is 28 px.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dp(float pxValue) {
        final float scale = getApplication().getResources().getDisplayMetrics().density;
        // Rounds the same way in reverse. For example, 28 px at density 2.75 gives 10.18 + 0.5,
        // which is 10 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getAppVersionCode() {
        return 120;
    }

    public static String getAppVersionName() {
        return "1.2.0";
    }

    public static String getPackageName() {
        return "com.ynjkeji.boxgo.mhdr";
    }

}
