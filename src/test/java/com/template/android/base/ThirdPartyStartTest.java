/*
 * Checks start-up after user consent. Config.initAfterAgreement starts the SDKs only on its first
 * call. An exception handed to the RN context is written to a log file named with the RN-error-
 * prefix.
 */
package com.template.android.base;

import com.facebook.react.bridge.ReactContext;
import com.template.android.TestSupport;
import com.template.android.third.BuglyUtil;
import com.template.android.third.umeng.UMSDKUtil;
import com.template.android.util.*;
import com.umeng.commonsdk.UMConfigure;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyStartTest {

    @Before
    public void setUp() {
        TestSupport.reset();
        // The init flags and the UMSDKUtil singleton are cleared, the last one by reflection
        // through setStatic, so each test starts with the SDKs not started.
        BuglyUtil.isInit = false; // the SDKs as a new process has them
        UMConfigure.isInit = false;
        TestSupport.setStatic(UMSDKUtil.class, "instance", null);
    }

    @Test
    public void consentStartsTheSDKsOnce() {
        Config.initAfterAgreement();

        assertTrue(BuglyUtil.isInit);
        assertTrue(UMConfigure.getInitStatus());
        // The flag is reset by hand. If the second call ran the start-up again it would set the
        // flag back, so a false value shows that it skipped.
        BuglyUtil.isInit = false;
        Config.initAfterAgreement();
        assertFalse(BuglyUtil.isInit);
    }

    @Test
    public void rnNativeModuleErrorIsLogged() {
        ReactContext context = TestSupport.startRN();

        context.handleException(new IllegalStateException("boom"));

        File log = TestSupport.waitForLogFile();
        assertTrue(log.getName().startsWith("RN-error-"));
        // The file holds only the exception's toString text: class name, colon, message.
        assertEquals("java.lang.IllegalStateException: boom", FileUtil.readFile(log));
    }
}
