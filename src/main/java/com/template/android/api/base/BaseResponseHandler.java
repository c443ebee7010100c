/*
 * Serves as an OkHttp callback base that logs each request and maps transport failures to status
 * codes before passing them to an overridable onFailure. A caller first sets the method, URL and
 * request object through the setters, which feed the log lines. Subclasses handle successful
 * responses, since onResponse does nothing here.
 */
package com.template.android.api.base;

import com.template.android.util.L;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class BaseResponseHandler implements Callback {

    protected String requestMethod;
    protected String requestUrl;
    protected Object requestObj;

    public void onStart() {
        // requestUrl must be set before this or any other log call, because log reads it directly.
        log("request=====> " + requestUrl + "  " + requestMethod + "  " + requestObj);
    }

    public void onFinish() {
    }

    /**
     * 失败(body可能为空)
     *
     * @param statusCode http看的status
     * @param responseStr responseStr
     * @param throwable  出错信息
     */
    public void onFailure(int statusCode, String responseStr, Throwable throwable) {
        log("response=====> " + requestUrl + "  " + statusCode + "  responseStr: " + responseStr + "  throwable: " + throwable);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Transport failures carry no HTTP status, so they start as -1. A timeout becomes -2, and
        // onFinish runs after the failure has been reported.
        parseError(-1, null, e);
        this.onFinish();
    }

    @Override
    public void onResponse(Call call, Response response) {

    }

    protected void parseError(int code, String responseStr, Throwable error) {
        int errorCode = -1;
        // Any timeout maps to -2 whatever code was passed. Other errors keep their code, so 500
        // stays 500.
        if (error instanceof SocketTimeoutException || error instanceof TimeoutException) {
            errorCode = -2;
        } else {
            errorCode = code;
        }
        onFailure(errorCode, responseStr, error);
    }

    protected void log(String msg) {
        // Requests whose URL contains "saveBugLog" are never logged.
        if (requestUrl.indexOf("saveBugLog") >= 0)
            return;
        L.v("Http", msg);
    }

    public void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public void setRequestObj(Object requestObj) {
        this.requestObj = requestObj;
    }
}
