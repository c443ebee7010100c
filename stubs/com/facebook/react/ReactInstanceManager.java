/*
 * Stand-in for React Native's ReactInstanceManager: RN's bridge and JS engine are native Android
 * libraries that cannot load on a JVM, so no JS runs here. createReactContextInBackground()
 * builds, synchronously, a ReactApplicationContext holding a UIManagerModule and the packages'
 * native modules, plus the packages' view managers; host lifecycle calls track the current
 * activity.
 */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.devsupport.DevSupportManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {

    private final Application mApplication;
    private final List<ReactPackage> mPackages;
    private final String mJSBundleFile;
    private final NativeModuleCallExceptionHandler mNativeModuleCallExceptionHandler;
    private final List<ViewManager> mViewManagers = new ArrayList<>();
    // 没有 JS 可重载
    private final DevSupportManager mDevSupportManager = () -> {
    };

    private boolean mHasStartedCreatingInitialContext;
    private volatile ReactContext mCurrentReactContext;
    private Activity mCurrentActivity;
    private DefaultHardwareBackBtnHandler mDefaultBackButtonImpl;

    ReactInstanceManager(Application application, List<ReactPackage> packages, String jsBundleFile,
                         NativeModuleCallExceptionHandler handler) {
        mApplication = application;
        mPackages = new ArrayList<>(packages);
        mJSBundleFile = jsBundleFile;
        mNativeModuleCallExceptionHandler = handler;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public boolean hasStartedCreatingInitialContext() {
        return mHasStartedCreatingInitialContext;
    }

    /**
     * Builds the context synchronously on the calling thread and reads no JS bundle, unlike React
     * Native, which creates it on a background thread and loads the bundle.
     */
    public void createReactContextInBackground() {
        mHasStartedCreatingInitialContext = true;
        ReactApplicationContext context = new ReactApplicationContext(mApplication);
        context.setNativeModuleCallExceptionHandler(mNativeModuleCallExceptionHandler);
        context.addNativeModule(new UIManagerModule(context));
        for (ReactPackage reactPackage : mPackages) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                context.addNativeModule(module);
            }
            mViewManagers.addAll(reactPackage.createViewManagers(context));
        }
        if (mCurrentActivity != null) {
            context.onHostResume(mCurrentActivity);
        }
        mCurrentReactContext = context;
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        mDefaultBackButtonImpl = defaultBackButtonImpl;
        mCurrentActivity = activity;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostResume(activity);
        }
    }

    // 与 RN 一样：暂停时放开返回键处理，当前 activity 保留到销毁
    public void onHostPause(Activity activity) {
        // Only the back handler is dropped; unlike React Native, the context is not told of the
        // pause.
        if (activity == mCurrentActivity) {
            mDefaultBackButtonImpl = null;
        }
    }

    public void onHostDestroy(Activity activity) {
        if (activity == mCurrentActivity) {
            mCurrentActivity = null;
            if (mCurrentReactContext != null) {
                mCurrentReactContext.onHostDestroy();
            }
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onNewIntent(mCurrentActivity, intent);
        }
    }

    // 没有 JS 处理返回键：直接交给默认处理
    public void onBackPressed() {
        if (mDefaultBackButtonImpl != null) {
            mDefaultBackButtonImpl.invokeDefaultOnBackPressed();
        }
    }

    /**
     * Empty in this stub; in React Native this opens the developer menu.
     */
    public void showDevOptionsDialog() {
    }

    public DevSupportManager getDevSupportManager() {
        return mDevSupportManager;
    }

    /**
     * Stand-in only: the bundle this instance was built with (file path, or "assets://name").
     */
    public String getJSBundleFile() {
        return mJSBundleFile;
    }

    /**
     * Stand-in only: the packages' view managers, for callers playing JS.
     */
    public List<ViewManager> getViewManagers() {
        return mViewManagers;
    }
}
