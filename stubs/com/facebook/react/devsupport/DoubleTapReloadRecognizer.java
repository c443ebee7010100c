/*
 * Stand-in for React Native's DoubleTapReloadRecognizer: RN's bridge and JS engine are native
 * Android libraries that cannot load on a JVM, so no JS runs here.
 * Same logic as RN's: true when R is pressed twice within 200 ms (not while typing in an
 * EditText).
 */
package com.facebook.react.devsupport;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public class DoubleTapReloadRecognizer {

    private static final long DOUBLE_TAP_DELAY = 200;

    private boolean mDoRefresh = false;

    public boolean didDoubleTapR(int keyCode, View view) {
        if (keyCode == KeyEvent.KEYCODE_R && !(view instanceof EditText)) {
            if (mDoRefresh) {
                mDoRefresh = false;
                return true;
            } else {
                mDoRefresh = true;
                new Handler(Looper.getMainLooper())
                        .postDelayed(() -> mDoRefresh = false, DOUBLE_TAP_DELAY);
            }
        }
        return false;
    }
}
