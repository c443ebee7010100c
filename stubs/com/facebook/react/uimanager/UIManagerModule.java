/*
 * Stand-in for React Native's UIManagerModule: RN's bridge and JS engine are native Android
 * libraries that cannot load on a JVM, so no JS runs here.
 * Present in every stand-in context; addUIBlock runs the block on the UI thread against the
 * current activity's views.
 */
package com.facebook.react.uimanager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.UiThreadUtil;

public class UIManagerModule extends ReactContextBaseJavaModule {

    public UIManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "UIManager";
    }

    public void addUIBlock(UIBlock block) {
        UiThreadUtil.runOnUiThread(() ->
                block.execute(new NativeViewHierarchyManager(getCurrentActivity())));
    }
}
