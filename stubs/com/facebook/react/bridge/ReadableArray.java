/*
 * Stand-in for React Native's ReadableArray: RN's bridge and JS engine are native Android
 * libraries that cannot load on a JVM, so no JS runs here.
 */
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {

    int size();

    String getString(int index);

    ArrayList<Object> toArrayList();
}
