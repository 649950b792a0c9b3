/*
 * Titled page that hosts a single LiveNoticeFragment under the title 直播预告; the activity loads no
 * data itself, so initUI and initData stay empty.
 */
package com.app.pig.home.mall.live;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.app.base.activity.FragmentTitleActivity;
import com.app.pig.home.mall.live.fragment.LiveNoticeFragment;

/**
 * 直播预告：一场直播开始前的预告页，列出直播里要卖的商品
 */
public class LiveNoticeActivity extends FragmentTitleActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, LiveNoticeActivity.class);
    }

    @Override
    protected Fragment createFragment() {
        return LiveNoticeFragment.createFragment();
    }

    @Override
    protected String initTitle() {
        return "直播预告";
    }

    @Override
    protected void initUI() {

    }

    @Override
    protected void initData() {

    }
}
