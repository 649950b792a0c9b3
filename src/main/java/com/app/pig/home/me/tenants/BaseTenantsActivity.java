/*
 * Tenant-screen base that adds the picture handling of BasePictureActivity plus a hint dialog
 * showing an image above a text.
 */
package com.app.pig.home.me.tenants;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;

import com.app.library.glide.GlideUtil;
import com.app.library.widget.XDialog;
import com.app.pig.R;

public abstract class BaseTenantsActivity extends BasePictureActivity {

    /**
     * Subclasses fill their input views here.
     */
    protected abstract void fillInputData();

    /**
     * 显示提示对话框
     */
    protected void showRemindDialog(Object url, String content) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_me_figure, null);
        AppCompatImageView imageUrl = view.findViewById(R.id.iv_goods_url);
        AppCompatTextView description = view.findViewById(R.id.tv_content);
        description.setText(content);
        // The url is passed on as an Object, so a resource id or a path can be loaded.
        GlideUtil.getInstance().showImage(this, imageUrl, url);
        // Both dialog callbacks do nothing, so the dialog only informs the user and no choice
        // leads to any action.
        new XDialog(this)
                .setView(view, null, null, true, new XDialog.ResultBack() {
                    @Override
                    public void onNegative(AlertDialog dialog) {
                        /* Empty Press */
                    }

                    @Override
                    public void onPositive(AlertDialog dialog) {
                        /* Empty Press */
                    }
                });
    }
}
