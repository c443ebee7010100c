/*
 * Exposes a single network check to JavaScript, replying through a callback with the boolean from
 * SystemUtil.isNetworkAvailable.
 */
package com.template.android.rnmodule;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.template.android.util.SystemUtil;

public class RNHttpModule extends ReactContextBaseJavaModule {
    private static final String REACT_NAME = "http";

    public RNHttpModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return REACT_NAME;
    }


    @ReactMethod
    public void checkNetworkAvailable(Callback callback) {
        // A null callback returns at once, so the network state is not queried at all.
        if (null == callback) return;
        callback.invoke(SystemUtil.isNetworkAvailable());
    }
}
