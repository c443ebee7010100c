/*
 * Stand-in for React Native's ReactPackage: RN's bridge and JS engine are native Android libraries
 * that cannot load on a JVM, so no JS runs here. A package hands its native modules and view
 * managers to the stand-in ReactInstanceManager.
 */
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.List;

public interface ReactPackage {

    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);

    List<ViewManager> createViewManagers(ReactApplicationContext reactContext);
}
