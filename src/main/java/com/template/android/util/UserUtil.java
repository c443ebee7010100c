/*
 * Caches the current UserInfo in a static field backed by SPUtil under "sp_token": getUserInfo
 * lazily parses the stored JSON on first use, setUserInfo updates both copies, and getToken reads
 * through getUserInfo.
 */
package com.template.android.util;

import android.text.TextUtils;

import com.template.android.bean.UserInfo;

@SuppressWarnings("unused")
public class UserUtil {

    private static UserInfo userInfo;

    public static UserInfo getUserInfo() {
        if (userInfo == null) {
            String ui = SPUtil.getString("sp_token");
            if (!TextUtils.isEmpty(ui)) {
                userInfo = JsonUtil.parseJson(ui, UserInfo.class);
            }
        }
        return userInfo;
    }

    public static void setUserInfo(UserInfo userInfo) {
        UserUtil.userInfo = userInfo;
        // A null user stores an empty string, which getUserInfo later treats as no saved user.
        SPUtil.putString("sp_token", userInfo != null ? JsonUtil.toJson(userInfo) : "");
    }

    public static String getToken() {
        UserInfo userInfo = getUserInfo();
        return userInfo != null ? userInfo.getToken() : null;
    }
}
