/*
 * Covers the debug tools of a debug build. The test opens LogListActivity, clicks the floating
 * button on it and builds DebugActivity from the intent that click recorded. It then checks the
 * info text, checks that the RN debug switch writes both the preference and RNInstanceManager's
 * flag, and checks that the log link starts LogListActivity again.
 */
package com.template.android.activity;

import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.template.android.TestSupport;
import com.template.android.activity.log.LogListActivity;
import com.template.android.rnbase.RNInstanceManager;
import com.template.android.util.AppUtil;
import com.template.android.util.FileUtil;
import com.template.android.util.SPUtil;
import com.template.android.util.SystemUtil;
import com.template.android.widget.floatView.BaseFloatView;
import com.ynjkeji.boxgo.mhdr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.setStaticField;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    @Test
    public void floatButtonOfADebugBuildOpensDebugScreenWithInfoRNDebugSwitchAndLogs() {
        TestSupport.reset();
        LogListActivity page = buildActivity(LogListActivity.class).setup().get();
        ViewGroup content = page.findViewById(android.R.id.content);
        ((BaseFloatView) content.getChildAt(content.getChildCount() - 1)).performClick();
        // The debug screen is built from the very intent the click recorded, so a wrong target
        // class would surface here.
        DebugActivity debug = buildActivity(DebugActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();

        // The info text must equal the three utilities' test() strings joined in this order.
        assertEquals(AppUtil.test() + SystemUtil.test() + FileUtil.test(),
                ((TextView) debug.findViewById(R.id.infoTextView)).getText().toString());
        Switch rnDebug = debug.findViewById(R.id.rnDebugSwitch);
        // Both the switch and the manager must start off, so the click below is what turns them
        // on.
        assertFalse(rnDebug.isChecked() || RNInstanceManager.isRNDebug());
        rnDebug.performClick();
        // finally runs even when an assertion fails, so no later test starts with the flag still
        // set.
        try {
            assertTrue(SPUtil.getBoolean("sp_rnDebugSwitch", false));
            assertTrue(RNInstanceManager.isRNDebug());
        } finally {
            // isRNDebug() keeps a true it has read for the rest of the process
            setStaticField(RNInstanceManager.class, "isRNDebug", false);
        }

        debug.findViewById(R.id.logListTextView).performClick();
        // Only the recorded intent is checked; the log list screen is not built again.
        assertEquals(LogListActivity.class.getName(), shadowOf(debug).getNextStartedActivity().getComponent().getClassName());
    }
}
