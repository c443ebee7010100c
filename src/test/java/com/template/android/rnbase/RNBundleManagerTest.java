/*
 * Feeds RNBundleManager.download three bad responses in turn: a 404, a zip cut short, and a body
 * that is not a zip. After each one a fresh RN host must still load the bundle from assets, the
 * bundle id must read -1, and the bundle directory must hold no regular files. It reuses
 * BundleHotUpdateTest's zip helper.
 */
package com.template.android.rnbase;

import com.template.android.TestSupport;
import com.template.android.bean.RNBundleInfo;
import com.template.android.util.FileUtil;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.file.*;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.mockwebserver.*;

import static com.template.android.rnmodule.BundleHotUpdateTest.zip;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RNBundleManagerTest {
    @Rule
    public final MockWebServer server = new MockWebServer(); // a local server, started for each test

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void httpErrorOrBadZipLeavesNoBundle() throws IOException {
        MockResponse[] responses = {new MockResponse().setResponseCode(404).setBody("gone"),
                new MockResponse().setBody(new okio.Buffer().write(zip("bundle 8").readByteString(55))), // cut short
                new MockResponse().setBody("not a zip")};
        for (MockResponse response : responses) {
            // Each response is queued just before its own download, so every request meets the
            // matching case.
            server.enqueue(response);
            RNBundleInfo info = new RNBundleInfo();
            info.setId(8);
            info.setUrl(server.url("/b.zip").toString());
            AtomicBoolean done = new AtomicBoolean();
            RNBundleManager.download(info, new RNBundleManager.OnDownloadListener() {
                public void onSuccess() {
                    done.set(true);
                }

                // Both callbacks set the same flag, so the wait ends on success or failure alike;
                // the assertions below decide the outcome.
                public void onFailure() {
                    done.set(true);
                }

                public void onProgressUpdate(int currentLength, int totalLength) {
                }
            });
            TestSupport.waitFor(done::get);

            // A new RN host is started after every attempt so that its bundle choice is made again
            // from what is stored.
            TestSupport.startRN();
            assertEquals("assets://index.android.bundle",
                    RNInstanceManager.getCurReactNativeHost().getReactInstanceManager().getJSBundleFile());
            assertEquals(-1, RNBundleManager.getBundleId());
            // Files.walk counts files in every subdirectory too, so even a partial unpack anywhere
            // under the bundle directory fails the test.
            assertEquals(0, Files.walk(Paths.get(FileUtil.getExternalFilesDir("bundle"))).filter(Files::isRegularFile).count());
        }
    }
}
