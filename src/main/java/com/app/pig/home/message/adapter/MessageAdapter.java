/*
 * Binds each system message record to an item_rcv_msg row: a round placeholder head image, the
 * title, the content rendered from HTML, the creation time and the status as text.
 */
package com.app.pig.home.message.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.ImageView;

import com.app.library.glide.GlideUtil;
import com.app.other.mall_other.mall_adapter.bean.SysMessageBean;
import com.app.pig.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<SysMessageBean.RecordsBean, BaseViewHolder> {

    private Context context;

    public MessageAdapter(Context context, @Nullable List<SysMessageBean.RecordsBean> mlist) {
        super(R.layout.item_rcv_msg, mlist);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SysMessageBean.RecordsBean item) {
        final ImageView cv = helper.getView(R.id.iv_head);
        // The head image is always the fixed default drawable; nothing from the record is loaded
        // into it.
        GlideUtil.getInstance().showCircleImage(context, cv, R.drawable.shop_deflaut);
        // Status is an int turned into text by concatenation, so status 0 shows "0"; HTML tags in
        // the content become styled text instead of appearing literally.
        helper.setText(R.id.tv_merchant_name, item.getTitle()).
                setText(R.id.tv_msg, Html.fromHtml(item.getContent())).
                setText(R.id.tv_time, item.getCreateTime()).
                setText(R.id.tv_msg_tip, item.getStatus() + "");
    }

}
