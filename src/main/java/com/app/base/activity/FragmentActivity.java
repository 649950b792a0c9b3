/*
 * Hosts one fragment in the frame container. createFragment() is called only when the fragment
 * manager holds no fragment there yet. Views are set up in bindView, and initUI then initData run
 * afterwards in bindData.
 */
package com.app.base.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.app.base.R;
import com.app.base.SuperActivity;

public abstract class FragmentActivity extends SuperActivity {

    @Override
    protected int getLayoutView() {
        return R.layout.activity_fragment;
    }

    @Override
    protected void bindView(Bundle savedInstanceState) {
        initContentView();
    }

    @Override
    protected void bindData(Bundle savedInstanceState) {
        initUI();
        initData();
    }

    /**
     * 初始化UI
     */
    protected abstract void initUI();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    protected abstract Fragment createFragment();

    protected void initContentView() {
        FragmentManager fm = getSupportFragmentManager();

        Fragment fragment = fm.findFragmentById(R.id.fragment_container);

        // After the activity is recreated, the manager restores the earlier fragment, so adding a
        // new one here would stack a duplicate.
        if (fragment == null) {
            fragment = createFragment();

            fm.beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }
}
