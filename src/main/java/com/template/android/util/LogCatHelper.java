/*
 * Builds a per-day log directory and writes or deletes log files there on TaskManager's pool.
 * Every write or delete does nothing unless the debug flag was true when the class loaded.
 */
package com.template.android.util;

import android.net.Uri;
import android.text.TextUtils;

import com.template.android.base.Config;
import com.template.android.util.task.TaskManager;

import java.io.File;

public class LogCatHelper {
    /**
     * Copied once when the class is initialised.
     */
    private static final boolean isDebug = Config.isDebug;

    public static String getFileDir(String childPath){

        // Produces the cache log path followed by today's date as yyyy-MM-dd and a slash;
        // childPath is appended after that with no extra separator.
        final String fileDir = FileUtil.getCacheLogPath() + DateUtil.getNowStr("yyyy-MM-dd") + "/";

        if (!TextUtils.isEmpty(childPath)){
            return fileDir + childPath;
        }

        return fileDir;
    }

    public static void cleanAllLogFile(){
        if (!isDebug){
            return;
        }
        TaskManager.getInstance().submitPool(new Runnable() {
            @Override
            public void run() {
                FileUtil.deleteFile(FileUtil.getCacheLogPath());
            }
        });
    }


    public static void writeToFile(final File logFile,final String content){
        if (!isDebug || logFile == null){
            return;
        }

        // The write runs on a pool thread, so the file may not exist or hold the content yet when
        // this method returns.
        TaskManager.getInstance().submitPool(new Runnable() {
            @Override
            public void run() {
                FileUtil.writeFile(logFile,content,false);
            }
        });
    }

    /**
     * 按时间戳写入文件
     * @param childPath 文件名前缀
     */
    public static void writeToFile(String childPath, String content) {
        if (!isDebug || TextUtils.isEmpty(childPath)) {
            return;
        }
        String fileName = childPath + "-" + System.currentTimeMillis();
        try {
            // Uri.encode escapes characters such as '/', which keeps a prefix like net/req as a
            // single file name (net%2Freq-…). If encoding throws, the unencoded name is used.
            fileName = Uri.encode(fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        writeToFile(FileUtil.createFile(getFileDir(null), fileName), content);
    }

}
