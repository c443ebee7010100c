/*
 * Bridges navigation requests from JavaScript, under the module name "router", to native
 * activities. It opens URLs through RouterUtil, finishes the current activity, a given React
 * Native screen or the last few activities, reports the module id of the screen in front, and can
 * send the app to the home screen, exit it or toggle swipe-back. getActivity falls back to
 * ActivityUtil's tracked activity when React has none. MainActivity acts as the root, which the
 * pop methods leave open, and work that touches activities is posted to the UI thread.
 */
package com.template.android.rnmodule;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.template.android.activity.MainActivity;
import com.template.android.base.BaseActivity;
import com.template.android.base.BaseFragmentActivity;
import com.template.android.base.BaseRNActivity;
import com.template.android.base.BaseRNFragment;
import com.template.android.base.BaseSwipeActivity;
import com.template.android.util.router.ActivityUtil;
import com.template.android.util.router.RouterFun;
import com.template.android.util.router.RouterUtil;

import java.util.List;

public class RNRouterModule extends ReactContextBaseJavaModule {
    public final static String REACT_NAME = "router";

    public RNRouterModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return REACT_NAME;
    }


    /**
     * React's current activity can be null, for example while it is changing, so the activity
     * tracked by ActivityUtil is used instead.
     */
    public Activity getActivity() {
        Activity activity = getCurrentActivity();
        return activity == null ? ActivityUtil.getCurActivity() : activity;
    }

    /**
     * 注册RN路由
     */
    @ReactMethod
    public void registerRouter(String moduleId) {
        // Empty or null module ids are ignored.
        if (TextUtils.isEmpty(moduleId)) return;
        RouterUtil.registerRNRouter(moduleId);
    }


    /**
     * 进入下个页面
     */
    @ReactMethod
    public void openURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // getActivity is evaluated inside the runnable, so the activity in front when it runs is
        // used, not the one at call time.
        UiThreadUtil.runOnUiThread(() ->
                RouterUtil.router(getActivity(), url)
        );

    }

    /**
     * 退出当前页面
     */
    @ReactMethod
    public void pop() {
        // The activity is captured on the calling thread, and only the finish call is posted.
        Activity activity = getCurrentActivity();
        if (activity == null || activity.isFinishing()) return;

        // MainActivity is never popped, so the root screen stays open.
        if (activity instanceof MainActivity) {
            return;
        }

        UiThreadUtil.runOnUiThread(() -> activity.finish());

    }

    /**
     * 关闭指定moduleId的RN页面
     */
    @ReactMethod
    public void close(String moduleId) {
        if (TextUtils.isEmpty(moduleId)) {
            return;
        }

        UiThreadUtil.runOnUiThread(() -> {
            // Only the first BaseRNActivity whose module id matches is finished; break stops the
            // loop, so several screens with the same id need one call each.
            for (BaseActivity activity : ActivityUtil.getAllActivityList()) {

                if (activity == null || activity.isFinishing() || !(activity instanceof BaseRNActivity))
                    continue;

                if (moduleId.equals(((BaseRNActivity) activity).getModuleId())) {
                    activity.finish();
                    break;
                }
            }

        });

    }

    @ReactMethod
    public void popWithTypeCallback(int animType, int popNumber, final Callback callback) {

        // When there is nothing to pop, the callback still runs at once so the JavaScript side is
        // not left waiting.
        if (getCurrentActivity() == null || getCurrentActivity() instanceof MainActivity) {
            if (callback != null)
                callback.invoke();
            return;
        }

        UiThreadUtil.runOnUiThread(() -> {
            try {
                // 1 finishes only the current activity. Any other value, including 0, asks
                // ActivityUtil.getLastActivityList for that many activities and finishes each one
                // that is still alive, applying the exit animation after each finish.
                if(popNumber == 1){
                    Activity activity = getCurrentActivity();
                    if(activity != null && !activity.isFinishing()) {
                        activity.finish();
                        RouterUtil.popAnim(activity, animType);
                    }
                }else {
                    List<BaseActivity> activityList = ActivityUtil.getLastActivityList(popNumber);
                    if(activityList != null && !activityList.isEmpty()) {
                        for (Activity activity: activityList) {
                            if (activity == null || activity.isFinishing()) continue;
                            activity.finish();
                            RouterUtil.popAnim(activity, animType);
                        }
                    }
                }
            } catch (Exception e) {
                // Errors are only printed, so the callback below still runs and JavaScript
                // continues.
                e.printStackTrace();
            }

            if (callback != null)
                callback.invoke();
        });
    }

    @ReactMethod
    public void displayModuleId(Callback callback) {
        if (null == callback) return;

        // Uses the activity's own module id for a BaseRNActivity; otherwise the current fragment's
        // id if it is a BaseRNFragment; null in every other case, including when there is no
        // activity. The callback always receives a value.
        Activity activity = getActivity();
        String moduleId;
        if (null != activity) {
            if (activity instanceof BaseRNActivity) {
                moduleId = ((BaseRNActivity) activity).getModuleId();
            } else if (activity instanceof BaseFragmentActivity) {
                Fragment fragment = ((BaseFragmentActivity) activity).getCurFragment();

                if (null != fragment) {
                    if (fragment instanceof BaseRNFragment) {
                        moduleId = ((BaseRNFragment) fragment).getModuleId();
                    } else {
                        moduleId = null;
                    }
                } else {
                    moduleId = null;
                }
            } else {
                moduleId = null;
            }
        } else {
            moduleId = null;
        }
        callback.invoke(moduleId);
    }


    /**
     * 退出原生进入桌面
     */
    @ReactMethod
    public void goDesktop() {
        // getCurrentActivity is read on the UI thread and passed as is, even if null.
        UiThreadUtil.runOnUiThread(() ->
                RouterFun.goDesktop(getCurrentActivity())
        );

    }

    /**
     * 退出应用
     */
    @ReactMethod
    public void exitApp() {
        UiThreadUtil.runOnUiThread(() ->
                RouterFun.exitApp(getCurrentActivity())
        );
    }


    /**
     * 设置滑动返回
     */
    @ReactMethod
    public void setSwipeBackEnable(boolean enabled) {

        // Ignored when there is no activity or it is MainActivity; inside the runnable, activities
        // that are not BaseSwipeActivity are also left unchanged.
        Activity activity = getActivity();
        if (activity == null || activity instanceof MainActivity) {
            return;
        }

        UiThreadUtil.runOnUiThread(() -> {
            if (activity instanceof BaseSwipeActivity) {
                ((BaseSwipeActivity) activity).setSwipeBackEnable(enabled);
            }
        });


    }
}
