/*
 * Plays JS calling RNUtilModule.showAppUpdate and the user tapping the dialog's update button,
 * then follows the APK download and its signature check. The app's signatures are set on the
 * shadow PackageManager. A freshly downloaded file with no matching archive signatures does not
 * remain, a toast is shown and nothing is installed. A file already in the cache whose archive
 * info carries the app's signatures goes straight to the install intent without another request.
 */
package com.template.android.rnmodule;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.*;
import android.view.View;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.template.android.TestSupport;
import com.template.android.activity.RNActivity;
import com.template.android.util.*;
import com.ynjkeji.boxgo.mhdr.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.Map;

import okhttp3.mockwebserver.*;
import okio.Buffer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    @Rule
    public final MockWebServer server = new MockWebServer(); // a local server, started for each test

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * Reads a TextView's text by id from the dialog's layout.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** JS calls nativeUtil.showAppUpdate; the user taps the update button. */
    private static Dialog showAndTap(ReactContext context, Map<String, Object> info) {
        context.getNativeModule(RNUtilModule.class).showAppUpdate(Arguments.makeNativeMap(info));
        TestSupport.idle();
        // getLatestDialog returns the most recently shown dialog; it must be showing before its
        // button is tapped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnView).performClick();
        return dialog;
    }

    @Test
    public void updateDialogDownloadsThenChecksTheSignature() {
        PackageManager pm = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager();
        // Set as the installed app's signatures so the check has something to compare the APK
        // against.
        Signature[] appSignature = {new Signature("0a0b0c")};
        shadowOf(pm).getInternalMutablePackageInfo(AppUtil.getPackageName()).signatures = appSignature;
        // Only one response is queued because only the first tap should download.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[20000])));
        ReactContext context = TestSupport.startRN();
        RNActivity page = TestSupport.openRNPage(context, "mine");
        // With these values the dialog shows "v" before the version, turns <br/> in desc into a
        // newline, and hides the close icon.
        Map<String, Object> info = Map.of("level", 2, "newVersion", "1.3.0", "desc", "faster<br/>safer",
                "apkUrl", server.url("/app.apk").toString());

        Dialog dialog = showAndTap(context, info);
        assertEquals("v1.3.0", text(dialog, R.id.versionTextView));
        assertEquals("faster\nsafer", text(dialog, R.id.descTextView));
        assertEquals(View.GONE, dialog.findViewById(R.id.closeImg).getVisibility());
        // The dialog closes once the download finishes, and its progress text is then left at
        // 100%.
        TestSupport.waitFor(() -> !dialog.isShowing());
        assertEquals("正在更新(100%)", text(dialog, R.id.progressTextView));
        // The file name is the version with dots replaced by underscores, 1.3.0 to 1_3_0.apk, in
        // the "apks" cache directory.
        File apk = new File(FileUtil.getExternalCacheDir("apks"), "1_3_0.apk");
        assertFalse(apk.exists()); // not signed like the app
        assertEquals("下载失败，请检查网络连接！", ShadowToast.getTextOfLatestToast());
        // A failed check starts no activity, so no install intent is recorded.
        assertNull(shadowOf(page).getNextStartedActivity());

        // already downloaded, signed like the app: no download, straight to the check and the install
        FileUtil.writeFile(apk, new byte[20000], false);
        // The archive info registered for the cached file's path carries the same signatures as
        // the app, so this time the check passes.
        PackageInfo archive = new PackageInfo();
        archive.signatures = appSignature;
        shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        showAndTap(context, info);
        Intent install = shadowOf(page).getNextStartedActivity();
        // The install intent points at the cached file through UriUtil.getFileUri24 and carries
        // the APK MIME type.
        assertEquals(UriUtil.getFileUri24(page, apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A request count of 1 shows the second tap reused the cached file rather than downloading
        // again.
        assertEquals(1, server.getRequestCount());
    }
}
