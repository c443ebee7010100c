/*
 * Picks the API and web base URLs from Config.isDebug, using plain-HTTP addresses when it is true
 * and HTTPS hosts otherwise.
 */
package com.template.android.api.base;

import com.template.android.base.Config;

public class ApiUrlUtil {
    public static String getApiBaseUrl() {
        return Config.isDebug ? "http://203.0.113.10:1001" : "https://service.example/api";
    }

    public static String getWebBaseUrl() {
        return Config.isDebug ? "http://203.0.113.10:83/#" : "https://h5.service.example/#";
    }
}
