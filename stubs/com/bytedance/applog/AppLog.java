/*
 * Stand-in for Bytedance AppLog: Bytedance AppLog is ad attribution, not served from a public
 * registry; with no server here its observers are never called.
 */
package com.bytedance.applog;

import android.content.Context;

public class AppLog {

    private static final IAppLogInstance INSTANCE = new IAppLogInstance() {
    };

    public static void setEncryptAndCompress(boolean enable) {
    }

    public static IAppLogInstance getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, InitConfig config) {
    }

    // 没有服务器，观察者不会被回调
    public static void addDataObserver(IDataObserver observer) {
    }

    public static void start() {
    }

    public static String getSdkVersion() {
        return "stand-in";
    }
}
