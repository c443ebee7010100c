/*
 * Stand-in for React Native's NativeViewHierarchyManager: RN's bridge and JS engine are native
 * Android libraries that cannot load on a JVM, so no JS runs here.
 * RN keeps the views JS created by tag; here resolveView finds the view with that id in the
 * current activity and, like RN, throws IllegalViewOperationException when there is none.
 */
package com.facebook.react.uimanager;

import android.app.Activity;
import android.view.View;

public class NativeViewHierarchyManager {

    private final Activity mActivity;

    NativeViewHierarchyManager(Activity activity) {
        mActivity = activity;
    }

    public View resolveView(int tag) {
        View view = mActivity == null ? null : mActivity.findViewById(tag);
        if (view == null) {
            throw new IllegalViewOperationException("Trying to resolve view with tag " + tag + " which doesn't exist");
        }
        return view;
    }
}
