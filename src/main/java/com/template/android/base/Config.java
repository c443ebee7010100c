/*
 * Static app setup called from the Application. Logging is configured in every process. Only the
 * main process goes on to register a memory-trim listener, the default refresh header, the Fresco
 * image pipeline, a foreground/background listener and the router. Third-party SDKs start in
 * initAfterAgreement, either at startup when the stored consent flag is true or later when a
 * caller invokes it. hasInitThird limits that to once per process. BaseActivity reads isDebug and
 * isCanScreenshot.
 */
package com.template.android.base;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.graphics.Bitmap;

import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.template.android.common.FrescoMemoryTrimmableRegistry;
import com.template.android.third.BuglyUtil;
import com.template.android.third.bytedance.BytedanceAD;
import com.template.android.third.oaid.OaidSDK;
import com.template.android.third.push.MyPushManager;
import com.template.android.third.umeng.UMSDKUtil;
import com.template.android.util.AppFrontBackHelper;
import com.template.android.util.L;
import com.template.android.util.SPUtil;
import com.template.android.util.router.RouterUtil;
import com.template.android.util.task.UIThread;
import com.template.android.widget.recyclerview.header.RefreshingHeader;

import java.util.HashSet;
import java.util.Set;

public class Config {

    /**
     * Read when initInApplication runs, so it must be set before that call to affect logging and
     * image-pipeline logging.
     */
    public static boolean isDebug = false;

    /**
     * Read by BaseActivity.setScreenshot on each screen's onCreate.
     */
    public static boolean isCanScreenshot = true;

    /**
     * Static, so it lasts until the process ends.
     */
    public static boolean hasInitThird = false;

    public static void initInApplication(Application application) {

        L.setIsDebug(isDebug);
        if (isDebug) {
            L.v("Config=====>curProcessName: " + UIThread.getCurProcessName(application));
        }

        // Secondary processes stop here, after logging is set but before any pipeline, router or
        // SDK setup.
        if (!UIThread.isMainProcess(application)) {
            return;
        }
        initLowMemoryMonitor(application);
        initRefreshLayout();
        initImageLoader(application, isDebug);
        initAppFrontBackListener();

        RouterUtil.initRouter();

        // With no stored value the default false applies, so SDK setup waits for an explicit
        // initAfterAgreement call.
        if (SPUtil.getBoolean("sp_hasConsentAgreement_v5", false)) {
            initAfterAgreement();
        }
    }

    public static void initAfterAgreement() {
        // The flag is set before any SDK starts, so a second call never repeats setup, even if an
        // earlier SDK init threw.
        if (hasInitThird) {
            return;
        }
        hasInitThird = true;
        BaseApplication application = BaseApplication.getInstance();
        BuglyUtil.init(application, isDebug);
        OaidSDK.initOaid(application, null);
        BytedanceAD.init(application, null);
        UMSDKUtil.getInstance().init(application);
        UMSDKUtil.getInstance().accelerateLoginPage(application);
        MyPushManager.init(application);
    }

    public static void initInMainActivity(Activity activity) {
    }

    private static void initLowMemoryMonitor(Application application) {
        application.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {

            }

            @Override
            public void onLowMemory() {

                L.v("lowMemoryMonitor====>onLowMemory");
            }

            @Override
            public void onTrimMemory(int level) {
                L.v("lowMemoryMonitor====>onTrimMemory： " + level);
                // Levels at or above TRIM_MEMORY_MODERATE, such as TRIM_MEMORY_COMPLETE, clear
                // Fresco's memory caches; lower ones such as TRIM_MEMORY_RUNNING_LOW are only
                // logged.
                if (level >= TRIM_MEMORY_MODERATE) {

                    // Any exception while getting or clearing the pipeline is ignored, so the
                    // memory callback cannot crash the app.
                    try {
                        ImagePipelineFactory instance = ImagePipelineFactory.getInstance();
                        instance.getImagePipeline().clearMemoryCaches();
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    private static void initAppFrontBackListener() {
        AppFrontBackHelper.register(isFront -> {
            L.v("BMApplication====>isFront：" + isFront);
        });
    }

    private static void initRefreshLayout() {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new RefreshingHeader(context));
    }

    private static void initImageLoader(Application application, boolean isDebug) {
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving decoded bitmap memory
        // at the cost of alpha. Downsampling decodes large images at reduced size.
        ImagePipelineConfig.Builder configBuilder = ImagePipelineConfig.newBuilder(application)
                .setDownsampleEnabled(true)
                .setResizeAndRotateEnabledForNetwork(true)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setMemoryTrimmableRegistry(new FrescoMemoryTrimmableRegistry());

        // Debug builds log every image request at verbose level.
        if (isDebug) {
            Set<RequestListener> listeners = new HashSet<>();
            listeners.add(new RequestLoggingListener());
            FLog.setMinimumLoggingLevel(android.util.Log.VERBOSE);
            configBuilder.setRequestListeners(listeners);

        }
        ImagePipelineConfig pipelineConfig = configBuilder
                .build();
        Fresco.initialize(application, pipelineConfig);
    }

    public static void clearAnimationCache() {
        // Empties both the decoded-bitmap and encoded-image memory caches; BaseActivity.onDestroy
        // calls this for every screen.
        Fresco.getImagePipelineFactory().getBitmapCountingMemoryCache().clear();
        Fresco.getImagePipelineFactory().getEncodedCountingMemoryCache().clear();
    }
}
