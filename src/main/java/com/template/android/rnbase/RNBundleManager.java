/*
 * Manages one locally stored bundle. download fetches a zip into a new directory, unpacks it,
 * writes a flag file and saves the bundle info under a preference key. getBundleInfo accepts that
 * saved record only if it matches the running app version name and both the bundle file and the
 * flag file exist. Any rejected record wipes the whole bundle root and stores null. An accepted
 * record is cached in curBundleInfo, and saveBundleInfo never updates that cache, so a newer
 * download is picked up only in a new process.
 */
package com.template.android.rnbase;

import android.text.TextUtils;

import com.template.android.api.DownloadResponseHandler;
import com.template.android.api.base.HttpUtil;
import com.template.android.base.Config;
import com.template.android.bean.RNBundleInfo;
import com.template.android.util.AppUtil;
import com.template.android.util.CryptoUtil;
import com.template.android.util.DateUtil;
import com.template.android.util.FileUtil;
import com.template.android.util.L;
import com.template.android.util.SPUtil;
import com.template.android.util.task.UIThread;

import java.io.File;
import java.util.List;
import java.util.Map;

public class RNBundleManager {

    private static RNBundleInfo curBundleInfo;

    /**
     * Returns the bundle root (external files dir in debug builds), or a subdirectory when fname
     * is non-empty, and creates the directory before returning it.
     */
    private static String getBundleFilePath(String fname) {
        String filePath = FileUtil.getFilesDir("bundle");
        if (Config.isDebug) {
            filePath = FileUtil.getExternalFilesDir("bundle");
        }

        if (!TextUtils.isEmpty(fname)) {
            // The subdirectory path ends with a separator, so callers append file names directly.
            filePath += fname + File.separator;
        }
        FileUtil.createDir(filePath);
        return filePath;
    }

    /**
     * Returns -1 when there is no valid bundle.
     */
    public static int getBundleId() {
        RNBundleInfo info = getBundleInfo();
        return info == null ? -1 : info.getId();
    }

    public static String getBundleFile() {
        RNBundleInfo info = getBundleInfo();
        if (info == null) {
            return null;
        }

        return info.getLocalPath() + "index.android.bundle";
    }

    public static void saveBundleInfo(RNBundleInfo info) {
        SPUtil.putObject("sp_rnBundleInfo", info);
    }

    /**
     * Returns the cached record, or loads and validates the saved one. Any failed check clears the
     * disk and the preference.
     */
    private static RNBundleInfo getBundleInfo() {
        if (curBundleInfo != null) {
            return curBundleInfo;
        }

        RNBundleInfo _bundleInfo = SPUtil.getObject("sp_rnBundleInfo", RNBundleInfo.class);

        if (_bundleInfo == null) {
            saveBundleInfo(null);
            return null;
        }

        // A record is discarded if its id is not positive, its path or version is empty, or its
        // version differs from the running app, e.g. saved under 1.2.0 while running 1.3.0. The
        // whole root is deleted, not only this bundle's directory.
        if (_bundleInfo.getId() <= 0 ||
                TextUtils.isEmpty(_bundleInfo.getLocalPath()) ||
                TextUtils.isEmpty(_bundleInfo.getAppVersion()) ||
                !_bundleInfo.getAppVersion().equals(AppUtil.getAppVersionName())) {
            FileUtil.deleteFile(getBundleFilePath(null));
            saveBundleInfo(null);
            return null;
        }

        try {
            File bundleFile = new File(_bundleInfo.getLocalPath() + "index.android.bundle");
            // The flag is written only after a successful unzip, so its presence marks a completed
            // extraction.
            File flagFile = new File(_bundleInfo.getLocalPath() + "flag-" + _bundleInfo.getId());
            if (bundleFile.exists() && flagFile.exists()) {
                curBundleInfo = _bundleInfo;
                return curBundleInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when either file is missing or the check throws.
        FileUtil.deleteFile(getBundleFilePath(null));
        saveBundleInfo(null);
        return null;
    }

    /**
     * Overload without a listener. The result only tells whether the download was started.
     */
    public static boolean download(int id, String url) {
        RNBundleInfo bundleInfo = new RNBundleInfo();
        bundleInfo.setId(id);
        bundleInfo.setUrl(url);

        return RNBundleManager.download(bundleInfo, null);
    }

    public static boolean download(final RNBundleInfo info, final OnDownloadListener listener) {
        // Rejects input without a positive id or a URL before touching the disk.
        if (info == null || info.getId() <= 0 || TextUtils.isEmpty(info.getUrl())) {
            return false;
        }

        info.setAppVersion(AppUtil.getAppVersionName());
        // The directory name joins a millisecond timestamp, the id and the MD5 of the URL, so
        // repeated calls for the same id and URL get separate directories.
        String fname = DateUtil.getNowStr("yyyyMMddHHmmssSSS") + "-" + info.getId() + "-" + CryptoUtil.md5(info.getUrl());
        info.setLocalPath(getBundleFilePath(fname));

        L.v("RNBundleManager=====> download start  id: " + info.getId() + "  url: " + info.getUrl());

        String zipFilePath = info.getLocalPath() + "bundle.zip";
        // The request is asynchronous. Every listener call is posted to the UI thread.
        HttpUtil.getInstance().download(info.getUrl(), null, new DownloadResponseHandler(zipFilePath) {
            @Override
            public void onSuccess(int statusCode, File file, Map<String, List<String>> headers) {
                super.onSuccess(statusCode, file, headers);

                // Only an unzip result of 1 counts as success. Then the zip is deleted, the flag
                // written and the info saved, in that order, so a saved record never points at an
                // unflagged directory.
                if (FileUtil.unzip(file, info.getLocalPath()) == 1) {
                    FileUtil.deleteFile(file.getAbsolutePath());
                    FileUtil.createFile(info.getLocalPath(), "flag-" + info.getId());
                    RNBundleManager.saveBundleInfo(info);
                    L.v("RNBundleManager=====> download end  id: " + info.getId() + "  filePath: " + info.getLocalPath());
                    UIThread.runOnUiThread(() -> {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    });
                } else {
                    // Only this download's directory is removed. A previously saved bundle stays
                    // in place.
                    FileUtil.deleteFile(info.getLocalPath());
                    UIThread.runOnUiThread(() -> {
                        if (listener != null) {
                            listener.onFailure();
                        }
                    });
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                super.onFailure(statusCode, content, error);
                FileUtil.deleteFile(info.getLocalPath());
                L.v("RNBundleManager=====> download fail  id: " + info.getId() + "   err: " + error.toString());
                UIThread.runOnUiThread(() -> {
                    if (listener != null) {
                        listener.onFailure();
                    }
                });
            }

            @Override
            public void onProgressUpdate(int currentLength, int totalLength) {
                super.onProgressUpdate(currentLength, totalLength);
                UIThread.runOnUiThread(() -> {
                    if (listener != null) {
                        listener.onProgressUpdate(currentLength, totalLength);
                    }
                });
            }
        });

        // true means the request was issued, not that it succeeded.
        return true;
    }

    public interface OnDownloadListener {
        void onSuccess();

        void onFailure();

        void onProgressUpdate(int currentLength, int totalLength);
    }

}
