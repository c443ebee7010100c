/*
 * Stand-in for React Native's WritableMap: RN's bridge and JS engine are native Android libraries
 * that cannot load on a JVM, so no JS runs here.
 */
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {

    void putString(String key, String value);

    void putInt(String key, int value);

    void putMap(String key, ReadableMap value);
}
