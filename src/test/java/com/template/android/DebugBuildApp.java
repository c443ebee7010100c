package com.template.android;

import com.template.android.base.BaseApplication;
import com.template.android.base.Config;

/**
 * The app's own Application as a debug build starts it: Config.isDebug is what a debug build sets,
 * then BaseApplication.onCreate runs unchanged.
 */
public class DebugBuildApp extends BaseApplication {
    @Override
    public void onCreate() {
        // Must come before super.onCreate(), which runs Config.initInApplication.
        Config.isDebug = true;
        super.onCreate();
    }
}
