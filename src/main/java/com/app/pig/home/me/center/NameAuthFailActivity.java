/*
 * Shows the verification failure page. The back button opens a new, empty verification form and
 * finishes this page. The other button only finishes it, returning to whichever screen lies below,
 * since the form already finished itself.
 */
package com.app.pig.home.me.center;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.app.base.activity.BaseTitleActivity;
import com.app.pig.R;

/**
 * 实名认证失败结果页
 */
public class NameAuthFailActivity extends BaseTitleActivity {

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, NameAuthFailActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_name_auth_fail;
    }

    @Override
    protected String initTitle() {
        return "账户认证";
    }

    @Override
    protected void initUI() {

    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.tv_go_back, R.id.tv_go_me})
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_go_back:
                // The old form was finished before this page opened, so its inputs and photos are
                // gone and the user starts over.
                startActivity(NameAuthActivity.newIntent(getContext()));
                finish();
                break;
            case R.id.tv_go_me:
                finish();
                break;
            default:
                break;
        }
    }

}
