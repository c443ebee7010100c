/*
 * Opens route strings through RNRouterModule.openURL, as JS on an RN page would, and inspects the
 * next Intent that page starts. The page is the RNActivity for "page/a" opened in setUp. Covered
 * routes are RN page paths whose query pairs become extras, named native pages, method routes for
 * dialing and opening other apps, and a bare web address. It also checks that an empty route
 * starts nothing and that openStyle picks the page's enter and exit animations.
 */
package com.template.android.util.router;

import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.ReactContext;
import com.template.android.TestSupport;
import com.template.android.activity.DebugActivity;
import com.template.android.activity.RNActivity;
import com.template.android.activity.WebActivity;
import com.template.android.activity.log.LogListActivity;
import com.template.android.rnmodule.RNRouterModule;
import com.ynjkeji.boxgo.mhdr.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RouterUtilTest {

    private RNRouterModule router;
    private ShadowActivity page;

    @Before
    public void setUp() {
        TestSupport.reset();
        ReactContext rn = TestSupport.startRN();
        router = rn.getNativeModule(RNRouterModule.class);
        page = shadowOf(TestSupport.openRNPage(rn, "page/a"));
    }

    /** JS opening a route from the current RN page */
    private Intent open(String url) {
        router.openURL(url);
        // idle runs any work openURL queued on the looper, so the started Intent is recorded
        // before it is read.
        TestSupport.idle();
        return page.getNextStartedActivity();
    }

    @Test
    public void eachKindOfRouteOpensItsPageAndOpenStylesSetAnimations() {
        // The path becomes the rn_module_name extra and each query pair becomes a string extra, so
        // goodsId=7 gives "7".
        Intent rn = open("page/b?goodsId=7");
        assertEquals(RNActivity.class.getName(), rn.getComponent().getClassName());
        assertEquals("page/b", rn.getStringExtra("rn_module_name"));
        assertEquals("7", rn.getStringExtra("goodsId"));
        assertEquals(DebugActivity.class.getName(), open("debug").getComponent().getClassName());
        assertEquals(LogListActivity.class.getName(), open("logList").getComponent().getClassName());
        Intent tel = open("method/openTel?tel=10086");
        assertEquals(Intent.ACTION_DIAL, tel.getAction());
        assertEquals(Uri.parse("tel:10086"), tel.getData());
        Intent app = open("method/openApp?link=weixin%3A%2F%2Fdl%2Fscan");
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals(Uri.parse("weixin://dl/scan"), app.getData());
        Intent web = open("https://m.box.test"); // a web address with no path
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.box.test", web.getStringExtra("url"));

        // An empty route starts no activity and sets no transition, so the enter animation id is
        // still -1.
        assertNull(open("")); // nothing to open
        assertEquals(-1, page.getPendingTransitionEnterAnimationResourceId());
        // Each row is {openStyle, expected enter animation, expected exit animation}: style 2
        // gives 0 and 0, style 1 gives bottom_in and fade_out, and style 3 gives fade_in and
        // fade_out.
        int[][] styles = {{2, 0, 0}, {1, R.anim.bottom_in, R.anim.fade_out}, {3, R.anim.fade_in, R.anim.fade_out}};
        for (int[] s : styles) {
            open("page/b?openStyle=" + s[0]);
            assertEquals(s[1], page.getPendingTransitionEnterAnimationResourceId());
            assertEquals(s[2], page.getPendingTransitionExitAnimationResourceId());
        }
    }
}
