/*
 * Stand-in for React Native's ReactNativeHost: RN's bridge and JS engine are native Android
 * libraries that cannot load on a JVM, so no JS runs here. Holds one lazily built
 * ReactInstanceManager, built by the app's host.
 */
package com.facebook.react;

import android.app.Application;

import com.facebook.react.devsupport.RedBoxHandler;
import com.facebook.react.uimanager.UIImplementationProvider;

import java.util.List;

public abstract class ReactNativeHost {

    private final Application mApplication;
    private ReactInstanceManager mReactInstanceManager;

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (mReactInstanceManager == null) {
            mReactInstanceManager = createReactInstanceManager();
        }
        return mReactInstanceManager;
    }

    public boolean hasInstance() {
        return mReactInstanceManager != null;
    }

    protected abstract ReactInstanceManager createReactInstanceManager();

    protected final Application getApplication() {
        return mApplication;
    }

    protected UIImplementationProvider getUIImplementationProvider() {
        return new UIImplementationProvider();
    }

    protected RedBoxHandler getRedBoxHandler() {
        return null;
    }

    protected abstract String getJSMainModuleName();

    protected String getJSBundleFile() {
        return null;
    }

    protected abstract String getBundleAssetName();

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();
}
