/*
 * Stand-in for React Native's WritableNativeArray: RN's bridge and JS engine are native Android
 * libraries that cannot load on a JVM, so no JS runs here.
 * RN keeps the values in native memory; here a plain Java list holds them (filled by Arguments).
 */
package com.facebook.react.bridge;

public class WritableNativeArray extends ReadableNativeArray {

    public WritableNativeArray() {
    }
}
