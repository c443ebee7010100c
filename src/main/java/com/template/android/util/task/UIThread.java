/*
 * Process and main-thread helpers. getCurProcessName matches this pid against ActivityManager's
 * running processes; if that fails it uses Application.getProcessName on API 28 and later, and
 * otherwise returns null. isMainProcess compares that name with the package name. runOnUiThread
 * posts to a Handler on the main looper.
 */
package com.template.android.util.task;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;

public class UIThread {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        // Reached only when the process list is unavailable or has no entry for this pid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        return null;
    }

    public static boolean isMainProcess(Context context) {
        String processName = getCurProcessName(context);
        // 取不到进程名时按主进程处理
        return TextUtils.isEmpty(processName) || processName.equals(context.getPackageName());
    }

    public static void runOnUiThread(Runnable runnable) {
        // Always posts, even when already on the main thread, so the runnable runs on a later loop
        // pass and never inline.
        handler.post(runnable);
    }
}
