/*
 * Rationale step for AndPermission: shows a dialog listing the requested permissions in readable
 * form. Continue resumes the pending request with executor.execute, and Cancel stops it with
 * executor.cancel. The dialog cannot be closed with back or an outside tap, so each showing ends
 * in one of those two calls.
 */
package com.app.library.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.app.library.R;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

public final class RuntimeRationale implements Rationale<List<String>> {

    @Override
    public void showRationale(final Context context, List<String> list, final RequestExecutor executor) {
        List<String> permissionNames = Permission.transformText(context, list);
        String message = context.getString(R.string.permission_rationale, TextUtils.join("\n", permissionNames));

        new AlertDialog.Builder(context).setCancelable(false).setTitle(R.string.permission_title).setMessage(message)
                .setPositiveButton(R.string.permission_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //关闭当前对话框
                        closeDialog(context, dialog);
                        //继续申请
                        executor.execute();
                    }
                })
                .setNegativeButton(R.string.permission_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //关闭当前对话框
                        closeDialog(context, dialog);
                        //取消申请
                        executor.cancel();
                    }
                })
                .show();
    }

    /**
     * Same UI-thread cancel as in PermissionHelper; it has no effect unless the context is a
     * FragmentActivity.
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

}
