/*
 * Builds H5 page URLs by appending fixed paths to ApiUrlUtil.getWebBaseUrl(). The URL is built
 * again on each call, not cached.
 */
package com.template.android.common;

import com.template.android.api.base.ApiUrlUtil;

public class Constant {

    public static class H5Url {

        // 用户协议
        public static String agreement_register() {
            return ApiUrlUtil.getWebBaseUrl() + "/pages/agreement/register";
        }

        // 隐私政策
        public static String agreement_privacy() {
            return ApiUrlUtil.getWebBaseUrl() + "/pages/agreement/privacy";
        }
    }
}
