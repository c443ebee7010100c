/*
 * Stand-in for React Native's DeviceEventManagerModule: RN's bridge and JS engine are native
 * Android libraries that cannot load on a JVM, so no JS runs here.
 * Only its JS emitter interface is used; ReactContext.getJSModule returns one that records each
 * event.
 */
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {

    public interface RCTDeviceEventEmitter {

        void emit(String eventName, Object data);
    }
}
