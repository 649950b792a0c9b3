/*
 * Shows a list in sections, where each ViewData is one section chosen by its itemType. Header
 * sections inflate one card per coupon into a LinearLayout inside the row, and the use button
 * opens the coupon detail page. Footer sections do the same with product cards and open the
 * group-buy goods page. The center section shows the title layout with nothing bound. Callers
 * build ViewData items with itemType set to a ViewType ordinal and the matching header or footer
 * filled in.
 */
package com.app.pig.home.scan.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.app.library.glide.GlideUtil;
import com.app.library.utils.ImageUtil;
import com.app.library.widget.ShapeButton;
import com.app.other.utils.LogUtils;
import com.app.pig.R;
import com.app.pig.common.storage.enums.OrderType;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.mall.goods.GoodsDetailActivity;
import com.app.pig.home.me.coupons.CouponsDetailsActivity;
import com.app.pig.home.scan.bean.redEnvelopeAd;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class LuckyAdapter extends BaseMultiItemQuickAdapter<LuckyAdapter.ViewData, BaseViewHolder> {

    private Context context;

    public LuckyAdapter(Context context) {
        // No data list is passed here, so the adapter starts with no items.
        super(null);
        this.context = context;
        // Item types are the enum ordinals, so HEADER is 0, CENTER 1 and FOOTER 2. Header and
        // footer share one list layout; the center uses a title layout. Reordering the enum
        // changes these numbers and so which layout an existing itemType picks.
        addItemType(ViewType.HEADER.ordinal(), R.layout.dialog_scan_lucky_list);
        addItemType(ViewType.CENTER.ordinal(), R.layout.dialog_scan_lucky_list_title);
        addItemType(ViewType.FOOTER.ordinal(), R.layout.dialog_scan_lucky_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, LuckyAdapter.ViewData item) {
        int type = item.getItemType();
        LogUtils.e("itemType", type + "");
        if (type == ViewType.HEADER.ordinal()) {

            // A header item must have header set; if its card list is null, nothing is bound.
            if (item.header.viewData == null) {
                return;
            }

            // Earlier children are removed before appending, so a recycled or rebound row shows
            // only the current cards.
            final LinearLayout ll_coupons = helper.getView(R.id.ll_coupons);
            ll_coupons.removeAllViews();

            for (int i = 0; i < item.header.viewData.size(); i++) {
                final redEnvelopeAd.CouponListVosBean viewData=item.header.viewData.get(i);
                // Cards are inflated anew on every bind, so rebinding a row with n coupons
                // inflates n views again.
                View itemView = getNewView(R.layout.item_rcv_scan_coupons);
                final AppCompatImageView iv_goods_url = itemView.findViewById(R.id.iv_goods_url);
                AppCompatTextView tv_title = itemView.findViewById(R.id.tv_title);
                AppCompatTextView tv_date = itemView.findViewById(R.id.tv_date);
                AppCompatTextView tv_available = itemView.findViewById(R.id.tv_available);
                AppCompatTextView tv_price = itemView.findViewById(R.id.tv_price);
                ShapeButton tv_use = itemView.findViewById(R.id.tv_use);

                GlideUtil.getInstance().showRoundedImage(context, iv_goods_url, ValueUtil.splitImgUrls(viewData.imgUrl), ImageUtil.getRoundedImageVal());
                tv_title.setText(viewData.name);
                tv_date.setText("有效期：" + viewData.startDate + "至" + viewData.endDate);
                // Texts are built by concatenation: minPoint 100 shows 满100可用 and offerAmount 20
                // shows 20.
                tv_available.setText("满" + viewData.minPoint + "可用");
                tv_price.setText(viewData.offerAmount + "");

                // viewData is final for each loop pass, so each card's button opens the detail
                // page for its own coupon, with the id passed as a string.
                tv_use.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                context.startActivity(CouponsDetailsActivity.newIntent(context, viewData.couponId + "", viewData.couponCode));//优惠券详情
                            }
                        }
                );
                ll_coupons.addView(itemView);
            }

        } else if (type == ViewType.CENTER.ordinal()) {

        } else if (type == ViewType.FOOTER.ordinal()) {

            // Mirrors the header branch: a footer item must have footer set, and its product cards
            // replace the children of the same ll_coupons container in the shared layout.
            if (item.footer.viewData == null) {
                return;
            }

            final LinearLayout ll_coupons = helper.getView(R.id.ll_coupons);
            ll_coupons.removeAllViews();

            for (int i = 0; i < item.footer.viewData.size(); i++) {
                final redEnvelopeAd.ProductListVosBean viewData=item.footer.viewData.get(i);
                View itemView = getNewView(R.layout.item_rcv_scan_products);
                final AppCompatImageView iv_goods_url = itemView.findViewById(R.id.iv_goods_url);
                AppCompatTextView tv_title = itemView.findViewById(R.id.tv_title);
                AppCompatTextView tv_available = itemView.findViewById(R.id.tv_available);
                AppCompatTextView tv_place = itemView.findViewById(R.id.tv_place);
                AppCompatTextView tv_price = itemView.findViewById(R.id.tv_price);
                ShapeButton tv_use = itemView.findViewById(R.id.tv_use);

                GlideUtil.getInstance().showRoundedImage(context, iv_goods_url, ValueUtil.splitImgUrls(viewData.imgUrl), ImageUtil.getRoundedImageVal());
                tv_title.setText(viewData.productName);
                tv_available.setText(viewData.groupPeople + "人团");
                // With distance 1.5 the place line ends in " | 1.5km", and groupPeople 3 shows
                // 3人团.
                tv_place.setText(viewData.hotPosition + " | "+viewData.distance+"km");
                tv_price.setText(viewData.sellingPrice + "");

                tv_use.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the goods page for this card's group activity as a GROUP
                                // order.
                                mContext.startActivity(GoodsDetailActivity.newIntent(mContext, viewData.groupActivityId, OrderType.GROUP));//拼团详情
                            }
                        }
                );
                ll_coupons.addView(itemView);
            }

        }
    }

    /**
     * The view is inflated without a parent, so it is attached only when the caller calls addView.
     */
    private View getNewView(int resource) {
        return LayoutInflater.from(mContext).inflate(resource, null);
    }

    public enum ViewType {
        HEADER,
        CENTER,
        FOOTER
    }

    /**
     * One list row; convert reads only the part that matches itemType and never reads center.
     */
    public static class ViewData implements MultiItemEntity {

        public int itemType;
        public Header header;
        public Center center;
        public Footer footer;

        @Override
        public int getItemType() {
            return itemType;
        }

        public static class Header {
            public List<redEnvelopeAd.CouponListVosBean> viewData = new ArrayList<>();
        }


        public static class Center {
            public String id;
        }

        public static class Footer {
            public List<redEnvelopeAd.ProductListVosBean> viewData = new ArrayList<>();
        }

    }
}
