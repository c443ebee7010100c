/*
 * Holds the app-wide React Native host and tracks whether its context has been initialized. init
 * resets the flag, clears React Native router records, builds a new host and either starts
 * background context creation or reports completion at once. A single pending InitListener is
 * notified, then cleared, by initRNCompleted on success or by init's catch block on failure. Debug
 * support is gated on both the build config and a stored switch.
 */
package com.template.android.rnbase;

import android.text.TextUtils;

import com.BV.LinearGradient.LinearGradientPackage;
import com.airbnb.android.react.lottie.LottiePackage;
import com.brentvatne.react.ReactVideoPackage;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.reactnativecommunity.asyncstorage.AsyncStoragePackage;
import com.reactnativecommunity.viewpager.RNCViewPagerPackage;
import com.template.android.base.BaseApplication;
import com.template.android.base.Config;
import com.template.android.util.L;
import com.template.android.util.SPUtil;
import com.template.android.util.router.RouterUtil;
import com.template.android.widget.rnart.ARTPackage;
import com.zmxv.RNSound.RNSoundPackage;

import java.util.Arrays;
import java.util.List;

public class RNInstanceManager {

    /**
     * Pending callback, cleared after it is notified so it fires at most once.
     */
    private static InitListener mInitListener;
    /**
     * Replaced on every init call, so callers must fetch it again after re-initializing.
     */
    private static ReactNativeHost curReactNativeHost;
    private static boolean isRNInitialized = false;
    private static boolean isRNDebug = false;

    public static boolean isRNDebug() {
        // The stored switch is OR-ed in, so once it reads true the flag stays true for the rest of
        // the process.
        isRNDebug = isRNDebug || SPUtil.getBoolean("sp_rnDebugSwitch", false);
        // Both must hold: with the switch on but Config.isDebug false, the result is false.
        return Config.isDebug && isRNDebug;
    }

    public static ReactNativeHost getCurReactNativeHost() {
        return curReactNativeHost;
    }

    public static boolean isRNInitialized() {
        return isRNInitialized;
    }

    /**
     * Marks React Native as ready and notifies the pending listener once with success.
     */
    public static void initRNCompleted() {
        RNInstanceManager.isRNInitialized = true;
        if (mInitListener != null) {
            mInitListener.onInitialized(true);
            mInitListener = null;
        }
    }

    /**
     * The listener passed here receives true once initRNCompleted runs, or false if setup throws.
     */
    public static void init(InitListener listener) {
        L.v("RN========>init ");
        try {
            isRNInitialized = false;
            mInitListener = listener;

            RouterUtil.cleanRNRouterRecord();

            curReactNativeHost = createReactInstanceManager();
            ReactInstanceManager reactManager = curReactNativeHost.getReactInstanceManager();

            // If context creation has not started, it is started in the background and the
            // listener waits for initRNCompleted, since nothing here reports success.
            if (!reactManager.hasStartedCreatingInitialContext()) {
                reactManager.createReactContextInBackground();
            } else {
                // Creation has already begun, so completion is reported immediately.
                initRNCompleted();
            }
        } catch (Exception e) {
            e.printStackTrace();

            // On failure the listener gets false and is cleared, so a later initRNCompleted will
            // not call it again.
            if (mInitListener != null) {
                mInitListener.onInitialized(false);
                mInitListener = null;
            }
        }
    }

    private static ReactNativeHost createReactInstanceManager() {
        // Anonymous host whose overrides decide the debug mode, the bundle source and the
        // registered packages.
        return new ReactNativeHost(BaseApplication.getInstance()) {
            @Override
            public boolean getUseDeveloperSupport() {
                // Evaluated again each time it is called, so the stored switch is read at that
                // point.
                return RNInstanceManager.isRNDebug();
            }

            @Override
            protected ReactInstanceManager createReactInstanceManager() {
                ReactInstanceManagerBuilder managerBuilder = ReactInstanceManager.builder();
                managerBuilder
                        .setApplication(getApplication())
                        .setJSMainModulePath(getJSMainModuleName())
                        .addPackages(getPackages())
                        .setUseDeveloperSupport(getUseDeveloperSupport())
                        .setRedBoxHandler(getRedBoxHandler())
                        .setUIImplementationProvider(getUIImplementationProvider())
                        .setNativeModuleCallExceptionHandler(new RNNativeModuleCallExceptionHandler())
                        .setInitialLifecycleState(LifecycleState.BEFORE_CREATE);

                String jsBundleFile = getJSBundleFile();
                // A non-empty bundle file path wins; otherwise the bundle is loaded from the app
                // assets under the name returned below.
                if (!TextUtils.isEmpty(jsBundleFile)) {
                    managerBuilder.setJSBundleFile(jsBundleFile);
                } else {
                    managerBuilder.setBundleAssetName(getBundleAssetName());
                }

                return managerBuilder.build();
            }

            @Override
            protected String getJSBundleFile() {
                // Prefers the bundle file from RNBundleManager and falls back to the host's
                // default when it is null or empty.
                String jsBundleFile = RNBundleManager.getBundleFile();
                if (!TextUtils.isEmpty(jsBundleFile)) {
                    return jsBundleFile;
                }
                return super.getJSBundleFile();
            }

            @Override
            protected List<ReactPackage> getPackages() {
                // Framework, app-specific and third-party packages are registered together, with
                // RNReactPackage supplying the app's own modules and views.
                return Arrays.<ReactPackage>asList(
                        new MainReactPackage(),
                        new RNReactPackage(),
                        new ARTPackage(),
                        new AsyncStoragePackage(),
                        new RNCViewPagerPackage(),
                        new LinearGradientPackage(),
                        new RNSoundPackage(),
                        new LottiePackage(),
                        new ReactVideoPackage()
                );
            }

            @Override
            protected String getBundleAssetName() {
                return "index.android.bundle";
            }

            @Override
            protected String getJSMainModuleName() {
                return "index.app";
            }

        };
    }

    public interface InitListener {
        void onInitialized(boolean success);
    }

}
