/*
 * Tracks whether the app has any started activity. It counts onActivityStarted and
 * onActivityStopped across all activities and notifies listeners on the 0→1 transition (front) and
 * the 1→0 transition (back). The lifecycle callbacks are registered on the application only when
 * the first listener is added. The shown code has no way to remove a listener.
 */
package com.template.android.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.template.android.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * app进入前后台工具类
 */
public class AppFrontBackHelper {

    public static boolean isAppFront;
    /**
     * Number of started but not yet stopped activities. For example, A started gives 1 (front), B
     * started gives 2, A stopped gives 1, and B stopped gives 0 (back). Switching between
     * activities therefore never reports a background change.
     */
    public static int activityStartCount;
    /**
     * Listeners are notified in registration order, and only on transitions, never on every start
     * or stop.
     */
    private static List<OnAppStatusListener> appStatusListenerList = new ArrayList<>();
    private static Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            activityStartCount++;
            if (activityStartCount == 1) {
                isAppFront = true;
                for (OnAppStatusListener appStatusListener : appStatusListenerList) {
                    appStatusListener.onStatus(true);
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityStartCount--;
            if (activityStartCount == 0) {
                isAppFront = false;
                for (OnAppStatusListener appStatusListener : appStatusListenerList) {
                    appStatusListener.onStatus(false);
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    public interface OnAppStatusListener {
        void onStatus(boolean isFront);
    }

    public static void register(OnAppStatusListener listener) {
        appStatusListenerList.add(listener);
        // The callbacks are registered once, when the list goes from empty to one listener. Starts
        // and stops that happened before that moment are not counted.
        if (appStatusListenerList.size() == 1) {
            BaseApplication.getInstance().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        }
    }

}
