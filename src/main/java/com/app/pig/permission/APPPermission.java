/*
 * Builds the runtime permission list this app asks for (storage, location, and camera when
 * supported) and passes it to PermissionHelper as a single group.
 */
package com.app.pig.permission;

import android.content.Context;
import android.os.Build;

import com.app.library.permission.PermissionHelper;
import com.app.library.scan.ScanHelp;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class APPPermission {

    private static String[] permissions(final Context context) {
        List<String> permissionList = new ArrayList<>();
        // 存储卡读取权限
        permissionList.addAll(Arrays.asList(Permission.Group.STORAGE));
        // 获取定位信息的权限
        permissionList.addAll(Arrays.asList(Permission.Group.LOCATION));

        // 兼容Android 10(Q)版本
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            // Added only when the device runs exactly Android 10 (API 29); any other SDK level
            // skips it.
            permissionList.add("android.permission.ACCESS_BACKGROUND_LOCATION");
        }

        // 判断是否支持设备的拍照功能
        if (ScanHelp.isSupportTakingPictures(context)) {
            // 设备相机权限
            permissionList.addAll(Arrays.asList(Permission.Group.CAMERA));
        }

        // The array is sized exactly to the list, so toArray fills it rather than allocating
        // another.
        return permissionList.toArray(new String[permissionList.size()]);
    }

    /**
     * 申请权限
     *
     * @param context 上下文
     */
    public static void requestPermissions(final Context context) {
        // Wrapped as a one-element outer array, so all permissions go out together as one group.
        PermissionHelper.getInstance().requestPermission(context, new String[][]{APPPermission.permissions(context)});
    }
}
