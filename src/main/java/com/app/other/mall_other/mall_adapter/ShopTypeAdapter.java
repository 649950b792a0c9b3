/*
 * Binds HomeNav entries into grid cells through GVPAdapter, loading each entry's icon into iv_type
 * with Glide and putting its name into tv_type.
 */
package com.app.other.mall_other.mall_adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.library.widget.gridview.adapter.GVPAdapter;
import com.app.other.R;
import com.app.other.mall_other.mall_adapter.bean.HomeNav;
import com.bumptech.glide.Glide;

import java.util.List;

public class ShopTypeAdapter extends GVPAdapter<HomeNav> {

    private Context context;
    private List<HomeNav> categoryVoList;


    public ShopTypeAdapter(Context context, int layoutResID, @Nullable List<HomeNav> data) {
        super(layoutResID, data);
        this.context = context;
        categoryVoList = data;
    }

    @Override
    public void bind(View view, int position, HomeNav nav) {
        ImageView imageView = view.findViewById(R.id.iv_type);
        // Loading through the application context ties the request to the app rather than to an
        // activity's lifecycle; the default header drawable shows until the icon arrives or if it
        // fails.
        Glide.with(context.getApplicationContext())
                .load(nav.icon)
                .placeholder(R.drawable.icon_default_header)
                .into(imageView);
        TextView tv_type = view.findViewById(R.id.tv_type);
        tv_type.setText(nav.name);
    }
}
