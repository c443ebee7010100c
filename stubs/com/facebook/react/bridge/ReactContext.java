/*
 * Stand-in for React Native's ReactContext: RN's bridge and JS engine are native Android libraries
 * that cannot load on a JVM, so no JS runs here.
 * It holds the native modules, the activity event listeners and the current activity; its JS
 * modules are two emitters that record every event sent to JS (getEmittedEvents) so a caller can
 * read what JS would have received. A ThemedReactContext shares all of it with its
 * ReactApplicationContext.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {

    /**
     * Stand-in only: one event sent to JS.
     */
    public static class EmittedEvent {
        public final int targetTag; // -1 for device events
        public final String name;
        public final Object data;

        EmittedEvent(int targetTag, String name, Object data) {
            this.targetTag = targetTag;
            this.name = name;
            this.data = data;
        }

        @Override
        public String toString() {
            return "EmittedEvent{" + targetTag + ", " + name + ", " + data + "}";
        }
    }

    private static class Shared {
        final List<EmittedEvent> emittedEvents = new CopyOnWriteArrayList<>();
        final List<NativeModule> nativeModules = new CopyOnWriteArrayList<>();
        final List<ActivityEventListener> activityEventListeners = new CopyOnWriteArrayList<>();
        volatile WeakReference<Activity> currentActivity;
        volatile NativeModuleCallExceptionHandler exceptionHandler;
    }

    private final Shared mShared;
    private final DeviceEventManagerModule.RCTDeviceEventEmitter mDeviceEventEmitter;
    private final RCTEventEmitter mEventEmitter;

    public ReactContext(Context base) {
        this(base, new Shared());
    }

    protected ReactContext(Context base, ReactContext sharedWith) {
        this(base, sharedWith.mShared);
    }

    private ReactContext(Context base, Shared shared) {
        super(base);
        mShared = shared;
        mDeviceEventEmitter = (eventName, data) ->
                mShared.emittedEvents.add(new EmittedEvent(-1, eventName, data));
        mEventEmitter = (targetTag, eventName, event) ->
                mShared.emittedEvents.add(new EmittedEvent(targetTag, eventName, event));
    }

    public <T> T getJSModule(Class<T> jsInterface) {
        if (jsInterface == DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
            return jsInterface.cast(mDeviceEventEmitter);
        }
        if (jsInterface == RCTEventEmitter.class) {
            return jsInterface.cast(mEventEmitter);
        }
        throw new IllegalArgumentException("No JS module " + jsInterface.getName() + " in the stand-in");
    }

    /**
     * Stand-in only: every event sent through the JS emitters, oldest first.
     */
    public List<EmittedEvent> getEmittedEvents() {
        return mShared.emittedEvents;
    }

    // 替身没有会销毁的 JS 实例
    public boolean hasActiveCatalystInstance() {
        return true;
    }

    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        for (NativeModule module : mShared.nativeModules) {
            if (nativeModuleInterface.isInstance(module)) {
                return nativeModuleInterface.cast(module);
            }
        }
        return null;
    }

    /**
     * Stand-in only: the instance manager installs the packages' modules here.
     */
    public void addNativeModule(NativeModule module) {
        mShared.nativeModules.add(module);
    }

    public Activity getCurrentActivity() {
        WeakReference<Activity> activity = mShared.currentActivity;
        return activity == null ? null : activity.get();
    }

    public void onHostResume(Activity activity) {
        mShared.currentActivity = new WeakReference<>(activity);
    }

    public void onHostDestroy() {
        mShared.currentActivity = null;
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        mShared.activityEventListeners.add(listener);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : mShared.activityEventListeners) {
            try {
                listener.onActivityResult(activity, requestCode, resultCode, data);
            } catch (RuntimeException e) {
                handleException(e);
            }
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        for (ActivityEventListener listener : mShared.activityEventListeners) {
            try {
                listener.onNewIntent(intent);
            } catch (RuntimeException e) {
                handleException(e);
            }
        }
    }

    public void setNativeModuleCallExceptionHandler(NativeModuleCallExceptionHandler handler) {
        mShared.exceptionHandler = handler;
    }

    public void handleException(Exception e) {
        NativeModuleCallExceptionHandler handler = mShared.exceptionHandler;
        if (handler == null) {
            throw new RuntimeException(e);
        }
        handler.handleException(e);
    }
}
