/*
 * Hosts the onboarding flow: four PageFragment pages in a ViewPager with a WormDotsIndicator
 * showing the current page. The fourth page ends the flow itself, so this activity only assembles
 * the pager.
 */
package com.app.pig.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.app.base.SuperActivity;
import com.app.pig.R;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.util.ArrayList;
import java.util.List;

public class StartPageActivity extends SuperActivity {

    /**
     * Builds the explicit Intent that callers use to open this screen.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, StartPageActivity.class);
    }

    @BindView(R.id.viewPager)
    ViewPager  viewPager;
    @BindView(R.id.indicator)
    WormDotsIndicator indicator;

    @Override
    protected void bindData(Bundle bundle) {
        // The same four instances are returned for every position, so the pager's page count and
        // order follow this list exactly.
        final List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new PageFragment_1());
        fragmentList.add(new PageFragment_2());
        fragmentList.add(new PageFragment_3());
        fragmentList.add(new PageFragment_4());
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragmentList.get(i);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // A limit equal to the page count (4) keeps every page attached, so no page is torn down
        // and rebuilt while the user swipes back and forth.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        // The indicator tracks this pager, so its dots follow the same four pages and the current
        // position.
        indicator.setViewPager(viewPager);
    }

    @Override
    protected void bindView(Bundle bundle) {
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_navigation;
    }
}
