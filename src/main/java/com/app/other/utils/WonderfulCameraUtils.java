/*
 * Opens a camera of the legacy android.hardware.Camera API by scanning camera ids for the wanted
 * facing and opening the first one that matches.
 */
package com.app.other.utils;

import android.content.Context;
import android.hardware.Camera;

/**
 * Camera helpers.
 */
public class WonderfulCameraUtils {

    /**
     * Opens the first camera facing this way (Camera.CameraInfo.CAMERA_FACING_*); null when there
     * is none or it cannot be opened (no permission, in use).
     */
    public static Camera getCameraInstance(Context context, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing != facing) {
                // Camera ids run from 0 to getNumberOfCameras() - 1, and one CameraInfo is reused
                // for each id.
                continue;
            }
            try {
                return Camera.open(id);
            } catch (RuntimeException e) {
                // Only the first camera with the wanted facing is tried; if opening it throws, the
                // method returns null without trying any later camera with the same facing.
                return null;
            }
        }
        return null;
    }
}
