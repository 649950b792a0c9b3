/*
 * Binds message records to item_rcv_msg_system rows showing title, time and HTML-rendered content.
 * The type given at construction decides whether the events icon is shown, and taps on the ll_msg
 * area reach the adapter's child-click listener.
 */
package com.app.pig.home.message.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Html;

import com.app.other.mall_other.mall_adapter.bean.SysMessageBean;
import com.app.pig.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MsgSystemAdapter extends BaseQuickAdapter<SysMessageBean.RecordsBean, BaseViewHolder> {
    private Context context;
    private int type;

    public MsgSystemAdapter(Context context, @Nullable List<SysMessageBean.RecordsBean> mlist, int type) {
        super(R.layout.item_rcv_msg_system, mlist);
        this.context = context;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, SysMessageBean.RecordsBean item) {
        helper.setText(R.id.tv_msg_title, item.getTitle())
                .setText(R.id.tv_msg_time, item.getCreateTime())
                .setText(R.id.tv_msg_content, (Html.fromHtml(item.getContent())));
        // Only type 1 makes iv_events visible; for any other type this method does not touch that
        // view.
        if (type == 1) {
            helper.setVisible(R.id.iv_events, true);
        }
        helper.addOnClickListener(R.id.ll_msg);
    }

}
