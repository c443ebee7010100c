/*
 * Stand-in for React Native's ReadableNativeArray: RN's bridge and JS engine are native Android
 * libraries that cannot load on a JVM, so no JS runs here.
 * RN keeps the values in native memory; here a plain Java list holds them.
 */
package com.facebook.react.bridge;

import java.util.ArrayList;

public class ReadableNativeArray implements ReadableArray {

    final ArrayList<Object> mLocalArray = new ArrayList<>();

    protected ReadableNativeArray() {
    }

    @Override
    public int size() {
        return mLocalArray.size();
    }

    @Override
    public String getString(int index) {
        return (String) mLocalArray.get(index);
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> list = new ArrayList<>();
        for (Object value : mLocalArray) {
            list.add(Arguments.toPlain(value));
        }
        return list;
    }

    @Override
    public String toString() {
        return toArrayList().toString();
    }
}
