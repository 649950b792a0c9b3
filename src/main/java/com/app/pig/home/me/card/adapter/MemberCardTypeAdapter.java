/*
 * Fills grid pages of member equities: each cell shows the equity's image in a circle and its
 * text. A tap reports the bound equity and its position to a callback registered through
 * setOnItemCallBack. Taps before a callback is set, or after it is cleared with null, are ignored.
 */
package com.app.pig.home.me.card.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.app.library.glide.GlideUtil;
import com.app.library.widget.gridview.adapter.GVPAdapter;
import com.app.pig.R;
import com.app.pig.home.me.card.bean.Member;

import java.util.List;

public class MemberCardTypeAdapter extends GVPAdapter<Member.Equity> {

    public interface CallBack {
        void onClick(Member.Equity data, int position);
    }

    private Context mContext;
    private CallBack mCallBack;

    public MemberCardTypeAdapter(Context context,List<Member.Equity> list) {
        super(R.layout.item_rcv_member_equity,list);
        mContext = context;
    }

    @Override
    public void bind(View itemView, final int position, final Member.Equity item) {
        final AppCompatImageView iv_goods_url = itemView.findViewById(R.id.iv_goods_url);
        AppCompatTextView tv_content = itemView.findViewById(R.id.tv_content);
        GlideUtil.getInstance().showCircleImage(mContext, iv_goods_url, item.url);
        tv_content.setText(item.content);
        // The tap handler reads the equity back from this tag, so the tag and the captured
        // position are both replaced whenever the cell is bound again.
        itemView.setTag(item);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack == null) {
                    return;
                }

                mCallBack.onClick((Member.Equity) v.getTag(), position);
            }
        });
    }

    public void setOnItemCallBack(CallBack callBack) {
        mCallBack = callBack;
    }
}
