/*
 * Stand-in for React Native's PermissionAwareActivity: RN's bridge and JS engine are native
 * Android libraries that cannot load on a JVM, so no JS runs here.
 */
package com.facebook.react.modules.core;

public interface PermissionAwareActivity {

    int checkPermission(String permission, int pid, int uid);

    int checkSelfPermission(String permission);

    void requestPermissions(String[] permissions, int requestCode, PermissionListener listener);
}
