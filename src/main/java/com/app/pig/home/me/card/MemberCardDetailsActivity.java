/*
 * Shows the membership benefits as a swipeable pager with a matching row of icon-and-text tabs,
 * opened at a page chosen by the caller. Loading starts from the refresh layout: initData triggers
 * an automatic refresh, onRefreshData requests the benefit list, and a successful response is
 * mapped into a Member whose equity entries drive both the pager adapter and the tab navigator.
 * Tabs and pager are linked both ways: tapping a tab selects its page, and page changes restyle
 * the tabs. The start page comes from the intent extra written by newIntent.
 */
package com.app.pig.home.me.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.app.base.activity.RefreshTitleActivity;
import com.app.library.adapter.viewpager.transformer.ScaleTransformer;
import com.app.library.glide.GlideUtil;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.pig.R;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.home.me.card.adapter.MemberCardDetailsAdapter;
import com.app.pig.home.me.card.bean.Member;
import com.app.pig.home.me.card.bean.VipRights;
import com.app.pig.home.me.card.storage.VipStorage;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * 会员权益
 */
public class MemberCardDetailsActivity extends RefreshTitleActivity {

  /**
   * Extra key for the zero-based page index to open; it is read back only when the navigator is
   * set up after data arrives.
   */
  private static final String KEY_PAGE_INDICATOR = "KEY_PAGE_INDICATOR";

  /**
   * page is the index of the benefit to show first; it takes effect only once the list has loaded.
   */
  public static Intent newIntent(Context context, int page) {
    Intent intent = new Intent(context, MemberCardDetailsActivity.class);
    intent.putExtra(KEY_PAGE_INDICATOR, page);
    return intent;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_me_member_card_details;
  }

  @Override
  protected String initTitle() {
    return "会员权益";
  }

  @Override
  protected void initUI() {

  }

  @BindView(R.id.magicIndicator)
  MagicIndicator magicIndicator;

  @BindView(R.id.viewPager)
  ViewPager viewPager;

  @Override
  protected void initData() {
    // Nothing is loaded here directly; the automatic refresh calls onRefreshData, which issues the
    // request.
    getRefreshLayout().autoRefresh();
  }

  @Override
  protected void onRefreshData() {
    requestVipRights();
  }

  /**
   * 初始化数据
   */
  private void initPageData(Member member) {
    // The pager must get its adapter before initNavigator runs, since that method binds the
    // indicator to the pager and sets its current item.
    initViewPage(member);
    initNavigator(member);
  }

  MemberCardDetailsAdapter mAdapter;

  /**
   * 会员权益
   */
  private void initViewPage(Member member) {
    // When called from fillVipRightsViewData, both member and its list are always set; an empty
    // list still passes this guard and yields a pager with no pages.
    if (member == null || member.equityList == null) {
      return;
    }
    mAdapter = new MemberCardDetailsAdapter(getContext(), member.equityList);
    //给ViewPager设置适配器
    viewPager.setAdapter(mAdapter);
    // Keeps one page on each side of the current one alive, so neighbours already exist for the
    // scale transformer while swiping.
    viewPager.setOffscreenPageLimit(1);
    viewPager.setPageTransformer(false, new ScaleTransformer());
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
  }

  private void initNavigator(Member member) {
    if (member == null || member.equityList == null) {
      return;
    }
    CommonNavigator commonNavigator = new CommonNavigator(this);
    commonNavigator.setAdapter(new CommonNavigatorAdapter() {
      @Override
      public int getCount() {
        // One tab per benefit, built from the same list the adapter received, which is what lets a
        // tab index double as a page index.
        return member.equityList.size();
      }

      @Override
      public IPagerTitleView getTitleView(Context context, int index) {
        CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(MemberCardDetailsActivity.this);
        commonPagerTitleView.setContentView(R.layout.item_rcv_member_equity);
        LinearLayout lay_item = commonPagerTitleView.findViewById(R.id.lay_item);
        AppCompatImageView iv_goods_url = commonPagerTitleView.findViewById(R.id.iv_goods_url);
        AppCompatTextView tv_content = commonPagerTitleView.findViewById(R.id.tv_content);
        // The tab's index is stored in the tag so the click handler can read it back; tapping the
        // third tab, for example, gives tag 2 and selects page 2.
        lay_item.setTag(index);
        lay_item.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            int currentItem = (int) view.getTag();
            viewPager.setCurrentItem(currentItem);
          }
        });
        GlideUtil.getInstance().showCircleImage(context, iv_goods_url, member.equityList.get(index).url);
        // Every tab starts in the unchecked style; the selection listener below switches it once
        // the pager reports this tab as selected.
        iv_goods_url.setBackgroundResource(R.drawable.member_shape_circular_unchecked);
        tv_content.setText(member.equityList.get(index).content);
        commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
          @Override
          public void onSelected(int index, int totalCount) {
            iv_goods_url.setBackgroundResource(R.drawable.member_shape_circular_checked);
            // Selected and deselected styles are set in pairs on the same two views, so a tab
            // returns to exactly its starting look when deselected.
            tv_content.setTextColor(Color.parseColor("#FFE1BD85"));
          }

          @Override
          public void onDeselected(int index, int totalCount) {
            iv_goods_url.setBackgroundResource(R.drawable.member_shape_circular_unchecked);
            tv_content.setTextColor(Color.parseColor("#FF999999"));
          }

          @Override
          public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

          }

          @Override
          public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

          }
        });
        return commonPagerTitleView;
      }

      @Override
      public IPagerIndicator getIndicator(Context context) {
        // No indicator drawable is supplied, so the current tab is shown only through the title
        // view styling above.
        return null;
      }
    });
    magicIndicator.setNavigator(commonNavigator);
    // Binding forwards the pager's scroll and selection events to the indicator, which in turn
    // calls onSelected and onDeselected on the tab views.
    ViewPagerHelper.bind(magicIndicator, viewPager);
    // Applied last, after binding, so the chosen tab is also styled as selected; with no extra
    // this opens page 0.
    viewPager.setCurrentItem(getIntent().getIntExtra(KEY_PAGE_INDICATOR, 0));
  }

  /**
   * 请求会员权益
   */
  private void requestVipRights() {
    VipStorage.requestVipRights(getHttpTag(), new HttpCallBack<List<VipRights>>() {
      @Override
      public void onStart() {

      }

      @Override
      public void onFinish() {
        // Neither the success nor the error branch completes the refresh, so this is the only
        // place it ends.
        refreshComplete();
      }

      @Override
      public void onSuccess(Response<LzyResponse<List<VipRights>>> response) {
        // data may be null; fillVipRightsViewData treats null like an empty list.
        fillVipRightsViewData(response.body().data);
      }

      @Override
      public void onError(Response<LzyResponse<List<VipRights>>> response) {
        showMessage(NetErrUtil.parse(response));
      }
    });
  }

  /**
   * 填充会员权益
   */
  private void fillVipRightsViewData(List<VipRights> vipRightsList) {
    // A null or empty response becomes an empty list, so the loop adds nothing and the pages are
    // still rebuilt, with no entries.
    List<VipRights> vipRightsList1 = vipRightsList == null || vipRightsList.isEmpty() ? new ArrayList<VipRights>() : vipRightsList;
    List<Member.Equity> equityList = new ArrayList<>();
    for (VipRights vipRights : vipRightsList1) {
      Member.Equity equity = new Member.Equity();
      // Only id, icon and name are carried over: icon becomes the tab image url and name the tab
      // text.
      equity.id = vipRights.id;
      equity.url = vipRights.icon;
      equity.content = vipRights.name;
      equityList.add(equity);
    }
    Member member = new Member();
    member.equityList = equityList;
    initPageData(member);
  }

}
