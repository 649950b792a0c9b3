/*
 * Puts a SmartRefreshLayout and header frame around the subclass layout in place of BaseFragment's
 * plain wrapper. Pulls call onRefreshData and refreshComplete stops the indicator. Load-more on
 * the refresh layout is switched off. The refresh views are looked up in onCreateView, so their
 * getters work before the lazy initUI runs.
 */
package com.app.base.fragment.lazy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.app.base.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.jetbrains.annotations.NotNull;

/**
 * ViewPagerFragment，公用刷新布局
 */
public abstract class VPFragment extends BaseFragment {

    private FrameLayout refreshHeader;
    private SmartRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Does not call the base onCreateView, so it must set mBundle, view and mUnBinder itself.
        // lazyInitData and onDestroyView rely on them.
        mBundle = savedInstanceState;

        view = inflater.inflate(R.layout.fragment_refresh, container, false);
        refreshHeader = view.findViewById(R.id.refreshHeader);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Paging is left to list subclasses such as RcvFragment, which drive load-more through
        // their adapter.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NotNull RefreshLayout refreshLayout) {
                onRefreshData();
            }
        });

        // The subclass layout goes into the frameLayout slot, which is cast to FrameLayout, while
        // view stays the refresh root.
        View childView = getLayoutInflater().inflate(getLayoutId(), null);
        ((FrameLayout) view.findViewById(R.id.frameLayout)).addView(childView);

        mUnBinder = ButterKnife.bind(this, view);
        return view;
    }

    protected abstract void onRefreshData();

    public void refreshComplete() {
        getRefreshLayout().finishRefresh();
    }

    public FrameLayout getRefreshHeader() {
        return refreshHeader;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }
}
