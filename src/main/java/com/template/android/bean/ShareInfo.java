/*
 * Public-field data holder for a share: type, title, description, link and image.
 */
package com.template.android.bean;

/**
 * 分享信息
 */
public class ShareInfo {
    public String type;
    public String title;
    public String desc;
    public String url;
    public String image;
}
