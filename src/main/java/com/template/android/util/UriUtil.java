/*
 * Converts between Uris and files. getPathFromUri turns a file Uri into its path and a content Uri
 * into the path in its MediaStore DATA column; it returns null for other schemes or when no path
 * is found. getImageFileUri30 inserts a JPEG entry under Pictures into MediaStore and returns its
 * new Uri. getFileUri24 wraps a file in a FileProvider Uri whose authority is the package name
 * plus ".fileprovider".
 */
package com.template.android.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

public class UriUtil {

    /**
     * file/content Uri 转文件路径
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            // A file Uri already holds the path.
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String path = null;
            String[] projection = {MediaStore.MediaColumns.DATA};
            // A query failure prints its stack trace and yields null. try-with-resources closes
            // the cursor.
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    // Providers without a DATA column report -1, which leaves the result null.
                    if (index >= 0) {
                        path = cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return path;
        }
        return null;
    }

    /**
     * Android 11+：在 MediaStore 中创建图片，返回其 content Uri
     */
    public static Uri getImageFileUri30(Context context, File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        // Only metadata is inserted and no image data is written, so the returned Uri points to an
        // empty entry. insert returns null when it fails.
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Android 7+：FileProvider Uri
     */
    public static Uri getFileUri24(Context context, File file) {
        // getUriForFile throws IllegalArgumentException for a file outside the provider's
        // configured paths.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
