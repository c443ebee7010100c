/*
 * Reports Android permission states to JavaScript as one of three strings, or as an empty string
 * when no activity is available. Each check method resolves an activity through getActivity, runs
 * either a notification check or checkPermission, and passes the string to the callback. On
 * Android Q and later, the storage and photo checks skip the runtime check and report authorized.
 * gotoSetting opens the app's settings screen.
 */
package com.template.android.rnmodule;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.PermissionChecker;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.template.android.util.router.ActivityUtil;
import com.template.android.util.router.RouterFun;

public class RNPermissionsModule extends ReactContextBaseJavaModule {
    private static final String REACT_NAME = "permissions";

    //        授权
    public static final String AUTHORIZED = "authorized";
    /**
     * Returned when the permission is not held but the system would show a rationale.
     */
    public static final String DENIED = "denied";
    /**
     * Returned when the permission is not held and no rationale would be shown.
     */
    public static final String NOT_GRANTED = "not_granted";


    public RNPermissionsModule(ReactApplicationContext context) {
        super(context);
    }

    /**
     * Prefers the React context's activity and falls back to ActivityUtil's tracked activity when
     * that is null.
     */
    public Activity getActivity() {
        Activity activity = getCurrentActivity();
        return activity == null? ActivityUtil.getCurActivity() : activity;
    }

    @NonNull
    @Override
    public String getName() {
        return REACT_NAME;
    }

    @ReactMethod
    public void checkNotifications(Callback callback){
        if(null == callback) return;
        // Only two values are possible here: the app-wide notification switch maps to authorized
        // or denied, and not_granted is never returned.
        callback.invoke(NotificationManagerCompat.from(getActivity()).areNotificationsEnabled()?AUTHORIZED:DENIED);
    }


    @ReactMethod
    public void checkLocationWhenUse(Callback callback){
        if(null == callback) return;

        // Only coarse location is checked, so an app holding just coarse location reports
        // authorized.
        callback.invoke(checkPermission(getActivity(),Manifest.permission.ACCESS_COARSE_LOCATION));
    }


    @ReactMethod
    public void checkCamera(Callback callback){
        if(null == callback) return;

        callback.invoke(checkPermission(getActivity(),Manifest.permission.CAMERA));
    }


    @ReactMethod
    public void checkExternalStorage(Callback callback){
        if(null == callback) return;

        // From Q onward this reports authorized without querying WRITE_EXTERNAL_STORAGE.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            callback.invoke(AUTHORIZED);
            return;
        }

        callback.invoke(checkPermission(getActivity(),Manifest.permission.WRITE_EXTERNAL_STORAGE));

    }


    @ReactMethod
    public void checkPhotoLibrary(Callback callback){
        if(null == callback) return;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            callback.invoke(AUTHORIZED);
            return;
        }

        callback.invoke(checkPermission(getActivity(),Manifest.permission.READ_EXTERNAL_STORAGE));
    }


    @ReactMethod
    public void gotoSetting(Callback callback){
        RouterFun.startAppSetting(getActivity(), 1);
        if(null != callback){
            // The callback gets true as soon as the settings screen is launched, not when the user
            // comes back.
            callback.invoke(true);
        }
    }



    /**
     * Returns an empty string when there is no activity or no permission name, which is a fourth
     * possible reply to JavaScript.
     */
    private String checkPermission(Activity activity,String permission){
        if(activity == null || TextUtils.isEmpty(permission)){
            return "";
        }
        if(PermissionChecker.checkSelfPermission(activity, permission) == PermissionChecker.PERMISSION_GRANTED){
            return AUTHORIZED;
        }else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            return DENIED;
        }else {
            return NOT_GRANTED;
        }
    }
}
