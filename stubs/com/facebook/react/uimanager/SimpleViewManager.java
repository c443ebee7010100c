/*
 * Stand-in for React Native's SimpleViewManager: RN's bridge and JS engine are native Android
 * libraries that cannot load on a JVM, so no JS runs here.
 * A view manager for views without children.
 */
package com.facebook.react.uimanager;

import android.view.View;

public abstract class SimpleViewManager<T extends View> extends ViewManager<T, Object> {
}
