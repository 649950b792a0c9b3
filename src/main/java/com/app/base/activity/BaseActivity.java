/*
 * Gives screens a shared frame with a loading indicator. The subclass layout from getLayoutId() is
 * inflated into the frame's container in bindView, and the indicator starts hidden. Subclass setup
 * runs later in bindData, as initUI then initData, so it can use views that bindView has bound.
 */
package com.app.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.app.base.R;
import com.app.base.SuperActivity;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * BaseActivity
 */

public abstract class BaseActivity extends SuperActivity {

    /**
     * Holds the subclass layout; any layout returned by getLayoutView in a subclass must still
     * contain a view with this id.
     */
    protected FrameLayout fragmentContainer;

    private AVLoadingIndicatorView loadingView;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_fragment;
    }

    @Override
    protected void bindView(Bundle savedInstanceState) {
        initLayoutView();
    }

    @Override
    protected void bindData(Bundle savedInstanceState) {
        initUI();
        initData();
    }

    /**
     * 获取布局Id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化布局View
     */
    protected void initLayoutView() {
        fragmentContainer = findViewById(R.id.fragment_container);

        // The layout is inflated with a null parent, so its root's layout_ attributes are dropped
        // and the container gives it default params.
        View view = getLayoutInflater().inflate(getLayoutId(), null);
        fragmentContainer.addView(view);

        loadingView = findViewById(R.id.avi);
        // Hidden at start so screens show content until they call showLoadingView().
        closeLoadingView();
    }

    /**
     * 初始化UI
     */
    protected abstract void initUI();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 显示loadingView
     */
    protected void showLoadingView() {
        if (loadingView == null) {
            return;
        }
        loadingView.smoothToShow();
    }

    /**
     * 隐藏loadingView
     */
    protected void closeLoadingView() {
        if (loadingView == null) {
            return;
        }
        loadingView.smoothToHide();
    }
}
