/*
 * Registers the app's own native modules and view managers with React Native. Each call builds
 * fresh instances: the modules get the given React context, and among the view managers only the
 * web view manager receives it. The host in RNInstanceManager includes this package in its package
 * list.
 */
package com.template.android.rnbase;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.template.android.rnmodule.RNAppEventModule;
import com.template.android.rnmodule.RNBusinessConfigureModule;
import com.template.android.rnmodule.RNConfigModule;
import com.template.android.rnmodule.RNHttpModule;
import com.template.android.rnmodule.RNImagePickerModule;
import com.template.android.rnmodule.RNPermissionsModule;
import com.template.android.rnmodule.RNRouterModule;
import com.template.android.rnmodule.RNSDKManagerModule;
import com.template.android.rnmodule.RNUtilModule;
import com.template.android.rnmodule.viewshot.RNViewCaptureModule;
import com.template.android.widget.rnHorizontalRefreshLayout.HorizontalRefreshLayoutManager;
import com.template.android.widget.rnSmartRefreshLayout.RNRefreshHeaderManager;
import com.template.android.widget.rnSmartRefreshLayout.RNSmartRefreshManager;
import com.template.android.widget.rnwebview.RNWebViewManager;
import com.template.android.widget.rnwheelview.RNWheelViewManager;

import java.util.ArrayList;
import java.util.List;

public class RNReactPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Modules are grouped under category comments; the list is built anew on every call.
        List<NativeModule> modules = new ArrayList<>();

        // Config
        modules.add(new RNConfigModule(reactContext));
        modules.add(new RNBusinessConfigureModule(reactContext));

        // Http
        modules.add(new RNHttpModule(reactContext));

        // Util
        modules.add(new RNUtilModule(reactContext));
        // Additional utility modules share the util group: view capture, routing, app events and
        // permissions.
        modules.add(new RNViewCaptureModule(reactContext));
        modules.add(new RNRouterModule(reactContext));
        modules.add(new RNAppEventModule(reactContext));
        modules.add(new RNPermissionsModule(reactContext));

        // Native SDK
        modules.add(new RNSDKManagerModule(reactContext));

        // Image picker
        modules.add(new RNImagePickerModule(reactContext));


        // Returns ten modules in insertion order.
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Four managers are built without arguments, and the web view manager is the only one
        // given the context.
        List<ViewManager> viewManagers = new ArrayList<>();

        viewManagers.add(new RNSmartRefreshManager());
        viewManagers.add(new HorizontalRefreshLayoutManager());
        viewManagers.add(new RNRefreshHeaderManager());
        viewManagers.add(new RNWheelViewManager());
        viewManagers.add(new RNWebViewManager(reactContext));


        // Returns five view managers in insertion order.
        return viewManagers;
    }
}
