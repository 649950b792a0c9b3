/*
 * Binds rows of the block list: each ViewData gives an avatar, nickname, description and a blocked
 * flag, and convert fills one row from it. The blocked flag picks the action button's label, text
 * colour and background pair, using colours read once from resources in the constructor. Taps on
 * that button are handed back through the adapter's child-click listener rather than handled here.
 */
package com.app.pig.home.me.blacklist.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;

import com.app.library.glide.GlideUtil;
import com.app.library.utils.ImageUtil;
import com.app.library.widget.ShapeButton;
import com.app.pig.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class BlacklistAdapter extends BaseQuickAdapter<BlacklistAdapter.ViewData, BaseViewHolder> {
    /**
     * Colour ints resolved once from resources so that convert does not look them up again for
     * each bound row.
     */
    int mDefaultTextColor;
    int mDefaultColor_1;
    int mPressedColor_1;
    int mPressedTextColor;
    int mDefaultColor_2;
    int mPressedColor_2;

    private void initColor(Context context){
        mDefaultTextColor=context.getResources().getColor(R.color.color_text_black);
        mDefaultColor_1=context.getResources().getColor(R.color.button_bg_button_default_1);
        mPressedColor_1=context.getResources().getColor(R.color.button_bg_button_pressed_1);
        mPressedTextColor=context.getResources().getColor(R.color.color_text_light);

        mDefaultColor_2=context.getResources().getColor(R.color.button_bg_button_default_2);
        mPressedColor_2=context.getResources().getColor(R.color.button_bg_button_pressed_2);

    }

    /**
     * Colours are read from the given context before any row is bound, since convert relies on
     * them already being set.
     */
    public BlacklistAdapter(Context context) {
        super(R.layout.item_rcv_me_blacklist);
        initColor(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, ViewData item) {
        AppCompatImageView icon_url = helper.getView(R.id.iv_url);
        // The avatar is loaded as a rounded image, with the default header drawable shown when the
        // url cannot be used.
        GlideUtil.getInstance().showRoundedImage(icon_url.getContext(), icon_url, item.url, ImageUtil.getRoundedImageVal(), R.mipmap.def_header);

        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_introduction, item.description);

        ShapeButton shapeButton=  helper.getView(R.id.tv_shield);
        // A blocked row offers "解除屏蔽" (unblock) and an unblocked row offers "屏蔽" (block).
        shapeButton.setText(item.markShield?"解除屏蔽":"屏蔽");

        // Both branches set text colour and background, because recycled row views keep whatever
        // an earlier item set.
        if(item.markShield){
            shapeButton.setTextColor(mPressedTextColor);
            shapeButton.resetNormalColor(mDefaultColor_2,mPressedColor_2);
        }else{
            shapeButton.resetNormalColor(mDefaultColor_1,mPressedColor_1);
            shapeButton.setTextColor(mDefaultTextColor);

        }

        // The click is registered as a child click, so the host's item-child listener reacts to
        // this button.
        helper.addOnClickListener(R.id.tv_shield);
    }

    /**
     * Plain row model; uid is not read in convert.
     */
    public static class ViewData {
        public String uid;
        public String url;//头像url
        public String title;//昵称
        public String description;
        public boolean markShield;// 是否屏蔽

    }
}
