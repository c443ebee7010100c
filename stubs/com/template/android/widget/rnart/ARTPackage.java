/*
 * Stand-in for React Native ART, vendored into the app (widget.rnart): it draws through React
 * Native's renderer, which the com.facebook.react stand-in does not have (RN's bridge and JS
 * engine are native Android libraries that cannot load on a JVM): a package with no modules and no
 * views, like the other RN packages.
 */
package com.template.android.widget.rnart;

import com.facebook.react.ReactPackage;

public class ARTPackage implements ReactPackage {
}
