/*
 * Activity base that hosts a React Native module through a ReactDelegate stored in mDelegate,
 * which subclasses build with createReactActivityDelegate. Lifecycle, activity-result, key, back,
 * new-intent and permission calls go to the delegate when one exists. They fall back to the
 * inherited behaviour when it is null or does not consume the call. hasRNOnResume stops the
 * delegate from getting two onResume calls without a pause between them.
 */
package com.template.android.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.template.android.rnbase.ReactDelegate;

public abstract class BaseRNActivity extends BaseActivity implements
        DefaultHardwareBackBtnHandler, PermissionAwareActivity {
    protected ReactDelegate mDelegate;
    protected String moduleId;
    protected boolean hasRNOnResume = false;
    protected boolean hasOnResume = false;

    /**
     * Stores the module name under "module" and a moduleId under "moduleId"; a module "Home" gets
     * an id like "Home_" plus the current milliseconds. A non-null Bundle passed in is changed in
     * place and reused.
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
    protected void onResume() {
        super.onResume();
        // hasOnResume tracks whether the activity itself is resumed, apart from the delegate; the
        // delegate is resumed only when hasRNOnResume is still false.
        hasOnResume = true;
        if (mDelegate != null && !hasRNOnResume) {
            mDelegate.onResume();
            hasRNOnResume = true;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        hasOnResume = false;
        if (mDelegate != null) {
            mDelegate.onPause();
            // Cleared only when a delegate exists, so the next onResume forwards to it again.
            hasRNOnResume = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDelegate != null) {
            mDelegate.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mDelegate != null) {
            mDelegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The delegate sees the key first; true means it consumed the key and the default handling
        // is skipped.
        if (mDelegate != null && mDelegate.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // If the delegate returns true, the back press has been taken by the React side and the
        // default back is not run.
        if (mDelegate != null && mDelegate.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Goes straight to the inherited back handling so the call does not reenter this class's
        // onBackPressed and the delegate.
        super.onBackPressed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (mDelegate != null && mDelegate.onNewIntent(intent)) {
            return;
        }
        super.onNewIntent(intent);
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        // With no delegate the request is dropped and the listener is never called.
        if (mDelegate != null) {
            mDelegate.requestPermissions(permissions, requestCode, listener);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mDelegate != null) {
            mDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
