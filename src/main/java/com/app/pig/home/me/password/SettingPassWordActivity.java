/*
 * Lets the user set a payment password by entering it twice, plus an SMS code sent to the phone
 * number in CacheInfo's user info. initUI wires the send-code button and its countdown, initData
 * refreshes user info, and onClickEvent handles the two eye icons and the submit button.
 * Submitting runs checkData first. If it passes, request sends the MD5 of the password with the
 * code, reloads user info on success and then closes the screen. Every network call carries
 * getHttpTag().
 */
package com.app.pig.home.me.password;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.activity.BaseTitleActivity;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.utils.KeyBoardUtil;
import com.app.library.widget.TextViewTimer;
import com.app.library.widget.dialog.PasswordDialog;
import com.app.other.utils.OldSpUtils;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.http.callback.ResultCallBack;
import com.app.pig.common.storage.enums.SmsType;
import com.app.pig.common.storage.sms.SmsStorage;
import com.app.pig.common.utils.PassWordUtil;
import com.app.pig.home.me.MeRemoteStorage;
import com.app.pig.home.me.password.remote.RemoteUpdatePassWord;
import com.lzy.okgo.model.Response;

public class SettingPassWordActivity extends BaseTitleActivity {

    @BindView(R.id.tv_send_auth_code)
    TextViewTimer tvSendAuthCode;
    @BindView(R.id.edit_pay_password)
    AppCompatEditText edit_pay_password;
    @BindView(R.id.iv_pay_eye_status)
    AppCompatImageView iv_pay_eye_status;
    @BindView(R.id.edit_verify_password)
    AppCompatEditText edit_verify_password;
    @BindView(R.id.iv_verify_eye_status)
    AppCompatImageView iv_verify_eye_status;
    @BindView(R.id.edit_auth_code)
    AppCompatEditText edit_auth_code;

    /**
     * Callers start this screen through this factory, and it needs no extras.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, SettingPassWordActivity.class);
    }

    @Override
    protected String initTitle() {
        return "设置支付密码";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_setting_password;
    }

    @Override
    protected void initUI() {
        // After a tap the button counts down from 60 seconds while disabled and grey.
        // setCountDownClickable(false) keeps taps inert until the finish listener enables the
        // button again and restores the main colour.
        tvSendAuthCode
                .setNormalText("发送验证码")
                .setCountDownText("", "后重新获取")
                .setCloseKeepCountDown(true)
                .setShowFormatTime(true)
                .setCountDownClickable(false)
                .setOnCountDownFinishListener(() -> {
                    tvSendAuthCode.setEnabled(true);
                    tvSendAuthCode.setTextColor(getResources().getColor(R.color.color_main));
                }).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled and the countdown starts before the SMS request is sent,
                // so it runs no matter how the request ends; a failure only shows a message.
                tvSendAuthCode.setEnabled(false);
                tvSendAuthCode.setTextColor(getResources().getColor(R.color.color_text_hint));
                tvSendAuthCode.startCountDown(60);
                sendSmsCode(CacheInfo.getUserInfo().userPhone);
            }
        });
    }

    @Override
    protected void initData() {
        // Only a non-empty error message from the user-info request is shown here.
        requestUserInfo();
    }

    @OnClick({R.id.iv_pay_eye_status, R.id.iv_verify_eye_status, R.id.tv_setting})
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_pay_eye_status:
                // The icon's tag holds the visibility state: null means masked and an empty string
                // means shown. Each tap flips the transformation method, the icon and the tag
                // together, so the three stay in step.
                if (iv_pay_eye_status.getTag() == null) {
                    edit_pay_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_pay_eye_status.setImageResource(R.mipmap.me_comm_eye_on_icon);
                    iv_pay_eye_status.setTag("");
                } else {
                    edit_pay_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_pay_eye_status.setImageResource(R.mipmap.me_comm_eye_off_icon);
                    iv_pay_eye_status.setTag(null);
                }
                break;
            case R.id.iv_verify_eye_status:
                // Same toggle as above, applied to the confirmation field and its own icon and
                // tag.
                if (iv_verify_eye_status.getTag() == null) {
                    edit_verify_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_verify_eye_status.setImageResource(R.mipmap.me_comm_eye_on_icon);
                    iv_verify_eye_status.setTag("");
                } else {
                    edit_verify_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_verify_eye_status.setImageResource(R.mipmap.me_comm_eye_off_icon);
                    iv_verify_eye_status.setTag(null);
                }
                break;
            case R.id.tv_setting://设置支付密码
                // Raw text is read only after every validation step has passed.
                if (checkData()) {
                    request(edit_pay_password.getText().toString(), edit_auth_code.getText().toString());
                }
                break;
        }

    }

    /**
     * Checks in a fixed order and stops at the first failure, showing a message and reopening the
     * keyboard on the field at fault. Both passwords must be non-empty, each exactly
     * PasswordDialog.PASSWORD_LENGTH characters, and equal, and the auth code must be non-empty.
     * For example, "123456" and "123465" pass the length checks but fail equality, so the mismatch
     * message appears and the keyboard opens on the first field.
     */
    private boolean checkData() {
        if (TextUtils.isEmpty(edit_pay_password.getText())) {
            showMessage("请输入六位数支付密码");
            KeyBoardUtil.showSoftInput(this, edit_pay_password);
            return false;
        }

        if (TextUtils.isEmpty(edit_verify_password.getText())) {
            showMessage("请再次输入支付密码");
            KeyBoardUtil.showSoftInput(this, edit_verify_password);
            return false;
        }

        if (edit_pay_password.getText().length() != PasswordDialog.PASSWORD_LENGTH) {
            showMessage("请输入6位支付密码");
            // Moves the cursor to the end so the user keeps typing after the existing characters.
            edit_pay_password.setSelection(edit_pay_password.getText().length());
            KeyBoardUtil.showSoftInput(this, edit_pay_password);
            return false;
        }

        if (edit_verify_password.getText().length() != PasswordDialog.PASSWORD_LENGTH) {
            showMessage("请输入6位确认密码");
            edit_verify_password.setSelection(edit_verify_password.getText().length());
            KeyBoardUtil.showSoftInput(this, edit_verify_password);
            return false;
        }

        // Compares as Strings, so only the characters matter.
        if (!(edit_pay_password.getText().toString().equals(edit_verify_password.getText().toString()))) {
            showMessage("支付密码不一致");
            KeyBoardUtil.showSoftInput(this, edit_pay_password);
            return false;
        }
        if (TextUtils.isEmpty(edit_auth_code.getText())) {
            showMessage("请输入验证码");
            KeyBoardUtil.showSoftInput(this, edit_auth_code);
            return false;
        }

        return true;
    }


    /**
     * 请求个人信息
     */
    private void requestUserInfo() {
        MeRemoteStorage.requestUserInfo(
                getContext(),
                getHttpTag(),
                new ResultCallBack<MeRemoteStorage.Item>() {
                    @Override
                    public void onResult(MeRemoteStorage.Item data, String errMsg, Object... extraData) {
                        if (!TextUtils.isEmpty(errMsg)) {
                            showMessage(errMsg);
                        }
                    }
                }
        );
    }

    /**
     * Requests a code of type SmsType.SMS_TYPE_1 for the given number. On failure it only shows
     * the returned message and leaves the running countdown alone.
     */
    private void sendSmsCode(String phoneNumber) {
        SmsStorage.sendSmsCode(
                phoneNumber,
                getHttpTag(),
                SmsType.SMS_TYPE_1.getCode(),
                new ResultCallBack<Object>() {
                    @Override
                    public void onResult(Object data, String errMsg, Object... extraData) {
                        if (!TextUtils.isEmpty(errMsg)) {
                            showMessage(errMsg);
                        }
                    }
                }
        );
    }


    /**
     * Sends the MD5 of the password, never the raw text, along with the SMS code. onStart shows
     * the loading view. It is closed either in onError or after the follow-up user-info request
     * answers, because onFinish does nothing.
     */
    private void request(String payPassword, String authCode) {
        RemoteUpdatePassWord.setting(
                getHttpTag(),
                getContext(),
                PassWordUtil.getMD5(payPassword),
                authCode,
                new HttpCallBack<Object>() {
                    @Override
                    public void onStart() {
                        showLoadingView();
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        // The callback ignores both data and errMsg, so the screen reports success
                        // and closes even if this reload fails.
                        MeRemoteStorage.requestUserInfo(
                                getContext(),
                                getHttpTag(),
                                new ResultCallBack<MeRemoteStorage.Item>() {
                                    @Override
                                    public void onResult(MeRemoteStorage.Item data, String errMsg, Object... extraData) {
                                        closeLoadingView();
                                        showMessage("设置成功");
                                        OldSpUtils.getInstance().save("num", 5);
                                        finish();
                                    }
                                }
                        );
                    }

                    @Override
                    public void onError(Response<LzyResponse<Object>> response) {
                        closeLoadingView();
                        // NetErrUtil.parse turns the failed response into the text shown to the
                        // user.
                        showMessage(NetErrUtil.parse(response));
                    }
                }
        );


    }

}
