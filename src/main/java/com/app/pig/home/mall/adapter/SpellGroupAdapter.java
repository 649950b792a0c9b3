/*
 * Lists group-buy records in item_spell_group rows, each showing a round avatar, a nickname, a
 * count of people still needed, and a countdown to the record's lastTime. The tv_btn click is
 * registered as a child click, so the host handles the join action through the adapter's
 * child-click listener.
 */
package com.app.pig.home.mall.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Html;

import com.app.library.glide.GlideUtil;
import com.app.library.widget.TextViewTimer;
import com.app.other.mall_other.mall_adapter.bean.CanGroupBean;
import com.app.pig.R;
import com.app.pig.common.utils.ValueUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 拼团
 */
public class SpellGroupAdapter extends BaseQuickAdapter<CanGroupBean.RecordsBean, BaseViewHolder> {
    /**
     * Used as the Glide context for the avatars.
     */
    private Context context;
    private CountDownTimer timer;

    public SpellGroupAdapter(Context context, @Nullable List<CanGroupBean.RecordsBean> data) {
        super(R.layout.item_spell_group, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CanGroupBean.RecordsBean item) {

        // When there is no usable portrait, R.mipmap.def_header is the fallback image.
        GlideUtil.getInstance().showCircleImage(context, helper.getView(R.id.iv_head),
                ValueUtil.splitImgUrls(item.getPortrait()),R.mipmap.def_header);
        TextViewTimer timerView = helper.getView(R.id.tv_time);
        // The countdown starts only when lastTime is present.
        if (item.getLastTime()!=null) {
            // The group id is used as the timer's cache id, so each record gets its own key.
            timerView.setCountDownText("剩余","").setCacheId(String.valueOf(item.getGroupId()))
                    .setCloseKeepCountDown(false)
                    .setShowFormatTime(true)
                    .setOnCountDownFinishListener(() -> {
                                // When the countdown ends, its text is replaced with the ended
                                // label.
                                timerView.setText("已结束");
                            }
                    )
                    .startCountDown(ValueUtil.getRemainingTime(Long.valueOf(item.getLastTime())));
        }
        helper.setText(R.id.tv_name,item.getNickName())
                .setText(R.id.tv_count,Html.fromHtml("还差<font color='#FF6E1C'>"+item.getLastPeopleNum()+"</font>人成团"));
        helper.addOnClickListener(R.id.tv_btn);
    }
}
