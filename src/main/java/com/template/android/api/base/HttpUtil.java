/*
 * Holds a process-wide set of OkHttp clients and starts asynchronous downloads with them. download
 * resolves the URL against the API base, records the method and URL on the handler and calls its
 * onStart, and adds the non-empty headers. It then enqueues a GET on the download client, so the
 * handler receives the OkHttp callbacks.
 */
package com.template.android.api.base;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpUtil {

    /**
     * volatile lets the double-checked locking in getInstance hand a fully built instance to other
     * threads.
     */
    private static volatile HttpUtil mInstance;
    private int mStatisticCount = 0;
    private OkHttpClient mOkHttpClient;
    private OkHttpClient mStatisticClient;
    private OkHttpClient mDownOrUpLoadClient;

    public HttpUtil() {
        mOkHttpClient = HttpClient.initOkHttpClient(true);
        mStatisticClient = HttpClient.initOkHttpClient(false);
        mDownOrUpLoadClient = HttpClient.initDownOrUpLoadClient();
    }

    public static HttpUtil getInstance() {
        if (mInstance == null) {
            // 同步锁，保证HttpUtil只被初始化一次
            synchronized (HttpUtil.class) {
                if (mInstance == null) {
                    mInstance = new HttpUtil();
                }
            }
        }
        return mInstance;
    }

    public Call download(String url, Map<String, String> header, BaseResponseHandler responseHandler) {
        url = getRequestUrl(url);
        // The handler is configured and onStart runs before the request is enqueued, so onStart
        // comes before any response callback.
        setResponseHandler(responseHandler, "DOWNLOAD", url, null);
        Request.Builder builder = new Request.Builder();
        setHeader(builder, header);
        Request request = builder.url(url).get().build();
        Call call = mDownOrUpLoadClient.newCall(request);
        call.enqueue(responseHandler);
        // The returned Call lets the caller cancel the download.
        return call;
    }

    private void setHeader(Request.Builder builder, Map<String, String> header) {
        if (builder != null) {
            if (header != null && !header.isEmpty()) {
                Iterator it = header.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();
                    // Entries whose key or value is null or empty are skipped rather than sent.
                    if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        builder.addHeader(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
    }

    private void setResponseHandler(BaseResponseHandler responseHandler, String method, String url, String content) {
        responseHandler.setRequestMethod(method);
        responseHandler.setRequestUrl(url);
        responseHandler.setRequestObj(content);
        responseHandler.onStart();
    }

    /**
     * A null or empty url yields the base URL itself, and a url starting with http is used
     * unchanged. Otherwise a trailing slash is dropped from the base and a leading slash is added
     * to the path, so base 'B/' and path 'a.zip' give 'B/a.zip'.
     */
    public static String getRequestUrl(String url) {
        String host = ApiUrlUtil.getApiBaseUrl();
        if (TextUtils.isEmpty(url)) {
            return host;
        } else {
            if (url.startsWith("http")) {
                return url;
            } else {
                if (host.endsWith("/")) {
                    host = host.substring(0, host.length() - 1);
                }
                if (!url.startsWith("/")) {
                    url = "/" + url;
                }
                return host + url;
            }
        }
    }
}
