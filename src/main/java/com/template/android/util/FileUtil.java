/*
 * Builds storage folder paths, creates them on disk, and does basic file work: creating, deleting,
 * listing, reading, writing and unzipping files. Most folder getters build a path string ending in
 * the separator, call createDir so the folder exists, and return that string;
 * getPublicDownloadPath returns its path without creating it. createFile deletes an existing
 * regular file before recreating it, so writeFile without append and unzip both start each target
 * from an empty file. Failures are caught, printed with printStackTrace, and reported as null,
 * false or 0 instead of being thrown. The app-private paths get their context from
 * BaseApplication.getInstance() through getApplication.
 */
package com.template.android.util;

import android.app.Application;
import android.os.Environment;
import android.text.TextUtils;

import com.template.android.base.BaseApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * <p>文件处理工具类</p>
 */
public class FileUtil {
    /**
     * 获取对应的文件目录
     * 示例：getFilesDir=====>/data/user/0/com.template.android/files/
     */
    public static String test() {
        // Calling this creates every folder it reports on, except Download, because each getter
        // except getPublicDownloadPath calls createDir.
        StringBuilder sb = new StringBuilder();
        sb.append("\n");
        sb.append("getFilesDir              =====> ").append(FileUtil.getFilesDir(null)).append("\n");
        sb.append("getExternalFilesDir      =====> ").append(FileUtil.getExternalFilesDir(null)).append("\n");
        sb.append("getExternalCacheDir      =====> ").append(FileUtil.getExternalCacheDir(null)).append("\n");
        sb.append("getCacheLogPath          =====> ").append(FileUtil.getCacheLogPath()).append("\n");
        sb.append("getCacheImagePath        =====> ").append(FileUtil.getCacheImagePath()).append("\n");
        sb.append("getPublicDCIMCameraPath  =====> ").append(FileUtil.getPublicDCIMCameraPath()).append("\n");
        sb.append("getPublicPicturePath     =====> ").append(FileUtil.getPublicPicturePath()).append("\n");
        sb.append("getPublicDownloadPath    =====> ").append(FileUtil.getPublicDownloadPath()).append("\n");
        String info = sb.toString();
        L.v("FileUtil=====>" + info);
        return info;
    }

    /**
     * 获取当前Application
     */
    private static Application getApplication() {
        return BaseApplication.getInstance();
    }

    /**
     * 获取/data/user/0/com.template.android/files/下的指定文件夹，如果指定了目录名字，那么按照指定目录来，否则按照实际路径来
     * @param path  要生成的指定目录名字，可为null
     * @return  返回目录完整地址
     */
    public static String getFilesDir(String path) {
        // getFilesDir() returns a File, and the concatenation uses its path string; for example,
        // path "logs" gives "<files>/logs/", while a null or empty path leaves the base folder
        // with its trailing separator.
        String tempPath = getApplication().getFilesDir() + File.separator;
        if (!TextUtils.isEmpty(path)) {
            tempPath += path + File.separator;
        }
        FileUtil.createDir(tempPath);
        return tempPath;
    }

    /**
     * 获取externalFilesDir路径，如果指定了目录名字，那么按照指定目录来，否则按照实际路径来
     * @param path  要生成的指定目录名字，可为null
     * @return  返回目录完整地址
     */
    public static String getExternalFilesDir(String path) {
        // Unlike the other getters, path is not appended here: it is passed to getExternalFilesDir
        // as the subfolder type, and the platform returns that subfolder, or the root for null.
        String tempPath = getApplication().getExternalFilesDir(path) + File.separator;
        FileUtil.createDir(tempPath);
        return tempPath;
    }

    /**
     * 获取当前APP的外部缓存目录的绝对路径，如果指定了目录名字，那么按照指定目录来，否则按照实际路径来
     * @param path  要生成的指定目录名字，可为null
     * @return  返回目录完整地址
     */
    public static String getExternalCacheDir(String path) {
        // The optional name is appended as a single subfolder; for example, "images" gives
        // "<externalCache>/images/", and createDir then makes any missing levels.
        String tempPath = getApplication().getExternalCacheDir() + File.separator;
        if (!TextUtils.isEmpty(path)) {
            tempPath += path + File.separator;
        }
        FileUtil.createDir(tempPath);
        return tempPath;
    }

    /**
     * 专用于存放log
     * @return  返回目录完整地址
     */
    public static String getCacheLogPath() {
        return FileUtil.getExternalCacheDir("logs");
    }

    /**
     * 专用于存放Image
     * @return  返回目录完整地址
     */
    public static String getCacheImagePath() {
        return FileUtil.getExternalCacheDir("images");
    }

    /**
     * 获取大家公有部分文件夹，如拍照的图片等，与自己APP专用的文件不一样
     * /storage/emulated/0/DCIM/Camera/
     */
    public static String getPublicDCIMCameraPath() {
        // The public DCIM folder gets a "Camera" subfolder, which createDir creates on the next
        // line if it is missing.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator;
        path += "Camera" + File.separator;
        FileUtil.createDir(path);
        return path;
    }

    /**
     * 获取公眾图片目录
     * /storage/emulated/0/Pictures/
     */
    public static String getPublicPicturePath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator;
        FileUtil.createDir(path);
        return path;
    }

    /**
     * 获取公眾下载路径
     * @return eg: /storage/emulated/0/Download/
     */
    public static String getPublicDownloadPath() {
        // No createDir call here, so the path is returned whether or not the folder exists.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator;
    }

    /**
     * 创建文件夹，注意，文件要自己创建，不能依靠此方法创建文件夹，否则就是文件夹了
     * @return 返回文件夹，失败时为null
     */
    public static File createDir(String dirPath) {
        // A null or empty path returns null without touching the disk.
        if (TextUtils.isEmpty(dirPath)) {
            return null;
        }
        File dir = null;
        try {
            dir = new File(dirPath);
            // mkdirs also creates missing parent folders, and its return value is ignored, so a
            // non-null result only means no exception was thrown.
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return dir;
    }

    /**
     * 会返回创建后的文件路径
     */
    public static File createFile(String dirPath, String fileName) {
        // Nulls become empty strings so the concatenation below never produces the text "null".
        if (dirPath == null) {
            dirPath = "";
        }
        if (fileName == null) {
            fileName = "";
        }
        // A separator is added only when missing: ("/a/b","x.txt") and ("/a/b/","x.txt") both give
        // "/a/b/x.txt", and an empty dirPath leaves fileName as a relative path.
        if (!TextUtils.isEmpty(dirPath) && !dirPath.endsWith(File.separator)) {
            dirPath += File.separator;
        }
        return createFile(dirPath + fileName);
    }

    /**
     * 创建文件，会返回创建后的文件路径，如果指定名字的文件已经存在的话，那么会删除从前创建的文件，在重新生成该文件
     * @param path  文件路径
     * @return 返回文件路径
     */
    public static File createFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = null;
        try {
            file = new File(path);
            // An existing regular file is removed so createNewFile can succeed and the file starts
            // empty; a directory at this path is kept, so createNewFile then returns false and the
            // method returns null.
            if (file.exists() && file.isFile()) {
                file.delete();
            }
            // Parent folders must exist before createNewFile; for a bare name with no parent,
            // getParentFile returns null and the resulting exception is caught, giving null.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // A false result, meaning the file could not be created, falls through to return null.
            if (file.createNewFile()) {
                return file;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除文件，如果是文件夹则直接递归删除文件夹里面的文件，否则直接删除
     * @param path 文件路径
     * @return true 表示删除文件成功
     */
    public static boolean deleteFile(String path) {
        // An empty path counts as nothing to delete and reports success, as does a path that does
        // not exist.
        if (TextUtils.isEmpty(path)) {
            return true;
        }
        boolean result = true;
        try {
            File file = new File(path);
            if (file.exists()) {
                // For a folder, each child is deleted recursively, and one failure marks the
                // result false while the remaining children are still tried; the folder itself is
                // left in place.
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (files != null && files.length > 0) {
                        for (File f : files) {
                            if (!deleteFile(f.getAbsolutePath())) {
                                result = false;
                            }
                        }
                    }
                } else {
                    result = file.delete();
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 把一个文件解压到指定目录
     * @param zipFile 要被解压的过程文件
     * @param toPath 目标文件存放路径
     * @return 0解压失败/1解压成功
     */
    public static int unzip(File zipFile, String toPath) {
        L.v("unzip======>zipFile: " + zipFile.getAbsolutePath() + "  toPath: " + toPath);
        // An empty toPath or a missing archive skips extraction and returns 0.
        if (!TextUtils.isEmpty(toPath) && zipFile.exists()) {
            if (!toPath.endsWith(File.separator)) {
                toPath += File.separator;
            }
            ZipInputStream zipInputStream = null;
            FileOutputStream outStream = null;
            byte[] buffer = new byte[4096];
            int nRead;
            try {
                zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
                // The canonical target folder plus a trailing separator serves as the prefix that
                // each entry's resolved path is checked against.
                String basePath = new File(toPath).getCanonicalPath() + File.separator;
                ZipEntry zipEntry = null;
                // Entries are read in sequence; after getNextEntry, reads on the stream return
                // only that entry's bytes.
                while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                    String entryName = zipEntry.getName();
                    // 跳过解压后会落到目标目录之外的条目
                    if (!new File(toPath + entryName).getCanonicalPath().startsWith(basePath)) {
                        continue;
                    }
                    if (zipEntry.isDirectory()) {
                        // Folder entry names end in "/", which is stripped before createDir; for
                        // example, "img/" becomes toPath + "img".
                        FileUtil.createDir(toPath + entryName.substring(0, entryName.length() - 1));
                        continue;
                    } else {
                        // createFile also makes parent folders, so a file entry extracts even when
                        // its folder entry comes later or is absent; if it returns null, the
                        // FileOutputStream constructor throws and the whole unzip returns 0.
                        File file = FileUtil.createFile(toPath + entryName);
                        outStream = new FileOutputStream(file);
                        // read returns -1 at the end of the current entry, not the end of the
                        // archive.
                        while ((nRead = zipInputStream.read(buffer)) != -1) {
                            outStream.write(buffer, 0, nRead);
                        }
                        outStream.flush();
                        outStream.close();
                        // The stream is closed here and cleared so the finally block does not
                        // close it a second time.
                        outStream = null;
                    }
                }
                // Returns 1 once every entry has been handled, including entries skipped by the
                // containment check.
                return 1;
            } catch (Exception e) {
                L.v("unzip======>" + e.toString());
                e.printStackTrace();
            } finally {
                try {
                    if (outStream != null) {
                        outStream.close();
                    }
                    if (zipInputStream != null) {
                        zipInputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    /**
     * 写文本文件
     * @param file 目标文件
     * @param content 内容
     * @param append true: 会接着之前的内容写入
     * @return 0写失败/1写成功
     */
    public static int writeFile(File file, String content, boolean append) {
        if (content == null) {
            content = "";
        }
        // getBytes() uses the platform default charset, while readFile decodes as UTF-8.
        return writeFile(file, content.getBytes(), append);
    }

    /**
     * 写二进制文件
     * @param file 目标文件
     * @param datas 数据
     * @param append true: 会接着之前的内容写入
     * @return 0写失败/1写成功
     */
    public static int writeFile(File file, byte[] datas, boolean append) {
        if (file == null || datas == null) {
            return 0;
        }
        boolean result = false;
        FileOutputStream stream = null;
        try {
            // When not appending, or when the file is missing, createFile recreates it empty,
            // deleting any previous content first.
            if (!append || !file.exists()) {
                FileUtil.createFile(file.getAbsolutePath());
            }
            // createFile can fail without throwing, so existence is checked again before opening
            // the stream.
            if (!file.exists()) {
                return 0;
            }
            stream = new FileOutputStream(file, append); // true的意思是往后面追加内容，而不是删除之前的
            stream.write(datas);
            stream.flush();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result ? 1 : 0;
    }

    /**
     * 读取File文件内容，使用FileInputStream顺序读取
     * @param file  可传入文本文件或者二进制文件
     * @return 文件内容
     */
    public static String readFile(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        String content = null;
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            // The buffer is sized from available() and filled by one read call, then decoded as
            // UTF-8; a missing file or any failure gives null.
            byte[] datas = new byte[is.available()];
            is.read(datas);
            content = new String(datas, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    /**
     * 获取指定目录下的所有文件列表，不递归子目录
     * @param path 目录
     * @return 该目录下的所有文件绝对路径
     */
    public static List<String> getAllFile(String path) {
        List<String> files = new ArrayList<>();
        if (TextUtils.isEmpty(path)) {
            return files;
        }
        try {
            // A trailing separator is added only when missing; listFiles returns null when the
            // path is not a readable folder, which leaves the list empty.
            path = path.endsWith(File.separator) ? path : (path + File.separator);
            File dir = new File(path);
            File[] fileArrays = dir.listFiles();
            if (fileArrays != null && fileArrays.length > 0) {
                for (File f : fileArrays) {
                    // Subfolders are listed alongside files, and they are not descended into.
                    files.add(f.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return files;
    }
}
