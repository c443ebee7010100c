/*
 * Hands RNConfigModule.downloadRNBundleHot a zipped bundle served by a MockWebServer, then checks
 * that the next RN host loads the unpacked file. zip builds a single-entry archive named
 * index.android.bundle; it is public static so that RNBundleManagerTest can reuse it and cut it
 * short.
 */
package com.template.android.rnmodule;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.template.android.TestSupport;
import com.template.android.bean.RNBundleInfo;
import com.template.android.rnbase.RNInstanceManager;
import com.template.android.util.FileUtil;
import com.template.android.util.SPUtil;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.*;
import java.util.Map;
import java.util.zip.*;

import okhttp3.mockwebserver.*;
import okio.Buffer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class BundleHotUpdateTest {
    @Rule
    public final MockWebServer server = new MockWebServer(); // a local server, started for each test

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    public static Buffer zip(String bundle) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // try-with-resources closes the ZipOutputStream, which finishes the archive before its
        // bytes are taken; read earlier, they would be incomplete.
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("index.android.bundle"));
            zip.write(bundle.getBytes());
        }
        return new Buffer().write(out.toByteArray());
    }

    @Test
    public void downloadedBundleIsLoadedByTheNextRNHost() throws IOException {
        server.enqueue(new MockResponse().setBody(zip("bundle 7")));
        ReactContext context = TestSupport.startRN();

        context.getNativeModule(RNConfigModule.class).downloadRNBundleHot(
                Arguments.makeNativeMap(Map.of("id", 7, "url", server.url("/b.zip").toString())));
        // Waits until a RNBundleInfo is stored under sp_rnBundleInfo, which marks the download as
        // finished.
        TestSupport.waitFor(() -> SPUtil.getObject("sp_rnBundleInfo", RNBundleInfo.class) != null);

        // A second startRN builds a new host, and that host picks the downloaded bundle.
        ReactContext next = TestSupport.startRN();
        File bundle = new File(RNInstanceManager.getCurReactNativeHost().getReactInstanceManager().getJSBundleFile());
        assertEquals("bundle 7", FileUtil.readFile(bundle));
        // Beside the bundle lies a flag file named after bundle id 7, and the downloaded
        // bundle.zip no longer remains after unpacking.
        assertTrue(new File(bundle.getParentFile(), "flag-7").exists());
        assertFalse(new File(bundle.getParentFile(), "bundle.zip").exists());
        // The new host's RNConfigModule constants report the same id, 7, under rnBundleId.
        assertEquals(7, next.getNativeModule(RNConfigModule.class).getConstants().get("rnBundleId"));
    }
}
