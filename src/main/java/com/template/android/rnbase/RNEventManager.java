/*
 * Delivers named events with optional payloads to the JavaScript side of a React Native host
 * through the device event emitter. The overload without a host converts plain Map and List
 * payloads to native bridge types and targets the current host from RNInstanceManager. The host
 * overload drops the event unless that host has an instance that has started creating its context
 * and RN is initialised. The context overload emits the event and swallows any exception.
 */
package com.template.android.rnbase;

import android.text.TextUtils;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.template.android.util.L;

import java.util.List;
import java.util.Map;

public class RNEventManager {

    /**
     * Sent event to current JS.
     */
    public static void sendEvent(String eventName, Object data) {
        if (data != null) {
            // Readable bridge types pass through. Other objects, such as strings or numbers, are
            // sent unchanged.
            if (!(data instanceof ReadableMap) && !(data instanceof ReadableArray)) {
                if (data instanceof Map) {
                    data = Arguments.makeNativeMap((Map) data);
                } else if (data instanceof List) {
                    data = Arguments.makeNativeArray((List) data);
                }
            }
        }
        sendEvent(RNInstanceManager.getCurReactNativeHost(), eventName, data);
    }

    /**
     * Sent event to specified ReactNativeHost JS.
     */
    public static void sendEvent(ReactNativeHost reactNativeHost, String eventName, Object data) {
        if (reactNativeHost == null || TextUtils.isEmpty(eventName)
                || !reactNativeHost.hasInstance()
                || !reactNativeHost.getReactInstanceManager().hasStartedCreatingInitialContext()
                || !RNInstanceManager.isRNInitialized()) {
            return;
        }
        sendEvent(reactNativeHost.getReactInstanceManager().getCurrentReactContext(), eventName, data);
    }

    private static void sendEvent(ReactContext reactContext, String eventName, Object data) {
        if (reactContext == null || TextUtils.isEmpty(eventName)) {
            return;
        }

        // The timer-second event is left out of the log.
        if (!TextUtils.equals(eventName, "AZTimerSecondChangeEvent")) {
            L.v("RNEventManager=====> ", "sentEvent: " + eventName + "   " + data);
        }

        // Emit errors are printed, not thrown, so callers never see a failure.
        try {
            reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
