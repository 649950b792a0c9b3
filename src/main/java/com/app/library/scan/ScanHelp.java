package com.app.library.scan;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * Opens the scanner and decodes camera frames with ZXing. The scanner answers RESULT_OK with
 * the decoded text under KEY_RESULT ("RESULT").
 */
public class ScanHelp {
    public static final int REQUEST_CODE_SCAN = 1000;
    public static final String KEY_RESULT = "RESULT";

    /** Whether the device has a camera to scan with. */
    public static boolean isSupportTakingPictures(Context context) {
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /** Starts the scanner for REQUEST_CODE_SCAN; the context must be an activity. */
    public static void openScan(Context context) {
        if (!(context instanceof Activity)) return;
        ((Activity) context).startActivityForResult(ScanActivity.newIntent(context), REQUEST_CODE_SCAN);
    }

    /**
     * Decodes a QR code (or another common code) from a camera frame in NV21/YUV order: only
     * its luminance plane, width x height bytes, is read. Null when no code is found.
     */
    public static String decode(byte[] data, int width, int height) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(BarcodeFormat.QR_CODE,
                BarcodeFormat.CODE_128, BarcodeFormat.EAN_13));
        MultiFormatReader reader = new MultiFormatReader();
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (ReaderException | IllegalArgumentException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
