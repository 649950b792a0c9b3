/*
 * Shows up to four circular avatar images that overlap by half their width. The constructor
 * inflates layout_team_header into this view and keeps the container and the four image views.
 * loadUrls then shows one image view per URL, widens the container to fit the overlap, and loads
 * each URL through GlideUtil, passing R.mipmap.def_header.
 */
package com.app.pig.home.mall.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.library.glide.GlideUtil;
import com.app.pig.R;

import java.util.ArrayList;
import java.util.List;

public class TeamHeaderView extends LinearLayout {

    RelativeLayout lay_item;
    AppCompatImageView iv_url_1, iv_url_2, iv_url_3, iv_url_4;

    public TeamHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public TeamHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TeamHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = View.inflate(context, R.layout.layout_team_header, this);

        lay_item = view.findViewById(R.id.lay_item);
        iv_url_1 = view.findViewById(R.id.iv_url_1);
        iv_url_2 = view.findViewById(R.id.iv_url_2);
        iv_url_3 = view.findViewById(R.id.iv_url_3);
        iv_url_4 = view.findViewById(R.id.iv_url_4);
    }

    /**
     * A null or empty list is replaced with an empty one, so all four images are hidden and the
     * container stays one item wide.
     */
    public void loadUrls(Context context, List<String> iconUrls) {
        if (iconUrls == null || iconUrls.isEmpty()) {
            iconUrls = new ArrayList<>();
        }

        iv_url_1.setVisibility(iconUrls.size() > 0 ? VISIBLE : GONE);
        iv_url_2.setVisibility(iconUrls.size() > 1 ? VISIBLE : GONE);
        iv_url_3.setVisibility(iconUrls.size() > 2 ? VISIBLE : GONE);
        iv_url_4.setVisibility(iconUrls.size() > 3 ? VISIBLE : GONE);

        // 头像重叠半个宽度
        int itemWidth = ((RelativeLayout.LayoutParams) iv_url_1.getLayoutParams()).width;
        // The width is one item plus half an item for each extra avatar, capped at four. With
        // itemWidth 40 and 3 URLs this gives 40 + 20*2 = 80; with 6 URLs it gives 40 + 20*3 = 100.
        // Integer halving drops the odd remainder (41 halves to 20). iv_url_1 must have a fixed
        // pixel width in the layout.
        int realWidth = iconUrls.size() > 1 ?
                itemWidth + (itemWidth / 2 * (Math.min(iconUrls.size(), 4) - 1)) : itemWidth;

        // LayoutParams here means LinearLayout.LayoutParams, so lay_item's parent must be a
        // LinearLayout or this cast throws.
        LayoutParams itemParams = (LayoutParams) lay_item.getLayoutParams();
        itemParams.width = realWidth;
        lay_item.setLayoutParams(itemParams);

        int iconsSize = iconUrls.size();
        for (int i = 0; i < iconsSize; i++) {
            AppCompatImageView view = null;
            // Indexes past 3 match no case, so view stays null and is skipped; only the first four
            // URLs are loaded.
            switch (i) {
                case 0:
                    view = iv_url_1;
                    break;
                case 1:
                    view = iv_url_2;
                    break;
                case 2:
                    view = iv_url_3;
                    break;
                case 3:
                    view = iv_url_4;
                    break;
            }
            if (view != null) {
                GlideUtil.getInstance().showCircleImage(context, view, iconUrls.get(i), R.mipmap.def_header);
            }
        }

        invalidate();
        requestLayout();
    }

}
