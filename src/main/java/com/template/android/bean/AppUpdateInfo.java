/*
 * Plain data holder for an app update: level, version, description, APK URL.
 */
package com.template.android.bean;

/**
 * 版本更新信息
 */
public class AppUpdateInfo {
    public int level;
    public String newVersion;
    public String desc;
    public String apkUrl;
}
