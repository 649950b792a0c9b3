/*
 * Shows the user's member code from locally cached user data, with no network request. A refresh
 * reads the cached user, copies the name, avatar, code image and code number into a MemberCode,
 * fills the four bound views and ends the refresh at once. The only click handled is going back,
 * which closes the screen.
 */
package com.app.pig.home.me.card;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.activity.RefreshActivity;
import com.app.library.glide.GlideUtil;
import com.app.library.utils.StatusBarUtil;
import com.app.litepal.bean.UserInfo;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.home.me.card.bean.MemberCode;

/**
 * 会员码
 */
public class MemberCodeActivity extends RefreshActivity {

  public static Intent newIntent(Context context) {
    return new Intent(context, MemberCodeActivity.class);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_me_member_code;
  }

  @Override
  protected void initUI() {
    StatusBarUtil.darkMode(this, false);
  }

  @Override
  protected void initData() {
    // The automatic refresh is what fills the views, through onRefreshData.
    getRefreshLayout().autoRefresh();
  }

  @Override
  protected void onRefreshData() {
    MemberCode memberCode = getUserInfo();

    tvUserName.setText(memberCode.userName);
    // Only the avatar gets a default header image; the code image has no placeholder.
    GlideUtil.getInstance().showCircleImage(this,ivHeaderUrl,memberCode.headerUrl,R.mipmap.def_header);
    GlideUtil.getInstance().showImage(this, ivCodeUrl, memberCode.codeUrl);
    tvCodeNum.setText(memberCode.codeNum);

    // The data is read synchronously, so the refresh can be completed as soon as the views are
    // filled.
    refreshComplete();
  }

  @BindView(R.id.tv_user_name)
  AppCompatTextView tvUserName;


  @BindView(R.id.iv_header_url)
  AppCompatImageView ivHeaderUrl;

  @BindView(R.id.iv_code_url)
  AppCompatImageView ivCodeUrl;

  @BindView(R.id.tv_code_num)
  AppCompatTextView tvCodeNum;

  @OnClick(R.id.lay_go_back)
  protected void onClickEvent(View view) {
    // Only the back button is bound to this method; any other id falls to the default branch and
    // does nothing.
    switch (view.getId()) {
      case R.id.lay_go_back:
        finish();
        break;
      default:
        break;
    }
  }

  /**
   * Maps the cached user onto MemberCode: nickname to userName, header to headerUrl, and the vip
   * code url and number to the code fields.
   */
  private MemberCode getUserInfo() {
    UserInfo userInfo = CacheInfo.getUserInfo();
    MemberCode memberCode = new MemberCode();
    memberCode.userName = userInfo.userNickName;
    memberCode.headerUrl = userInfo.userHeader;
    memberCode.codeUrl = userInfo.vipCodeUrl;
    memberCode.codeNum = userInfo.vipCodeNum;
    return memberCode;
  }
}
