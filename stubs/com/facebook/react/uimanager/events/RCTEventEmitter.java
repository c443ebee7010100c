/*
 * Stand-in for React Native's RCTEventEmitter: RN's bridge and JS engine are native Android
 * libraries that cannot load on a JVM, so no JS runs here.
 * ReactContext.getJSModule returns one that records each event.
 */
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.WritableMap;

public interface RCTEventEmitter {

    void receiveEvent(int targetTag, String eventName, WritableMap event);
}
