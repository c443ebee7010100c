/*
 * Stand-in for React Native's LifecycleState: RN's bridge and JS engine are native Android
 * libraries that cannot load on a JVM, so no JS runs here.
 */
package com.facebook.react.common;

public enum LifecycleState {
    BEFORE_CREATE,
}
