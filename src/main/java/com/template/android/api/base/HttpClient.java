/*
 * Builds OkHttp clients for ordinary API calls and for uploads or downloads, differing only in
 * timeout and whether the header interceptor is added. Both paths go through getOkHttpClient,
 * which creates a new client, dispatcher and connection pool on every call.
 */
package com.template.android.api.base;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.CookieJar;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public class HttpClient {

    public static OkHttpClient initOkHttpClient(boolean isNeedHeader) {
        // Five seconds, applied separately to connect, write and read.
        int timeout = 5 * 1000;
        HttpRequestInterceptor interceptor = null;
        // The header interceptor is added only when isNeedHeader is true.
        if (isNeedHeader) {
            interceptor = new HttpRequestInterceptor();
        }
        return getOkHttpClient(timeout, interceptor);
    }

    public static OkHttpClient initDownOrUpLoadClient() {
        // Transfers get thirty seconds per phase and always send the app headers.
        int timeout = 30 * 1000;
        HttpRequestInterceptor interceptor = new HttpRequestInterceptor();
        return getOkHttpClient(timeout, interceptor);
    }

    public static OkHttpClient getOkHttpClient(int timeout, HttpRequestInterceptor interceptor) {
        // okhttp同一个host的并发请求数最大为5个，修改为15个
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequestsPerHost(15);

        // The client uses HTTP/1.1 only, does not retry failed connections, and uses no cache or
        // cookies. Up to ten idle connections are kept for five minutes.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .protocols(Arrays.asList(Protocol.HTTP_1_1))
                .retryOnConnectionFailure(false)
                .cache(null)
                .cookieJar(CookieJar.NO_COOKIES)
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .connectionPool(new ConnectionPool(10, 5, TimeUnit.MINUTES))
                .dispatcher(dispatcher);
        if (interceptor != null) builder.addInterceptor(interceptor);
        return builder.build();
    }
}
