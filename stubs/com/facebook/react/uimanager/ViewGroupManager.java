/*
 * Stand-in for React Native's ViewGroupManager: RN's bridge and JS engine are native Android
 * libraries that cannot load on a JVM, so no JS runs here.
 * A view manager for views with children; addView is how a caller playing JS adds them.
 */
package com.facebook.react.uimanager;

import android.view.View;
import android.view.ViewGroup;

public abstract class ViewGroupManager<T extends ViewGroup> extends ViewManager<T, Object> {

    public void addView(T parent, View child, int index) {
        parent.addView(child, index);
    }
}
