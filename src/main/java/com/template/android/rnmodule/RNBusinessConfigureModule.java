/*
 * Gives JavaScript access to the stored user, device identifiers and the screenshot setting. At
 * module creation, getConstants exposes the user held by UserUtil, and setUser later replaces that
 * stored user. getDevice waits for the OAID lookup before reporting any device fields.
 * setCanScreenshot writes a global Config flag and asks the current activity to apply it.
 */
package com.template.android.rnmodule;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.template.android.base.BaseActivity;
import com.template.android.base.BaseApplication;
import com.template.android.base.Config;
import com.template.android.bean.UserInfo;
import com.template.android.third.oaid.OaidSDK;
import com.template.android.util.SystemUtil;
import com.template.android.util.UserUtil;

import java.util.HashMap;
import java.util.Map;

public class RNBusinessConfigureModule extends ReactContextBaseJavaModule {
    public final static String REACT_NAME = "businessConfigure";

    public RNBusinessConfigureModule(ReactApplicationContext reactContext) {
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
        // The map is built when the bridge reads the module's constants, so a later setUser call
        // does not change what JavaScript already holds. When no user is stored, the "user" key is
        // left out, not set to null.
        Map<String, Object> params = new HashMap<>();

        UserInfo userInfo = UserUtil.getUserInfo();
        if (userInfo != null) {
            WritableMap userMap = Arguments.createMap();
            userMap.putString("token", userInfo.getToken());
            userMap.putMap("info", Arguments.makeNativeMap(userInfo.getInfo()));
            params.put("user", userMap);
        }

        return params;
    }


    @ReactMethod
    public void setUser(ReadableMap userMap, Promise promise) {
        // A null map stores a null user, which clears the current user, and the promise still
        // resolves true.
        UserInfo userInfo = null;
        if (userMap != null) {
            userInfo = new UserInfo();
            // A missing "token" or "info" key leaves that field unset on the new UserInfo instead
            // of copying the old value.
            if (userMap.hasKey("token")) {
                userInfo.setToken(userMap.getString("token"));
            }
            if (userMap.hasKey("info")) {
                userInfo.setInfo(userMap.getMap("info").toHashMap());
            }
        }
        UserUtil.setUserInfo(userInfo);
        if (promise != null) {
            promise.resolve(true);
        }
    }


    @ReactMethod
    public void getDevice(Callback callback) {

        // Every field is added inside the OAID callback, so the JavaScript callback fires only
        // after OAID initialisation reports back.
        OaidSDK.initOaid(BaseApplication.getInstance(), oaidInfo -> {
            WritableMap map = Arguments.createMap();
            map.putString("userAgent", SystemUtil.getUserAgent());
            map.putString("model", SystemUtil.getModel());
            map.putString("androidId", SystemUtil.getAndroidId());

            try {
                // The "oaid" key is added only for a non-empty value, so JavaScript must handle it
                // being absent.
                if (oaidInfo != null && !TextUtils.isEmpty(oaidInfo.oaid)) {
                    map.putString("oaid", oaidInfo.oaid);
                }
                if(callback != null){
                    callback.invoke(map);
                }
            } catch (Exception e) {
            }
        });

    }


    @ReactMethod
    public void setCanScreenshot(boolean isCanScreenshot) {
        // The flag is set before switching threads, so the activity reads the new value when
        // setScreenshot runs.
        Config.isCanScreenshot = isCanScreenshot;
        UiThreadUtil.runOnUiThread(() -> {
            Activity activity = getCurrentActivity();
            // Only BaseActivity subclasses reapply the setting; other activities pick it up only
            // if they read Config themselves.
            if (activity != null && activity instanceof BaseActivity) {
                ((BaseActivity) activity).setScreenshot();
            }
        });
    }

}
