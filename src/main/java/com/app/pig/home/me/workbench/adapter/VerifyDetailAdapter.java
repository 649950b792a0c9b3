/*
 * Renders a verify detail screen as a list of mixed rows (header, goods, totals, code, usage notes
 * and order info), each picked by ViewData.itemType. The constructor maps each ViewType ordinal to
 * a layout, and convert switches on the same numbers, filling only the nested object for that
 * type. Code rows strike through an inactive code and let the user fold its section. Usage and
 * order rows rebuild a column of inflated text lines from a string list.
 */
package com.app.pig.home.me.workbench.adapter;

import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.library.glide.GlideUtil;
import com.app.library.utils.ImageUtil;
import com.app.pig.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Desc: 核销管理记录
 */
public class VerifyDetailAdapter extends BaseMultiItemQuickAdapter<VerifyDetailAdapter.ViewData, BaseViewHolder> {

    /**
     * Ordinals are the item types: the constructor registers them, and convert matches the
     * literals 0 to 5 in this declaration order, so reordering or inserting values changes which
     * layout and branch each row gets.
     */
    public enum ViewType {
        Header, GOODS, COUNT, CODE, USE, ORDER
    }

    public VerifyDetailAdapter() {
        // Starts with no data; rows are supplied later through the base adapter's data methods.
        super(null);
        addItemType(ViewType.Header.ordinal(), R.layout.item_rcv_verify_detail_header);
        addItemType(ViewType.GOODS.ordinal(), R.layout.item_rcv_my_order_middle);
        addItemType(ViewType.COUNT.ordinal(), R.layout.item_rcv_my_order_count);
        addItemType(ViewType.CODE.ordinal(), R.layout.item_rcv_my_order_code);
        addItemType(ViewType.USE.ordinal(), R.layout.item_rcv_my_order_use);
        addItemType(ViewType.ORDER.ordinal(), R.layout.item_rcv_my_order_order);

    }

    @Override
    protected void convert(final BaseViewHolder helper, VerifyDetailAdapter.ViewData item) {
        switch (item.getItemType()) {
            // Header rows are shown as laid out, and nothing from ViewData.header is bound.
            case 0:
                break;

            case 1:
                ImageView ivGoodsUrl1 = helper.getView(R.id.iv_goods_url);
                GlideUtil.getInstance().showRoundedImage(mContext, ivGoodsUrl1, item.goods.url, ImageUtil.getRoundedImageVal());

                helper.setText(R.id.tv_title, item.goods.title);
                helper.setText(R.id.tv_price, item.goods.price);
                helper.setText(R.id.tv_num, item.goods.num);
                break;

            case 2:
                helper.setText(R.id.tv_count, item.count.count);
                helper.setText(R.id.tv_price, item.count.price);
                break;

            case 3:
                ImageView ivGoodsUrl3 = helper.getView(R.id.iv_goods_url);
                GlideUtil.getInstance().showImage(mContext, ivGoodsUrl3, item.code.url);

                helper.setText(R.id.tv_code_type, item.code.title);
                helper.setText(R.id.tv_num, item.code.num);

                // The color is set before the strikethrough text replaces the plain number, and it
                // still applies because setTextColor acts on the TextView, not on the string.
                helper.setTextColor(R.id.tv_num, item.code.color);

                // For an inactive code (status false), the same number is redrawn with a
                // strikethrough over every character, e.g. a 9-character num gets a span from 0 to
                // 9; num must be non-null here because its length is read.
                if (!item.code.status) {
                    SpannableString spannableString = new SpannableString(item.code.num);
                    StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                    spannableString.setSpan(strikethroughSpan, 0, item.code.num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.tv_num, spannableString);
                }

                // Each bind sets a new listener that replaces the previous one. A click reads
                // lay_code's current visibility rather than a stored flag: folding shows the up
                // icon, and expanding shows the down icon.
                helper.getView(R.id.iv_fold).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (helper.getView(R.id.lay_code).getVisibility() == View.VISIBLE) {
                            helper.setGone(R.id.lay_code, false);
                            helper.setImageResource(R.id.iv_fold, R.mipmap.me_fold_up_icon);
                        } else {
                            helper.setGone(R.id.lay_code, true);
                            helper.setImageResource(R.id.iv_fold, R.mipmap.me_fold_down_icon);
                        }
                    }
                });
                break;

            case 4:
                helper.setText(R.id.tv_title, item.use.title);
                // With no list, this returns before touching lay_content; an empty list instead
                // clears the container and adds nothing.
                if (item.use.listData == null) {
                    return;
                }
                LinearLayout layContent = helper.getView(R.id.lay_content);
                // Clears the lines from the row's previous binding, because recycled holders keep
                // the children added earlier; without this, lines would pile up on every rebind.
                layContent.removeAllViews();
                for (String data : item.use.listData) {
                    layContent.addView(getUseView(data));
                }
                break;
            case 5:
                // Follows the same flow as the usage row: the title, then one inflated text line
                // for each string in listData.
                helper.setText(R.id.tv_title, item.order.title);
                if (item.order.listData == null) {
                    return;
                }
                LinearLayout layOrder = helper.getView(R.id.lay_content);
                layOrder.removeAllViews();
                for (String data : item.order.listData) {
                    layOrder.addView(getOrderView(data));
                }
                break;
        }
    }

    /**
     * 显示使用说明里面的View
     *
     * @param data
     * @return
     */
    private View getUseView(String data) {
        // Each string gets its own freshly inflated single-text layout; views are not reused
        // across binds.
        View view = getNewView(R.layout.item_rcv_my_order_only_text);
        AppCompatTextView tvContent = view.findViewById(R.id.tv_content);
        tvContent.setText(data);
        return view;
    }

    /**
     * 显示订单信息里面的View
     *
     * @param data
     * @return
     */
    private View getOrderView(String data) {
        View view = getNewView(R.layout.item_rcv_my_order_only_text);
        AppCompatTextView tvContent = view.findViewById(R.id.tv_content);
        tvContent.setText(data);
        return view;
    }

    /**
     * Inflates without a parent, so the view comes back unattached and the caller's addView places
     * it in the container.
     */
    private View getNewView(int resLayout) {
        return LayoutInflater.from(mContext).inflate(resLayout, null);
    }

    /**
     * Carries one nested object for each row kind; convert reads only the one matching itemType,
     * so the others may stay null.
     */
    public static class ViewData implements MultiItemEntity {
        public Header header;
        public Goods goods;
        public Count count;
        public Code code;
        public Use use;
        public Order order;
        public int itemType;

        public static class Header {
            public boolean isShow;
        }

        public static class Goods {
            public Object url;
            public String title;
            public String price;
            public String money;
            public String num;
        }

        public static class Count {
            public String count;
            public String price;
        }

        public static class Code {
            public Object url;
            public String title;
            public String num;
            public int color;
            public boolean status;
        }

        public static class Use {
            public String title;
            public List<String> listData;
        }

        public static class Order {
            public String title;
            public List<String> listData;
        }

        @Override
        public int getItemType() {
            return itemType;
        }
    }
}
