/*
 * Stand-in for React Native's ReactPackage: RN's bridge and JS engine are native Android libraries
 * that cannot load on a JVM, so no JS runs here. A package hands its native modules and view
 * managers to the stand-in ReactInstanceManager; one that overrides neither has no modules and no views
 * (the packages that run on RN's renderer or JS engine, see the stand-ins that implement it).
 */
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public interface ReactPackage {

    default List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    default List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
