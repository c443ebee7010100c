/*
 * Checks two utilities under Robolectric: FileUtil appending text to a file in the cache log
 * directory and reading it back, and CookieUtil storing a map of cookies for a URL and returning
 * them as one cookie string.
 */
package com.template.android.util;

import android.webkit.CookieManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FileAndCookieUtilTest {

    @Test
    public void appendingToANewFileCreatesIt() {
        File file = new File(FileUtil.getCacheLogPath(), "new.txt");
        // Each append is expected to return 1, and the second call adds to the file rather than
        // replacing it, so the read gives "ab".
        assertEquals(1, FileUtil.writeFile(file, "a", true));
        assertEquals(1, FileUtil.writeFile(file, "b", true));
        assertEquals("ab", FileUtil.readFile(file));
    }

    @Test
    public void syncCookieStoresEveryCookie() {
        Map<String, Object> cookies = new LinkedHashMap<>();
        cookies.put("token", "t-1");
        cookies.put("qd", "mhnn_default");
        CookieUtil.syncCookie("https://shop.test/", cookies);
        // LinkedHashMap keeps insertion order, so the expected string lists token before qd, each
        // as name=value and joined by "; ".
        assertEquals("token=t-1; qd=mhnn_default", CookieUtil.getCookie("https://shop.test/"));
    }
}
