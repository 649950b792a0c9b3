/*
 * Backs a list widget with one item_combo row per ViewData entry and fills four text views from
 * that entry's strings, adding fixed decorations. The caller's list is kept, not copied, and
 * getItemId returns the position itself.
 */
package com.app.other.mall_other.mall_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.other.R;

import java.util.List;

public class ComboListAdapter extends BaseAdapter {

    private List<ViewData> mList;
    private LayoutInflater mInflater;

    public ComboListAdapter(Context context, List<ViewData> mList) {
        this.mList = mList;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; a new row is inflated only when none is passed in,
        // and with a null root, so the row's own root layout params are ignored.
        View inflate = convertView;
        if (null == inflate) {
            inflate = mInflater.inflate(R.layout.item_combo, null);
        }
        TextView tv_combo_name = inflate.findViewById(R.id.tv_combo_name);
        // Only the first row forces the combo name visible; for other positions this view's
        // visibility is left as it already is.
        if (position == 0){
            tv_combo_name.setVisibility(View.VISIBLE);
        }
        TextView tv_product_name = inflate.findViewById(R.id.tv_product_name);
        TextView tv_unit = inflate.findViewById(R.id.tv_unit);
        TextView tv_price = inflate.findViewById(R.id.tv_price);
        ViewData viewData = mList.get(position);

        // Decorations wrap the raw strings: unit "kg" shows as "(kg)" and price "9.9" shows as
        // "¥9.9"; a null field shows as the text "null".
        tv_combo_name.setText("•"+viewData.tv_combo_name);
        tv_product_name.setText(viewData.tv_product_name);
        tv_unit.setText("("+viewData.tv_unit+")");
        tv_price.setText("¥"+viewData.tv_price);

        return inflate;
    }

    /**
     * Public-field holder for the four display strings of one row, which callers set directly.
     */
    public static class ViewData {
        public String tv_combo_name;
        public String tv_product_name;
        public String tv_unit;
        public String tv_price;

    }
}
