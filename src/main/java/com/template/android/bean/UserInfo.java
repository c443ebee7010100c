/*
 * Login state bean that pairs a token with a free-form map of user fields. The map is stored and
 * returned by reference, not copied.
 */
package com.template.android.bean;

import java.util.Map;

/**
 * 用户信息（以 JSON 保存）
 */
public class UserInfo {
    private String token;
    private Map<String, Object> info;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Map<String, Object> getInfo() {
        return info;
    }

    public void setInfo(Map<String, Object> info) {
        this.info = info;
    }
}
