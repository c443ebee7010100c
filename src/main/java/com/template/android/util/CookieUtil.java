/*
 * Writes a name-to-value map into the process-wide WebView CookieManager as one cookie per entry
 * for a URL, and reads cookies back for that URL; both paths catch exceptions, so callers never
 * see them thrown.
 */
package com.template.android.util;

import android.text.TextUtils;
import android.webkit.CookieManager;

import java.util.Map;

/**
 * 客户端设置cookie
 */
public class CookieUtil {

    public static String getCookie(String url) {
        try {
            return CookieManager.getInstance().getCookie(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the lookup throws, so callers must handle null.
        return null;
    }

    /***
     * 格式：key1=value1;key2=value2
     */
    public static void syncCookie(String url, Map<String, Object> cookies) {
        // An empty URL or map returns before cookie acceptance is switched on.
        if (TextUtils.isEmpty(url)) return;
        if (cookies == null || cookies.isEmpty()) return;
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            for (Map.Entry<String, Object> entry : cookies.entrySet()) {
                String name = entry.getKey();
                Object value = entry.getValue();

                if (TextUtils.isEmpty(name)) continue;
                // For example, name "a" with a null value is written as "a=;".
                String cookie = name + "=" + (value == null ? "" : value) + ";";
                cookieManager.setCookie(url, cookie); // 一次一个：其后的 key=value 会被当作前一个 cookie 的属性
            }
            // Reads back the URL's full cookie string so the log shows what was stored.
            L.v("CookieUtil====> syncCookie result: " + getCookie(url));
        } catch (Exception e) {
            L.v("CookieUtil====> syncCookie:" + e);
        }
    }

}
