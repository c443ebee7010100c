/*
 * Adds app, device and login headers to every request before it proceeds. It collects the values
 * in a map, logs them, adds the token only when one exists, then copies each non-empty value onto
 * a rebuilt request. Nothing in the response is changed.
 */
package com.template.android.api.base;

import android.text.TextUtils;

import com.template.android.util.AppUtil;
import com.template.android.util.JsonUtil;
import com.template.android.util.L;
import com.template.android.util.SystemUtil;
import com.template.android.util.UserUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpRequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // A HashMap gives no fixed order, so headers may appear in any order.
        Map<String, String> headers = new HashMap<>();
        headers.put("appType", "Android");
        headers.put("appIdentifier", AppUtil.getPackageName());
        headers.put("appVersion", AppUtil.getAppVersionName());
        headers.put("qd", AppUtil.getChannel());
        headers.put("deviceNo", SystemUtil.getDeviceID());
        headers.put("phoneModel", SystemUtil.getModel());
        headers.put("appId", "box");

        // logged before the token is added so it never reaches the log
        L.v("ApiTag=====> header: " + JsonUtil.toJson(headers));

        String token = UserUtil.getToken();
        // Requests made without a login carry no token header at all.
        if (!TextUtils.isEmpty(token)) {
            headers.put("token", token);
        }

        Request.Builder requestBuilder = chain.request().newBuilder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // Empty values are skipped, so if the channel is empty no "qd" header is sent.
            if (!TextUtils.isEmpty(header.getValue())) {
                // addHeader appends rather than replaces, so a header of the same name already on
                // the request stays as well.
                requestBuilder.addHeader(header.getKey(), header.getValue());
            }
        }

        return chain.proceed(requestBuilder.build());
    }
}
