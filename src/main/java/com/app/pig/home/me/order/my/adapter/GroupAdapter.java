/*
 * Shows a list of image sources as grid cells, each drawn as a circular image with a default
 * header placeholder. The list is kept by reference rather than copied. A caller that edits the
 * list and then calls notifyDataSetChanged therefore changes what the grid shows, and
 * MyOrderDetailsAdapter relies on this to unfold a long avatar list.
 */
package com.app.pig.home.me.order.my.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.library.glide.GlideUtil;
import com.app.pig.R;

import java.util.List;

public class GroupAdapter extends BaseAdapter {

    private Context mContext;
    private List<Object> mDataList;

    GroupAdapter(Context context, List<Object> list) {
        mContext = context;
        mDataList = list;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // Only fresh rows inflate the layout and build a holder. Recycled rows reuse the holder
        // stored in the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_rcv_my_order_iv, null);
            holder = new GroupViewHolder();
            holder.ivUrl = convertView.findViewById(R.id.iv_goods_url);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        Object url = mDataList.get(position);
        GlideUtil.getInstance().showCircleImage(holder.ivUrl.getContext(), holder.ivUrl, url, R.mipmap.def_header);
        return convertView;
    }

    static class GroupViewHolder {
        AppCompatImageView ivUrl;
    }
}
