/*
 * Stand-in for React Native's IllegalViewOperationException: RN's bridge and JS engine are native
 * Android libraries that cannot load on a JVM, so no JS runs here.
 * Thrown, as in RN, by NativeViewHierarchyManager.resolveView for a tag that has no view.
 */
package com.facebook.react.uimanager;

public class IllegalViewOperationException extends RuntimeException {

    public IllegalViewOperationException(String msg) {
        super(msg);
    }
}
