/*
 * Stand-in for React Native's NativeModule: RN's bridge and JS engine are native Android libraries
 * that cannot load on a JVM, so no JS runs here.
 */
package com.facebook.react.bridge;

public interface NativeModule {

    String getName();
}
