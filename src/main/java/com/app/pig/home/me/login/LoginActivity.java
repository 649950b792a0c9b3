/*
 * Phone-and-code login screen built on PhoneActivity and AuthActivity. The send button validates
 * the number, locks itself into a countdown and asks SmsStorage for a code. The login button
 * checks both fields and hands them to loginByPhone. One-key login and WeChat login start from
 * their own buttons, and their results come back through displayOperator, authError or the WeChat
 * event.
 */
package com.app.pig.home.me.login;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.library.pay.wechat.model.WXHelp;
import com.app.library.utils.KeyBoardUtil;
import com.app.library.widget.TextViewTimer;
import com.app.pig.R;
import com.app.pig.common.http.callback.ResultCallBack;
import com.app.pig.common.storage.enums.SmsType;
import com.app.pig.common.storage.sms.SmsStorage;

/**
 * Login screen: by phone and SMS code, with the one-key login of PhoneActivity and the WeChat
 * login beside it. When one-key login is not available the user stays on the SMS form.
 */
public class LoginActivity extends PhoneActivity {

    /**
     * These views are assigned by LoginActivity_ViewBinding and are null after it unbinds.
     */
    @BindView(R.id.edit_phone)
    AppCompatEditText edit_phone;
    @BindView(R.id.edit_auth_code)
    AppCompatEditText edit_auth_code;
    @BindView(R.id.tv_send_auth_code)
    TextViewTimer tvSendAuthCode;

    public static Intent newIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_login;
    }

    @Override
    protected void initUI() {
        tvSendAuthCode
                .setNormalText("发送验证码")
                .setCountDownText("", "后重新获取")
                .setCloseKeepCountDown(true)
                .setShowFormatTime(true)
                .setCountDownClickable(false)
                .setOnCountDownFinishListener(() -> {
                    // Only the end of the countdown re-enables the button; a failed send does not.
                    tvSendAuthCode.setEnabled(true);
                    tvSendAuthCode.setTextColor(getResources().getColor(R.color.color_main));
                }).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is trimmed but not otherwise checked here, so any non-empty text is
                // sent.
                String phone = edit_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showMessage("请输入手机号码");
                    KeyBoardUtil.showSoftInput(LoginActivity.this, edit_phone);
                    return;
                }
                // The button stays locked until its countdown ends.
                tvSendAuthCode.setEnabled(false);
                tvSendAuthCode.setTextColor(getResources().getColor(R.color.color_text_hint));
                tvSendAuthCode.startCountDown(60);
                // The lock and countdown start before the request, so a failed send still leaves
                // the button locked until the countdown ends; the error is only shown as a
                // message.
                sendSmsCode(phone);
            }
        });
    }

    @Override
    protected void initData() {
        // WeChat's code comes back to this screen through the event AuthActivity listens for.
        initEvent();
        initSDK();
        getPhoneInfo();
    }

    @OnClick({R.id.lay_go_back, R.id.tv_login, R.id.tv_one_key_login, R.id.iv_wx_login})
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.lay_go_back:
                finish();
                break;
            case R.id.tv_login:
                if (checkData()) {
                    // Both values are trimmed again here, so surrounding spaces never reach the
                    // login request.
                    loginByPhone(edit_phone.getText().toString().trim(), edit_auth_code.getText().toString().trim());
                }
                break;
            case R.id.tv_one_key_login:
                openLoginAuth();
                break;
            case R.id.iv_wx_login:
                // Without WeChat installed, only WXHelp's hint is shown and no login starts.
                if (WXHelp.isInstallWX(getContext())) {
                    WXHelp.login(getContext());
                } else {
                    showMessage(WXHelp.HINT);
                }
                break;
        }
    }

    private boolean checkData() {
        // Checks stop at the first empty field and move the keyboard to it, checking the phone
        // before the code.
        if (TextUtils.isEmpty(edit_phone.getText().toString().trim())) {
            showMessage("请输入手机号码");
            KeyBoardUtil.showSoftInput(this, edit_phone);
            return false;
        }
        if (TextUtils.isEmpty(edit_auth_code.getText().toString().trim())) {
            showMessage("请输入验证码");
            KeyBoardUtil.showSoftInput(this, edit_auth_code);
            return false;
        }
        return true;
    }

    private void sendSmsCode(String phone) {
        // This screen asks for the SMS_TYPE_4 kind of code, whereas the phone-change screen sends
        // SMS_TYPE_0.
        SmsStorage.sendSmsCode(phone, getHttpTag(), SmsType.SMS_TYPE_4.getCode(), new ResultCallBack<Object>() {
            @Override
            public void onResult(Object data, String errMsg, Object... extraData) {
                if (!TextUtils.isEmpty(errMsg)) {
                    showMessage(errMsg);
                }
            }
        });
    }

    /**
     * One-key login could not go on: the SMS form stays for the user.
     */
    @Override
    protected void authError(String error) {
        closeLoginAuth();
        // An error "X" is shown as "X，请使用验证码登录", while an empty error gets the full fallback text.
        showMessage(TextUtils.isEmpty(error) ? "本机号码一键登录不可用，请使用验证码登录" : error + "，请使用验证码登录");
    }

    @Override
    protected void displayOperator(String token) {
        // The one-key page is closed first; the token it produced is then exchanged through
        // AuthActivity's login.
        closeLoginAuth();
        loginByToken(token);
    }
}
