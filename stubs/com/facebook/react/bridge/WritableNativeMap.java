/*
 * Stand-in for React Native's WritableNativeMap: RN's bridge and JS engine are native Android
 * libraries that cannot load on a JVM, so no JS runs here.
 * RN keeps the values in native memory; here a plain Java map holds them.
 */
package com.facebook.react.bridge;

public class WritableNativeMap extends ReadableNativeMap implements WritableMap {

    public WritableNativeMap() {
    }

    @Override
    public void putString(String key, String value) {
        mLocalMap.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        mLocalMap.put(key, value);
    }

    @Override
    public void putMap(String key, ReadableMap value) {
        // Any ReadableMap is stored here, while RN's putMap asserts the value is a
        // ReadableNativeMap or null.
        mLocalMap.put(key, value);
    }
}
