/*
 * Drives the method/downloadApk route against a local MockWebServer that answers in the order
 * responses were enqueued. Each route call shows a progress dialog and blocks until it closes. The
 * tests then check the APK saved under the external cache "apks" directory, the install Intent the
 * activity starts, or the failure toast. TestSupport.reset runs before each test so state from an
 * earlier test does not carry over.
 */
package com.template.android.util.router;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.template.android.TestSupport;
import com.template.android.activity.DebugActivity;
import com.template.android.util.*;
import com.ynjkeji.boxgo.mhdr.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;

import okhttp3.mockwebserver.*;
import okio.Buffer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadApkRouteTest {
    @Rule
    public final MockWebServer server = new MockWebServer(); // a local server, started for each test
    private Activity activity;

    @Before
    public void setUp() {
        TestSupport.reset();
        activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
    }

    /** Routes method/downloadApk for that URL and waits until its progress dialog closes. */
    private Dialog route(String path) {
        // The server URL is Uri-encoded so its colon, slashes and query survive as the single
        // apkUrl value instead of being read as part of the route.
        RouterUtil.router(activity, "method/downloadApk?apkUrl=" + Uri.encode(server.url(path).toString()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog must be up right after routing; waitFor then blocks until the download ends
        // and closes it, so callers assert only on a finished download.
        TestSupport.waitFor(() -> !dialog.isShowing());
        return dialog;
    }

    @Test
    public void downloadApkRouteSavesToCacheAndStartsTheInstall() {
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[20000])));
        server.enqueue(new MockResponse().setResponseCode(404).setBody("gone"));

        Dialog dialog = route("/dl/shop-1.3.apk");
        // "100%" in the speed text shows progress reached the full 20000-byte body before the
        // dialog closed.
        assertEquals("100%", ((TextView) dialog.findViewById(R.id.speedTxtView)).getText().toString());
        // The saved file takes its name from the last URL path segment, "shop-1.3.apk", and must
        // hold all 20000 bytes.
        File apk = new File(FileUtil.getExternalCacheDir("apks"), "shop-1.3.apk");
        assertEquals(20000, apk.length());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(UriUtil.getFileUri24(activity, apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install Intent points at the URI from UriUtil.getFileUri24 with the APK MIME type
        // and must grant read permission on it.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // This second route gets the queued 404, so no file is installed and the network failure
        // toast is shown.
        route("/dl/missing.apk"); // HTTP error
        assertEquals("下载失败，请检查网络连接！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A download that broke off leaves no APK behind: the next try downloads the whole file again. */
    @Test
    public void brokenOffDownloadIsFetchedAgainNotInstalled() {
        // DISCONNECT_DURING_RESPONSE_BODY cuts the connection partway through the 20000 bytes, so
        // the first try fails midway.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[20000]))
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[20000])));

        route("/dl/shop-1.4.apk");
        assertEquals("下载失败，请检查网络连接！", ShadowToast.getTextOfLatestToast());
        route("/dl/shop-1.4.apk");
        // Two requests and a full 20000-byte file show the retry fetched the whole body again
        // instead of reusing or installing a partial file.
        assertEquals(2, server.getRequestCount());
        assertEquals(20000, new File(FileUtil.getExternalCacheDir("apks"), "shop-1.4.apk").length());
    }
}
