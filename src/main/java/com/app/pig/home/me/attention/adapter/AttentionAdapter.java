/*
 * Binds each row of the followed-accounts list: a rounded avatar, the nickname, the description
 * and a follow button styled by markCollect. Icons and colours are loaded once in the constructor
 * and shared by all rows. convert picks the followed or not-followed set for each row. The button
 * is registered as a child click target, so the activity's item-child listener receives its taps.
 */
package com.app.pig.home.me.attention.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;

import com.app.library.glide.GlideUtil;
import com.app.library.utils.ImageUtil;
import com.app.library.widget.ShapeButton;
import com.app.pig.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class AttentionAdapter extends BaseQuickAdapter<AttentionAdapter.ViewData, BaseViewHolder> {

    /**
     * View model for one row; markCollect true means the account is followed, and the button then
     * reads 取消.
     */
    public static class ViewData {
        public String uid;
        public String portrait;
        public String nickName;
        public String description;
        public boolean markCollect;
    }

    /**
     * These Drawable objects are shared by every row, and each bind sets their bounds again.
     */
    Drawable mDefaultImgIcon;
    int mDefaultTextColor;
    int mDefaultColor_1;
    int mPressedColor_1;

    Drawable mPressedImgIcon;
    int mPressedTextColor;
    int mDefaultColor_2;
    int mPressedColor_2;

    /**
     * Must run before any row is bound, which is why the constructor calls it.
     */
    private void initColor(Context context) {
        mDefaultImgIcon = context.getResources().getDrawable(R.mipmap.me_add_attention_icon);
        mDefaultTextColor = context.getResources().getColor(R.color.color_text_black);
        mDefaultColor_1 = context.getResources().getColor(R.color.button_bg_button_default_1);
        mPressedColor_1 = context.getResources().getColor(R.color.button_bg_button_pressed_1);

        mPressedImgIcon = context.getResources().getDrawable(R.mipmap.me_already_attention_icon);
        mPressedTextColor = context.getResources().getColor(R.color.color_text_light);

        mDefaultColor_2 = context.getResources().getColor(R.color.button_bg_button_default_2);
        mPressedColor_2 = context.getResources().getColor(R.color.button_bg_button_pressed_2);
    }

    public AttentionAdapter(Context context) {
        super(R.layout.item_rcv_me_attention);
        initColor(context);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, final ViewData item) {
        AppCompatImageView iv_url = viewHolder.getView(R.id.iv_url);
        GlideUtil.getInstance().showRoundedImage(iv_url.getContext(), iv_url,
                item.portrait, ImageUtil.getRoundedImageVal(), R.mipmap.def_header);
        viewHolder.setText(R.id.tv_title, item.nickName);
        viewHolder.setText(R.id.tv_introduction, item.description);

        ShapeButton shapeButton = viewHolder.getView(R.id.tv_attention);
        // The label follows the flag: true gives 取消, false gives 关注.
        shapeButton.setText(item.markCollect ? "取消" : "关注");
        if (item.markCollect) {
            // setCompoundDrawables draws a drawable only within its bounds, so the bounds are set
            // from its minimum size before it is attached.
            mPressedImgIcon.setBounds(0, 0, mPressedImgIcon.getMinimumWidth(), mPressedImgIcon.getMinimumHeight());
            shapeButton.setCompoundDrawables(mPressedImgIcon, null, null, null);
            shapeButton.setTextColor(mPressedTextColor);
            shapeButton.resetNormalColor(mDefaultColor_2, mPressedColor_2);
        } else {
            // The default icon takes the pressed icon's minimum size, so the button keeps the same
            // icon area in both states.
            mDefaultImgIcon.setBounds(0, 0, mPressedImgIcon.getMinimumWidth(), mPressedImgIcon.getMinimumHeight());
            shapeButton.setCompoundDrawables(mDefaultImgIcon, null, null, null);
            shapeButton.resetNormalColor(mDefaultColor_1, mPressedColor_1);
            shapeButton.setTextColor(mDefaultTextColor);
        }
        // Routes taps on the button to the adapter's item-child click listener, where the activity
        // sends the follow request.
        viewHolder.addOnClickListener(R.id.tv_attention);
    }
}
