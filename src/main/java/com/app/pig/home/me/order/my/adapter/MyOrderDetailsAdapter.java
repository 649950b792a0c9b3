/*
 * Renders one order's details as a RecyclerView list of typed sections: payment and group-buy
 * countdowns, used or expired notices, goods, totals, coupon codes, team avatars, shop, combo
 * contents, usage notes and order facts. Each ViewData row carries an itemType that selects the
 * layout registered in the constructor and the branch of convert that binds it from the matching
 * nested part. Countdown ends and button taps are reported through the single CountDownListener
 * set by the host, while goods and shop taps start activities directly. Helper methods inflate
 * small child views that convert adds into containers, clearing those containers first because row
 * views are recycled.
 */
package com.app.pig.home.me.order.my.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.app.library.glide.GlideUtil;
import com.app.library.utils.ImageUtil;
import com.app.library.utils.PhoneUtil;
import com.app.library.widget.TextViewTimer;
import com.app.pig.R;
import com.app.pig.common.storage.enums.OrderType;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.business.BusinessActivity;
import com.app.pig.home.mall.goods.GoodsDetailActivity;
import com.app.pig.home.mall.pay.bean.PayItem;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class MyOrderDetailsAdapter extends BaseMultiItemQuickAdapter<MyOrderDetailsAdapter.ViewData, BaseViewHolder> {

    public enum ViewType {WAIT_PAY, GROUP_IN, ALREADY_USE, ALREADY_OVERDUE, GOODS, COUNT, CODE, TEAM, SHOP, COMBO, USE, ORDER}

    /**
     * The list starts with no data. Keys are ViewType ordinals, so the enum order must match the
     * itemType stored in each row. ALREADY_USE and ALREADY_OVERDUE share one layout and are bound
     * the same way.
     */
    public MyOrderDetailsAdapter() {
        super(null);
        addItemType(ViewType.WAIT_PAY.ordinal(), R.layout.item_rcv_my_order_wait_pay);
        addItemType(ViewType.GROUP_IN.ordinal(), R.layout.item_rcv_my_order_group_in);
        addItemType(ViewType.ALREADY_USE.ordinal(), R.layout.item_rcv_my_order_already);
        addItemType(ViewType.ALREADY_OVERDUE.ordinal(), R.layout.item_rcv_my_order_already);
        addItemType(ViewType.GOODS.ordinal(), R.layout.item_rcv_my_order_goods);
        addItemType(ViewType.COUNT.ordinal(), R.layout.item_rcv_my_order_count);
        addItemType(ViewType.CODE.ordinal(), R.layout.item_rcv_my_order_code);
        addItemType(ViewType.TEAM.ordinal(), R.layout.item_rcv_my_order_team);
        addItemType(ViewType.SHOP.ordinal(), R.layout.item_rcv_my_order_shop);
        addItemType(ViewType.COMBO.ordinal(), R.layout.item_rcv_my_order_combo);
        addItemType(ViewType.USE.ordinal(), R.layout.item_rcv_my_order_use);
        addItemType(ViewType.ORDER.ordinal(), R.layout.item_rcv_my_order_order);
    }

    @Override
    protected void convert(BaseViewHolder helper, ViewData item) {
        int type = item.getItemType();
        if (type == ViewType.WAIT_PAY.ordinal()) {
            TextViewTimer view = helper.getView(R.id.tv_time);
            // The tag records whether any time was left when the row was bound, so the finish
            // callback below can tell a real expiry from a row that was already out of time.
            long time = ValueUtil.getRemainingTime(item.waitPay.time);
            view.setTag(time > 0);
            view.setCountDownText("", "")
                    .setCloseKeepCountDown(false)
                    .setShowFormatTime(true)
                    .setOnCountDownFinishListener(
                            () -> {
                                view.setText("已过期");
                                helper.setGone(R.id.tv_before, false);
                                helper.setGone(R.id.tv_after, false);
                                // The text and labels change either way. The host is told the
                                // payment window ended only when the countdown started with time
                                // left, so a row bound at 0 or less never triggers onEndOfPayment.
                                if (!((boolean) view.getTag())) {
                                    return;
                                }
                                if (mCountDownListener == null) {
                                    return;
                                }
                                mCountDownListener.onEndOfPayment();
                            }
                    )
                    .startCountDown(time);
            helper.getView(R.id.tv_cancel_order).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each button hands the whole row to the host. With no listener set, the tap
                    // does nothing.
                    if (mCountDownListener == null) {
                        return;
                    }
                    mCountDownListener.onCancelOrder(item);
                }
            });
            helper.getView(R.id.tv_pay_order).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCountDownListener == null) {
                        return;
                    }
                    mCountDownListener.onToPay(item);
                }
            });
        } else if (type == ViewType.GROUP_IN.ordinal()) {
            TextViewTimer view = helper.getView(R.id.tv_time);
            // Uses the same tag scheme as the payment countdown, but here a real expiry reports
            // onEndOfGroup.
            long time = ValueUtil.getRemainingTime(item.groupIn.time);
            view.setTag(time > 0);
            view.setCountDownText("", "")
                    .setCloseKeepCountDown(false)
                    .setShowFormatTime(true)
                    .setOnCountDownFinishListener(
                            () -> {
                                view.setText("已失效");
                                helper.setGone(R.id.tv_before, false);
                                helper.setGone(R.id.tv_after, false);
                                if (!((boolean) view.getTag())) {
                                    return;
                                }
                                if (mCountDownListener == null) {
                                    return;
                                }
                                mCountDownListener.onEndOfGroup();
                            }
                    )
                    .startCountDown(time);
            GridView gridView = helper.getView(R.id.gv);
            List<Object> tempList = new ArrayList<>();
            // Long member lists are folded. With more than 10 avatars the grid shows the first 9
            // plus defUrl as a tenth cell, and iv_fold appears; for example, 12 avatars become 9
            // plus defUrl. Lists of 10 or fewer are shown whole.
            if (item.groupIn.urlList.size() > 10) {
                helper.setGone(R.id.iv_fold, true);
                for (int i = 0; i < 9; i++) {
                    tempList.add(item.groupIn.urlList.get(i));
                }
                tempList.add(item.groupIn.defUrl);
            } else {
                tempList.addAll(item.groupIn.urlList);
            }
            // The grid adapter keeps tempList itself, so the fold click below can refill that same
            // list and notify the adapter instead of building a new one.
            GroupAdapter groupAdapter = new GroupAdapter(mContext, tempList);
            gridView.setAdapter(groupAdapter);
            helper.setGone(R.id.iv_fold, item.groupIn.urlList.size() > 10);
            helper.getView(R.id.iv_fold).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unfolding hides the button and replaces the 10 cells with every avatar,
                    // which is 12 in the example above.
                    helper.setGone(R.id.iv_fold, false);
                    tempList.clear();
                    tempList.addAll(item.groupIn.urlList);
                    groupAdapter.notifyDataSetChanged();
                }
            });
            helper.getView(R.id.tv_invite_friends).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCountDownListener == null) {
                        return;
                    }
                    mCountDownListener.onInviteFriends(item);
                }
            });
        } else if (type == ViewType.ALREADY_USE.ordinal()) {
            // Both finished states show the row's text and send onOneMoreOrder from the operate
            // button.
            helper.setText(R.id.tv_content, item.already.content);
            helper.setText(R.id.tv_operate, item.already.operate);
            helper.getView(R.id.tv_operate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCountDownListener == null) {
                        return;
                    }
                    mCountDownListener.onOneMoreOrder(item);
                }
            });
        } else if (type == ViewType.ALREADY_OVERDUE.ordinal()) {
            helper.setText(R.id.tv_content, item.already.content);
            helper.setText(R.id.tv_operate, item.already.operate);
            helper.getView(R.id.tv_operate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCountDownListener == null) {
                        return;
                    }
                    mCountDownListener.onOneMoreOrder(item);
                }
            });
        } else if (type == ViewType.GOODS.ordinal()) {
            GlideUtil.getInstance().showRoundedImage(mContext, helper.getView(R.id.iv_goods_url), item.goods.url, ImageUtil.getRoundedImageVal());
            helper.setText(R.id.tv_title, item.goods.title);
            helper.setText(R.id.tv_price, item.goods.price);
            helper.setText(R.id.tv_num, item.goods.num);
            // Tapping the goods opens its detail page, using the goods id and order type carried
            // in the row.
            helper.getView(R.id.lay_goods_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(GoodsDetailActivity.newIntent(mContext, item.goods.goodsId, item.goods.orderType));
                }
            });
        }

        // COUNT and the later types sit in a second if chain, and a row's single type matches one
        // branch across both chains. COUNT shows the total price after ValueUtil.shrinkDecimals.
        if (type == ViewType.COUNT.ordinal()) {
            helper.setText(R.id.tv_count, item.count.count);
            helper.setText(R.id.tv_price, ValueUtil.shrinkDecimals(item.count.price, true));
        } else if (type == ViewType.CODE.ordinal()) {
            GlideUtil.getInstance().showImage(mContext, helper.getView(R.id.iv_goods_url), item.code.url);
            helper.setText(R.id.tv_code_type, item.code.title);
            helper.setText(R.id.tv_num, item.code.num);
            helper.setTextColor(R.id.tv_num, item.code.color);
            // An unusable code (status false) shows the tv_status label and has its number struck
            // through over its full length. A usable code hides the label and keeps the plain
            // number set above.
            helper.setGone(R.id.tv_status, !item.code.status);
            if (!item.code.status) {
                SpannableString sp = new SpannableString(item.code.num);
                sp.setSpan(new StrikethroughSpan(), 0, item.code.num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.tv_num, sp);
            }
            helper.getView(R.id.iv_fold).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the code panel: collapsing shows the up icon and expanding shows the
                    // down icon. The open or closed state is read from lay_code's visibility and
                    // is not stored in the row.
                    if (helper.getView(R.id.lay_code).getVisibility() == View.VISIBLE) {
                        helper.setGone(R.id.lay_code, false);
                        helper.setImageResource(R.id.iv_fold, R.mipmap.me_fold_up_icon);
                    } else {
                        helper.setGone(R.id.lay_code, true);
                        helper.setImageResource(R.id.iv_fold, R.mipmap.me_fold_down_icon);
                    }
                }
            });
            helper.setGone(R.id.tv_describe, true);
            helper.setText(R.id.tv_describe, "商家扫码或输入上述内容核销优惠券码");
        } else if (type == ViewType.TEAM.ordinal()) {
            GridView gridView = helper.getView(R.id.gv);
            // Team avatars go straight to a fresh GroupAdapter, with no folding as in GROUP_IN.
            GroupAdapter groupAdapter = new GroupAdapter(mContext, item.team.items);
            gridView.setAdapter(groupAdapter);
        } else if (type == ViewType.SHOP.ordinal()) {
            helper.setGone(R.id.lay_shop_businesses, true);
            GlideUtil.getInstance().showRoundedImage(mContext, helper.getView(R.id.iv_merchant_url), item.shop.url, ImageUtil.getRoundedImageVal());
            helper.setText(R.id.tv_merchant_name, item.shop.name);
            helper.setText(R.id.tv_shop_address, item.shop.address);
            helper.setText(R.id.tv_shop_distance, item.shop.distance);
            helper.setText(R.id.tv_shop_num, item.shop.num);
            // The shop id and phone are stored as view tags, so the click handlers below read them
            // from the clicked view and not from item.
            helper.setTag(R.id.lay_shop, item.shop.id);
            helper.setTag(R.id.iv_shop_phone, ValueUtil.toString(item.shop.phone));
            // The merchant image keeps its space (INVISIBLE) when there is no url, and the phone
            // icon does the same when the phone is empty. tv_shop_num is removed (GONE) when its
            // text is empty.
            helper.setVisible(R.id.iv_merchant_url, item.shop.url != null);
            helper.setVisible(R.id.iv_shop_phone, !TextUtils.isEmpty(item.shop.phone));
            helper.setGone(R.id.tv_shop_num, !TextUtils.isEmpty(item.shop.num));
            helper.getView(R.id.iv_shop_phone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dials the number held in the tag. A null tag is ignored.
                    if (view.getTag() == null) {
                        return;
                    }
                    PhoneUtil.dial(mContext, (String) view.getTag());
                }
            });
            helper.getView(R.id.lay_shop).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getTag() == null) {
                        return;
                    }
                    // The tag is the int shop id set at bind time, unboxed here to open that
                    // shop's page.
                    mContext.startActivity(BusinessActivity.newIntent(mContext, (int) view.getTag()));
                }
            });
        } else if (type == ViewType.COMBO.ordinal()) {
            if (item.combo.itemList == null) {
                return;
            }
            // The collapsed state shows only the first combo, and tv_more appears when itemList
            // has more than one entry. For example, 3 combos show 1 until tapped, then all 3.
            int size = item.combo.itemList.size();
            ViewData.Combo content = item.combo.itemList.get(0);
            LinearLayout linearLayout = helper.getView(R.id.lay_parent_level);
            // Clearing first matters because the row view may be recycled from another combo row,
            // which would otherwise stack the old views.
            linearLayout.removeAllViews();
            linearLayout.addView(getComboContainerView(content));
            helper.setGone(R.id.tv_more, size > 1);
            helper.getView(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Expanding rebuilds the container with every combo, the first one included,
                    // and hides tv_more.
                    helper.setGone(R.id.tv_more, false);
                    linearLayout.removeAllViews();
                    for (int i = 0; i < size; i++) {
                        ViewData.Combo combo = item.combo.itemList.get(i);
                        ((LinearLayout) helper.getView(R.id.lay_parent_level)).addView(getComboContainerView(combo));
                    }
                }
            });
        } else if (type == ViewType.USE.ordinal()) {
            helper.setText(R.id.tv_title, item.use.title);
            // The title is bound before the null check, so a row without listData still shows its
            // title. Each string becomes one child view, added after the container is cleared for
            // reuse.
            if (item.use.listData == null) {
                return;
            }
            LinearLayout layContent = helper.getView(R.id.lay_content);
            layContent.removeAllViews();
            for (String string : item.use.listData) {
                layContent.addView(getUseView(string));
            }
        } else if (type == ViewType.ORDER.ordinal()) {
            helper.setText(R.id.tv_title, item.order.title);
            if (item.order.listData == null) {
                return;
            }
            LinearLayout layContent = helper.getView(R.id.lay_content);
            layContent.removeAllViews();
            for (String string : item.order.listData) {
                layContent.addView(getOrderView(string));
            }
        }
    }

    /**
     * One section row. itemType must be a ViewType ordinal, and convert reads only the part that
     * type names; already serves both ALREADY types. The other parts can be null.
     */
    public static class ViewData implements MultiItemEntity {

        public int itemType;
        public WaitPay waitPay;
        public GroupIn groupIn;
        public Already already;
        public Goods goods;
        public Count count;
        public Code code;
        public Team team;
        public Shop shop;
        public Combo combo;
        public Use use;
        public Order order;

        @Override
        public int getItemType() {
            return itemType;
        }

        public static class WaitPay {
            public PayItem payItem;
            public OrderType type;
            public int goodsId;
            public String orderSn;
            public String price;
            public long time;
            public long payTimeLeft;
        }

        public static class Order {
            public String title;
            public List<String> listData;
        }

        public static class Use {
            public String title;
            public List<String> listData;
        }

        /**
         * urlList holds the avatar image sources shown in the grid. defUrl is the image used as
         * the tenth cell when the list is folded.
         */
        public static class GroupIn {
            public Object defUrl;
            public List<Object> urlList;
            public OrderType orderType;
            public int goodsId;
            public String title;
            public String price;
            public long time;
            public String url;
        }

        public static class Already {
            public String content;
            public String operate;
            public int groupId;
            public int quantity;
            public OrderType orderType;
            public int goodsId;
            public String couponCode;
        }

        public static class Goods {
            public OrderType orderType;
            public int goodsId;
            public Object url;
            public String title;
            public String price;
            public String num;
        }

        public static class Count {
            public String count;
            public String price;
        }

        /**
         * When status is false, num is struck through and tv_status is shown. color tints num.
         */
        public static class Code {
            public int color;
            public boolean status;
            public String num;
            public Object url;
            public String title;
        }

        public static class Team {
            public List<Object> items;
        }

        public static class Shop {
            public int id;
            public Object url;
            public String name;
            public String address;
            public String distance;
            public String num;
            public String phone;
            public String content;
        }

        /**
         * Used at two levels. The row-level combo is read only for itemList, and each entry in
         * that list supplies the title and items that getComboContainerView renders.
         */
        public static class Combo {
            public String title;
            public List<Item> items;
            public List<Combo> itemList;

            public static class Item {
                public String name;
                public String num;
                public String price;
            }
        }
    }

    /**
     * Host callbacks for the detail list. The two onEnd methods fire when a countdown that started
     * with time left finishes, and the rest report taps together with the row they came from.
     * Every call site skips the call when no listener is set.
     */
    public interface CountDownListener {

        void onEndOfPayment();

        void onCancelOrder(ViewData item);

        void onToPay(ViewData item);

        void onEndOfGroup();

        void onInviteFriends(ViewData item);

        void onOneMoreOrder(ViewData item);
    }

    private CountDownListener mCountDownListener;

    public void setCountDownListener(CountDownListener countDownListener) {
        mCountDownListener = countDownListener;
    }

    /**
     * Splits a label：value line on the full-width colon into a title that keeps the colon and a
     * value; for example, "Tel：123" gives "Tel：" and "123". Any other part count, such as no colon
     * or two colons, returns the row with neither text set.
     */
    private View getUseView(@NonNull String content) {
        View view = getNewView(R.layout.item_rcv_my_order_multi_text);
        AppCompatTextView tvTitle = view.findViewById(R.id.tv_title);
        AppCompatTextView tvContent = view.findViewById(R.id.tv_content);
        String[] split = content.split("：");
        if (split.length != 2) return view;
        String title = split[0] + "：";
        String text = split[1];
        tvTitle.setText(title);
        tvContent.setText(text);
        return view;
    }

    /**
     * Shows the whole string in a single text view, without splitting it.
     */
    private View getOrderView(@NonNull String content) {
        View view = getNewView(R.layout.item_rcv_my_order_only_text);
        AppCompatTextView tvContent = view.findViewById(R.id.tv_content);
        tvContent.setText(content);
        return view;
    }

    /**
     * Builds one combo block: its title above one content row per item, in list order.
     */
    private View getComboContainerView(@NonNull ViewData.Combo data) {
        View view = getNewView(R.layout.item_rcv_my_order_combo_container);
        AppCompatTextView tvTitle = view.findViewById(R.id.tv_title);
        LinearLayout container = view.findViewById(R.id.lay_child_level);
        tvTitle.setText(data.title);
        for (ViewData.Combo.Item item : data.items) {
            container.addView(getComboContentView(item.name, item.num, item.price));
        }
        return view;
    }

    /**
     * Joins name and num, then greys everything from the first '(' to the end with the hint
     * colour. For example, name "Tea" and num "(x2)" give "Tea(x2)" with indices 3 to 7 greyed.
     * With no '(' the text stays plain, and the price is shown unchanged.
     */
    private View getComboContentView(String name, String num, String price) {
        View view = getNewView(R.layout.item_rcv_my_order_combo_content);
        AppCompatTextView tvContent = view.findViewById(R.id.tv_content);
        AppCompatTextView tvPrice = view.findViewById(R.id.tv_price);
        SpannableString sp = new SpannableString(name + num);
        int position = (name + num).indexOf("(");
        if (position >= 0) {
            sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_text_hint)), position, (name + num).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvContent.setText(sp);
        tvPrice.setText(price);
        return view;
    }

    /**
     * Inflates with no parent, so the view comes back unattached and the caller adds it to a
     * container.
     */
    private View getNewView(@LayoutRes int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, null);
    }
}
