/*
 * Gives pull-to-refresh like RefreshActivity, but under a title bar. super.bindView binds the
 * frame, the loading indicator and the title bar, and then the refresh layout is looked up.
 * Load-more is off, each pull calls onRefreshData(), and the subclass must call refreshComplete()
 * to close the header.
 */
package com.app.base.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.app.base.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * RefreshTitleActivity
 */

public abstract class RefreshTitleActivity extends BaseTitleActivity {

    private SmartRefreshLayout refreshLayout;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_refresh_title;
    }

    @Override
    protected void bindView(Bundle savedInstanceState) {
        super.bindView(savedInstanceState);
        initRefreshView();
    }

    /**
     * 初始化刷新控件view
     */
    protected void initRefreshView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onRefreshData();
            }
        });
    }

    /**
     * 刷新数据
     */
    protected abstract void onRefreshData();

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * 完成刷新
     */
    public void refreshComplete() {
        // This fails if called before bindView has set refreshLayout.
        getRefreshLayout().finishRefresh();
    }
}
