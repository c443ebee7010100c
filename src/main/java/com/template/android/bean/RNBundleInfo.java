/*
 * Mutable bean describing a React Native bundle by its id, remote url, local file path and an app
 * version string. Each field has a plain getter and setter with no checks.
 */
package com.template.android.bean;

/**
 * RN bundle 信息（以 JSON 保存）
 */
public class RNBundleInfo {
    private int id;
    private String url;
    private String localPath;
    private String appVersion;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
