/*
 * Queues a file download through the system DownloadManager and listens for its completion.
 * download validates the URL, checks that the system downloads provider is enabled, enqueues the
 * request and registers a completion receiver on the activity passed to the constructor. Each
 * broadcast makes checkStatus look up the reported download; a failure shows a toast, and a
 * success or failure unregisters the receiver.
 */
package com.template.android.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

public class DownloadUtil {

    private Activity mContext;
    private DownloadManager downloadManager;
    /**
     * Id of the most recently enqueued request; checkStatus reads the id from the broadcast
     * instead of this field.
     */
    private long downloadId = 0;

    public DownloadUtil(Activity context) {
        this.mContext = context;
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public void download(String url, String fname) {
        if(TextUtils.isEmpty(url)) {
            return;
        }

        if (mContext == null || downloadManager == null) {
            return;
        }

        // When the downloads provider is disabled, its settings page is opened and this download
        // is dropped, not retried.
        if (!checkDownloadManagerEnable(mContext)) {
            return;
        }

        try {
            // The URL is decoded first and then parsed; with no file name given, the last path
            // segment is used, e.g. .../files/app.apk gives app.apk.
            Uri uri = Uri.parse(Uri.decode(url));
            if(TextUtils.isEmpty(fname)) {
                fname = uri.getLastPathSegment();
            }

            DownloadManager.Request request = new DownloadManager.Request(uri);

            request.setTitle(AppUtil.getAppName());
            request.setAllowedOverRoaming(false);
            request.allowScanningByMediaScanner();
            request.setVisibleInDownloadsUi(true);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fname);
            downloadId = downloadManager.enqueue(request);

            // The receiver is registered after each enqueue; checkStatus unregisters it once a
            // finished or failed status is seen.
            mContext.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean checkDownloadManagerEnable(Context context) {
        try {
            // Any exception while reading the enabled state, such as the package not existing, is
            // treated as disabled.
            int state = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                // 下载管理器被禁用，跳转到其应用详情页
                try {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri data = Uri.parse("package:" + "com.android.providers.downloads");
                    intent.setData(data);
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                    context.startActivity(intent);
                }
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void checkStatus(Intent intent) {
        try {
            // The id comes from the broadcast extra, defaulting to -1, so the status looked up is
            // that of whichever download the broadcast reports.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
            Cursor c = downloadManager.query(query);
            if (c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                switch (status) {
                    // Unfinished states leave the receiver registered for a later broadcast.
                    case DownloadManager.STATUS_PAUSED:
                    case DownloadManager.STATUS_PENDING:
                    case DownloadManager.STATUS_RUNNING:
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL: {
                        String filePath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        if (!TextUtils.isEmpty(filePath)) {
                            Uri.parse(filePath);
                        }
                        unRegisterReceiver();
                    }
                        break;
                    // Failure and any unrecognized status both show a centered toast and stop
                    // listening.
                    case DownloadManager.STATUS_FAILED:
                    default:
                        ToastUtil.showCenter(mContext, "下载失败");
                        unRegisterReceiver();
                        break;
                }
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkStatus(intent);
            try {
                // Notification clicks open the system downloads list; FLAG_ACTIVITY_NEW_TASK is
                // set since the receiver's context may not be an activity.
                if (intent.getAction() != null && intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
                    Intent viewDownloadIntent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                    viewDownloadIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(viewDownloadIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Must follow a registration made by download; unregistering a receiver that is not registered
     * throws IllegalArgumentException.
     */
    public void unRegisterReceiver() {
        mContext.unregisterReceiver(receiver);
    }

}
