/*
 * Bottom sheet that shows one nearby store from a NearbyList.RecordsBean: its image, name, rebate
 * text, address, distance, hours and rent/return counts, plus up to two product cards. setData
 * must store the record before the view is created, because initView binds all views and then
 * calls initData once. With no record, initData does nothing and the layout defaults remain.
 * Tapping the card opens the business page, tapping the navigation area posts the store's
 * coordinates on the TOPoint event-bus channel, and tapping a product card opens its goods detail;
 * each of these closes the sheet first.
 */
package com.app.pig.home.scan.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.library.glide.GlideUtil;
import com.app.library.utils.ImageUtil;
import com.app.other.mall_other.mall_adapter.bean.NearbyList;
import com.app.pig.R;
import com.app.pig.common.storage.enums.OrderType;
import com.app.pig.common.utils.GoodsIdUtil;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.business.BusinessActivity;
import com.app.pig.home.mall.goods.GoodsDetailActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import org.jetbrains.annotations.NotNull;

public class ShopCounterDialog extends BottomSheetDialogFragment
{
    /**
     * LiveEventBus key for the store location; observers of it receive a LatLng built from the
     * record's latitude and longitude.
     */
    public static final String TOPoint = "TOPoint";
    private AppCompatImageView ivStoreUrl, iv_store_left_url, iv_store_right_url;
    private AppCompatTextView tvStoreName, tvShopRebate, tv_store_left_name, tv_store_right_name, tv_left_discount_price, tv_left_original_price, tv_right_discount_price, tv_right_original_price;
    private AppCompatTextView tvStoreAddress, tv_left_group_describe, tv_right_group_describe, tvBorrowCount, tvReturnCount, tvTime, tvStoreDistance;
    private CardView cvCounter;
    /**
     * Set only through setData; the click listeners read it at tap time, so it must be non-null by
     * then.
     */
    private NearbyList.RecordsBean recordsBean;
    private RelativeLayout rl_shop_manager;
    private LinearLayout lay_left_container, lay_right_container;
    private FrameLayout fl_nav;

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return initView(inflater, container);
    }

    /**
     * Every view lookup happens before initData, which writes to those views, so this order must
     * be kept.
     */
    private View initView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container)
    {
        View view = inflater.inflate(R.layout.dialog_scan_shop_counter, container);

        cvCounter = view.findViewById(R.id.cv_shop_counter);
        ivStoreUrl = view.findViewById(R.id.iv_store_url);
        tvStoreName = view.findViewById(R.id.tv_store_name);
        tvShopRebate = view.findViewById(R.id.tv_shop_rebate);
        tvStoreAddress = view.findViewById(R.id.tv_store_address);
        tvBorrowCount = view.findViewById(R.id.tv_borrow_count);
        tvReturnCount = view.findViewById(R.id.tv_return_count);
        tvTime = view.findViewById(R.id.tv_time);
        tvStoreDistance = view.findViewById(R.id.tv_store_distance);
        fl_nav = view.findViewById(R.id.fl_nav);

        rl_shop_manager = view.findViewById(R.id.rl_shop_manager);

        lay_left_container = view.findViewById(R.id.lay_left_container);
        iv_store_left_url = view.findViewById(R.id.iv_left_url);
        tv_store_left_name = view.findViewById(R.id.tv_left_name);
        tv_left_discount_price = view.findViewById(R.id.tv_left_discount_price);
        tv_left_original_price = view.findViewById(R.id.tv_left_original_price);
        tv_left_group_describe = view.findViewById(R.id.tv_left_group_describe);

        lay_right_container = view.findViewById(R.id.lay_right_container);
        iv_store_right_url = view.findViewById(R.id.iv_right_url);
        tv_store_right_name = view.findViewById(R.id.tv_right_name);
        tv_right_discount_price = view.findViewById(R.id.tv_right_discount_price);
        tv_right_original_price = view.findViewById(R.id.tv_right_original_price);
        tv_right_group_describe = view.findViewById(R.id.tv_right_group_describe);

        cvCounter.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Dismisses the sheet before starting the business page, which opens with the
                // record's merchantId.
                dismiss();
                getContext().startActivity(BusinessActivity.newIntent(getContext(), recordsBean.merchantId));
            }
        });

        fl_nav.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
                // Latitude and longitude pass through Double.valueOf before the LatLng is built,
                // so they must hold numeric values.
                LiveEventBus.get(TOPoint)
                        .post(new LatLng(Double.valueOf(recordsBean.latitude), Double.valueOf(recordsBean.longitude)));
            }
        });

        initData();
        return view;

    }

    /**
     * Stores the record without touching views; call it before the sheet is shown, or call
     * initData afterwards, once the views exist, to refresh them.
     */
    public void setData(NearbyList.RecordsBean recordsBean)
    {
        this.recordsBean = recordsBean;
    }

    /**
     * Returns early on a null record, and again after the shop info when productVos is null; in
     * that case both product cards keep their layout visibility.
     */
    public void initData()
    {
        if (recordsBean == null)
            return;

        // The facade image string goes through ValueUtil.splitImgUrls before Glide loads it with
        // the shared rounded-corner value.
        GlideUtil.getInstance().showRoundedImage(getContext(), ivStoreUrl, ValueUtil.splitImgUrls(recordsBean.facadeImg), ImageUtil.getRoundedImageVal());
        tvStoreName.setText(recordsBean.name);
        tvShopRebate.setText(ValueUtil.getVipRatioDescribe(recordsBean.vipRatio));
        tvStoreAddress.setText(recordsBean.addressDetail);
        // Distance is appended as is, so 1.5 shows as "1.5km".
        tvStoreDistance.setText(recordsBean.distance + "km");
        tvTime.setText("营业时间：" + recordsBean.openStartTime + "-" + recordsBean.openEndTime);
        // Html.fromHtml wraps only the count in a font-colour tag, so the number stands out from
        // the surrounding text.
        tvBorrowCount.setText(Html.fromHtml("可租借<font color='#F66F4B'> " + recordsBean.renTableNum + " </font>位"));
        tvReturnCount.setText(Html.fromHtml("可归还<font color='#F66F4B'> " + recordsBean.leasedNum + " </font>位"));

        if (recordsBean.productVos == null)
        {
            return;
        }

        // With no products the whole product section is hidden; the left card is made INVISIBLE
        // rather than GONE, so it still holds its space.
        if (recordsBean.productVos.size() > 0)
        {
            rl_shop_manager.setVisibility(View.VISIBLE);
            lay_left_container.setVisibility(View.VISIBLE);
            GlideUtil.getInstance().showRoundedImage(getContext(), iv_store_left_url, ValueUtil.splitImgUrls(recordsBean.productVos.get(0).imgUrl), ImageUtil.getRoundedImageVal());
            tv_store_left_name.setText(recordsBean.productVos.get(0).productName);
            // The selling price goes through shrinkDecimals and the market price through toDecimal
            // with a "¥" prefix; both receive the price as its String.valueOf text.
            tv_left_discount_price.setText(ValueUtil.shrinkDecimals(String.valueOf(recordsBean.productVos.get(0).sellingPrice), true));
            tv_left_original_price.setText("¥" + ValueUtil.toDecimal(String.valueOf(recordsBean.productVos.get(0).marketPrice)));
            // GoodsIdUtil derives the order type from groupActivityId and the id from
            // groupActivityId and productId; these locals are captured by the click listener
            // below.
            int goodsId = GoodsIdUtil.getGoodsId(recordsBean.productVos.get(0).groupActivityId, recordsBean.productVos.get(0).productId);
            OrderType orderType = GoodsIdUtil.getOrderType(recordsBean.productVos.get(0).groupActivityId);
            // A groupPeople of 0 yields an empty label that is then hidden; otherwise, for
            // example, 3 people give the text 3人团减 followed by the difference value.
            String groupDescribe = recordsBean.productVos.get(0).groupPeople == 0 ? "" : recordsBean.productVos.get(0).groupPeople + "人团减" + recordsBean.productVos.get(0).difference;
            tv_left_group_describe.setVisibility(TextUtils.isEmpty(groupDescribe) ? View.GONE : View.VISIBLE);
            tv_left_group_describe.setText(groupDescribe);
            lay_left_container.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dismiss();
                    getContext().startActivity(GoodsDetailActivity.newIntent(getContext(), goodsId, orderType));
                }
            });
        } else
        {
            rl_shop_manager.setVisibility(View.GONE);
            lay_left_container.setVisibility(View.INVISIBLE);
        }

        // The right card needs a second product; with exactly one, it is made INVISIBLE rather
        // than GONE, keeping its space. Products beyond the second are never shown.
        if (recordsBean.productVos.size() > 1)
        {
            lay_right_container.setVisibility(View.VISIBLE);
            GlideUtil.getInstance().showRoundedImage(getContext(), iv_store_right_url, ValueUtil.splitImgUrls(recordsBean.productVos.get(1).imgUrl), ImageUtil.getRoundedImageVal());
            tv_store_right_name.setText(recordsBean.productVos.get(1).productName);
            tv_right_discount_price.setText(ValueUtil.shrinkDecimals(String.valueOf(recordsBean.productVos.get(1).sellingPrice), true));
            tv_right_original_price.setText("¥" + ValueUtil.toDecimal(String.valueOf(recordsBean.productVos.get(1).marketPrice)));
            // Same derivation as the left card, using the second product.
            int goodsId = GoodsIdUtil.getGoodsId(recordsBean.productVos.get(1).groupActivityId, recordsBean.productVos.get(1).productId);
            OrderType orderType = GoodsIdUtil.getOrderType(recordsBean.productVos.get(1).groupActivityId);
            String groupDescribe = recordsBean.productVos.get(1).groupPeople == 0 ? "" : recordsBean.productVos.get(1).groupPeople + "人团减" + recordsBean.productVos.get(1).difference;
            tv_right_group_describe.setVisibility(TextUtils.isEmpty(groupDescribe) ? View.GONE : View.VISIBLE);
            tv_right_group_describe.setText(groupDescribe);
            tv_right_group_describe.setTag(orderType);
            lay_right_container.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dismiss();
                    getContext().startActivity(GoodsDetailActivity.newIntent(getContext(), goodsId, orderType));
                }
            });
        } else
        {
            lay_right_container.setVisibility(View.INVISIBLE);
        }

    }
}
