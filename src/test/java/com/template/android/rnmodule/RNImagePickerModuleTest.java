/*
 * Checks the image picker module end to end on a Robolectric RN page. JS calls launchImageLibrary,
 * the module starts a pick intent for a result, and the test answers that intent through
 * ShadowActivity. When editing is allowed, a crop intent follows the pick and the JS callback
 * waits for the crop's result. Answers carry a code: 1 with a compressed copy in the cache image
 * folder, 0 when the gallery or the crop is closed, -1 for an unreadable file, and -2 when storage
 * permission is refused below Android 10. Native graphics mode makes JPEG encoding and decoding
 * real, so the widths checked are real ones.
 */
package com.template.android.rnmodule;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.template.android.TestSupport;
import com.template.android.activity.RNActivity;
import com.template.android.util.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RNImagePickerModuleTest {

    /**
     * The map the JS callback last received; it stays null until the module answers.
     */
    private ReadableMap answer;
    private RNActivity page;
    /**
     * Shadow of page, kept so tests can read the next started intent and feed results back to it.
     */
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 200 x 100 bitmap gives the width 200 that assertCompressedCopyInCache checks after
        // compression.
        Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    private static Uri file(byte[] content) throws Exception {
        // The source is placed in the public DCIM camera folder, away from the cache image folder
        // where its copy must land.
        File file = new File(FileUtil.getPublicDCIMCameraPath(), "picked.jpg");
        Files.write(file.toPath(), content);
        return Uri.fromFile(file);
    }

    /** JS calls launchImageLibrary on an RN page; the picker opened answers with that image. */
    private void pick(boolean allowsEditing, Uri image) {
        pick(allowsEditing, Activity.RESULT_OK, image);
    }

    private void pick(boolean allowsEditing, int resultCode, Uri image) {
        // The React context and the page are created here, after the test has written its image
        // file.
        ReactContext context = TestSupport.startRN();
        page = TestSupport.openRNPage(context, "mine/avatar");
        context.getNativeModule(RNImagePickerModule.class).launchImageLibrary(
                Arguments.makeNativeMap(Map.of("allowsEditing", allowsEditing)), args -> answer = (ReadableMap) args[0]);
        // idle() lets the module start the picker on the page before the shadow is asked for it.
        TestSupport.idle();
        shadow = shadowOf(page);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // The chosen image travels as the result intent's data, as a gallery returns it;
        // resultCode lets callers simulate a closed gallery.
        shadow.receiveResult(picker, resultCode, new Intent().setData(image));
    }

    private void assertCompressedCopyInCache() {
        assertEquals(1, answer.getInt("code"));
        // The answered uri is turned back into a file so its folder, name and byte length can be
        // compared with the answer's fields; fileSize is expected as a decimal string.
        File copy = new File(Uri.parse(answer.getString("uri")).getPath());
        assertEquals(new File(FileUtil.getCacheImagePath()), copy.getParentFile());
        assertEquals(copy.getName(), answer.getString("fileName"));
        assertEquals(String.valueOf(copy.length()), answer.getString("fileSize"));
        // A width of 200 shows the copy decodes as an image of the source's size.
        assertEquals(200, BitmapFactory.decodeFile(copy.getPath()).getWidth());
    }

    @Test
    public void pickedImageComesBackAsCompressedCopyInCache() throws Exception {
        pick(false, file(jpeg()));
        assertCompressedCopyInCache();
    }

    @Test
    public void allowsEditingStartsTheCropAndReturnsItsOutput() throws Exception {
        Uri image = file(jpeg());
        pick(true, image);
        // With editing allowed, the next started intent is the crop action on the picked uri, and
        // no answer has gone to JS yet.
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(image, crop.getData());
        assertNull(answer);

        // The crop writes to the uri the module passed as EXTRA_OUTPUT, so a JPEG stream is
        // registered for that uri before the crop result is returned.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(page.getContentResolver()).registerInputStream(output, new ByteArrayInputStream(jpeg()));
        shadow.receiveResult(crop, Activity.RESULT_OK, null);
        // The answer is polled for instead of checked after idle(), so the test allows the crop
        // output to be handled on another thread.
        TestSupport.waitFor(() -> answer != null);
        assertCompressedCopyInCache();
    }

    /** The user closes the gallery, or the crop screen, without a picture: JS is answered with code 0. */
    @Test
    public void closedGalleryGivesCodeZero() {
        pick(false, Activity.RESULT_CANCELED, null);
        assertEquals(0, answer.getInt("code"));
    }

    @Test
    public void cancelledCropGivesCodeZero() throws Exception {
        pick(true, file(jpeg()));
        // The next started intent is the crop; cancelling it answers code 0 with no uri.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(0, answer.getInt("code"));
        assertFalse(answer.hasKey("uri"));
    }

    @Test
    public void unreadableImageGivesCodeMinusOne() throws Exception {
        // Text bytes are saved as picked.jpg, so the file is found but cannot be decoded as an
        // image.
        pick(false, file("not an image".getBytes()));
        assertEquals(-1, answer.getInt("code"));
        assertFalse(answer.hasKey("uri"));
    }

    /** Below Android 10 the storage permission is asked first; refused, JS gets code -2. */
    @Test
    public void refusedStoragePermissionGivesCodeMinusTwo() {
        ReactContext context = TestSupport.startRN();
        page = TestSupport.openRNPage(context, "mine/avatar");
        // SDK_INT is lowered to Android 9 only around the call and restored in finally, so a
        // failing call cannot leave later tests at the wrong level; VANILLA_ICE_CREAM is the level
        // the other tests run at.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            context.getNativeModule(RNImagePickerModule.class).launchImageLibrary(
                    Arguments.createMap(), args -> answer = (ReadableMap) args[0]);
            TestSupport.idle();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
        shadow = shadowOf(page);
        // Below Android 10 the first started intent is the permission request, answered here with
        // the permission names and results extras, both denied.
        Intent request = shadow.getNextStartedActivityForResult().intent;
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", denied));
        TestSupport.idle();
        assertEquals(-2, answer.getInt("code"));
        // After the refusal no picker is started.
        assertNull(shadow.getNextStartedActivityForResult());
    }
}
