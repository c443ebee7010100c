/*
 * Stand-in for React Native's DevSupportManager: RN's bridge and JS engine are native Android
 * libraries that cannot load on a JVM, so no JS runs here.
 * There is no JS to reload: the stand-in instance manager's one does nothing.
 */
package com.facebook.react.devsupport;

public interface DevSupportManager {

    void handleReloadJS();
}
