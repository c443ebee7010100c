/*
 * Stand-in for React Native's Arguments: RN's bridge and JS engine are native Android libraries
 * that cannot load on a JVM, so no JS runs here.
 * Builds the plain-Java native maps and arrays of this stand-in.
 */
package com.facebook.react.bridge;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Arguments {

    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    public static WritableNativeMap makeNativeMap(Map<String, Object> objects) {
        WritableNativeMap nativeMap = new WritableNativeMap();
        if (objects != null) {
            for (Map.Entry<String, Object> entry : objects.entrySet()) {
                nativeMap.mLocalMap.put(entry.getKey(), makeNativeObject(entry.getValue()));
            }
        }
        return nativeMap;
    }

    public static WritableNativeArray makeNativeArray(List<?> objects) {
        WritableNativeArray nativeArray = new WritableNativeArray();
        if (objects != null) {
            for (Object value : objects) {
                nativeArray.mLocalArray.add(makeNativeObject(value));
            }
        }
        return nativeArray;
    }

    // 与 RN 一样只收数组：List 要用上面的重载，否则 Array.getLength 抛 IllegalArgumentException
    public static WritableNativeArray makeNativeArray(Object objects) {
        List<Object> values = new ArrayList<>();
        for (int i = 0; objects != null && i < Array.getLength(objects); i++) {
            values.add(Array.get(objects, i));
        }
        return makeNativeArray(values);
    }

    // 与 RN 一样：Integer 保留，其它数字变为 Double，嵌套 Map / List / 数组转换
    @SuppressWarnings("unchecked")
    static Object makeNativeObject(Object value) {
        // A Bundle is returned unchanged here, whereas RN's version turns it into a native map.
        if (value instanceof Map) {
            return makeNativeMap((Map<String, Object>) value);
        } else if (value instanceof List) {
            return makeNativeArray((List<?>) value);
        } else if (value != null && value.getClass().isArray()) {
            return makeNativeArray(value);
        } else if (value instanceof Number && !(value instanceof Integer)) {
            return ((Number) value).doubleValue();
        }
        return value;
    }

    // toHashMap / toArrayList 用：嵌套的 map 与数组变为 HashMap / ArrayList
    @SuppressWarnings("unchecked")
    static Object toPlain(Object value) {
        if (value instanceof ReadableMap) {
            return ((ReadableMap) value).toHashMap();
        } else if (value instanceof ReadableArray) {
            return ((ReadableArray) value).toArrayList();
        } else if (value instanceof Map) {
            return makeNativeMap((Map<String, Object>) value).toHashMap();
        } else if (value instanceof List) {
            return makeNativeArray((List<?>) value).toArrayList();
        }
        return value;
    }
}
