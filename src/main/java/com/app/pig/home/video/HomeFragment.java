/*
 * The home screen: a ViewPager with three tabs (StoreFragment, VideoFragment, FavoriteFragment)
 * that starts on the middle one. Each tab selection broadcasts a video pause and restyles the top
 * bar, status bar and search icon. The first-run overlay stays up until the guide is tapped, and
 * that choice is saved in LeadModel. On mobile data, a notice appears for five seconds.
 */
package com.app.pig.home.video;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.fragment.lazy.BaseFragment;
import com.app.library.adapter.viewpager.adapter.TabFragmentAdapter;
import com.app.library.glide.GlideUtil;
import com.app.library.http.utils.NetStatusUtil;
import com.app.library.utils.StatusBarUtil;
import com.app.pig.R;
import com.app.pig.common.notify.NavigateNotify;
import com.app.pig.common.notify.VideoNotify;
import com.app.pig.common.storage.enums.SearchType;
import com.app.pig.common.storage.enums.SelectType;
import com.app.pig.home.search.SearchActivity;
import com.app.pig.home.video.model.LeadModel;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {

    final int DEF_INDEX = 0;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.iv_search)
    AppCompatImageView ivSearch;
    @BindView(R.id.top_container)
    RelativeLayout topContainer;
    @BindView(R.id.tv_net_status)
    AppCompatTextView tvNetStatus;
    @BindView(R.id.lay_lead)
    LinearLayout layLead;
    /**
     * Overlay shown until the guide is dismissed; its visibility is set in initData and
     * onClickEvent.
     */
    @BindView(R.id.lay_Intercept)
    ViewGroup layIntercept;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_fragment_video;
    }

    @Override
    protected void initUI(View view) {

        List<String> titles = getTabTitles();
        List<Fragment> fragments = getTabFragments();

        FragmentManager fragmentManager = getChildFragmentManager();

        viewPager.setAdapter(new TabFragmentAdapter(fragmentManager, fragments, titles));
        // With three titles the limit is 2, so all three tab fragments stay alive while switching.
        viewPager.setOffscreenPageLimit(titles.size() - 1);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every selection sends PAUSE, so a playing video stops whenever the user changes
                // tabs.
                VideoNotify.sendNotify(VideoNotify.Status.PAUSE);
                setTopContainerStyle(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The listener is attached first, so selecting index 1 here fires onTabSelected. That
        // applies the non-store styling and sends PAUSE at startup.
        tabLayout.getTabAt(1).select();

        checkNetStatus();
    }

    @Override
    protected void initData() {
        boolean status = LeadModel.getStatus(getActivity());
        // A true status means the guide was already dismissed, so the intercept overlay stays
        // hidden.
        layIntercept.setVisibility(status ? View.GONE : View.VISIBLE);
    }

    @OnClick({R.id.iv_search, R.id.lay_lead})
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_search: {
                startActivity(SearchActivity.newIntent(getActivity(), SearchType.SEARCH_TYPE_0, null));
                break;
            }
            case R.id.lay_lead:
                // The dismissal is saved so that later calls to initData keep the overlay hidden.
                LeadModel.setStatus(getActivity(), true);
                layIntercept.setVisibility(View.GONE);
                break;
        }
    }

    private List<String> getTabTitles() {
        List<String> list = new ArrayList<>();
        list.add(SelectType.SELECT_TYPE_0.getStr());
        list.add(SelectType.SELECT_TYPE_1.getStr());
        list.add(SelectType.SELECT_TYPE_2.getStr());
        return list;
    }

    private List<Fragment> getTabFragments() {
        List<Fragment> list = new ArrayList<>();
        list.add(StoreFragment.createFragment());
        list.add(VideoFragment.createFragment());
        list.add(FavoriteFragment.createFragment());
        return list;
    }

    private void setTopContainerStyle(int position) {
        // Tab 0 gets the color_lay_bg background, the selected and unselected text colors, the
        // matching indicator, the black search icon, and sendNotifyBg(true). Every other tab gets
        // the reverse settings and the white icon.
        if (position == 0) {
            NavigateNotify.sendNotifyBg(true);
            StatusBarUtil.darkMode(getActivity(), true);
            topContainer.setBackgroundColor(getResources().getColor(R.color.color_lay_bg));
            tabLayout.setTabTextColors(getResources().getColor(R.color.color_tab_text_unselected), getResources().getColor(R.color.color_tab_text_selected));
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.color_tab_indicator_selected));
            GlideUtil.getInstance().showImage(getActivity(), ivSearch, R.mipmap.home_search_black_icon);
        } else {
            NavigateNotify.sendNotifyBg(false);
            StatusBarUtil.darkMode(getActivity(), false);
            // A color value of 0 is fully transparent.
            topContainer.setBackgroundColor(0);
            tabLayout.setTabTextColors(getResources().getColor(R.color.color_tab_text_unavailable), getResources().getColor(R.color.color_tab_text_available));
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.color_tab_text_available));
            GlideUtil.getInstance().showImage(getActivity(), ivSearch, R.mipmap.home_search_white_icon);
        }
    }

    private void checkNetStatus() {
        // The notice appears only when a connection exists and it is mobile data; with no
        // connection or with any other network type, the method returns early.
        if (!NetStatusUtil.isConnected(getActivity())) {
            return;
        }

        if (!NetStatusUtil.isMobileData(getActivity())) {
            return;
        }

        tvNetStatus.setVisibility(View.VISIBLE);
        // Posted on the notice view itself, which hides again after 5 * 1000 ms, that is, 5
        // seconds.
        tvNetStatus.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvNetStatus.setVisibility(View.GONE);
            }
        }, 5 * 1000);
    }

}
