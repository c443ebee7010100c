/*
 * Stand-in for React Native's UIBlock: RN's bridge and JS engine are native Android libraries that
 * cannot load on a JVM, so no JS runs here.
 */
package com.facebook.react.uimanager;

public interface UIBlock {

    void execute(NativeViewHierarchyManager nativeViewHierarchyManager);
}
