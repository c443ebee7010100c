/*
 * Launches the system gallery picker and crop screen, and loads, rotates, compresses, saves and
 * converts bitmaps. The one-Uri cropImage creates an empty JPEG in the public Pictures folder,
 * records its path and Uri in the static crop fields, and hands off to the full overload; the
 * caller reads those fields back in onActivityResult. getLocalBitmap decodes bounds first, picks
 * inSampleSize from the view size, decodes, then rotates by the EXIF orientation;
 * parseDCIMImageToCache uses it and writes a JPEG copy into the cache images folder. File creation
 * goes through FileUtil, and failures come back as null or false.
 */
package com.template.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.template.android.base.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * <p>图片处理工具类</p>
 */
public class ImageUtil {
    /**
     * 要添加 CAMERA（，WRITE_EXTERNAL_STORAGE）权限
     */
    public static Uri cameraImageUri; // 要从Activity中拍照，返回后把这个变量也要还原，记得在onSaveInstanceState和onRestoreInstanceState中保存
    public static String cameraImagePath; // 拍照保存的图片

    /**
     * Set by the one-Uri cropImage just before the crop screen starts; being static, a second crop
     * request overwrites the values of an earlier one.
     */
    public static Uri cropImageUri;     // 裁剪后输出的图片
    public static String cropImagePath; // 裁剪后输出的图片

    /**
     * 打开手机的相册去选择图片
     * @param aty
     * @param fragment
     * @param requestCode
     */
    public static void openLocalImage(Activity aty, Fragment fragment, int requestCode) {
        try {
            // The picked image's Uri comes back in onActivityResult under requestCode, to the
            // fragment when one is given; otherwise aty is used.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                aty.startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 裁剪图片，结果需要在onActivityResult()中处理
     * @param aty 当前Activity
     * @param fragment  当前Fragment
     * @param requestCode 自定义（必须>=0）
     * @param fromFile  要裁剪的图片信息（在从相机拍照的话，应该要保存这个Uri）
     */
    public static void cropImage(Activity aty, Fragment fragment, int requestCode, Uri fromFile) {
        // The fragment's context is preferred, so aty may be null when a fragment is passed.
        Context context = fragment != null ? fragment.getContext() : aty;
        try {
            String fileName = "IMG_" + System.currentTimeMillis() + ".jpeg";
            File toFile = FileUtil.createFile(FileUtil.getPublicPicturePath(), fileName);
            Uri toUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? UriUtil.getImageFileUri30(context, toFile) : Uri.fromFile(toFile);

            // Recorded before the crop screen starts so the result handler can locate the output
            // file.
            cropImagePath = toFile.getAbsolutePath();
            cropImageUri = toUri;

            // Passing -1 for both sizes makes the crop output 500 by 500.
            ImageUtil.cropImage(aty, fragment, requestCode, fromFile, toUri, -1, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 裁剪图片
     * @param aty 当前Activity
     * @param fragment  当前Fragment
     * @param requestCode 自定义（必须>=0）
     * @param fromFile  要裁剪的图片信息
     * @param toFile  输出图片的保存位置，为null时不进行裁剪
     * @param width 裁剪之后输出图片的宽度，可以为-1表示默认
     * @param height 裁剪之后输出图片的高度，可以为-1表示默认
     */
    public static void cropImage(Activity aty, Fragment fragment, int requestCode,
                                 Uri fromFile, Uri toFile, int width, int height) {
        // Without both a source and an output Uri, no crop screen is started.
        if (fromFile == null || toFile == null) {
            return;
        }
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 这里最好尽早授权，不能在后面
            intent.setDataAndType(fromFile, "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, toFile);
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 9998);    // 裁剪框比例
            intent.putExtra("aspectY", 9999);
            // A width or height of zero or less falls back to 500.
            intent.putExtra("outputX", width > 0 ? width : 500);      // 输出图片大小
            intent.putExtra("outputY", height > 0 ? height : 500);
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("noFaceDetection", true);
            // With return-data false, the cropped image is expected at the EXTRA_OUTPUT Uri
            // instead of inside the result Intent.
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                aty.startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            L.v("cropImage================>" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 把一个图片的uri保存到指定本地文件
     * @param c
     * @param fromUri 要保存的uri
     * @param toPath 保存路径，最好包含完整路径
     * @return 返回保存到的文件，或者为null
     */
    public static File uriToPath(Context c, Uri fromUri, String toPath) {
        File file = null;
        InputStream is = null;
        ByteArrayOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            is = c.getContentResolver().openInputStream(fromUri);
            if (is != null) {
                file = new File(toPath); // 存储路径
                file.createNewFile();// 这句话很重要，否则文件就是文件夹了！

                // The whole content is buffered in memory before anything is written to disk.
                bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[10240];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                bos.close();
                byte[] datas = bos.toByteArray();
                // Empty content writes nothing, but the empty file created above is still
                // returned.
                if (datas.length > 0) {
                    fos = new FileOutputStream(file);
                    fos.write(datas);
                    fos.flush();
                }
                if (fos != null) {
                    fos.close();
                }
                is.close();
                return file;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 递归清除控件的背景图和图片
     */
    public static void recycleBitmap(ViewGroup vg) {
        if (vg == null) {
            return;
        }
        try {
            // Only the children's backgrounds are cleared, not vg's own; drawable references are
            // dropped rather than Bitmap.recycle being called.
            int count = vg.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = vg.getChildAt(i);
                child.setBackgroundDrawable(null);
                if (child instanceof ViewGroup) {
                    ImageUtil.recycleBitmap((ViewGroup) child);
                } else if (child instanceof ImageView) {
                    ((ImageView) child).setImageDrawable(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * 把一个图片保存到本地DCIM，返回文件完整路径
     * @param bitmap
     * @param fileName  要保存的文件名，如果不指定的话，可传null
     * @return
     */
    public static File saveBitmapToDCIM(Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return null;
        }
        // A missing name becomes "IMG<millis>.jpeg".
        fileName = TextUtils.isEmpty(fileName) ? ("IMG" + System.currentTimeMillis() + ".jpeg") : fileName;
        // If createFile returns null, saveBitmapToFile returns false and this method returns null.
        File file = FileUtil.createFile(FileUtil.getPublicDCIMCameraPath(), fileName);
        if (ImageUtil.saveBitmapToFile(bitmap, file, 100)) {
            // Sent only after a successful write, so the media scanner indexes a complete file.
            ImageUtil.sendMediaUpdateBroadcast(BaseApplication.getInstance(), file); // 发送广播系统文件
            return file;
        }
        return null;
    }

    /**
     * 保存Bitmap到本地文件
     * @param bitmap
     * @param outputFile 输出文件路径
     * @param quality 保存图片质量, 0 ~ 100
     * @return false保存失败/true保存OK
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, File outputFile, int quality) {
        if (bitmap == null || outputFile == null) {
            return false;
        }
        // Out-of-range quality is clamped to maximum: 150 or -1 both become 100.
        if (quality < 0 || quality > 100) {
            quality = 100;
        }
        ByteArrayOutputStream baos = null;
        FileOutputStream out = null;
        try {
            baos = new ByteArrayOutputStream();
            // The output is always JPEG, whatever the file's extension.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            out = new FileOutputStream(outputFile);
            out.write(baos.toByteArray());
            out.flush();
        } catch (OutOfMemoryError oe) {
            oe.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 发送媒体扫描广播更新媒体文件
     * @param c
     * @param file 要更新的文件
     */
    public static void sendMediaUpdateBroadcast(Context c, File file) {
        if (c == null || file == null) {
            return;
        }
        try {
            // ACTION_MEDIA_SCANNER_SCAN_FILE with the file's Uri asks the media scanner to index
            // that one file.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            c.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 图片对象压缩，并保存到缓存目录（用于压缩拍照到DICM目录下的图片，或者从相机Uri获取到的文件路径传入）<br />
     * 注意：压缩后的图片保存在缓存目录，后续不再需要时应自行删除
     * @param filePath 要进行压缩的文件
     * @param quality 压缩后保存的图片质量, 0 ~ 100
     * @param viewWidth 展示该图片的容器控件width
     * @param viewHeight 展示该图片的容器控件height
     * @return 压缩后的文件，需要记录这个保存的值，因为后续可能会要删除
     */
    public static File parseDCIMImageToCache(String filePath, int quality, int viewWidth, int viewHeight) {
        L.v("parseDCIMImageToCache=====>" + filePath);
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        Bitmap bitmap = ImageUtil.getLocalBitmap(filePath, viewWidth, viewHeight);
        if (bitmap == null) {
            return null;
        }
        // The suffix is copied from the source path, so "a.png" yields a ".png" name holding JPEG
        // data; a path with no dot gets ".jpg".
        int index = filePath.lastIndexOf(".");
        String subffix = (index == -1) ? ".jpg" : filePath.substring(index);

        String fileName = "IMG" + System.currentTimeMillis() + subffix;
        File compressedFile = FileUtil.createFile(FileUtil.getCacheImagePath(), fileName);

        // 放在Cache目录下，不会被媒体扫描到
        boolean saved = ImageUtil.saveBitmapToFile(bitmap, compressedFile, quality);
        // The bitmap is recycled whether or not saving succeeded, so it cannot be used after this
        // call.
        bitmap.recycle();
        if (saved) {
            return compressedFile;
        }
        // On failure the file created for the output is deleted so no empty file is left in the
        // cache.
        if (compressedFile != null) {
            compressedFile.delete();
        }
        return null;
    }

    /**
     * 加载本地图片，并自动根据控件大小进行inSampleSize<br />
     * 内存不足时返回null
     * @param filePath
     * @param viewWidth 展示该图片的容器控件width
     * @param viewHeight 展示该图片的容器控件height
     * @return
     */
    public static Bitmap getLocalBitmap(String filePath, int viewWidth, int viewHeight) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inJustDecodeBounds = true; // 只获取图片宽和高，以便下面的判断
            // With inJustDecodeBounds set, no pixels are allocated; only outWidth and outHeight
            // are filled for the sample-size calculation.
            BitmapFactory.decodeFile(filePath, op);
            int sampleSize = ImageUtil.calculateInSampleSize(op, viewWidth, viewHeight);
            op.inSampleSize = sampleSize;
            op.inJustDecodeBounds = false;
            op.inInputShareable = true; // 内存不足时可以回收
            bitmap = BitmapFactory.decodeFile(filePath, op);
            // Rotation comes after decoding; rotatingImageView recycles the decoded bitmap when it
            // returns a new one.
            int degree = ImageUtil.readPictureDegree(filePath);
            bitmap = ImageUtil.rotatingImageView(bitmap, degree);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 根据容器控件大小，计算出需要inSampleSize的比例<br />
     * @param options BitmapFactory.Options
     * @param maxWidth 图片能展示的空间控件大小
     * @param maxHeight
     * @return
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
        // For example, a 4000x3000 image in a 1000x1000 view gives round(4.0)=4 and round(3.0)=3,
        // so 4; a width of 1500 would round 1.5 up to 2.
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSizeW = 1, inSampleSizeH = 1;
        // A non-positive limit leaves that side at 1; an image smaller than the view can round to
        // 0, which the decoder treats like 1.
        if (maxWidth > 0) {
            inSampleSizeW = Math.round((float) width / (float) maxWidth);
        }
        if (maxHeight > 0) {
            inSampleSizeH = Math.round((float) height / (float) maxHeight);
        }
        return Math.max(inSampleSizeW, inSampleSizeH);
    }

    /**
     * 读取图片的旋转角度<br />
     * @param srcPath
     * @return
     */
    public static int readPictureDegree(String srcPath) {
        int degree = 0;
        try {
            if (TextUtils.isEmpty(srcPath)) {
                return degree;
            }
            ExifInterface exifInterface = new ExifInterface(srcPath);
            // A missing tag reads as ORIENTATION_NORMAL, giving 0.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                // Flipped and transposed orientations fall here and report 0, so they are not
                // rotated.
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 旋转图片
     * @param bitmap 原始图片
     * @param rotate 旋转角度
     * @return
     */
    public static Bitmap rotatingImageView(Bitmap bitmap, int rotate) {
        if (bitmap == null) {
            return null;
        }
        try {
            Bitmap finalBitmap = null;
            Matrix matrix = new Matrix();
            matrix.postRotate(rotate); // 按角度旋转
            // With a 0 rotation and full bounds, createBitmap can return the same instance, which
            // the identity check below keeps from being recycled.
            finalBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (finalBitmap == null) { // 防止该方法返回为null
                finalBitmap = bitmap;
            }
            if (bitmap != finalBitmap) { // 生成了新图片时回收原图
                bitmap.recycle();
            }
            return finalBitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // Out of memory returns null, and the input bitmap is not recycled in that case.
        return null;
    }

    /**
     * base64转为bitmap
     * @param base64Data
     * @return
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        if (TextUtils.isEmpty(base64Data)) {
            return null;
        }
        try {
            // Malformed base64 throws IllegalArgumentException, which is caught; bytes that are
            // not an image make decodeByteArray return null.
            byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * bitmap转换为byte字节
     * @param bitmap
     * @return
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Always JPEG at quality 90, so transparency in the bitmap is not kept.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            byte[] result = baos.toByteArray();
            baos.close();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // ============================================================================================

    public static String getLoadingGif() {
        // Returns a fixed file name string; no file is checked or loaded.
        return "refresh_loading.gif";
    }

}
