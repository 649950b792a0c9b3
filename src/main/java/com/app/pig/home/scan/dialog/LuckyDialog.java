/*
 * Centered, full-width dialog with two layouts chosen by type: type 0 shows an empty state whose
 * button opens the merchant's business page, and any other type shows a price, banners and a list.
 * In the detail layout, when merchantAdId is non-empty, RedEnvelopeAd fetches the ad and
 * overwrites the price with the server's claim amount. It then either fills the list through
 * setData or, when both the coupon and product lists are empty, hides the list and switches to the
 * second banner. The constructor only sizes the window; views are bound in onCreate, so the
 * network call and its callback depend on that having run.
 */
package com.app.pig.home.scan.dialog;

import api.API;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.app.library.glide.GlideUtil;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.GetParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.other.utils.LogUtils;
import com.app.pig.R;
import com.app.pig.home.business.BusinessActivity;
import com.app.pig.home.scan.adapter.LuckyAdapter;
import com.app.pig.home.scan.bean.redEnvelopeAd;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class LuckyDialog extends Dialog
{
    private Context context;
    private AppCompatTextView tv_into_shop;
    private int type;
    private LinearLayout ll_scan_dialog, ll_lucky_detail;
    private AppCompatImageView iv_lucky_close, iv_lucky_banner, iv_lucky_banner2;
    private RecyclerView rlv_group_booking;
    private RelativeLayout rl_price;
    private double price;
    private AppCompatTextView tv_lucky_price;
    /**
     * Holds the last successful response; its null lists are replaced with empty ones before use.
     */
    private redEnvelopeAd envelopeAd;
    /**
     * An empty or null value skips the request, leaving the local price and an empty list.
     */
    private String merchantAdId = "";
    private int merchantId;

    LuckyAdapter luckyAdapter;

    /**
     * Only the first price value is kept; with none given, price stays 0.0 and the detail layout
     * shows "0.0" until a claim amount arrives.
     */
    public LuckyDialog(@NonNull Context context, int themeResId, int type, String merchantAdId, int merchantId,
        double... price)
    {
        super(context, themeResId);
        this.type = type;
        if (price != null && price.length > 0)
            this.price = price[0];
        this.context = context;
        this.merchantAdId = merchantAdId;
        this.merchantId = merchantId;
        // Real metrics include system-bar areas, so widthPixels is the full physical width; the
        // content view is then forced to that width with a wrapped height.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        getWindow().setAttributes(lp);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().getDecorView().findViewById(android.R.id.content).setLayoutParams(new LinearLayout.LayoutParams(metrics.widthPixels, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LogUtils.e("tpye", type + "");
        initUI(type);
    }

    /**
     * Both layouts must contain iv_lucky_close, because the close listener is bound after either
     * branch.
     */
    private void initUI(int type)
    {
        if (type == 0)
        {
            setContentView(R.layout.dialog_scan_lucky_null);
            tv_into_shop = findViewById(R.id.tv_into_shop);
            tv_into_shop.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    getContext().startActivity(BusinessActivity.newIntent(context, merchantId));
                }
            });
        } else
        {
            setContentView(R.layout.dialog_scan_lucky_detail);
            ll_scan_dialog = findViewById(R.id.ll_scan_dialog);
            ll_lucky_detail = findViewById(R.id.ll_lucky_detail);
            rl_price = findViewById(R.id.rl_price);
            tv_lucky_price = findViewById(R.id.tv_lucky_price);
            // Shows the local price as double text, for example 12.5 becomes "12.5", until the
            // server's claim amount replaces it.
            tv_lucky_price.setText(price + "");
            iv_lucky_banner = findViewById(R.id.iv_lucky_banner);
            iv_lucky_banner2 = findViewById(R.id.iv_lucky_banner2);
            rlv_group_booking = findViewById(R.id.rlv_group_booking);
            iv_lucky_close = findViewById(R.id.iv_lucky_close);
            // The adapter starts with no rows and is filled later by setNewData from the response.
            luckyAdapter = new LuckyAdapter(context);
            List<LuckyAdapter.ViewData> viewData = new ArrayList<>();
            luckyAdapter.addData(viewData);
            rlv_group_booking.setLayoutManager(new LinearLayoutManager(getContext()));
            rlv_group_booking.setOverScrollMode(View.OVER_SCROLL_NEVER);
            rlv_group_booking.setAdapter(luckyAdapter);
            if (!TextUtils.isEmpty(merchantAdId))
            {
                RedEnvelopeAd(merchantAdId);
            }
        }
        iv_lucky_close = findViewById(R.id.iv_lucky_close);
        iv_lucky_close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
    }

    /**
     * Builds exactly three rows keyed by ViewType ordinal: a header carrying the coupon list, a
     * center row with no data, and a footer carrying the product list. RedEnvelopeAd passes
     * non-null lists here, because it replaces nulls first.
     */
    private List<LuckyAdapter.ViewData> setData(redEnvelopeAd envelopeAd)
    {
        List<LuckyAdapter.ViewData> viewData = new ArrayList<>();

        LuckyAdapter.ViewData viewDataHeader = new LuckyAdapter.ViewData();
        viewDataHeader.itemType = LuckyAdapter.ViewType.HEADER.ordinal();
        viewDataHeader.header = new LuckyAdapter.ViewData.Header();
        viewDataHeader.header.viewData = envelopeAd.couponListVos;
        viewData.add(viewDataHeader);

        LuckyAdapter.ViewData viewDataCenter = new LuckyAdapter.ViewData();
        viewDataCenter.itemType = LuckyAdapter.ViewType.CENTER.ordinal();
        viewData.add(viewDataCenter);

        LuckyAdapter.ViewData viewDataFooter = new LuckyAdapter.ViewData();
        viewDataFooter.itemType = LuckyAdapter.ViewType.FOOTER.ordinal();
        viewDataFooter.footer = new LuckyAdapter.ViewData.Footer();
        viewDataFooter.footer.viewData = envelopeAd.productListVos;
        viewData.add(viewDataFooter);
        return viewData;
    }

    /**
     * Sends a GET with merchantAdId as the only query parameter, tagged "LuckyDialog" so OkGo can
     * cancel it by that tag. The callback touches views bound only in the non-zero type branch of
     * initUI, so the call must come after onCreate has set up that layout.
     */
    public void RedEnvelopeAd(String merchantAdId)
    {
        GetParams getParams = new GetParams();
        getParams.put("merchantAdId", merchantAdId);
        OkGo.<LzyResponse<redEnvelopeAd>>get(API.RedEnvelopeAd).tag("LuckyDialog").params(getParams).execute(new JsonCallback<LzyResponse<redEnvelopeAd>>()
        {
            @Override
            public void onSuccess(Response<LzyResponse<redEnvelopeAd>> response)
            {
                // A null data body ends here, leaving the views as initUI set them.
                if (response.body().data == null)
                {
                    return;
                }
                envelopeAd = response.body().data;

                if (envelopeAd.claimAmount != null)
                {
                    tv_lucky_price.setText(envelopeAd.claimAmount);
                }
                // Both banners load the same cover picture; the empty-list branch below decides
                // which one stays visible.
                GlideUtil.getInstance().showImage(context, iv_lucky_banner, envelopeAd.coverPicture);
                GlideUtil.getInstance().showImage(context, iv_lucky_banner2, envelopeAd.coverPicture);
                if (envelopeAd.couponListVos == null)
                {
                    envelopeAd.couponListVos = new ArrayList<>();
                }
                if (envelopeAd.productListVos == null)
                {
                    envelopeAd.productListVos = new ArrayList<>();
                }
                // A missing list counts as empty. When both are empty, the list is hidden and
                // the second banner layout is used instead.
                if (envelopeAd.couponListVos.size() == 0 && envelopeAd.productListVos.size() == 0)
                {
                    ll_lucky_detail.setBackgroundResource(R.mipmap.ic_map_luckytop_bg);
                    rlv_group_booking.setVisibility(View.GONE);
                    iv_lucky_banner.setVisibility(View.GONE);
                    iv_lucky_banner2.setVisibility(View.VISIBLE);

                    // ll_scan_dialog's parent must be a FrameLayout for these params; its margins
                    // are reset to zero and both width and height wrap.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, 0, 0);
                    ll_scan_dialog.setLayoutParams(layoutParams);

                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // setMargins takes pixels, so the 110 top margin on rl_price is in pixels, not
                    // dp, and looks different across screen densities.
                    layoutParams1.setMargins(0, 110, 0, 0);
                    rl_price.setLayoutParams(layoutParams1);
                } else
                {
                    // Any non-empty list takes this path, for example two coupons and no products,
                    // and it still gets all three rows.
                    luckyAdapter.setNewData(setData(envelopeAd));
                }
            }

            @Override
            public void onError(Response<LzyResponse<redEnvelopeAd>> response)
            {
                // NetErrUtil.parse turns the failed response into the toast text; the dialog stays
                // open with whatever it showed before.
                Toast.makeText(getContext(), NetErrUtil.parse(response), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
            }
        });
    }

}
