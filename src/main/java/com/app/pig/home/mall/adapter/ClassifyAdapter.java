/*
 * Shows each BannerViewData entry as an item_vp_classify grid cell: the entry's icon is loaded
 * into the image view through GlideUtil, and its name goes into the text view.
 */
package com.app.pig.home.mall.adapter;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.app.library.glide.GlideUtil;
import com.app.library.widget.gridview.adapter.GVPAdapter;
import com.app.pig.R;
import com.app.pig.common.storage.banner.BannerViewData;

import java.util.List;

public class ClassifyAdapter extends GVPAdapter<BannerViewData> {

    public ClassifyAdapter(List<BannerViewData> entities) {
        super(R.layout.item_vp_classify, entities);
    }

    @Override
    public void bind(View view, int position, BannerViewData entry) {
        AppCompatImageView ivType = view.findViewById(R.id.iv_type);
        AppCompatTextView tvType = view.findViewById(R.id.tv_type);
        // The context comes from the image view itself, so the adapter keeps no Context of its
        // own.
        GlideUtil.getInstance().showImage(ivType.getContext(), ivType, entry.icon);
        tvType.setText(entry.name);
    }

    /**
     * bind reads only BannerViewData, never this holder.
     */
    public static class ViewData {
        public String name;
        public Object url;
    }
}
