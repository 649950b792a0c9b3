/*
 * Shows a screen with a back button and a login button. Login starts the third-party login through
 * WXHelp when its client app is installed, and otherwise shows a message.
 */
package com.app.pig.home.me.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.app.library.pay.wechat.model.WXHelp;
import com.app.pig.R;

public class WXLoginActivity extends AuthActivity {

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, WXLoginActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_wx_login;
    }

    @Override
    protected void initUI() {

    }

    @Override
    protected void initData() {
        this.initEvent();
    }

    /**
     * Wired to both views by WXLoginActivity_ViewBinding. Back just finishes the activity, and no
     * login result is handled in this class.
     */
    @OnClick({R.id.lay_go_back, R.id.tv_login})
    protected void onClickEvent(View v) {
        if (v.getId() == R.id.lay_go_back) {
            finish();
        } else if (v.getId() == R.id.tv_login) {
            if (WXHelp.isInstallWX(getContext())) {
                WXHelp.login(getContext());
            } else {
                showMessage("您还未安装微信客户端!");
            }
        }
    }
}
