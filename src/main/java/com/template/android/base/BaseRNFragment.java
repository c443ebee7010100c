/*
 * Fragment form of BaseRNActivity, with the same delegate creation, moduleId and resume guard. It
 * also forwards hidden-state changes so hiding a tab fragment reaches the React delegate. A
 * fragment is not an Activity, so it meets PermissionAwareActivity by passing permission checks to
 * the host activity and permission requests to the delegate. onKeyUp is not a Fragment callback;
 * it runs only when some caller invokes it and returns true when the delegate consumed the key.
 */
package com.template.android.base;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.template.android.rnbase.ReactDelegate;

public abstract class BaseRNFragment extends BaseFragment implements
        DefaultHardwareBackBtnHandler, PermissionAwareActivity {
    protected ReactDelegate mDelegate;
    protected String moduleId;
    protected boolean hasRNOnResume = false;
    protected boolean hasOnResume = false;

    /**
     * Same props as the activity version: "module" holds the name and "moduleId" holds the name,
     * an underscore and the current milliseconds, written into the given Bundle or a new one.
     */
    protected ReactDelegate createReactActivityDelegate(ReactNativeHost nativeHost, String moduleName, Bundle initialProps) {
        if (initialProps == null) {
            initialProps = new Bundle();
        }
        moduleId = moduleName + "_" + System.currentTimeMillis();
        initialProps.putString("module", moduleName);
        initialProps.putString("moduleId", moduleId);
        return new ReactDelegate(this, nativeHost, moduleName, initialProps);
    }

    public String getModuleId() {
        return moduleId;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwarded only while the delegate is resumed, so changes before the first resume or
        // after a pause are not passed on.
        if (mDelegate != null && hasRNOnResume) {
            mDelegate.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        hasOnResume = true;
        if (mDelegate != null && !hasRNOnResume) {
            mDelegate.onResume();
            // Set only after forwarding, so repeated onResume calls without an onPause reach the
            // delegate once.
            hasRNOnResume = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hasOnResume = false;
        if (mDelegate != null) {
            mDelegate.onPause();
            hasRNOnResume = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDelegate != null) {
            mDelegate.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the delegate; the inherited Fragment handling is not called.
        if (mDelegate != null) {
            mDelegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mDelegate != null && mDelegate.onKeyUp(keyCode, event);
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // The default back action is the host activity's own onBackPressed.
        getActivity().onBackPressed();
    }

    @Override
    public int checkPermission(String permission, int pid, int uid) {
        return getActivity().checkPermission(permission, pid, uid);
    }

    /**
     * Activity.checkSelfPermission exists from API 23, hence the target annotation.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public int checkSelfPermission(String permission) {
        return getActivity().checkSelfPermission(permission);
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        if (mDelegate != null) {
            mDelegate.requestPermissions(permissions, requestCode, listener);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results reach only the delegate; with no delegate they are dropped.
        if (mDelegate != null) {
            mDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
