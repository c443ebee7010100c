/*
 * Stand-in for React Native's ReactApplicationContext: RN's bridge and JS engine are native
 * Android libraries that cannot load on a JVM, so no JS runs here.
 * The context the stand-in ReactInstanceManager builds and hands to every package.
 */
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
