/*
 * Probes at runtime whether the camera and storage can actually be used, instead of reading
 * permission flags. Each check opens the resource, reports success only if that works, and then
 * frees what it opened.
 */
package com.app.other.utils;

import android.content.Context;
import android.hardware.Camera;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class WonderfulPermissionUtils {
    /**
     * 检查相机权限
     * @return true or false
     */
    public static boolean isCanUseCamera(Context context) {
        // A null camera counts as no access; an opened camera is released at once so other code
        // can open it.
        Camera mCamera = WonderfulCameraUtils.getCameraInstance(context,Camera.CameraInfo.CAMERA_FACING_FRONT);
        if (mCamera == null) {
            return false;
        }else {
            mCamera.release();
            return true;
        }
    }


    public static boolean isCanUseStorage(Context mContext){
        boolean isScan = false;

        byte[] in = "hello world".getBytes();
        // A probe file written, read and then deleted; a null path from the file helper fails the
        // check at once.
        File file = WonderfulFileUtils.getCommonPathFile(mContext,"/a.test");
        if (file == null){
            return false;
        }

        FileOutputStream fos = null;
        FileInputStream fis = null;
        try {
            fos = new FileOutputStream(file);
            fis = new FileInputStream(file);
            fos.write(in);

            // Reads a single byte; reaching the next line without an IOException is what counts as
            // usable storage.
            fis.read();
            isScan = true;
        } catch (IOException e) {
            e.printStackTrace();
            isScan = false;
        }finally {
            try {
                if(fos!=null)
                    fos.close();
                if(fis!=null)
                    fis.close();

                // The probe file is deleted in finally, so it is removed whether the write
                // succeeded or not.
                if(file!= null)
                    file.delete();

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return isScan;
    }

}
