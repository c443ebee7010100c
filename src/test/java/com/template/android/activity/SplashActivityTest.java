/*
 * Tests the splash screen's consent dialog. launch clears old dialogs and starts SplashActivity
 * with key_router=debug, and started takes the next intent the application recorded. Agreeing
 * stores consent, initialises third-party setup and creates a new RN host. Home opens only after
 * loadAppPage, and MainActivity then routes to the debug screen. Refusing finishes the app and
 * changes nothing.
 */
package com.template.android.activity;

import android.content.Intent;

import com.facebook.react.ReactNativeHost;
import com.template.android.TestSupport;
import com.template.android.base.BaseApplication;
import com.template.android.base.Config;
import com.template.android.rnbase.RNInstanceManager;
import com.template.android.rnmodule.RNConfigModule;
import com.template.android.util.SPUtil;
import com.ynjkeji.boxgo.mhdr.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private ReactNativeHost hostBefore;

    @Before
    public void setUp() {
        TestSupport.reset();
        // Cleared so the tests can see whether consent sets it.
        Config.hasInitThird = false;
        // Saved so the tests can compare host identity after agreeing or refusing.
        hostBefore = RNInstanceManager.getCurReactNativeHost();
    }

    private static SplashActivity launch() {
        // Resetting lets getLatestDialog see only this launch's dialog, which is what makes the
        // null check at the end meaningful.
        ShadowDialog.reset();
        // "debug" is the route MainActivity is expected to follow once home opens.
        Intent intent = new Intent(BaseApplication.getInstance(), SplashActivity.class).putExtra("key_router", "debug");
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private static Intent started() {
        return shadowOf(BaseApplication.getInstance()).getNextStartedActivity();
    }

    @Test
    public void consentAgreedStartsRNAndHomeOpensOnLoadAppPageThenRoutesKeyRouter() {
        SplashActivity splash = launch();
        // rightBtn is the agree button.
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();

        assertTrue(SPUtil.getBoolean("sp_hasConsentAgreement_v5", false));
        assertTrue(Config.hasInitThird);
        ReactNativeHost host = RNInstanceManager.getCurReactNativeHost();
        assertNotSame(hostBefore, host);
        // Nothing starts yet; opening home waits for loadAppPage.
        assertNull(started());

        host.getReactInstanceManager().getCurrentReactContext().getNativeModule(RNConfigModule.class).loadAppPage();
        TestSupport.idle();
        assertTrue(splash.isFinishing());
        Intent home = started();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Building MainActivity from the home intent is what makes it follow key_router.
        Robolectric.buildActivity(MainActivity.class, home).setup();
        assertEquals(DebugActivity.class.getName(), started().getComponent().getClassName());

        // Consent is now stored, so a second launch must not show the dialog.
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void consentRefusedEndsTheApp() {
        SplashActivity splash = launch();
        // leftBtn is the refuse button.
        ShadowDialog.getLatestDialog().findViewById(R.id.leftBtn).performClick();

        assertTrue(splash.isFinishing());
        assertFalse(SPUtil.getBoolean("sp_hasConsentAgreement_v5", false));
        assertFalse(Config.hasInitThird);
        // assertSame checks that refusing never created a new RN host.
        assertSame(hostBefore, RNInstanceManager.getCurReactNativeHost());
    }
}
