/*
 * Stand-in for React Native's Callback: RN's bridge and JS engine are native Android libraries
 * that cannot load on a JVM, so no JS runs here.
 * A caller playing JS passes its own implementation.
 */
package com.facebook.react.bridge;

public interface Callback {

    void invoke(Object... args);
}
