/*
 * Shows a list of image source strings, one per row of the layout passed in. Each string is loaded
 * into the row's iv_business_photo view as a rounded image through GlideUtil, using the corner
 * value from ImageUtil.
 */
package com.app.other.mall_other.mall_adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.app.library.glide.GlideUtil;
import com.app.library.utils.ImageUtil;
import com.app.other.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ShopPhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context context;

    /**
     * The layout must contain an iv_business_photo view, because convert looks it up in every row;
     * data may be null, as the annotation allows.
     */
    public ShopPhotoAdapter(Context context, int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView iv_business_photo = helper.getView(R.id.iv_business_photo);
        GlideUtil.getInstance().showRoundedImage(context, iv_business_photo, item, ImageUtil.getRoundedImageVal());
    }
}
