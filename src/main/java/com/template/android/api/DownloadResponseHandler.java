/*
 * Streams a 200 response body into the file at a fixed path and reports byte progress; any other
 * status code, or an exception, goes to parseError. OkHttp calls onResponse, which routes to
 * parseSuccess or parseError and then calls onFinish on every path. onProgressUpdate and onSuccess
 * are hooks for subclasses, and the default onSuccess only logs.
 */
package com.template.android.api;

import com.template.android.api.base.BaseResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadResponseHandler extends BaseResponseHandler {

    private String fileAbsolutePath;

    public DownloadResponseHandler(String fileAbsolutePath) {
        this.fileAbsolutePath = fileAbsolutePath;
    }

    /**
     * Empty by default; it is called after each written chunk while the running total does not
     * exceed the reported length.
     */
    public void onProgressUpdate(int currentLength, int totalLength) {

    }

    public void onSuccess(int statusCode, File file, Map<String, List<String>> headers) {
        log("response=====> " + requestUrl + "  " + statusCode + "  file: " + fileAbsolutePath);
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            int code = response.code();
            if (code == 200) {
                this.parseSuccess(code, response.body(), response.headers().toMultimap());
            } else {
                // Reading the error body as a string consumes it; a null body is passed on as an
                // empty string.
                this.parseError(code, response.body() != null ? response.body().string() : "", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Errors from deleting or creating the file end up here, because parseSuccess handles
            // only failures during streaming itself.
            response.close();
            this.parseError(-1, null, e);
        }
        this.onFinish();
    }


    private void parseSuccess(int statusCode, ResponseBody body, Map<String, List<String>> headers) throws Exception {
        File file = new File(fileAbsolutePath);
        if (file.isFile() && file.exists())
            file.delete();
        file.createNewFile();
        InputStream is = null;
        byte[] buf = new byte[4096];
        int progress = 0;
        int len = -1;
        FileOutputStream fos = null;
        try {
            // contentLength is -1 when the server sends no length, so no progress is reported
            // then. A 10000-byte body whose reads each fill the 4096-byte buffer reports 4096,
            // 8192 and 10000.
            int fileSize = (int) body.contentLength();
            log("response=====> fileSize: " + fileSize + "  filePath: " + fileAbsolutePath);
            is = body.byteStream();
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                progress += len;
                fos.write(buf, 0, len);
                if(progress <= fileSize) {
                    this.onProgressUpdate(progress, fileSize);
                }
            }
            fos.flush();
            this.onSuccess(statusCode, file, headers);
        } catch (Exception e) {
            e.printStackTrace();
            // A streaming failure reports -1 here and skips onSuccess; onResponse still calls
            // onFinish afterwards.
            parseError(-1, null, e);
        } finally {
            try {
                if (is != null)
                    is.close();
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                log("response=====> " + e.toString());
            }
        }
    }
}
