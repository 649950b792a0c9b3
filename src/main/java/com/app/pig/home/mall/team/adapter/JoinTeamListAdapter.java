/*
 * Binds each joinable team into a large row showing the leader's round avatar, nickname, how many
 * members are still missing, and a countdown to the deadline. Clicks on the join button are
 * registered as child clicks, so they reach the listener that JoinTeamListActivity sets.
 */
package com.app.pig.home.mall.team.adapter;

import android.graphics.Color;

import com.app.library.glide.GlideUtil;
import com.app.library.widget.TextViewTimer;
import com.app.pig.R;
import com.app.pig.common.storage.goods.bean.GroupList;
import com.app.pig.common.utils.ValueUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class JoinTeamListAdapter extends BaseQuickAdapter<GroupList.Item, BaseViewHolder> {

    public JoinTeamListAdapter() {
        super(R.layout.item_group_list_big);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupList.Item item) {
        GlideUtil.getInstance().showCircleImage(helper.getView(R.id.iv_goods_url).getContext(),
                helper.getView(R.id.iv_goods_url), item.portrait, R.mipmap.def_header);
        helper.setText(R.id.tv_name, ValueUtil.toString(item.nickName));

        // For lastPeopleNum 3 the text is "还差3人成团", so the span runs from index 1 ("差") to index 3
        // ("人").
        String center = "还差" + item.lastPeopleNum + "人成团";
        helper.setText(R.id.tv_differ_num, ValueUtil.toSpanText(center,
                center.indexOf("差"), center.indexOf("人"), Color.parseColor("#FFF66F4B")));

        TextViewTimer tvTime = helper.getView(R.id.tv_time);
        // The countdown is keyed by groupId and starts from the time left until lastTime; when it
        // ends, the text is replaced with "已结束".
        tvTime.setCountDownText("剩余", "")
                .setCacheId(String.valueOf(item.groupId))
                .setCloseKeepCountDown(false)
                .setShowFormatTime(true)
                .setOnCountDownFinishListener(() -> tvTime.setText("已结束"))
                .startCountDown(ValueUtil.getRemainingTime(item.lastTime));

        // The groupId tag is stored on the button, but the activity finds the item by its position
        // instead.
        helper.setTag(R.id.tv_go_group, item.groupId);
        helper.addOnClickListener(R.id.tv_go_group);
    }
}
