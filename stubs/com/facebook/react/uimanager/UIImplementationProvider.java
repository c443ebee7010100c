/*
 * Stand-in for React Native's UIImplementationProvider: RN's bridge and JS engine are native
 * Android libraries that cannot load on a JVM, so no JS runs here.
 * Only the type is passed along; there is no UI implementation to provide.
 */
package com.facebook.react.uimanager;

public class UIImplementationProvider {
}
