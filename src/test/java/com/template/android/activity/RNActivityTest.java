/*
 * Tests RNActivity against a started RN host. setUp resets state and starts RN before each test,
 * and open builds the page for a module name through its full lifecycle. The tests cover three
 * cases. An unregistered route shows the error status, and a later registration plus a retry loads
 * it. A missing host sends the page to SplashActivity. A permission requested through the page's
 * ActivityResultRegistry gets its answer back.
 */
package com.template.android.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.template.android.TestSupport;
import com.template.android.rnbase.RNInstanceManager;
import com.template.android.rnmodule.RNRouterModule;
import com.template.android.widget.StatusLayout;
import com.ynjkeji.boxgo.mhdr.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.setStaticField;

@RunWith(RobolectricTestRunner.class)
public class RNActivityTest {

    private ReactContext rn;

    @Before
    public void setUp() {
        TestSupport.reset();
        rn = TestSupport.startRN();
    }

    private RNActivity open(String module) {
        // The React context is used as the Context that builds the Intent.
        Intent intent = new Intent(rn, RNActivity.class).putExtra("rn_module_name", module);
        return Robolectric.buildActivity(RNActivity.class, intent).setup().get();
    }

    @Test
    public void unregisteredModuleShowsPageMissingWithWorkingRetry() {
        // "page/late" is not registered yet, so the route check fails and the page lands on the
        // Error status.
        RNActivity page = open("page/late");
        StatusLayout status = page.findViewById(R.id.statusLayout);
        assertEquals(StatusLayout.Status.Error, status.getStatus());
        assertEquals("当前页面不存在！", ((TextView) status.findViewById(R.id.textView)).getText());
        // In the error state the title bar is shown, so the user can go back.
        assertEquals(View.VISIBLE, page.findViewById(R.id.titleBar).getVisibility());

        rn.getNativeModule(RNRouterModule.class).registerRouter("page/late");
        // Registering the route and then clicking the status layout's first child retries, and
        // this time the component mounts.
        status.getChildAt(0).performClick();
        assertEquals(StatusLayout.Status.None, status.getStatus());
        ReactRootView root = (ReactRootView) ((ViewGroup) page.findViewById(R.id.rnView)).getChildAt(0);
        assertEquals("page/late", root.getJSModuleName());
        // The moduleId given to JS must match the page's own id.
        assertEquals(page.getModuleId(), root.getAppProperties().getString("moduleId"));
    }

    /** A page Android restores after the process was killed: the new process has no RN host yet. */
    @Test
    public void withoutRNHostThePageGoesBackToSplash() {
        // The real host is saved and put back in finally, so the static field is never left null
        // for other tests.
        ReactNativeHost host = RNInstanceManager.getCurReactNativeHost();
        RNActivity page;
        try {
            setStaticField(RNInstanceManager.class, "curReactNativeHost", null);
            page = open("page/a");
        } finally {
            setStaticField(RNInstanceManager.class, "curReactNativeHost", host);
        }
        assertEquals(SplashActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The page must both start the splash screen and finish itself.
        assertTrue(page.isFinishing());
    }

    /** A permission asked through the page's ActivityResultRegistry (as fragments do) gets its answer. */
    @Test
    public void permissionResultReachesTheRequestOfThePage() {
        RNActivity page = open("page/a");
        List<Boolean> answers = new ArrayList<>();
        page.getActivityResultRegistry().register("camera", new ActivityResultContracts.RequestPermission(), answers::add)
                .launch(Manifest.permission.CAMERA);
        // The request code the shadow recorded for the launch; passing it back routes the answer
        // to the registered callback.
        int requestCode = shadowOf(page).getLastRequestedPermission().requestCode;
        page.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Exactly one answer, and it is a grant.
        assertEquals(List.of(true), answers);
    }
}
