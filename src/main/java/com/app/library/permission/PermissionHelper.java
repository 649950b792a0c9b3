/*
 * Requests Android runtime permissions through AndPermission, using RuntimeRationale when a
 * rationale is needed. A grant calls onGranted. A denial calls onDenied, unless some permission is
 * permanently denied, in which case a dialog offers the app's settings page. Choosing Settings
 * opens that page with no callback, and Cancel calls onDenied. The callback is optional at every
 * point, and one lazily built instance is shared.
 */
package com.app.library.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.app.library.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

/*****
 *
 * 运行时权限 帮助类
 *
 */

@SuppressWarnings("unused")
public class PermissionHelper {

    private PermissionHelper(){}

    /**
     * The holder class is loaded, and the instance built, only on the first getInstance call.
     */
    private static class Holder {
        private final static PermissionHelper INSTANCE = new PermissionHelper();
    }

    public static PermissionHelper getInstance(){
        return PermissionHelper.Holder.INSTANCE;
    }

    /*****
     * 请求权限 带上下文.
     */
    public synchronized void requestPermission(Context context, String[]... arrayPermission){
        requestPermission(context, null, arrayPermission);
    }

    /*****
     * 请求权限 带上下文及回调.
     */
    public synchronized void requestPermission(final Context context, final ICallBack callBack, String[]... arrayPermission){
        AndPermission.with(context)
                .runtime()
                .permission(arrayPermission)
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (null == callBack) return;
                        callBack.onGranted();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        // 用户选中了不再询问，请主动提示前往设置界面打开权限
                        if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
                            showSettingDialog(context, callBack, permissions);
                            return;
                        }
                        if (null == callBack) return;
                        callBack.onDenied();
                    }
                })
                .start();
    }

    /**
     * 显示设置对话框.
     */
    private void showSettingDialog(final Context context, final ICallBack callBack, final List<String> permissions) {
        // The permission names are turned into readable text and joined one per line into the
        // dialog message.
        final List<String> permissionNames = Permission.transformText(context, permissions);
        final String message = context.getString(R.string.permission_always_failed, TextUtils.join("\n", permissionNames));
        new AlertDialog.Builder(context).setCancelable(false).setTitle(R.string.permission_title).setMessage(message)
                .setPositiveButton(R.string.permission_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //关闭当前对话框
                        closeDialog(context, dialog);
                        // No callback fires on this path, so the caller is not told whether the
                        // user changed anything in settings.
                        openAppSettings(context);
                    }
                })
                .setNegativeButton(R.string.permission_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //关闭当前对话框
                        closeDialog(context, dialog);
                        if (null == callBack) return;
                        callBack.onDenied();
                    }
                })
                .show();
    }

    /**
     * Cancels the dialog on the UI thread only when the context is a FragmentActivity; for any
     * other context this method does nothing.
     */
    private void closeDialog(Context context, final DialogInterface dialog){
        //关闭当前对话框
        if (context instanceof FragmentActivity){
            ((FragmentActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.cancel();
                }
            });
        }
    }

    /**
     * 跳转到当前APP的设置界面
     */
    private static void openAppSettings(Context mContext){
        // The package: URI opens this app's detail page, and FLAG_ACTIVITY_NEW_TASK lets the start
        // work from a context that is not an Activity.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + mContext.getPackageName());
        intent.setData(uri);
        mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public interface ICallBack {
        void onGranted();
        void onDenied();
    }

}
