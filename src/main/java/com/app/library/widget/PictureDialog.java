/*
 * Asks for storage permission, plus camera permission when the device has an activity that can
 * take photos. Once PermissionHelper reports the grant, it shows a bottom sheet offering take
 * photo, choose from album and cancel. The chosen option is forwarded to ICallBack and the sheet
 * is cancelled. Denial shows a toast, and the sheet is not built. The same camera-support check
 * decides both the permission list and whether the take-photo row is visible. Swiping the sheet
 * fully down also cancels the dialog.
 */
package com.app.library.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.app.library.R;
import com.app.library.permission.PermissionHelper;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PictureDialog {

    public interface ICallBack {

        /**
         * 拍照
         */
        void onTakingPictures();

        /**
         * 从相册中选择图片
         */
        void onChooseFromAlbum();

        /**
         * 取消
         */
        void onCancel();
    }

    /**
     * The capture intent is only used as a query to find activities that can take a photo; it is
     * never started here.
     */
    private final Intent CAPTURE_IMAGE = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

    /**
     * 手机是否支持拍照
     *
     * @param context 上下文
     * @return true=支持拍照; false=不支持拍照;
     */
    private boolean isSupportTakingPictures(Context context) {
        // Camera counts as supported when at least one activity resolves the capture intent with
        // MATCH_DEFAULT_ONLY; if none resolve, the list is empty and this returns false.
        return context.getPackageManager().queryIntentActivities(
                CAPTURE_IMAGE, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * 需要申请的权限
     *
     * @param context 上下文
     * @return 权限组
     */
    private String[] permissions(Context context) {
        List<String> permissions = new ArrayList<>();
        // Storage is always requested, and camera is added only where a capture activity exists,
        // so a device with no camera app is asked for the storage group alone.
        permissions.addAll(Arrays.asList(Permission.Group.STORAGE));
        if (isSupportTakingPictures(context)) {
            permissions.addAll(Arrays.asList(Permission.Group.CAMERA));
        }

        return permissions.toArray(new String[permissions.size()]);
    }


    /**
     * The callback is never called directly from here; only a granted request leads to the sheet
     * whose rows notify callBack.
     */
    public void showDialog(final Context context, final ICallBack callBack) {

        PermissionHelper.getInstance().requestPermission(context, new PermissionHelper.ICallBack() {
            @Override
            public void onGranted() {

                show(context, callBack);
            }

            @Override
            public void onDenied() {

                Toast.makeText(context, "权限未授权", Toast.LENGTH_SHORT).show();
            }
        }, permissions(context));
    }

    private void show(Context context, final ICallBack callBack) {
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_picture_dialog, null);
        // This is the same check used for the permission list, so the take-photo row is hidden
        // exactly when camera permission was not requested.
        view.findViewById(R.id.tv_taking_pictures).setVisibility(isSupportTakingPictures(context) ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_taking_pictures).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack == null) {
                    return;
                }
                callBack.onTakingPictures();
                close(dialog);
            }
        });
        view.findViewById(R.id.tv_choose_from_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack == null) {
                    return;
                }
                callBack.onChooseFromAlbum();
                close(dialog);
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack == null) {
                    return;
                }
                callBack.onCancel();
                close(dialog);
            }
        });

        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);

        // The dialog's internal sheet container is found by the design library id so that swipe
        // handling can be attached to its behavior.
        View bottomSheetView = dialog.getDelegate().findViewById(android.support.design.R.id.design_bottom_sheet);
        if (bottomSheetView == null) {
            return;
        }

        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // A full swipe down cancels the dialog, and the behavior is set back to collapsed
                // so it does not stay in the hidden state.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dialog.cancel();
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });
        dialog.show();
    }

    /**
     * Uses cancel rather than dismiss, so the dialog goes through its cancel path before being
     * dismissed.
     */
    private void close(BottomSheetDialog dialog) {
        if (dialog == null) {
            return;
        }
        dialog.cancel();
    }
}
