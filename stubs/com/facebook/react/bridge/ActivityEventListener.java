/*
 * Stand-in for React Native's ActivityEventListener: RN's bridge and JS engine are native Android
 * libraries that cannot load on a JVM, so no JS runs here.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Intent;

public interface ActivityEventListener {

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);
}
