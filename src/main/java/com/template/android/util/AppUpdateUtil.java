/*
 * Shows an update dialog for a new APK version, downloads the APK with progress on an AsyncTask,
 * and installs it only if the archive's first signature hashes to the same MD5 as the running
 * app's. show fills the dialog and sets url and fileName. The update button calls download, which
 * either reuses an existing non-empty file in the external "apks" cache folder or starts a
 * DownloadTask. onPostExecute resets the download state, closes the dialog, and then installs or
 * shows a failure toast. The close button cancels any running task and deletes the file at
 * filePath.
 */
package com.template.android.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.template.android.bean.AppUpdateInfo;
import com.ynjkeji.boxgo.mhdr.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class AppUpdateUtil {

    /**
     * downloadTask and isDownload together keep at most one download running; both are reset by
     * cancelDownload and by onPostExecute.
     */
    private DownloadTask downloadTask;
    private boolean isDownload;
    /**
     * Absolute path of the APK. It is set when a download starts or an existing file is reused,
     * and is read by the close button and by installProcess.
     */
    private String filePath;
    private String fileName;

    private String url;

    private Dialog dialog;
    private Activity activity;

    private ImageView bgImageView;
    private TextView versionTextView;
    private TextView descTextView;
    private TextView btnView;

    private LinearLayout progressLayout;
    private ProgressBar progressBar;
    private TextView progressTextView;
    private ImageView closeImg;

    public AppUpdateUtil(Activity activity) {
        this.activity = activity;
        initDialog();
    }

    public void show(AppUpdateInfo updateInfo) {
        // If any of version, APK url or description is missing, nothing is shown.
        if (updateInfo == null) return;
        if (TextUtils.isEmpty(updateInfo.newVersion)) return;
        if (TextUtils.isEmpty(updateInfo.apkUrl)) return;
        if (TextUtils.isEmpty(updateInfo.desc)) return;
        versionTextView.setText("v" + updateInfo.newVersion);
        // The description text uses "<br/>" as a line break, which is turned into a newline for
        // the TextView.
        descTextView.setText(updateInfo.desc.replaceAll("<br/>", "\n"));
        // Level 2 hides the close button. Since the dialog is not cancelable, the user can then
        // only proceed with the update.
        closeImg.setVisibility(updateInfo.level == 2 ? View.GONE : View.VISIBLE);
        btnView.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        url = updateInfo.apkUrl;
        // The version becomes the file base name with dots replaced, for example "1.2.0" gives
        // "1_2_0", later saved as "1_2_0.apk".
        fileName = updateInfo.newVersion.replaceAll("\\.", "_");
        showDialog();
    }

    private void initDialog() {
        dialog = new Dialog(activity, R.style.DialogFadeInTheme);
        // Back and outside touches are ignored, so only the close button, a reused file or a
        // finished download dismiss the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_app_update_layout);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attr = window.getAttributes();
        // The dialog takes 80% of the screen width, and the header image keeps a 0.5533 height
        // ratio. For example, a 1080 px screen gives a width of 864 and a height of 478.
        int width = (int) (SystemUtil.getScreenWidth() * 0.8);
        attr.width = width;
        window.setAttributes(attr);

        bgImageView = window.findViewById(R.id.bgImageView);
        versionTextView = window.findViewById(R.id.versionTextView);
        descTextView = window.findViewById(R.id.descTextView);
        btnView = window.findViewById(R.id.btnView);

        progressLayout = window.findViewById(R.id.progressLayout);
        progressBar = window.findViewById(R.id.progressBar);
        progressTextView = window.findViewById(R.id.progressTextView);
        closeImg = window.findViewById(R.id.closeImg);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bgImageView.getLayoutParams();
        params.width = width;
        params.height = (int) (width * 0.5533);
        bgImageView.setLayoutParams(params);
        progressBar.setProgress(0);

        btnView.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        closeImg.setVisibility(View.VISIBLE);

        // Closing stops the download and removes the partial or finished file, so a later attempt
        // downloads again.
        closeImg.setOnClickListener(v -> {
            cancelDownload();
            FileUtil.deleteFile(filePath);
            dismissDialog();
        });

        // Swaps the button for the progress row before the download starts, so repeated taps
        // cannot reach download while the button is hidden.
        btnView.setOnClickListener(v -> {
            btnView.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
            progressTextView.setText("正在更新(0%)");
            download(url);
        });
    }

    private void showDialog() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void download(final String url) {
        // Ignores the request while a task is already running.
        if (isDownload) return;
        String name = fileName + ".apk";
        if (TextUtils.isEmpty(name)) {
            name = CryptoUtil.md5(url) + ".apk";
        }
        if (!name.endsWith(".apk")) {
            name = name + ".apk";
        }
        // Slashes are replaced so the name cannot point outside the "apks" folder.
        if (name.contains("/")) {
            name = name.replaceAll("/", "-");
        }
        String path = FileUtil.getExternalCacheDir("apks");
        File file = new File(path, name);
        // A readable, non-empty file with the same name is treated as already downloaded and goes
        // straight to the signature check, without a network request.
        if (file.exists() && file.length() > 0 && file.canRead()) {
            dismissDialog();
            filePath = file.getAbsolutePath();
            installProcess();
        } else {
            // Cancels any earlier task before starting a new one, so only one writes to filePath.
            cancelDownload();
            startDownload(url, name, path);
        }
    }

    private void startDownload(String url, String fileName, String dirPath) {
        File file = FileUtil.createFile(dirPath, fileName);
        // If the file cannot be created, no task starts and the progress row stays at 0%.
        if (file == null) return;
        filePath = file.getAbsolutePath();
        try {
            downloadTask = new DownloadTask();
            downloadTask.execute(url, file.getAbsolutePath());
            isDownload = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cancelDownload() {
        isDownload = false;
        if (downloadTask != null) {
            downloadTask.cancel(true);
            downloadTask = null;
        }
    }

    class DownloadTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            InputStream input = null;
            OutputStream output = null;
            boolean complete = false;
            try {
                URL url = new URL(params[0]);
                URLConnection connection = url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                int fileLength = connection.getContentLength();
                // A missing (-1) or zero Content-Length stops with null, which onPostExecute
                // reports as a failed download.
                if (fileLength <= 0) return null;
                input = connection.getInputStream();
                output = new FileOutputStream(params[1]);
                byte[] data = new byte[4096];
                int total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    output.write(data, 0, count);
                    // Progress is published only while the byte count is within the declared
                    // length, so the percentage never goes above 100.
                    if (total <= fileLength) {
                        publishProgress(fileLength, total);
                    }
                }
                output.flush();
                // The download counts as complete only when the bytes read exactly equal the
                // declared length. Otherwise the file is deleted below and null is returned.
                complete = total == fileLength;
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
            if (!complete) {
                FileUtil.deleteFile(params[1]);
                return null;
            }
            return params[1];
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            double max = progress[0];
            int pos = progress[1];
            // Converts the byte counts to a whole percentage. For example, 500000 of 2000000 bytes
            // gives 25.
            int p = (int) (((double) pos / max) * 100);
            if (progressBar != null) {
                progressBar.setProgress(p);
            }
            if (progressTextView != null) {
                progressTextView.setText("正在更新(" + p + "%)");
            }
        }

        @Override
        protected void onPostExecute(String result) {
            downloadTask = null;
            isDownload = false;
            dismissDialog();
            // Installs only when a path came back and the bar shows its maximum. A short read or a
            // failed connection shows the network-error toast instead.
            if (result != null && progressBar != null && progressBar.getMax() == progressBar.getProgress()) {
                installProcess();
            } else {
                ToastUtil.showBottom(activity, "下载失败，请检查网络连接！");
            }
        }

    }

    private void installProcess() {
        // A file whose signature does not match the app's is deleted and reported with the same
        // toast as a failed download.
        if (!isSignedLikeApp(filePath)) {
            FileUtil.deleteFile(filePath);
            ToastUtil.showBottom(activity, "下载失败，请检查网络连接！");
            return;
        }
        SystemUtil.installAPK(activity, filePath);
    }

    /**
     * Reads the archive's signatures without installing it and compares the MD5 of the first one
     * with AppUtil.getAppSign. A missing signature or any exception gives false.
     */
    private boolean isSignedLikeApp(String path) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            if (info == null || info.signatures == null || info.signatures.length == 0) return false;
            String sign = CryptoUtil.md5(info.signatures[0].toCharsString());
            return !TextUtils.isEmpty(sign) && TextUtils.equals(sign, AppUtil.getAppSign());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
