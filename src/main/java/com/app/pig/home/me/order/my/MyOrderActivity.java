/*
 * Hosts the user's order list as four tabs on the base tab and view-pager activity: ALL, WAIT_PAY,
 * GROUP_IN and WAIT_USE. Each tab is a MyOrderFragment created for one MyOrderStatus, and the tab
 * titles come from the same statuses' strings. A caller builds the launching intent with
 * newIntent, which stores the status to open first. onViewCreated reads that status back and
 * selects the matching page, so title order, fragment order and page indexes must stay aligned.
 */
package com.app.pig.home.me.order.my;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.app.base.activity.TabVPTitleActivity;
import com.app.pig.home.me.order.my.enums.MyOrderStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends TabVPTitleActivity {

    /**
     * The status is stored as a Serializable extra under the fragment's key, and onViewCreated
     * casts it back to MyOrderStatus.
     */
    public static Intent newIntent(Context context, MyOrderStatus defaultSelect){
        Intent intent = new Intent(context, MyOrderActivity.class);
        intent.putExtra(MyOrderFragment.KEY_STATUS, defaultSelect);
        return intent;
    }

    @Override
    protected int getOffScreenPageLimit() {
        // With four tabs this returns 3, so the pager keeps every page alive instead of recreating
        // fragments while the user swipes.
        return getTabTitles().size() - 1;
    }

    @Override
    protected String initTitle() {
        return "我的订单";
    }

    @Override
    protected List<String> getTabTitles() {
        // The order here must match getTabFragments and the page indexes chosen in onViewCreated.
        List<String> titles = new ArrayList<>();
        titles.add(MyOrderStatus.ALL.getStr());
        titles.add(MyOrderStatus.WAIT_PAY.getStr());
        titles.add(MyOrderStatus.GROUP_IN.getStr());
        titles.add(MyOrderStatus.WAIT_USE.getStr());
        return titles;
    }

    @Override
    protected List<Fragment> getTabFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(MyOrderFragment.createFragment(MyOrderStatus.ALL));
        fragments.add(MyOrderFragment.createFragment(MyOrderStatus.WAIT_PAY));
        fragments.add(MyOrderFragment.createFragment(MyOrderStatus.GROUP_IN));
        fragments.add(MyOrderFragment.createFragment(MyOrderStatus.WAIT_USE));
        return fragments;
    }

    @Override
    protected void onViewCreated() {
        // Without the extra, ALL stays selected.
        MyOrderStatus defaultStatus = MyOrderStatus.ALL;
        Serializable status = getIntent().getSerializableExtra(MyOrderFragment.KEY_STATUS);
        if(status != null){//设置默认选择页
            defaultStatus = (MyOrderStatus) status;
        }
        // Indexes follow the tab order; ALL and any status not listed fall to the default branch
        // and open the first page.
        switch (defaultStatus){
            default:
                getViewPager().setCurrentItem(0);
                break;
            case WAIT_PAY:
                getViewPager().setCurrentItem(1);
                break;
            case GROUP_IN:
                getViewPager().setCurrentItem(2);
                break;
            case WAIT_USE:
                getViewPager().setCurrentItem(3);
                break;
        }
    }

    @Override
    public void showLoadingView() {
        super.showLoadingView();
    }

    @Override
    public void closeLoadingView() {
        super.closeLoadingView();
    }
}
