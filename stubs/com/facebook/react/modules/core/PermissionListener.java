/*
 * Stand-in for React Native's PermissionListener: RN's bridge and JS engine are native Android
 * libraries that cannot load on a JVM, so no JS runs here.
 */
package com.facebook.react.modules.core;

public interface PermissionListener {

    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
