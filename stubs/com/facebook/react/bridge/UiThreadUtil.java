/*
 * Stand-in for React Native's UiThreadUtil: RN's bridge and JS engine are native Android libraries
 * that cannot load on a JVM, so no JS runs here.
 * Like RN, runOnUiThread posts to a main-looper Handler.
 */
package com.facebook.react.bridge;

import android.os.Handler;
import android.os.Looper;

public class UiThreadUtil {

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
