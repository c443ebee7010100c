/*
 * Downloads an APK into the external "apks" cache directory and passes it to
 * SystemUtil.installAPK, showing a non-cancelable progress dialog that the constructor builds
 * once. The public startDownload reopens the dialog for a repeat of the running URL. Otherwise it
 * resets the dialog and calls download, which picks a file name and either installs an existing
 * non-empty file or starts a DownloadTask. The task streams bytes in the background and reports
 * percentages to the dialog. onPostExecute installs only when the bar is full, and otherwise
 * deletes the file. The fields url, filePath, isDownload and downloadTask are state shared by all
 * these paths.
 */
package com.template.android.util;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ynjkeji.boxgo.mhdr.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadApkUtil {

    private Dialog dialog;
    private TextView titleTextView;
    private TextView speedTxtView;
    private ProgressBar progressBar;
    private TextView tipTextView;
    private ImageView closeImg;

    /**
     * True from a successful execute until the task ends or cancelDownload runs; it stops a second
     * task from starting.
     */
    private boolean isDownload;
    private String url;
    /**
     * Absolute path of the target APK, set before install or download and used to install or
     * delete it.
     */
    private String filePath;
    private DownloadTask downloadTask;

    private Activity activity;

    public DownloadApkUtil(Activity activity) {
        this.activity = activity;
        initDialog();
    }

    public void startDownload(String url) {
        L.v("startDownload====> " + url);

        if(TextUtils.isEmpty(url)) {
            return;
        }

        // The same URL is already downloading, so only the dialog is reopened and the transfer is
        // not restarted.
        if(url.equals(this.url) && isDownload) {
            showDialog();
            return;
        }

        this.url = url;
        resetDialog();
        showDialog();
        download(url);
    }

    private void initDialog() {
        dialog = new Dialog(activity, R.style.DialogFadeInTheme);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_download_layout);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // Dialog width is 62% of the screen width, e.g. a 1080 px screen gives (int) 669.6 = 669
        // px.
        params.width = (int) (SystemUtil.getScreenWidth() * 0.62);
        window.setAttributes(params);

        titleTextView = window.findViewById(R.id.titleTextView);
        speedTxtView = window.findViewById(R.id.speedTxtView);
        progressBar = window.findViewById(R.id.progressBar);
        tipTextView = window.findViewById(R.id.tipTextView);
        closeImg = window.findViewById(R.id.closeImg);

        speedTxtView.setText("正在下载...");
        progressBar.setMax(100);
        progressBar.setProgress(0);
        speedTxtView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        closeImg.setVisibility(View.VISIBLE);

        // Closing cancels the task, deletes whatever was written to filePath, then hides the
        // dialog.
        closeImg.setOnClickListener((v) -> {
            cancelDownload();
            FileUtil.deleteFile(filePath);
            dismissDialog();
        });
    }

    private void download(String url) {
        if(isDownload) { //正在下载
            return;
        }

        String fileName = null;
        try {
            // The name is the last path segment of the decoded URL, e.g. ".../files/app-v2.apk"
            // gives "app-v2.apk".
            fileName = Uri.parse(Uri.decode(url)).getLastPathSegment();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(TextUtils.isEmpty(fileName)) {
            // Falls back to the value of CryptoUtil.md5 for the URL when no segment can be read.
            fileName = CryptoUtil.md5(url) + ".apk";
        }

        if(!fileName.endsWith(".apk")) {
            // Appends the extension, so "setup" becomes "setup.apk".
            fileName = fileName + ".apk";
        }

        if(fileName.contains("/")) { // 替换路径中的 '/'
            fileName = fileName.replaceAll("/", "-");
        }

        // This local filePath is the cache directory and shadows the field, which is set only once
        // the target file is known.
        String filePath = FileUtil.getExternalCacheDir("apks");
        File file = new File(filePath, fileName); // 下载文件

        if (file.exists() && file.length() > 0 && file.canRead()) { // 如果文件存在、有内容、可读权限，则安装
            // An existing file is reused, so the dialog opened by startDownload is closed and
            // install begins with no network access.
            dismissDialog();
            this.filePath = file.getAbsolutePath();
            installProcess();
        } else {
            cancelDownload(); // 取消之前的下载
            startDownload(url, fileName, filePath);
        }
    }

    private void resetDialog() {
        if(dialog != null) {
            speedTxtView.setText("正在下载...");
            progressBar.setMax(100);
            progressBar.setProgress(0);
        }
    }

    private void showDialog() {
        if(dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private void dismissDialog() {
        if(dialog != null) {
            dialog.dismiss();
        }
    }

    private void startDownload(String url, String fileName, String filePath) {
        // When createFile returns null, nothing starts and isDownload stays false.
        File file = FileUtil.createFile(filePath, fileName);
        if(file == null) {
            return;
        }
        this.filePath = file.getAbsolutePath();
        try {
            downloadTask = new DownloadTask();
            downloadTask.execute(url, file.getAbsolutePath());
            // Set only after execute succeeds, so a thrown exception leaves the object free to try
            // again.
            isDownload = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cancelDownload() {
        // Cleared first so download() does not return early. After cancel(true), AsyncTask calls
        // onCancelled rather than onPostExecute.
        isDownload = false;
        if(downloadTask != null) {
            downloadTask.cancel(true);
            downloadTask = null;
        }
    }

    private void installProcess() {
        SystemUtil.installAPK(activity, filePath);
    }

    /**
     * Params are the URL and the destination path. Progress values are the content length and the
     * bytes so far. The result is the destination path.
     */
    class DownloadTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            long total = 0L;
            try {
                URL url = new URL(sUrl[0]);
                URLConnection connection = url.openConnection();
                connection.setDoInput(true);
                connection.connect();

                int fileLength = connection.getContentLength(); //返回文件的长度
                // An unknown (-1) or zero length returns before anything is written. The bar then
                // stays at 0, and onPostExecute treats this as a failure.
                if (fileLength <= 0) { //文件长度未知或为空
                    return null;
                }

                input = connection.getInputStream(); //输入流
                output = new FileOutputStream(sUrl[1]); //输出流

                byte data[] = new byte[4096];
                int count;
                while ((count = input.read(data)) != -1) {
                    //下载显示进度
                    total += count;
                    //将文件读取的长度写入到输出流中
                    output.write(data, 0, count);
                    //更新进度
                    if (total <= fileLength) {
                        // Progress is published only while the byte count has not passed the
                        // declared length, which keeps the percentage at or below 100.
                        publishProgress(fileLength, (int) total);
                    }
                }
                output.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (output != null) {
                        output.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The path is returned even after a caught exception. Success is therefore judged by
            // the progress bar in onPostExecute, not by this value.
            return sUrl[1];
        }

        @Override
        protected void onProgressUpdate(Integer... progress) { //更新进度的方法
            // Bytes over length as a percentage, e.g. 2048 of 8192 gives 25. The double cast keeps
            // the integer division from truncating to 0.
            int curProgress = (int) (progress[1] / (double) progress[0] * 100);
            if(speedTxtView != null) {
                speedTxtView.setText((curProgress) + "%");
            }
            if(progressBar != null) {
                progressBar.setProgress(curProgress);
            }
        }

        @Override
        protected void onPostExecute(String result) { //下载结束后需要执行的方法
            // Runs on the UI thread and clears the task state first, so a later startDownload can
            // begin a fresh download.
            downloadTask = null;
            isDownload = false;
            dismissDialog();
            // Completion is inferred from the bar reaching 100, which needs the last published
            // total to equal the content length.
            if(progressBar != null && progressBar.getMax() == progressBar.getProgress()) {
                // 安装流程
                installProcess();
            } else {
                FileUtil.deleteFile(filePath); // 不留下残缺的安装包
                ToastUtil.showBottom(activity, "下载失败，请检查网络连接！");
            }
        }
    }

}
