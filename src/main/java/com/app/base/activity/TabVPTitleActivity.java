/*
 * Sets up a titled screen of swipeable fragment pages with matching tabs. initUI first checks that
 * getTabTitles() and getTabFragments() are both non-null and the same size. It then gives the
 * pager an adapter built from them and links the tab layout to the pager. initData then calls
 * onViewCreated().
 */
package com.app.base.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.app.base.R;
import com.app.library.adapter.viewpager.adapter.TabFragmentAdapter;

import java.util.List;

/**
 * TabVPTitleActivity
 */

public abstract class TabVPTitleActivity extends BaseTitleActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab_vp;
    }

    @Override
    protected void initUI() {
        // Each getter is called several times in this method, so it should return the same lists
        // on every call. The lists used below are fetched only after the checks.
        if (getTabTitles() == null) {
            return;
        }

        if (getTabFragments() == null) {
            return;
        }

        // On a failed check the method returns early, and getViewPager() and getTabLayout() return
        // null afterwards.
        if (getTabTitles().size() != getTabFragments().size()) {
            return;
        }

        List<String> titles = getTabTitles();
        List<Fragment> fragments = getTabFragments();
        FragmentManager fragmentManager = getSupportFragmentManager();

        // init viewPager
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new TabFragmentAdapter(fragmentManager, fragments, titles));
        // With the default of 1, one page on each side of the current one stays alive, e.g. pages
        // 0 to 2 while page 1 is showing.
        viewPager.setOffscreenPageLimit(getOffScreenPageLimit());

        // init tab layout
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initData() {
        onViewCreated();
    }

    /**
     * 刷新加载view后的操作
     */
    protected abstract void onViewCreated();

    /**
     * tab标题
     */
    protected abstract List<String> getTabTitles();

    /**
     * tab fragment
     */
    protected abstract List<Fragment> getTabFragments();

    /**
     * offscreen page limit
     */
    protected int getOffScreenPageLimit() {
        return 1;
    }

    protected ViewPager getViewPager() {
        return viewPager;
    }

    protected TabLayout getTabLayout() {
        return tabLayout;
    }
}
