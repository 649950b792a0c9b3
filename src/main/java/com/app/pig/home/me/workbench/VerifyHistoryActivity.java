/*
 * Shows verification history as two tabs, group orders first and coupons second, each backed by a
 * VerifyHistoryFragment for its VerifyType. The title list and the fragment list are built in the
 * same order, so each title lines up with its page.
 */
package com.app.pig.home.me.workbench;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.app.base.activity.TabVPTitleActivity;
import com.app.pig.home.me.workbench.enums.VerifyType;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 验证历史
 */
public class VerifyHistoryActivity extends TabVPTitleActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, VerifyHistoryActivity.class);
    }

    @Override
    protected void onViewCreated() {

    }

    @Override
    protected int getOffScreenPageLimit() {
        // With the two tabs built below this returns 1, so the page beside the visible one is kept
        // alive when the user switches tabs.
        return getTabTitles().size() - 1;
    }

    /**
     * Overridden as public so VerifyHistoryFragment can call it; the fragment shows the loading
     * view while a revoke request runs.
     */
    @Override
    public void showLoadingView() {
        super.showLoadingView();
    }

    /**
     * Called by VerifyHistoryFragment once a revoke request finishes, whether it succeeded or
     * failed.
     */
    @Override
    public void closeLoadingView() {
        super.closeLoadingView();
    }

    @Override
    protected List<String> getTabTitles() {
        List<String> list = new ArrayList<>();
        list.add(VerifyType.GROUP.getStr());
        list.add(VerifyType.COUPON.getStr());
        return list;
    }

    @Override
    protected List<Fragment> getTabFragments() {
        List<Fragment> list = new ArrayList<>();
        list.add(VerifyHistoryFragment.createFragment(VerifyType.GROUP));
        list.add(VerifyHistoryFragment.createFragment(VerifyType.COUPON));
        return list;
    }

    @Override
    protected String initTitle() {
        return "验证历史";
    }
}
