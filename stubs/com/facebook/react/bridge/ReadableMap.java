/*
 * Stand-in for React Native's ReadableMap: RN's bridge and JS engine are native Android libraries
 * that cannot load on a JVM, so no JS runs here.
 */
package com.facebook.react.bridge;

import java.util.HashMap;

/**
 * Has no isNull or getType, unlike RN's ReadableMap.
 */
public interface ReadableMap {

    boolean hasKey(String name);

    String getString(String name);

    int getInt(String name);

    boolean getBoolean(String name);

    double getDouble(String name);

    ReadableMap getMap(String name);

    ReadableArray getArray(String name);

    HashMap<String, Object> toHashMap();
}
