/*
 * Wraps each subclass layout in a shared frame and binds it with ButterKnife, but runs the
 * subclass's initUI and initData only on the first visible dispatch from LazyFragment.
 * onFragmentFirstVisible only raises a flag, and the onFragmentResume that follows in the same
 * dispatch consumes it. Because LazyFragment resets its first-visible state when the view is
 * destroyed, initialization runs once per created view. Later resume and pause dispatches update
 * mIsVisibleToUser and call the onViewResume and onViewPause hooks.
 */
package com.app.base.fragment.lazy;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.base.R;
import com.lzy.okgo.OkGo;

/**
 * Fragment的懒加载封装
 */
public abstract class BaseFragment extends LazyFragment {

    /**
     * Holds the state bundle passed to onCreateView, which is null when the fragment is created
     * fresh.
     */
    protected Bundle mBundle;
    protected Unbinder mUnBinder;
    protected View view;
    protected boolean isFirstVisible;
    protected boolean mIsVisibleToUser;

    @Override
    protected void onFragmentFirstVisible() {
        isFirstVisible = true;
    }

    @Override
    protected void onFragmentResume() {
        // LazyFragment calls onFragmentFirstVisible immediately before onFragmentResume, so this
        // branch fires on the first visible dispatch of each view.
        if (isFirstVisible) {
            isFirstVisible = false;
            lazyInitData();
        }
        mIsVisibleToUser = true;
        onViewResume(true);
    }

    protected void onViewResume(boolean isResume) {
    }

    @Override
    protected void onFragmentPause() {
        mIsVisibleToUser = false;
        onViewPause(false);
    }

    protected void onViewPause(boolean isPause) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBundle = savedInstanceState;

        // The root of fragment_scrap is cast to FrameLayout, so it must be one. The child is
        // inflated without a parent and then added to that frame.
        view = inflater.inflate(R.layout.fragment_scrap, container, false);
        View childView = getLayoutInflater().inflate(getLayoutId(), null);
        ((FrameLayout) view).addView(childView);

        // Binding against the outer view lets ButterKnife find views in both the wrapper and the
        // subclass layout.
        mUnBinder = ButterKnife.bind(this, view);
        return view;
    }

    protected void lazyInitData() {
        // initUI receives the outer wrapper, so lookups by id also search the subclass layout.
        initUI(view);
        initData();
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initUI(View view);

    protected abstract void initData();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnBinder.unbind();
        OkGo.getInstance().cancelTag(getHttpTag());
    }
}
