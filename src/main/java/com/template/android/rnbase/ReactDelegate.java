/*
 * Hosts a React Native root view inside a FragmentActivity or a Fragment and forwards the host's
 * lifecycle, key, back, intent, activity-result and permission callbacks to the ReactNativeHost's
 * instance manager. onCreate lazily builds the root view from the component name and launch
 * options, which getLaunchOptions flattens into a Bundle of boolean, int, double, string and
 * nested Bundle values. onResume, onPause, onHiddenChanged and onDestroy also emit a
 * LifeCycleEvent to JavaScript, tagged with the launch options' moduleId. A weakly linked global
 * layout listener, registered during onResume, re-points the context of the root view's first
 * child at the hosting activity. Permission results are held as a callback and delivered on the
 * next onResume.
 */
package com.template.android.rnbase;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.devsupport.DoubleTapReloadRecognizer;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionListener;
import com.template.android.base.BaseFragmentActivity;
import com.template.android.util.JsonUtil;
import com.template.android.util.L;
import com.template.android.widget.RNReactRootView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * 负责与activity的交互
 */
public class ReactDelegate {

    /**
     * Name of the JS component that onCreate starts; a null or empty name makes onCreate return
     * null.
     */
    private String mMainComponentName;

    /**
     * Built by onCreate and cleared by onDestroy; the layout listener reads it through the
     * delegate.
     */
    private ReactRootView mReactRootView;

    /**
     * Source of getContext and getPlainActivity; with the Fragment constructor it is the
     * fragment's activity at construction time.
     */
    private FragmentActivity mFragmentActivity;

    /**
     * Created only in onCreate; onKeyUp asserts it is non-null, so onCreate must run before key
     * events reach the double-tap reload check.
     */
    private DoubleTapReloadRecognizer mDoubleTapReloadRecognizer;
    private ReactNativeHost curReactNativeHost;
    /**
     * Set by requestPermissions and cleared only once it reports a result as handled.
     */
    private PermissionListener mPermissionListener;
    /**
     * Pending permission result built by onRequestPermissionsResult; onResume invokes it once and
     * then drops it.
     */
    private Callback mPermissionsCallback;
    /**
     * Non-null only with the Fragment constructor; it selects the back-button handler and gates
     * lifecycle events on the activity's current fragment.
     */
    private Fragment mFragment;
    /**
     * Passed to the root view as initial options and also read for the moduleId sent with
     * lifecycle events.
     */
    private Bundle launchOptions;

    /**
     * One listener instance per delegate, so onResume can remove it before re-adding it and never
     * registers it twice.
     */
    private ReactRootViewGlobalLayoutListener reactRootViewGlobalLayoutListener = new ReactRootViewGlobalLayoutListener();

    public ReactDelegate(FragmentActivity activity, ReactNativeHost reactNativeHost, String mainComponentName, Bundle bundle) {
        mFragmentActivity = activity;
        curReactNativeHost = reactNativeHost;
        mMainComponentName = mainComponentName;
        this.launchOptions = bundle;
    }

    public ReactDelegate(Fragment fragment, ReactNativeHost reactNativeHost, String mainComponentName, Bundle bundle) {
        this(fragment.getActivity(), reactNativeHost, mainComponentName, bundle);
        mFragment = fragment;
    }

    public ReactNativeHost getReactNativeHost() {
        return curReactNativeHost;
    }

    /**
     * Recursively converts a map to a Bundle and returns null for a null or empty map. Values that
     * are not Boolean, Number, String or Map are dropped. Integer is tested before Number so ints
     * keep their type, while a Long such as 5L is stored as the double 5.0.
     */
    private Bundle parseMapToBundle(Map<String, Object> params) {
        Bundle bundle = null;
        if (params != null && params.size() > 0) {
            bundle = new Bundle();
            for (String key : params.keySet()) {
                Object valueObject = params.get(key);
                if (valueObject instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) valueObject);
                } else if (valueObject instanceof Integer) {
                    bundle.putInt(key, (Integer) valueObject);
                } else if (valueObject instanceof Number) {
                    bundle.putDouble(key, ((Number) valueObject).doubleValue());
                } else if (valueObject instanceof String) {
                    bundle.putString(key, (String) valueObject);
                } else if (valueObject instanceof Map) {
                    Bundle subBundle = parseMapToBundle((Map<String, Object>) valueObject);
                    bundle.putBundle(key, subBundle);
                }
            }
        }
        return bundle;
    }

    /**
     * Copies the bundle into a new one that holds only boolean, int, double, string and Bundle
     * values. Lists become JSON strings through JsonUtil, maps become nested Bundles, and any
     * other type is dropped. A null input yields an empty Bundle, not null.
     */
    private Bundle getLaunchOptions(Bundle bundle) {
        Bundle launchOptions = new Bundle();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof Boolean) {
                    launchOptions.putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    launchOptions.putInt(key, (Integer) value);
                } else if (value instanceof Number) {
                    launchOptions.putDouble(key, ((Number) value).doubleValue());
                } else if (value instanceof String) {
                    launchOptions.putString(key, (String) value);
                } else if (value instanceof Bundle) {
                    launchOptions.putBundle(key, (Bundle) value);
                } else if (value instanceof Map) {
                    // parseMapToBundle returns null for an empty map, so an empty map is stored as
                    // a null Bundle under its key.
                    launchOptions.putBundle(key, parseMapToBundle((Map<String, Object>) value));
                } else if (value instanceof List) {
                    launchOptions.putString(key, JsonUtil.toJson(value));
                }
            }
        }
        return launchOptions;
    }

    /**
     * Returns null without touching React when the component name is empty; otherwise it starts
     * the app on the host's instance manager.
     */
    public ReactRootView createReactRootView(String mainComponentName, Bundle launchOptions) {
        if (TextUtils.isEmpty(mainComponentName)) {
            return null;
        }
        ReactRootView reactRootView = new RNReactRootView(getContext());
        reactRootView.startReactApplication(getReactNativeHost().getReactInstanceManager(),
                mainComponentName, getLaunchOptions(launchOptions));
        return reactRootView;
    }

    /**
     * Should be invoked from an activity or a fragment in their onCreate method.
     *
     * @return A view to be used as the content view for the hosting activity or fragment
     */
    public ReactRootView onCreate() {
        // The guard makes repeated calls return the same view until onDestroy clears it; if
        // creation returned null, the next call tries again.
        if (mReactRootView == null) {
            mReactRootView = createReactRootView(mMainComponentName, this.launchOptions);
            mDoubleTapReloadRecognizer = new DoubleTapReloadRecognizer();
        }
        return mReactRootView;
    }

    private void sendWindowLifeCycle(String method) {
        // Events go out only when a React context exists and has an active catalyst instance;
        // otherwise the event is dropped, not queued.
        final ReactContext reactContext = getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        if ((reactContext != null) && reactContext.hasActiveCatalystInstance()) {
            WritableMap map = new WritableNativeMap();
            String moduleId = null;
            // A missing moduleId is sent as null, and the method name is still delivered.
            if (launchOptions != null) {
                moduleId = launchOptions.getString("moduleId");
            }
            map.putString("moduleId", moduleId);
            map.putString("method", method);
            L.v("sendWindowLifeCycle======>LifeCycleEvent: " + method + "  " + moduleId);
            reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("LifeCycleEvent", map);
        }
    }

    public void viewWillDisappear() {
        sendWindowLifeCycle("viewWillDisappear");
    }

    public void viewWillAppear() {
        sendWindowLifeCycle("viewWillAppear");
    }

    public void viewWillDestroy() {
        sendWindowLifeCycle("dealloc");
    }

    public void onHiddenChanged(boolean hidden) {
        // Hidden-state changes are acted on only for fragment-hosted delegates; activity hosts get
        // these events from onResume and onPause.
        if (mFragment == null) {
            return;
        }
        if (hidden) {
            viewWillDisappear();
        } else {
            viewWillAppear();
        }
    }

    public void onResume() {
        try {
            // The back-button handler is the fragment when present, otherwise the activity, so
            // that object must implement DefaultHardwareBackBtnHandler or the cast throws into the
            // catch below.
            if (getReactNativeHost().hasInstance() && getPlainActivity() != null) {
                getReactNativeHost().getReactInstanceManager().onHostResume(
                        getPlainActivity(),
                        (DefaultHardwareBackBtnHandler) (mFragment == null ? getPlainActivity() : mFragment));
                if (mReactRootView != null) {
                    reactRootViewGlobalLayoutListener.setReactDelegate(this);
                    // Removing before adding keeps a single registration across repeated resumes.
                    mReactRootView.getViewTreeObserver().removeOnGlobalLayoutListener(reactRootViewGlobalLayoutListener);
                    mReactRootView.getViewTreeObserver().addOnGlobalLayoutListener(reactRootViewGlobalLayoutListener);
                }
                // For a fragment, viewWillAppear fires only if the host is a BaseFragmentActivity
                // whose current fragment is this one, so fragments that are not current send
                // nothing.
                if (mFragment == null) {
                    viewWillAppear();
                } else if (getPlainActivity() instanceof BaseFragmentActivity &&
                        ((BaseFragmentActivity) getPlainActivity()).getCurFragment() == mFragment) {
                    viewWillAppear();
                }
            }
            // The stored permission result is delivered here, after the host has resumed, and runs
            // even when no React instance exists.
            if (mPermissionsCallback != null) {
                mPermissionsCallback.invoke();
                mPermissionsCallback = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void onPause() {
        try {
            if (getReactNativeHost().hasInstance() && getPlainActivity() != null) {
                getReactNativeHost().getReactInstanceManager().onHostPause(
                        getPlainActivity()
                );
                // Same current-fragment rule as onResume, applied to viewWillDisappear.
                if (mFragment == null) {
                    viewWillDisappear();
                } else if (getPlainActivity() instanceof BaseFragmentActivity &&
                        ((BaseFragmentActivity) getPlainActivity()).getCurFragment() == mFragment) {
                    viewWillDisappear();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void onDestroy() {
        try {
            // The root view is torn down first; setting it to null lets a later onCreate build a
            // new one.
            if (mReactRootView != null) {
                mReactRootView.getViewTreeObserver().removeOnGlobalLayoutListener(reactRootViewGlobalLayoutListener);
                mReactRootView.unmountReactApplication();
                mReactRootView = null;
            }
            if (getReactNativeHost().hasInstance() && getPlainActivity() != null) {
                getReactNativeHost().getReactInstanceManager().onHostDestroy(getPlainActivity());
                // dealloc is sent after onHostDestroy, and only if the React context still has an
                // active catalyst instance at that point.
                viewWillDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (getReactNativeHost().hasInstance() && getPlainActivity() != null) {
                getReactNativeHost().getReactInstanceManager().onActivityResult(getPlainActivity(), requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (getReactNativeHost().hasInstance() && getPlainActivity() != null) {
            // Without developer support every key returns false and is left to the host.
            if (getReactNativeHost().getUseDeveloperSupport()) {
                // The back key opens the dev menu only when RNInstanceManager reports debug;
                // otherwise it returns false so the key is not consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (RNInstanceManager.isRNDebug()) {
                        getReactNativeHost().getReactInstanceManager().showDevOptionsDialog();
                    } else {
                        return false;
                    }
                    return true;
                }
                // The recognizer is given the currently focused view along with the key code to
                // decide whether a double-tapped R should reload JS.
                if (Assertions.assertNotNull(mDoubleTapReloadRecognizer)
                        .didDoubleTapR(keyCode, getPlainActivity().getCurrentFocus())) {
                    getReactNativeHost().getReactInstanceManager().getDevSupportManager().handleReloadJS();
                    return true;
                }
            }
        }
        return false;
    }

    public boolean onBackPressed() {
        try {
            if (getReactNativeHost().hasInstance() && getPlainActivity() != null) {
                // Once an instance exists the back press is always reported as consumed, and the
                // instance manager decides what happens next.
                getReactNativeHost().getReactInstanceManager().onBackPressed();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean onNewIntent(Intent intent) {
        try {
            // Unlike the other forwarding methods, this one does not require a non-null activity.
            if (getReactNativeHost().hasInstance()) {
                getReactNativeHost().getReactInstanceManager().onNewIntent(intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Activity.requestPermissions exists from API 23, hence the target annotation; with no
     * activity, the listener is not stored and nothing is requested.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions(
            String[] permissions,
            int requestCode,
            PermissionListener listener) {
        if (getPlainActivity() != null) {
            mPermissionListener = listener;
            getPlainActivity().requestPermissions(permissions, requestCode);
        }
    }

    public void onRequestPermissionsResult(
            final int requestCode,
            final String[] permissions,
            final int[] grantResults) {
        // The result is not given to the listener now but wrapped in a callback that onResume
        // invokes. A second result arriving before onResume replaces the first. The listener is
        // kept for later results unless it returns true.
        mPermissionsCallback = new Callback() {
            @Override
            public void invoke(Object... args) {
                if (mPermissionListener != null &&
                        mPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                    mPermissionListener = null;
                }
            }
        };
    }

    private Activity getPlainActivity() {
        // Casts the stored FragmentActivity; getContext asserts it is non-null.
        return ((Activity) getContext());
    }

    private Context getContext() {
        return Assertions.assertNotNull(mFragmentActivity);
    }

    /**
     * Makes the view's ContextWrapper use the delegate's activity as its base context when it
     * currently wraps another context; null views and contexts that are not wrappers are left
     * alone.
     */
    public void correctContext(View view) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        if (context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper) context;
            Context activityContext = getContext();
            if (activityContext != null) {
                if (contextWrapper.getBaseContext() != activityContext) {
                    try {
                        // Point the wrapper's base context at the hosting activity
                        Field field = contextWrapper.getClass().getSuperclass().getSuperclass().getDeclaredField("mBase");
                        field.setAccessible(true);
                        field.set(contextWrapper, activityContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    static class ReactRootViewGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Held weakly so the listener, which stays registered on the view tree, does not keep the
         * delegate alive.
         */
        private WeakReference<ReactDelegate> weakReference;

        public void setReactDelegate(ReactDelegate reactDelegate) {
            if (reactDelegate != null) {
                // The reference is replaced only when it is cleared or points to a different
                // delegate, so repeated resumes reuse it.
                if (weakReference == null || weakReference.get() != reactDelegate) {
                    weakReference = new WeakReference<>(reactDelegate);
                }
            }
        }

        @Override
        public void onGlobalLayout() {
            ViewGroup reactRootView = getReactRootView();
            // Only the first child is corrected, on every layout pass; a root view with no
            // children is skipped.
            if (reactRootView != null && reactRootView.getChildCount() > 0) {
                correctContext(reactRootView.getChildAt(0));
            }
        }

        private ReactRootView getReactRootView() {
            if (weakReference != null && weakReference.get() != null) {
                // Reads the delegate's private field directly; this is null after onDestroy.
                return weakReference.get().mReactRootView;
            }
            return null;
        }

        private void correctContext(View view) {
            if (weakReference != null && weakReference.get() != null) {
                weakReference.get().correctContext(view);
            }
        }
    }
}
