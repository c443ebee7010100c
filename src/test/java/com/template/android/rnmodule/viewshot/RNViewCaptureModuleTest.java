/*
 * Checks the view capture module's saveImage and takeSnapshot on an RN page with native graphics,
 * so images are really encoded and decoded. saveImage gets a file URL or base64 text and answers
 * through a callback. takeSnapshot looks up a view by the tag 4242 and answers through a Promise
 * whose resolve stores the value and whose rejects store only the error code. Both helpers clear
 * the shared answer list and run idle() before they read it.
 */
package com.template.android.rnmodule.viewshot;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.template.android.TestSupport;
import com.template.android.activity.RNActivity;
import com.template.android.util.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RNViewCaptureModuleTest {

    /**
     * Shared by both helpers and cleared before each call, so answer.get(0) is always the latest
     * result.
     */
    private final List<Object> answer = new ArrayList<>();
    private RNActivity page;
    private RNViewCaptureModule capture;

    @Before
    public void setUp() {
        TestSupport.reset();
        ReactContext context = TestSupport.startRN();
        page = TestSupport.openRNPage(context, "box/share");
        capture = context.getNativeModule(RNViewCaptureModule.class);
    }

    private List<Object> saveImage(String imgPath, String base64) {
        answer.clear();
        capture.saveImage(imgPath, base64, args -> answer.addAll(Arrays.asList(args)));
        TestSupport.idle();
        return answer;
    }

    private static void assertJpegInDCIM(List<Object> answer) throws Exception {
        assertEquals(true, answer.get(0));
        // The answer is true plus the saved path; the file must sit in the DCIM camera folder, be
        // 60 wide and be a JPEG even though a PNG was given.
        File saved = new File((String) answer.get(1));
        assertEquals(new File(FileUtil.getPublicDCIMCameraPath()), saved.getParentFile());
        BitmapFactory.Options decoded = new BitmapFactory.Options();
        // Passing options to decodeFile fills outMimeType, which shows the saved bytes were
        // re-encoded as JPEG.
        assertEquals(60, BitmapFactory.decodeFile(saved.getPath(), decoded).getWidth());
        assertEquals("image/jpeg", decoded.outMimeType);
    }

    @Test
    public void saveImageWritesAJpegIntoDCIM() throws Exception {
        Bitmap red = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        File file = new File(FileUtil.getCacheImagePath(), "shot.png");
        Files.write(file.toPath(), png.toByteArray());

        assertJpegInDCIM(saveImage("file://" + file.getPath(), null));
        assertJpegInDCIM(saveImage(null, Base64.encodeToString(png.toByteArray(), Base64.DEFAULT)));
        assertEquals(Arrays.asList(false), saveImage(null, null));
    }

    private Object takeSnapshot(Map<String, Object> options) {
        answer.clear();
        // 4242 is the id that takeSnapshotDrawsTheViewWithThatTag gives its view; resolve stores
        // the value and each reject stores only the code.
        capture.takeSnapshot(4242, Arguments.makeNativeMap(options), new Promise() {
            public void resolve(Object value) {
                answer.add(value);
            }

            public void reject(String code, String message) {
                answer.add(code);
            }

            public void reject(String code, String message, Throwable throwable) {
                answer.add(code);
            }
        });
        TestSupport.idle();
        return answer.get(0);
    }

    private static Bitmap decodeBase64(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Test
    public void takeSnapshotDrawsTheViewWithThatTag() {
        View view = new View(page);
        view.setId(4242);
        view.setBackgroundColor(Color.RED);
        ((ViewGroup) page.findViewById(android.R.id.content)).addView(view, new ViewGroup.LayoutParams(100, 50));
        TestSupport.idle();

        // With no options the result is a file path to an image that is 100 wide and red at its
        // centre (50, 25).
        Bitmap file = BitmapFactory.decodeFile((String) takeSnapshot(Map.of()));
        assertEquals(100, file.getWidth());
        assertEquals(Color.RED, file.getPixel(50, 25));

        float density = page.getResources().getDisplayMetrics().density;
        // Width 40 is in dp: at density d the image is 40d wide and keeps the 2:1 ratio at 20d
        // high, so at density 1 it is 40 by 20.
        Bitmap scaled = decodeBase64((String) takeSnapshot(Map.of("format", "jpg", "result", "base64", "width", 40.0)));
        assertEquals((int) (40 * density), scaled.getWidth());
        assertEquals((int) (20 * density), scaled.getHeight());

        // data-uri gives a header and a base64 payload split at the comma, and PNG is the default
        // format.
        String[] dataUri = ((String) takeSnapshot(Map.of("result", "data-uri"))).split(",");
        assertEquals("data:image/png;base64", dataUri[0]);
        assertEquals(100, decodeBase64(dataUri[1]).getWidth());
    }

    @Test
    public void takeSnapshotRejectsAnUnsupportedFormatAndAMissingView() {
        // An unsupported format and a missing view both reject with E_UNABLE_TO_SNAPSHOT; no view
        // tagged 4242 exists in this test.
        assertEquals("E_UNABLE_TO_SNAPSHOT", takeSnapshot(Map.of("format", "gif")));
        assertEquals("E_UNABLE_TO_SNAPSHOT", takeSnapshot(Map.of()));
    }
}
