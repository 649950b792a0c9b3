/*
 * Feeds ScanActivity camera preview frames containing a QR code drawn into an NV21 luminance
 * plane. It then checks that the activity finishes with RESULT_OK and the decoded text under
 * ScanHelp.KEY_RESULT. The shadow camera's preview size is set to 240 by 240, so the frame
 * dimensions the activity reads from the camera match the bytes it is given.
 */
package com.app.library.scan;

import android.app.Activity;
import android.app.Application;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@SuppressWarnings("deprecation")
public class ScanActivityTest {

    @Test
    public void aFrameShowingAQrCodeReturnsItsTextUnderResult() throws Exception {
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        int size = 240;
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(size, size);
        camera.setParameters(parameters);

        // an NV21 frame: the luminance plane shows the code, the colour plane is grey
        BitMatrix code = new QRCodeWriter().encode("merchant:42", BarcodeFormat.QR_CODE, size, size);
        // NV21 holds width times height luminance bytes followed by half as many interleaved
        // chroma bytes: 240 * 240 * 3 / 2 = 86400 bytes.
        byte[] frame = new byte[size * size * 3 / 2];
        // The whole buffer is filled with 128 first, so the chroma plane stays at the mid value;
        // the loop then overwrites only the luminance part.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size; y++) {
            // A dark module becomes luminance 0 and a light one 255. BitMatrix.get takes x before
            // y, while the frame is laid out row by row.
            for (int x = 0; x < size; x++) frame[y * size + x] = (byte) (code.get(x, y) ? 0 : 255);
        }
        // A blank frame goes first, so the activity has to ignore a frame carrying no code and
        // keep scanning.
        activity.onPreviewFrame(new byte[size * size * 3 / 2], camera);
        // The real frame is resubmitted each round and the looper drained, so the result posted
        // back can run; this stops once the activity finishes or after 300 rounds.
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            activity.onPreviewFrame(frame, camera);
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("merchant:42", shadowOf(activity).getResultIntent().getStringExtra(ScanHelp.KEY_RESULT));
    }
}
