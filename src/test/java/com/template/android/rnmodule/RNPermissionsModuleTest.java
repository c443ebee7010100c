/*
 * Checks the string answers of the permissions module against permission state the test changes
 * through Robolectric shadows on an open RN page. ask gives a method a callback that stores its
 * first argument and then returns that argument, which works only because these methods answer
 * before they return.
 */
package com.template.android.rnmodule;

import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.template.android.TestSupport;
import com.template.android.activity.RNActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Consumer;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RNPermissionsModuleTest {

    private Object answer;
    private RNActivity page;
    private RNPermissionsModule permissions;

    @Before
    public void setUp() {
        TestSupport.reset();
        ReactContext context = TestSupport.startRN();
        page = TestSupport.openRNPage(context, "mine/settings");
        permissions = context.getNativeModule(RNPermissionsModule.class);
    }

    private Object ask(Consumer<Callback> method) {
        method.accept(args -> answer = args[0]);
        return answer;
    }

    @Test
    public void answersFromTheActivitysPermissionState() {
        // Camera goes from not_granted to denied once a rationale should be shown, then to
        // authorized once granted, so the rationale flag separates a refused permission from one
        // never asked.
        assertEquals("not_granted", ask(permissions::checkCamera));
        shadowOf(page.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        assertEquals("denied", ask(permissions::checkCamera));
        shadowOf(page.getApplication()).grantPermissions(CAMERA);
        assertEquals("authorized", ask(permissions::checkCamera));

        assertEquals("not_granted", ask(permissions::checkLocationWhenUse));
        // Coarse location alone is enough for checkLocationWhenUse to answer authorized.
        shadowOf(page.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION);
        assertEquals("authorized", ask(permissions::checkLocationWhenUse));

        // Notifications start enabled, so the answer is authorized until they are switched off.
        assertEquals("authorized", ask(permissions::checkNotifications));
        shadowOf(page.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        assertEquals("denied", ask(permissions::checkNotifications));

        // SDK 35 (Android 10+): scoped storage, nothing to ask
        assertEquals("authorized", ask(permissions::checkExternalStorage));
        assertEquals("authorized", ask(permissions::checkPhotoLibrary));
    }

    @Test
    public void gotoSettingOpensTheAppsSettingsPage() {
        // gotoSetting answers true and starts the app-details settings screen for this package's
        // package: uri.
        assertEquals(true, ask(permissions::gotoSetting));
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + page.getPackageName(), intent.getDataString());
    }
}
