/*
 * Tab page of the user's coupons with three pages for unused, used and expired coupons.
 * getTabTitles and getTabFragments build their lists in the same order, so each title sits at the
 * same position as its fragment, and changing one list needs the same change in the other.
 * getOffScreenPageLimit is derived from the title count, so it follows when a tab is added.
 */
package com.app.pig.home.me.coupons;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.app.base.activity.TabVPTitleActivity;
import com.app.pig.common.storage.enums.CouponsStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券：未使用、已使用、已过期三个分页，每页一个 CouponsFragment；标题与页面顺序一致
 */
public class CouponsActivity extends TabVPTitleActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, CouponsActivity.class);
    }

    @Override
    protected String initTitle() {
        return "我的优惠券";
    }

    @Override
    protected int getOffScreenPageLimit() {
        // With three tabs this gives 2, enough for a ViewPager to keep every page alive from any
        // position.
        return getTabTitles().size() - 1;
    }

    @Override
    protected List<String> getTabTitles() {
        List<String> titles = new ArrayList<>();
        titles.add("未使用");
        titles.add("已使用");
        titles.add("已过期");
        return titles;
    }

    @Override
    protected List<Fragment> getTabFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(CouponsFragment.createFragment(CouponsStatus.UNUSED));
        fragments.add(CouponsFragment.createFragment(CouponsStatus.USED));
        fragments.add(CouponsFragment.createFragment(CouponsStatus.OVERDUE));
        return fragments;
    }

    @Override
    protected void onViewCreated() {

    }
}
