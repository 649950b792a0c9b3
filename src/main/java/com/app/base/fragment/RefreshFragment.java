/*
 * Builds a fragment view that puts the subclass layout from getLayoutId() inside a pull-to-refresh
 * container. onCreateView inflates the refresh frame, links pulls to onRefreshData(), adds the
 * subclass layout into the inner frame, and then binds ButterKnife views over the whole tree.
 * refreshComplete() closes the refresh header once the data is loaded.
 */
package com.app.base.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.app.base.R;
import com.app.base.SuperFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public abstract class RefreshFragment extends SuperFragment {
    private SmartRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refresh, container, false);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onRefreshData();
            }
        });

        // The layout is inflated with a null parent, so its root's layout_ attributes are not
        // applied, and the frame gives it default params.
        View layoutView = getLayoutInflater().inflate(getLayoutId(), null);
        FrameLayout frameLayout = view.findViewById(R.id.frameLayout);
        frameLayout.addView(layoutView);

        // Binding runs after the subclass layout is added, so its views can be found. The unbinder
        // is stored in the inherited mUnBinder field.
        mUnBinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * 刷新数据
     */
    protected abstract void onRefreshData();

    /**
     * 完成刷新
     */
    public void refreshComplete() {
        getRefreshLayout().finishRefresh();
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }
}
