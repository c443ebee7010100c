/*
 * Stand-in for React Native's NativeGestureUtil: RN's bridge and JS engine are native Android
 * libraries that cannot load on a JVM, so no JS runs here.
 * There is no JS responder to tell that a native gesture started: does nothing.
 */
package com.facebook.react.uimanager.events;

import android.view.MotionEvent;
import android.view.View;

public class NativeGestureUtil {

    public static void notifyNativeGestureStarted(View view, MotionEvent event) {
    }
}
