/*
 * Stand-in for React Native's RedBoxHandler: RN's bridge and JS engine are native Android
 * libraries that cannot load on a JVM, so no JS runs here.
 * Only the type is used (ReactNativeHost.getRedBoxHandler() returns null); no red box shows here.
 */
package com.facebook.react.devsupport;

public interface RedBoxHandler {
}
