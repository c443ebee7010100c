/*
 * Stand-in for React Native's DefaultHardwareBackBtnHandler: RN's bridge and JS engine are native
 * Android libraries that cannot load on a JVM, so no JS runs here.
 */
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {

    void invokeDefaultOnBackPressed();
}
