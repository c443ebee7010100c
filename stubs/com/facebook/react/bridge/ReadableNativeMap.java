/*
 * Stand-in for React Native's ReadableNativeMap: RN's bridge and JS engine are native Android
 * libraries that cannot load on a JVM, so no JS runs here.
 * RN keeps the values in native memory; here a plain Java map holds them.
 */
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Map;

public class ReadableNativeMap implements ReadableMap {

    final HashMap<String, Object> mLocalMap = new HashMap<>();

    protected ReadableNativeMap() {
    }

    @Override
    public boolean hasKey(String name) {
        return mLocalMap.containsKey(name);
    }

    @Override
    public String getString(String name) {
        return (String) mLocalMap.get(name);
    }

    @Override
    public int getInt(String name) {
        // A missing key unboxes null and throws NullPointerException here, as in getBoolean and
        // getDouble; RN throws NoSuchKeyException.
        return ((Number) mLocalMap.get(name)).intValue();
    }

    @Override
    public boolean getBoolean(String name) {
        return (Boolean) mLocalMap.get(name);
    }

    @Override
    public double getDouble(String name) {
        return ((Number) mLocalMap.get(name)).doubleValue();
    }

    @Override
    @SuppressWarnings("unchecked")
    public ReadableMap getMap(String name) {
        Object value = mLocalMap.get(name);
        if (value instanceof Map) {
            return Arguments.makeNativeMap((Map<String, Object>) value);
        }
        return (ReadableMap) value;
    }

    @Override
    public ReadableArray getArray(String name) {
        return (ReadableArray) Arguments.makeNativeObject(mLocalMap.get(name));
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> hashMap = new HashMap<>();
        for (Map.Entry<String, Object> entry : mLocalMap.entrySet()) {
            hashMap.put(entry.getKey(), Arguments.toPlain(entry.getValue()));
        }
        return hashMap;
    }

    @Override
    public String toString() {
        return toHashMap().toString();
    }
}
