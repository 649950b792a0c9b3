/*
 * Runs a merchant workbench screen that shows today's income and order totals, shows a banner
 * carousel, opens other screens from its entries and sends scanned codes for verification. A
 * refresh issues requestStatistics and requestBanner one after another, and only the banner
 * callback's onFinish calls refreshComplete, so the statistics request does not end the refresh.
 * Scanning takes two steps: onTopClickEvent opens the scanner, and onActivityResult passes a
 * non-empty result to verifyCode. verifyCode shows a loading view, then opens
 * VerifySuccessActivity when data comes back or shows a one-button dialog on error. The view
 * fields used by these methods are filled by WorkBenchActivity_ViewBinding.
 */
package com.app.pig.home.me.workbench;

import api.API;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.activity.RefreshActivity;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.scan.ScanHelp;
import com.app.library.utils.StatusBarUtil;
import com.app.library.widget.XDialog;
import com.app.library.widget.banner.BannerUtil;
import com.app.pig.R;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.banner.BannerController;
import com.app.pig.common.storage.banner.BannerStorage;
import com.app.pig.common.storage.banner.BannerViewData;
import com.app.pig.common.storage.code.CodeStorage;
import com.app.pig.common.storage.enums.BannerType;
import com.app.pig.common.storage.enums.CodeType;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.me.workbench.bean.Statistics;
import com.app.pig.home.me.workbench.bean.VerifyResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作台
 */

public class WorkBenchActivity extends RefreshActivity {
    
    
    /**
     * Message shown when the advertise entry is tapped; that entry opens no screen.
     */
    private static final String HINT = "请使用商家PC端操作";
    
    
    /**
     * The returned intent carries no extras, so this screen needs nothing from the caller.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, WorkBenchActivity.class);
    }
    
    @BindView(R.id.lay_banner)
    CardView layBanner;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tv_income)
    AppCompatTextView tvIncome;
    /**
     * Bound to R.id.tv_solitary but filled with today's order count in requestStatistics.
     */
    @BindView(R.id.tv_solitary)
    AppCompatTextView tvTodayOrders;
    
    @OnClick(value = {
            R.id.lay_go_back
            , R.id.layout_me_top_scan, R.id.lay_me_top_verification, R.id.lay_me_top_collect, R.id.lay_me_top_advertise
    })
    protected void onTopClickEvent(View view) {
        switch (view.getId()) {
            case R.id.lay_go_back:
                finish();
                break;
            // The advertise entry only shows HINT.
            case R.id.lay_me_top_advertise:
                showMessage(HINT);
                break;
            case R.id.lay_me_top_collect:
                startActivity(CollectCodeActivity.newIntent(getContext()));
                break;
            case R.id.lay_me_top_verification:
                startActivity(VerifyCodeActivity.newIntent(getContext()));
                break;
            case R.id.layout_me_top_scan:
                // The scan result comes back through onActivityResult, which treats request code
                // REQUEST_CODE_SCAN with RESULT_OK as a scan and sends its KEY_RESULT extra for
                // verification.
                ScanHelp.openScan(getContext());
                break;
            default:
                break;
        }
    }
    
    @OnClick(value = {
            R.id.lay_video_manager
            , R.id.me_charging_income, R.id.me_advertise_wallet, R.id.me_order_manager
            , R.id.me_my_group_goods, R.id.me_coupon_manager, R.id.me_advertise_manager
            , R.id.me_goods_manager, R.id.me_shop_manager, R.id.me_message_center
            , R.id.me_assist_center, R.id.me_online_service
    })
    protected void onBottomClickEvent(View view) {
        // only the video manager entry is handled; the other entries do nothing
        switch (view.getId()) {
            case R.id.lay_video_manager: {
                startActivity(VideoStatusActivity.newIntent(getContext()));
                break;
            }
            default:
                break;
        }
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_work_bench;
    }
    
    @Override
    protected void initUI() {
        StatusBarUtil.darkMode(getContext(), false);
    }
    
    @Override
    protected void initData() {
        // The first load goes through the refresh layout instead of calling the requests directly.
        getRefreshLayout().autoRefresh();
    }
    
    
    @Override
    protected void onRefreshData() {
        // Both requests are issued back to back; each reports its own errors through showMessage.
        requestStatistics();
        // 轮播图
        requestBanner(BannerType.Type_6);
    }
    
    
    /**
     * 填充轮播图
     *
     * @param viewDataList 轮播图数据
     */
    private void fillBannerViewData(List<BannerViewData> viewDataList) {
        // A null or empty list hides the whole banner card and is then replaced by an empty list,
        // so the loop and the tag below still run and the banner is configured with zero images.
        layBanner.setVisibility((viewDataList == null || viewDataList.isEmpty()) ? View.GONE : View.VISIBLE);
        if (viewDataList == null || viewDataList.isEmpty()) {
            viewDataList = new ArrayList<>();
        }
        // imgUrls is built in the same order as viewDataList, so a banner position indexes both
        // lists alike.
        List<Object> imgUrls = new ArrayList<>();
        for (BannerViewData bannerData : viewDataList) {
            imgUrls.add(bannerData.imgUrl);
        }
        // The tag holds the list from the latest fill, so a click always resolves against the
        // current data. For example, with three entries, a tap at position 1 opens list.get(1).
        banner.setTag(viewDataList);
        BannerUtil.config(banner, imgUrls, new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Guards against clicks arriving before any list has been stored on the banner.
                if (banner.getTag() == null) {
                    return;
                }
                List<BannerViewData> list = (List<BannerViewData>) banner.getTag();
                // 页面跳转
                BannerController.goToPage(getContext(), list.get(position));
            }
        });
        BannerUtil.startPlay(banner);
    }
    
    /**
     * 弹出框
     *
     * @param content 内容
     */
    private void showDialog(final String content) {
        //利用layoutInflater获得View
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent; the view is handed to XDialog, which places it.
        View view = inflater.inflate(R.layout.dialog_only_text, null);
        ((AppCompatTextView) view.findViewById(R.id.tv_content)).setText(content);
        // 提示框
        XDialog dialog = new XDialog(this);
        // The only button text given is "确定", and both callbacks just cancel, so closing the
        // dialog has no other effect.
        dialog.setView(view, "确定", null, false, new XDialog.ResultBack() {
            @Override
            public void onPositive(AlertDialog alertDialog) {
                alertDialog.cancel();
            }
            
            @Override
            public void onNegative(AlertDialog alertDialog) {
                alertDialog.cancel();
            }
        });
    }
    
    
    /**
     * 今日数据汇总
     */
    private void requestStatistics() {
        // Uses the same http tag as the banner and verification requests on this screen.
        OkGo.<LzyResponse<Statistics>>get(API.CheckingStatistics)
                .tag(getHttpTag())
                .execute(new JsonCallback<LzyResponse<Statistics>>() {
                    @Override
                    public void onStart(Request<LzyResponse<Statistics>, ? extends Request> request) {
                        super.onStart(request);
                    }
                    
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                    
                    @Override
                    public void onSuccess(Response<LzyResponse<Statistics>> response) {
                        // With null data the previous figures stay on screen unchanged.
                        if (response.body().data == null) {
                            return;
                        }
                        Statistics statistics = response.body().data;
                        // Income goes through ValueUtil.toZero before display, while the order
                        // count is shown as String.valueOf gives it.
                        tvIncome.setText(ValueUtil.toZero(String.valueOf(statistics.todayInspectionReceipts)));
                        tvTodayOrders.setText(String.valueOf(statistics.todayNumberOfOrders));
                    }
                    
                    @Override
                    public void onError(Response<LzyResponse<Statistics>> response) {
                        super.onError(response);
                        // The error is only shown as a message; the refresh is still ended by the
                        // banner request.
                        showMessage(NetErrUtil.parse(response));
                    }
                });
    }
    
    
    /**
     * 请求轮播图
     */
    private void requestBanner(BannerType bannerType) {
        BannerStorage.request(getHttpTag(), bannerType, new HttpCallBack<List<BannerViewData>>() {
            @Override
            public void onStart() {
            
            }
            
            @Override
            public void onFinish() {
                // Ends the pull-to-refresh for the whole screen, on success and on error alike.
                refreshComplete();
            }
            
            @Override
            public void onSuccess(Response<LzyResponse<List<BannerViewData>>> response) {
                // The data may be null; fillBannerViewData then hides the banner card.
                fillBannerViewData(response.body().data);
            }
            
            @Override
            public void onError(Response<LzyResponse<List<BannerViewData>>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }
    
    /**
     * 核销扫码、取货
     *
     * @param code     内容
     * @param codeType 类型
     */
    private void verifyCode(String code, final CodeType codeType) {
        CodeStorage.request(getContext(), getHttpTag(), code, codeType, new HttpCallBack<VerifyResult>() {
            @Override
            public void onStart() {
                // The loading view covers the verification request and is closed in onFinish
                // whatever the outcome.
                showLoadingView();
            }
            
            @Override
            public void onFinish() {
                closeLoadingView();
            }
            
            @Override
            public void onSuccess(Response<LzyResponse<VerifyResult>> response) {
                if (response.body().data == null) {
                    return;
                }
                // The verify result is passed to the success screen; with null data nothing
                // happens and no message is shown.
                startActivity(VerifySuccessActivity.newIntent(getContext(), response.body().data));
            }
            
            @Override
            public void onError(final Response<LzyResponse<VerifyResult>> response) {
                // 提示弹出框
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDialog(NetErrUtil.parse(response));
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an intent is dropped before the request code is checked.
        if (data == null) {
            return;
        }
        // 扫描
        if (requestCode == ScanHelp.REQUEST_CODE_SCAN
                && resultCode == Activity.RESULT_OK) {
            final String result = data.getStringExtra(ScanHelp.KEY_RESULT);
            // An empty or missing scan result is ignored, so no verification request is sent for
            // it.
            if (TextUtils.isEmpty(result)) {
                return;
            }
            // 扫码 核销
            verifyCode(result, CodeType.SCAN);
        }
    }
}
