/*
 * Sends downloads through HttpUtil.getInstance to a local MockWebServer and checks the request
 * that arrived there. The common headers must be present on every request, and a token header only
 * once UserUtil holds a user with a token. download blocks until the handler's onSuccess hands
 * over the file. progress keeps the last onProgressUpdate report.
 */
package com.template.android.api.base;

import android.os.Build;

import com.template.android.TestSupport;
import com.template.android.api.DownloadResponseHandler;
import com.template.android.bean.UserInfo;
import com.template.android.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.*;
import java.util.*;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.*;
import okio.Buffer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
    @Rule
    public final MockWebServer server = new MockWebServer(); // a local server, started for each test
    /**
     * Written inside the handler callbacks and read by the test thread; volatile makes a write
     * from another thread visible to that read.
     */
    private volatile String progress;

    @Before
    public void setUp() {
        TestSupport.reset();
        // No user is stored at the start, so the first request must go out without a token.
        // tearDown clears the user again for the tests that follow.
        UserUtil.setUserInfo(null);
    }

    @After
    public void tearDown() {
        UserUtil.setUserInfo(null);
    }

    private File download(String name) throws InterruptedException {
        // An AtomicReference carries the file out of the anonymous handler, because a local
        // captured there must be effectively final.
        AtomicReference<File> file = new AtomicReference<>();
        HttpUtil.getInstance().download(server.url(name).toString(), null,
                new DownloadResponseHandler(FileUtil.getExternalCacheDir(null) + name) {
                    public void onProgressUpdate(int currentLength, int totalLength) {
                        progress = currentLength + "/" + totalLength;
                    }

                    public void onSuccess(int statusCode, File f, Map<String, List<String>> headers) {
                        file.set(f);
                    }
                });
        // Polls until onSuccess has set the file; returning earlier would give null.
        TestSupport.waitFor(() -> file.get() != null);
        return file.get();
    }

    @Test
    public void requestsCarryTheCommonHeadersAndTheUserToken() throws InterruptedException {
        // Responses are served in queue order: 10,000 zero bytes for the first download, then "ok"
        // for the second.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[10000])));
        server.enqueue(new MockResponse().setBody("ok"));

        assertEquals(10000, download("a.bin").length());
        // The last progress report has current equal to total, both the 10,000-byte body length.
        assertEquals("10000/10000", progress);
        // takeRequest returns requests in arrival order, so this one is the a.bin download.
        RecordedRequest request = server.takeRequest();
        assertEquals("Android", request.getHeader("appType"));
        assertEquals(AppUtil.getPackageName(), request.getHeader("appIdentifier"));
        assertEquals("1.2.0", request.getHeader("appVersion"));
        assertEquals(AppUtil.getChannel(), request.getHeader("qd"));
        assertEquals(SystemUtil.getDeviceID(), request.getHeader("deviceNo"));
        assertEquals(Build.MODEL, request.getHeader("phoneModel"));
        assertEquals("box", request.getHeader("appId"));
        assertNull(request.getHeader("token"));

        UserInfo user = new UserInfo();
        user.setToken("t-42");
        // The token is stored before the second download, so only that request should carry it.
        UserUtil.setUserInfo(user);
        download("b.txt");
        assertEquals("t-42", server.takeRequest().getHeader("token"));
    }
}
