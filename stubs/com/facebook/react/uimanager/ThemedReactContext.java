/*
 * Stand-in for React Native's ThemedReactContext: RN's bridge and JS engine are native Android
 * libraries that cannot load on a JVM, so no JS runs here.
 * The context views are made with; it shares modules, current activity and the recorded JS events
 * with its ReactApplicationContext.
 */
package com.facebook.react.uimanager;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

public class ThemedReactContext extends ReactContext {

    public ThemedReactContext(ReactApplicationContext reactApplicationContext, Context base) {
        super(base, reactApplicationContext);
    }
}
