/*
 * Shows the wallet balance and a paged list of wallet records, with buttons to withdraw and to
 * view past withdrawals. A refresh resets pageNo to 1 and requests the balance and the first page;
 * load-more asks for the next page. Each page reply goes through fillViewData, which maps records
 * to view rows and either replaces or appends them. The callback then ends the refresh or load,
 * stops paging on a short page and updates the empty view. A successful withdrawal returns
 * RESULT_OK and triggers a full refresh.
 */
package com.app.pig.home.me.wallet;

import api.API;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.app.base.activity.RefreshRcvTitleActivity;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.enums.SymbolType;
import com.app.pig.common.storage.wallet.WalletStorage;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.common.utils.ViewUtil;
import com.app.pig.home.me.wallet.adapter.WalletDetailsAdapter;
import com.app.pig.home.me.wallet.bean.WalletDetails;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的钱包：余额（Wallet）、钱包明细（WalletRecords 分页），入口到提现和提现记录
 */
public class MyWalletActivity extends RefreshRcvTitleActivity {

    /**
     * Also serves as the end-of-list test: a page with fewer rows than this means there are no
     * more pages.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Request code that marks the result coming back from WithdrawalActivity.
     */
    private static final int REQUEST_WITHDRAWAL = 1000;
    /**
     * The last page asked for; 1 means the list is replaced instead of appended.
     */
    private int pageNo = 1;

    public static Intent newIntent(Context context) {
        return new Intent(context, MyWalletActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_my_wallet;
    }

    @Override
    protected String initTitle() {
        return "我的钱包";
    }

    @Override
    protected BaseQuickAdapter getBaseAdapter() {
        return new WalletDetailsAdapter();
    }

    @Override
    protected void onViewCreated() {
        findViewById(R.id.tv_withdrawal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(WithdrawalActivity.newIntent(getContext()), REQUEST_WITHDRAWAL);
            }
        });
        findViewById(R.id.tv_withdrawal_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(WithdrawalRecordActivity.newIntent(getContext()));
            }
        });
        // The first load is left to the refresh layout rather than a direct call.
        getRefreshLayout().autoRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A withdrawal changes the balance and adds a record.
        if (requestCode == REQUEST_WITHDRAWAL && resultCode == RESULT_OK) {
            getRefreshLayout().autoRefresh();
        }
    }

    @Override
    protected void onRefreshData() {
        // Resetting to 1 makes the first-page reply replace the old rows.
        pageNo = 1;
        requestBalance();
        request(pageNo, PAGE_SIZE);
    }

    @Override
    protected void onLoadMoreData() {
        pageNo++;
        request(pageNo, PAGE_SIZE);
    }

    private void requestBalance() {
        WalletStorage.request(getHttpTag(), new HttpCallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(Response<LzyResponse<String>> response) {
                ((AppCompatTextView) findViewById(R.id.tv_balance)).setText(ValueUtil.toDecimal(response.body().data));
            }

            @Override
            public void onError(Response<LzyResponse<String>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }

    /**
     * Income (type 0) shows "+" in the money colour, spending "-" in the text colour.
     */
    private void fillViewData(int pageNo, List<WalletDetails.Item> list) {
        // A null list counts as empty, so a null first page still clears the old rows.
        if (list == null) list = new ArrayList<>();
        List<WalletDetailsAdapter.ViewData> viewDataList = new ArrayList<>();
        for (WalletDetails.Item item : list) {
            WalletDetailsAdapter.ViewData viewData = new WalletDetailsAdapter.ViewData();
            viewData.flowType = ValueUtil.toString(item.accountType);
            viewData.date = ValueUtil.toString(item.createTime);
            viewData.symbolType = SymbolType.getStatusEnum(item.type);
            // An unknown type gets no sign, only the amount.
            String symbol = viewData.symbolType == SymbolType.UNKNOWN ? "" : viewData.symbolType.getStr();
            viewData.money = symbol + ValueUtil.toDecimal(String.valueOf(item.operatingAmount));
            viewData.color = getResources().getColor(SymbolType.INCLUDE == viewData.symbolType ? R.color.color_money : R.color.color_text);
            viewDataList.add(viewData);
        }
        // Page 1 replaces the rows, so a refresh never duplicates them; later pages append.
        if (pageNo == 1) {
            getAdapter().setNewData(viewDataList);
        } else {
            getAdapter().addData(viewDataList);
        }
    }

    /**
     * pageNo is passed in and captured, so the reply uses the page it asked for even if the field
     * changes in the meantime.
     */
    private void request(final int pageNo, final int pageSize) {
        PostParams params = CacheInfo.getCommParams(getContext());
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        // The sign is computed last, from every parameter put before it.
        params.put("sign", SignUtil.postSign(params));
        OkGo.<LzyResponse<WalletDetails>>post(API.WalletRecords).tag(getHttpTag()).upJson(params.toJson())
                .execute(new JsonCallback<LzyResponse<WalletDetails>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<WalletDetails>> response) {
                        WalletDetails data = response.body().data;
                        List<WalletDetails.Item> records = data == null ? null : data.records;
                        fillViewData(pageNo, records);
                        // The first page ends the pull-to-refresh; later pages end the load-more.
                        if (pageNo == 1) {
                            refreshComplete();
                        } else {
                            loadComplete();
                        }
                        // With PAGE_SIZE 20, a reply of 13 records ends paging. A reply of exactly
                        // 20 keeps paging open, and the next page may then return 0.
                        if (records == null || records.size() < pageSize) {
                            loadFinish();
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<WalletDetails>> response) {
                        super.onError(response);
                        showMessage(NetErrUtil.parse(response));
                        // After an error, paging is marked finished.
                        loadFinish();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after success or error, so the empty view matches whatever
                        // rows are left.
                        ViewUtil.setEmptyView(getEmptyView(), getAdapter().getItemCount() == 0, R.mipmap.comm_no_record, "暂无记录", "");
                    }
                });
    }
}
