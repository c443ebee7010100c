/*
 * Static helpers that read device, build, locale, screen, network and memory facts through the
 * application context from BaseApplication, and change status bar appearance on a given Window.
 * Many getters cache their first non-empty result in static fields, and nothing here clears those
 * fields, so later changes such as a new locale, time zone or orientation are not seen.
 * getRomVersion depends on getRom filling romVersion as a side effect. getDeviceID keeps a random
 * UUID in memory and through SPUtil. test calls nearly every getter, builds one text report and
 * logs it.
 */
package com.template.android.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import com.template.android.base.BaseApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class SystemUtil {

    /**
     * Every context-based lookup goes through this. hasNavigationBar, isAllScreenDevice,
     * getNetStatus and copy call it outside any try block, so an exception from it or from the
     * service lookup reaches their callers.
     */
    private static Application getApplication() {
        return BaseApplication.getInstance();
    }

    /**
     * android版本
     * 如：8.1.0
     */
    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 手机制造商
     * 如：Xiaomi
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 手机型号
     * 如：Mi Note 3
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 手机品牌
     * 如：Xiaomi
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 设备名称
     * 如：jason
     */
    public static String getDevice() {
        return Build.DEVICE;
    }

    /**
     * 系统版本号
     * 如：MMB29M
     */
    public static String getBuildId() {
        return Build.ID;
    }

    /**
     * Returns a random 36-character UUID string such as the one UUID.toString gives, or an empty
     * string if generation throws.
     */
    public static String createUUID() {
        String uuid = "";
        try {
            uuid = UUID.randomUUID().toString();
        } catch (Exception e){
            e.printStackTrace();
        }

        return uuid;
    }

    /**
     * Public, unlike the other caches, so other code can preset it; a null or empty value makes
     * getLocale look it up again.
     */
    public static String locale;

    /**
     * Takes the first entry of the configuration's locale list and stores its toString form, for
     * example "en_US". If the lookup throws, "" is cached, and because "" counts as empty the next
     * call retries.
     */
    public static String getLocale() {
        if (!TextUtils.isEmpty(locale)){
            return locale;
        }
        Locale l = null;
        try {
            Resources resources = getApplication().getResources();
            Configuration conf = resources.getConfiguration();
            l =  conf.getLocales().get(0);
        } catch (Exception e){
            e.printStackTrace();
        }
        locale = l == null?"":l.toString();
        return locale;
    }

    public static String timeZoneId = "";

    /**
     * Caches the default time zone id, for example "Asia/Shanghai"; an empty result is retried on
     * the next call.
     */
    public static String getTimeZoneId() {
        if (!TextUtils.isEmpty(timeZoneId)){
            return timeZoneId;
        }

        try {
            TimeZone timeZone = TimeZone.getDefault();
            timeZoneId = timeZone == null?"":timeZone.getID();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return timeZoneId;
    }

    private static String androidId = "";

    /**
     * If Settings.Secure returns null, the null is stored, and TextUtils.isEmpty treats it as
     * empty, so the next call queries again.
     */
    public static String getAndroidId() {

        if (!TextUtils.isEmpty(androidId)){
            return androidId;
        }

        try {
            Application context = getApplication();
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return androidId;
    }

    private static String deviceId = "";

    /**
     * Lookup order: in-memory cache, then the value stored through SPUtil under "sp_deviceId", and
     * only when both are empty a new UUID that is written back under that key. If createUUID
     * returned "", that empty string is stored and the next call generates again.
     */
    public static String getDeviceID() {

        if (!TextUtils.isEmpty(deviceId)){
            return deviceId;
        }

        deviceId = SPUtil.getString("sp_deviceId");

        if (!TextUtils.isEmpty(deviceId)){
            return deviceId;
        }

        deviceId = createUUID();

        SPUtil.putString("sp_deviceId", deviceId);

        return deviceId;
    }

    private static String userAgent = "";

    /**
     * The "http.agent" system property may be null; null is cached but counts as empty, so the
     * property is read again next time.
     */
    public static String getUserAgent(){

        if (!TextUtils.isEmpty(userAgent)){
            return userAgent;
        }

        try {
            userAgent = System.getProperty("http.agent");
        } catch (Exception e){
            e.printStackTrace();
        }

        return userAgent;
    }

    /**
     * Both fields are filled together by getRom; romVersion is assigned inside getRom's
     * conditions, not returned.
     */
    private static String romName;
    private static String romVersion;

    /**
     * An empty romVersion means getRom has not run yet, so it is called only to fill romVersion;
     * its returned name is ignored here.
     */
    public static String getRomVersion(){
        if (TextUtils.isEmpty(romVersion)) {
            getRom();
        }
        return romVersion;
    }

    /**
     * 获取rom名称
     */
    public static String getRom() {

        // Each branch below assigns getProp's result to romVersion before testing it. The first
        // vendor property that is present wins, and romVersion keeps that property's value. The
        // order of the probes decides the name on a device that exposes more than one.
        if (!TextUtils.isEmpty(romName)) {
            return romName;
        }

        //MIUI
        if (!TextUtils.isEmpty(romVersion = getProp("ro.miui.ui.version.name"))) {
            romName = "MIUI";
        } else if (!TextUtils.isEmpty(romVersion = getProp("ro.build.version.emui"))) {
            // EMUI
            romName = "EMUI";
        } else if (!TextUtils.isEmpty(romVersion = getProp("ro.build.version.opporom"))) {
            // OPPO
            romName = "OPPO";
        } else if (!TextUtils.isEmpty(romVersion = getProp("ro.vivo.os.version"))) {
            // VIVO
            romName = "VIVO";
        } else if (!TextUtils.isEmpty(romVersion = getProp("ro.smartisan.version"))) {
            // SMARTISAN
            romName = "SMARTISAN";
        } else {
            // Fallback when no vendor property matched: Build.DISPLAY is upper-cased and searched
            // for "FLYME". For example, "Flyme 8.0" gives romName "FLYME" with romVersion "Flyme
            // 8.0". Otherwise romVersion becomes "unknown" and romName the upper-cased
            // manufacturer, so "Xiaomi" becomes "XIAOMI".
            romVersion = Build.DISPLAY;
            if (romVersion.toUpperCase().contains("FLYME")) {
                romName = "FLYME";
            } else {
                romVersion = "unknown";
                romName = Build.MANUFACTURER.toUpperCase();
            }
        }

        L.v("getRom=====> romName: "+romName +"\tromVersion: "+romVersion);

        return romName;
    }

    /**
     * 读取系统属性
     */
    public static String getProp(String propName) {
        // Runs the shell command "getprop <name>" and returns only the first line of its output.
        // It returns null if the stream ends at once or if starting or reading the process throws.
        BufferedReader input = null;
        try {
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            return input.readLine();
        } catch (Exception e) {
            L.v("getProp=====>"+propName + "\terror: " + e.toString());
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * -1 means "not computed yet", because real sizes are zero or more. A null displayMetrics
     * likewise means it has not been built.
     */
    private static int screenWidth = -1;
    private static int screenHeight = -1;
    private static int statusBarHeight = -1;
    private static DisplayMetrics displayMetrics;

    /**
     * 屏幕宽度
     *
     * @return px
     */
    public static int getScreenWidth() {

        // The first width is cached for good, so it reflects the orientation at the first call.
        if (screenWidth >= 0){
            return screenWidth;
        }

        DisplayMetrics displayMetrics = getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        return screenWidth;
    }


    /**
     * 屏幕高度
     *
     * @return px
     */
    public static int getScreenHeight() {
        // Cached the same way as the width, from the same shared DisplayMetrics.
        if (screenHeight >= 0){
            return screenHeight;
        }

        DisplayMetrics displayMetrics = getDisplayMetrics();
        screenHeight = displayMetrics.heightPixels;
        return screenHeight;
    }

    /**
     * 像素密度
     */
    public static DisplayMetrics getDisplayMetrics() {

        // Once built, the object is returned as is. Callers share this one instance, so changing
        // its fields affects every later caller.
        if (displayMetrics != null) {
            return displayMetrics;
        }

        // The object is cached before it is filled. If the window manager is missing or throws,
        // the unfilled object stays cached and is returned on every later call.
        displayMetrics = new DisplayMetrics();

        try {
            WindowManager windowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null){
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // These locals hide the static screenWidth and screenHeight fields and leave them
        // unchanged. They hold the dp size only for the log, for example 1080 px / 3.0 density =
        // 360 dp.
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        int screenWidth = (int) (width / displayMetrics.density);
        int screenHeight = (int) (height / displayMetrics.density);
        final float density = displayMetrics.density;// 0.75 1 1.5 2 3
        final int densityDpi = displayMetrics.densityDpi;// 120 160 240 320 480
        L.v("DisplayMetrics=====>  density:"+density
                +"  densityDpi:"+densityDpi
                +"  width:"+width
                +"  height:"+height
                +"  screenWidth:"+screenWidth
                +"  screenHeight:"+screenHeight);

        return displayMetrics;
    }

    /**
     * 状态栏的高度
     */
    public static int getStatusBarHeight() {
        // Stays -1 when the resource is not found, so the lookup repeats on later calls.
        if (statusBarHeight >= 0) {
            return statusBarHeight;
        }

        try {
            final String dimenClass = "dimen";
            final String status_bar_height = "status_bar_height";
            final String android = "android";

            Resources resources = getApplication().getResources();
            // Looks up the platform's "status_bar_height" dimen by name in the "android" package;
            // an id of 0 means the platform does not define it.
            int resourceId = resources
                    .getIdentifier(status_bar_height, dimenClass, android);
            if (resourceId > 0) {
                statusBarHeight = resources.getDimensionPixelSize(resourceId);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }

        return statusBarHeight;
    }

    /**
     * 获取底部导航栏高度
     */
    public static int getNavigationBarHeight() {

        // Not cached. The result is 0 when hasNavigationBar is false, when the
        // "navigation_bar_height" dimen is absent, or when anything throws.
        int result = 0;

        try {
            if (hasNavigationBar()) {
                String key;
                key = "navigation_bar_height";
                Resources resources = getApplication().getResources();
                int resourceId = resources.getIdentifier(key, "dimen", "android");
                if (resourceId > 0) {
                    result = resources.getDimensionPixelSize(resourceId);
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 底部是否有导航栏
     */
    public static boolean hasNavigationBar(){
        // Reads the "qemu.hw.mainkeys" system property through reflection on the hidden
        // SystemProperties.get. Any failure, including a missing class or method, is swallowed and
        // leaves value null.
        String value = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method method = c.getDeclaredMethod("get", String.class);
            method.setAccessible(true);
            value = (String)method.invoke(null, "qemu.hw.mainkeys");
        } catch (Throwable e) {}
        boolean result = false;
        Resources resources = getApplication().getResources();
        int resourceId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        // When the platform defines config_showNavigationBar, its value is the default, and the
        // property overrides it: "1" gives false and "0" gives true. Any other value keeps the
        // default.
        if (resourceId != 0) {
            result = resources.getBoolean(resourceId);
            if ("1".equals(value)) {
                result = false;
            } else if ("0".equals(value)) {
                result = true;
            }
        } else {
            // Without that resource, a navigation bar is assumed whenever the device reports no
            // permanent menu key.
            result = !ViewConfiguration.get(getApplication()).hasPermanentMenuKey();
        }
        return result;
    }

    /**
     * 是否是全面屏
     */
    public static boolean isAllScreenDevice() {
        // Uses the real display size and orders the long and short edges, so orientation does not
        // matter. With an aspect ratio of at least 1.9, 1080x2340 (about 2.17) counts as true and
        // 1080x1920 (about 1.78) as false.
        boolean compatResult = false;
        WindowManager windowManager = (WindowManager)getApplication().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null){
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);

            float w,h;
            if (point.x < point.y) {
                h = point.y;
                w = point.x;
            } else {
                h = point.x;
                w = point.y;
            }

            if(h/w >= 1.9f){
                compatResult = true;
            }

        }

        L.v("isAllScreenDevice=====> "+compatResult);

        return compatResult;
    }

    /**
     * Returns true unconditionally, so the guard in changeStatusBarTextColor always passes.
     */
    public static boolean canTransparentStatusBar(){
        return true;
    }

    /**
     * 透明状态栏
     */
    public static void transparentStatusBar(Window window) {
        if (window == null) {
            return;
        }

        try {
            // The translucent flag is cleared so the color set below is not drawn over.
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content draw under the status bar.
            // DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            // This replaces every system UI flag, including LIGHT_STATUS_BAR. Call
            // changeStatusBarTextColor after this method, not before, or its change is lost.
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 强制全屏
     *
     * @param window
     */
    public static void forceToFullScreen(Window window) {
        if (window == null){
            return;
        }

        // Does nothing below API 28. On newer versions it replaces all system UI flags to hide the
        // status bar, and lets the window extend into a short-edge display cutout.
        try {
            // 隐藏状态栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(lp);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 改变 顶部状态栏文字颜色
     *
     * @param window
     * @param isDarkMode true:文字黑色， false:文字白色
     */
    public static boolean changeStatusBarTextColor(Window window, boolean isDarkMode) {
        if (window == null){
            return false;
        }

        if (!canTransparentStatusBar()) {
            return false;
        }

        View decorView = window.getDecorView();
        if (decorView != null) {
            // Read-modify-write: only the LIGHT_STATUS_BAR bit changes, and the other flags are
            // kept. Setting the bit gives dark status bar text.
            int vis = decorView.getSystemUiVisibility();

            if (isDarkMode) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }

            // The flags are written only when the bit actually changed. The method still returns
            // true whenever a decor view exists.
            if (decorView.getSystemUiVisibility() != vis) {
                decorView.setSystemUiVisibility(vis);
            }
            return true;
        }
        return false;
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable() {

        // True only when an active network exists, reports connected, and is in state CONNECTED.
        // Any exception gives false.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo= connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Maps the active connected network type to "WIFI" or "MOBILE". Other types, such as ethernet,
     * and a missing or disconnected network all give "NONE".
     */
    public static String getNetStatus() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager == null?null:connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI){
                return "WIFI";
            }else if(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE){
                return "MOBILE";
            }
        }

        return "NONE";
    }

    /**
     * Returns null if the service lookup or query throws; getTotalMem and getAvailMem turn that
     * null into -1.
     */
    public static ActivityManager.MemoryInfo getMemoryInfo(){
        try {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ActivityManager am = (ActivityManager) getApplication().getSystemService(Context.ACTIVITY_SERVICE);
            am.getMemoryInfo(memoryInfo);
            return memoryInfo;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 获取手机内存
     * @return MB
     */
    public static double getTotalMem() {

        ActivityManager.MemoryInfo memoryInfo = getMemoryInfo();

        // Converts bytes to MB, for example 4294967296 / (1024 * 1024) = 4096.0. -1 marks failure.
        return memoryInfo==null?-1:memoryInfo.totalMem * 1.0 / (1024 * 1024);
    }

    /**
     * 获取手机可用内存
     * @return MB
     */
    public static double getAvailMem() {

        ActivityManager.MemoryInfo memoryInfo = getMemoryInfo();

        return memoryInfo==null?-1:memoryInfo.availMem * 1.0 / (1024 * 1024);

    }

    /**
     * Does nothing for a null context or an empty path, and swallows every exception after that,
     * so the caller gets no failure signal.
     */
    public static void installAPK(Context context, String filePath){
        L.v("installAPK=====>"+filePath);
        if (context == null || TextUtils.isEmpty(filePath)){
            return;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = UriUtil.getFileUri24(context, new File(filePath));
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, and
            // the read grant lets the installer open the file Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 复制文本到系统剪切板
     */
    public static void copy(String content){
        // Null or empty text is ignored; the clip has a null label.
        if (TextUtils.isEmpty(content)){
            return;
        }
        ClipboardManager cmb = (ClipboardManager)getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText(null, content);
        cmb.setPrimaryClip(mClipData);
    }

    /**
     * Besides building the report, this fills every lazy cache it touches, including creating and
     * storing a device id when none is stored yet.
     */
    public static String test(){
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("\n")
                .append("Android版本: Build.VERSION.RELEASE===>")
                .append(getAndroidVersion())

                .append("\n")
                .append("操作系统版本号: Build.ID===>")
                .append(getBuildId())

                .append("\n")
                .append("手机制造商: Build.MANUFACTURER===>")
                .append(getManufacturer())

                .append("\n")
                .append("手机品牌: Build.BRAND===>")
                .append(getDeviceBrand())

                .append("\n")
                .append("手机型号: Build.MODEL===>")
                .append(getModel())

                .append("\n")
                .append("设备名: Build.DEVICE===>")
                .append(getDevice())

                .append("\n")
                .append("设备rom: getRom===>")
                .append(getRom())

                .append("\n")
                .append("设备rom: getRomVersion===>")
                .append(getRomVersion())

                .append("\n")
                .append("\n")
                .append("locale: getLocale===>")
                .append(getLocale())

                .append("\n")
                .append("timeZoneId: getTimeZoneId===>")
                .append(getTimeZoneId())

                .append("\n")
                .append("deviceId: getDeviceID===>")
                .append(getDeviceID())

                .append("\n")
                .append("androidId: getAndroidId===>")
                .append(getAndroidId())

                .append("\n")
                .append("userAgent: getUserAgent===>")
                .append(getUserAgent())

                .append("\n")
                .append("\n")
                .append("屏幕信息:")
                .append("\n")
                .append("density: getDisplayMetrics().density===>")
                .append(getDisplayMetrics().density)

                .append("\n")
                .append("screenWidth(px): getScreenWidth===>")
                .append(getScreenWidth())

                .append("\n")
                .append("screenHeight(px): getScreenHeight===>")
                .append(getScreenHeight())

                .append("\n")
                .append("screenWidth(dp): screenWidth(px)/density===>")
                .append(AppUtil.px2dp(getScreenWidth()))

                .append("\n")
                .append("screenHeight(dp): screenHeight(px)/density===>")
                .append(AppUtil.px2dp(getScreenHeight()))

                .append("\n")
                .append("statusBarHeight(px): getStatusBarHeight===>")
                .append(getStatusBarHeight())

                .append("\n")
                .append("statusBarHeight(dp): statusBarHeight(px)/density===>")
                .append(AppUtil.px2dp(getStatusBarHeight()))

                .append("\n")
                .append("navigationBarHeight(px): getNavigationBarHeight===>")
                .append(getNavigationBarHeight())

                .append("\n")
                .append("navigationBarHeight(dp): navigationBarHeight(px)/density===>")
                .append(AppUtil.px2dp(getNavigationBarHeight()))

                .append("\n")
                .append("isAllScreenDevice: ===>")
                .append(isAllScreenDevice())

                .append("\n")
                .append("\n")
                .append("totalMem: ===>")
                .append(getTotalMem())
                .append("MB")

                .append("\n")
                .append("availMem: ===>")
                .append(getAvailMem())
                .append("MB")

                .append("\n")
                .append("\n")
                .append("isNetworkAvailable: isNetworkAvailable===>")
                .append(isNetworkAvailable())

                .append("\n")
                .append("netStatus: getNetStatus===>")
                .append(getNetStatus())


                .append("\n");

        L.v("SystemUtil=====>"+stringBuilder.toString());

        return stringBuilder.toString();
    }
}
