/*
 * Stand-in for React Native's MainReactPackage: RN's bridge and JS engine are native Android
 * libraries that cannot load on a JVM, so no JS runs here.
 * RN's holds the core modules and views that JS renders with; with no JS here it has no modules
 * and no views.
 */
package com.facebook.react.shell;

import com.facebook.react.ReactPackage;

public class MainReactPackage implements ReactPackage {
}
