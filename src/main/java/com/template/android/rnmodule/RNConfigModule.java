/*
 * Exposes app and device details to React Native JavaScript under the module name "configure", and
 * lets scripts trigger native actions. getConstants builds a map that JavaScript reads as
 * constants: build flags, app and device identifiers, the current bundle id and the status bar
 * height in dp. The methods that change the window post their work to the UI thread and re-check
 * the current activity there. The bundle download and event methods check their arguments and then
 * call RNBundleManager and EventBusUtil directly on the calling thread.
 */
package com.template.android.rnmodule;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.template.android.base.Config;
import com.template.android.bean.MessageEvent;
import com.template.android.rnbase.RNBundleManager;
import com.template.android.rnbase.RNInstanceManager;
import com.template.android.third.EventBusUtil;
import com.template.android.util.AppUtil;
import com.template.android.util.L;
import com.template.android.util.SystemUtil;

import java.util.HashMap;
import java.util.Map;

public class RNConfigModule extends ReactContextBaseJavaModule {
    public final static String REACT_NAME = "configure";

    public RNConfigModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return REACT_NAME;
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> params = new HashMap<>();
        params.put("debug", Config.isDebug);
        params.put("packageName", AppUtil.getPackageName());
        params.put("appVersion", AppUtil.getAppVersionName());
        params.put("channel", AppUtil.getChannel());
        params.put("deviceId", SystemUtil.getDeviceID());
        params.put("systemVersion", SystemUtil.getBuildId());
        params.put("model", SystemUtil.getModel());
        params.put("rnBundleId", RNBundleManager.getBundleId());

        // The height is in dp so JavaScript can use it directly as layout padding; it is 0 when
        // the status bar cannot be made transparent.
        params.put("statusBarHeight",getStatusBarHeightDP());

        return params;
    }



    /**
     * Returns 0 when SystemUtil reports that a transparent status bar is not possible, because the
     * content then starts below the bar and needs no offset. Otherwise it converts the pixel
     * height from SystemUtil to dp with AppUtil.px2dp.
     */
    public int getStatusBarHeightDP() {
        if (!SystemUtil.canTransparentStatusBar()) {
            return 0;
        }

        return AppUtil.px2dp(SystemUtil.getStatusBarHeight());
    }


    @ReactMethod
    public void loadAppPage() {
        L.v(REACT_NAME + "=====>loadAppPage");
        // React methods run off the main thread, so initRNCompleted is posted to the UI thread.
        UiThreadUtil.runOnUiThread(() ->
                RNInstanceManager.initRNCompleted()
        );
    }


    @ReactMethod
    public void transparentStatusBar() {
        UiThreadUtil.runOnUiThread(() -> {
            // The activity can go away between the call and the posted runnable, so it is checked
            // again here.
            if (null == getCurrentActivity()) return;
            SystemUtil.transparentStatusBar(getCurrentActivity().getWindow());
        });
    }

    /**
     * 修改状态栏样式
     * <p>
     * black=====黑色文字
     * white=====白色文字
     */
    @ReactMethod
    public void changeStatusBarStyle(String moduleId, String statusBarStyle) {

        // A null activity or an empty style ends the call without logging or posting anything.
        if (getCurrentActivity() == null) {
            return;
        }

        if (TextUtils.isEmpty(statusBarStyle)) {
            return;
        }

        L.v(REACT_NAME + "=====>changeStatusBarStyle  moduleId: " + moduleId + "   statusBarStyle: " + statusBarStyle);

        UiThreadUtil.runOnUiThread(() -> {
            if (null == getCurrentActivity()) return;
            // Only the exact, case-sensitive string "black" passes true (dark text). "white" and
            // any other non-empty value pass false.
            SystemUtil.changeStatusBarTextColor(getCurrentActivity().getWindow(), "black".equals(statusBarStyle));

        });
    }

    @ReactMethod
    public void downloadRNBundleHot(final ReadableMap params) {
        if (null == params) return;
        // A missing "id" stays -1 and a missing "url" stays null, and both are passed to
        // RNBundleManager.download as they are.
        int id = -1;
        String url = null;
        if (params.hasKey("id")) {
            id = params.getInt("id");
        }
        if (params.hasKey("url")) {
            url = params.getString("url");
        }
        RNBundleManager.download(id, url);
    }


    @ReactMethod
    public void sendEvent(final ReadableMap params) {
        if (null == params) return;
        String eventKey = null;
        if (params.hasKey("eventKey")) {
            eventKey = params.getString("eventKey");
        }

        // Events are posted only for a non-empty eventKey, with this module's name passed as the
        // third argument.
        if(TextUtils.isEmpty(eventKey)){
            return;
        }

        EventBusUtil.post(MessageEvent.EventType.RNEvent,eventKey,REACT_NAME);

    }
}
