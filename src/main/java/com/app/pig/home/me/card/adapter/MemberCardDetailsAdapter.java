/*
 * Builds one ViewPager page per Member.Equity, each holding a web view that shows that equity's
 * detail page. instantiateItemView inflates the page and configures its WebView and progress bar
 * once. bindItemView then asks VipStorage.requestVipRightsDetail for the detail URL and loads the
 * reply into that page's WebView. The adapter keeps no page state besides the inflater.
 */
package com.app.pig.home.me.card.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.library.adapter.viewpager.adapter.ViewPagerAdapter;
import com.app.library.http.model.LzyResponse;
import com.app.library.widget.webview.WebConfig;
import com.app.library.widget.webview.WebProgress;
import com.app.pig.R;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.home.me.card.bean.Member;
import com.app.pig.home.me.card.storage.VipStorage;
import com.lzy.okgo.model.Response;
import com.tencent.smtt.sdk.WebView;

import java.util.List;

public class MemberCardDetailsAdapter extends ViewPagerAdapter<Member.Equity> {

    /**
     * Created once from the constructor's context and reused for every page.
     */
    private LayoutInflater mInflater;

    public MemberCardDetailsAdapter(Context context, @NonNull List<Member.Equity> dataList) {
        super(dataList);
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    protected View instantiateItemView(@NonNull ViewGroup container, Member.Equity data, int position) {
        return createView(mInflater, container);
    }

    @Override
    protected void bindItemView(@NonNull View itemView, Member.Equity data, int position, boolean isSelected) {
        WebView webView = itemView.findViewById(R.id.webView);
        loadData(webView, data);
    }

    /**
     * Settings are applied at inflation, so each WebView is configured before bindItemView loads a
     * URL into it.
     */
    private View createView(LayoutInflater inflater, ViewGroup container) {
        View item = inflater.inflate(R.layout.item_rcv_member_card_details, container, false);
        WebProgress pv = item.findViewById(R.id.progress);
        WebView webView = item.findViewById(R.id.webView);
        WebConfig.initSettings(webView, pv);
        return item;
    }

    /**
     * The equity id serves twice: as the request tag and, parsed as a decimal int, as the id
     * appended to the URL. An id such as "12" works, while a non-numeric id makes Integer.parseInt
     * throw.
     */
    private void loadData(final WebView webView, Member.Equity data) {
        VipStorage.requestVipRightsDetail(data.id, Integer.parseInt(data.id), new HttpCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Response<LzyResponse<String>> response) {
                String url = response.body().data;
                // An empty or null URL leaves the page blank, and request errors are ignored too.
                if (TextUtils.isEmpty(url)) {
                    return;
                }

                WebConfig.loadUrl(webView, url);
            }

            @Override
            public void onError(Response<LzyResponse<String>> response) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

}
