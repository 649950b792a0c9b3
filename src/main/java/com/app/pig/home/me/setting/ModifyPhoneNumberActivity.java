/*
 * Changes the account's phone number. Both buttons first run checkPhone on the new number. The
 * send button then locks into a countdown and requests a code for that number, while submit also
 * requires the code before calling PhoneStorage.request. Only a successful reply updates the
 * cached user info, sets RESULT_CODE and closes the screen; an error leaves the user here to
 * retry.
 */
package com.app.pig.home.me.setting;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;

import com.app.base.activity.BaseTitleActivity;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.utils.KeyBoardUtil;
import com.app.library.widget.TextViewTimer;
import com.app.litepal.bean.UserInfo;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.http.callback.ResultCallBack;
import com.app.pig.common.storage.enums.SmsType;
import com.app.pig.common.storage.phone.PhoneStorage;
import com.app.pig.common.storage.sms.SmsStorage;
import com.lzy.okgo.model.Response;

/**
 * 修改手机号：向新号码发送验证码，UpdatePhone 成功后写入缓存并以结果码 2001 返回个人中心
 */
public class ModifyPhoneNumberActivity extends BaseTitleActivity {

    /**
     * PersonalCenterActivity reloads the phone from the cache on this result code.
     */
    public static final int RESULT_CODE = 2001;

    /**
     * Looked up in initUI; every handler below relies on that having run.
     */
    private AppCompatEditText editPhone;
    private AppCompatEditText editAuthCode;
    private TextViewTimer tvSendAuthCode;

    public static Intent newIntent(Context context) {
        return new Intent(context, ModifyPhoneNumberActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_modify_phone;
    }

    @Override
    protected String initTitle() {
        return "修改手机号";
    }

    @Override
    protected void initUI() {
        editPhone = findViewById(R.id.edit_phone);
        editAuthCode = findViewById(R.id.edit_auth_code);
        tvSendAuthCode = findViewById(R.id.tv_send_auth_code);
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
                // The code goes to the new number, so it has to be filled in first.
                if (!checkPhone()) return;
                tvSendAuthCode.setEnabled(false);
                tvSendAuthCode.setTextColor(getResources().getColor(R.color.color_text_hint));
                tvSendAuthCode.startCountDown(60);
                // The number is sent as typed, without trimming, and has already passed
                // checkPhone.
                sendSmsCode(editPhone.getText().toString());
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit repeats the phone checks, so a number edited after sending a code is
                // checked again.
                if (!checkPhone()) return;
                // Only emptiness is checked here, not the code's length or format.
                if (TextUtils.isEmpty(editAuthCode.getText())) {
                    showMessage("请输入验证码");
                    KeyBoardUtil.showSoftInput(getContext(), editAuthCode);
                    return;
                }
                request(editPhone.getText().toString(), editAuthCode.getText().toString());
            }
        });
    }

    @Override
    protected void initData() {

    }

    private boolean checkPhone() {
        // getText may be null, so the text defaults to empty and then fails the length check
        // below.
        String phone = editPhone.getText() == null ? "" : editPhone.getText().toString();
        // Only the length counts: 10 or 12 characters are rejected, and any 11 characters pass,
        // spaces included.
        if (phone.length() != 11) {
            showMessage("请输入11位手机号码");
            KeyBoardUtil.showSoftInput(getContext(), editPhone);
            return false;
        }
        // A number that matches the cached one is refused without moving focus.
        if (phone.equals(CacheInfo.getUserInfo().userPhone)) {
            showMessage("新手机号与当前手机号相同");
            return false;
        }
        return true;
    }

    private void sendSmsCode(String phone) {
        // Uses SmsType.SMS_TYPE_0, not the SMS_TYPE_4 that the login screen sends.
        SmsStorage.sendSmsCode(phone, getHttpTag(), SmsType.SMS_TYPE_0.getCode(), new ResultCallBack<Object>() {
            @Override
            public void onResult(Object data, String errMsg, Object... objects) {
                if (!TextUtils.isEmpty(errMsg)) {
                    showMessage(errMsg);
                }
            }
        });
    }

    private void request(final String phone, String authCode) {
        PhoneStorage.request(getContext(), getHttpTag(), phone, authCode, new HttpCallBack<Object>() {
            @Override
            public void onStart() {
                showLoadingView();
            }

            @Override
            public void onFinish() {
                closeLoadingView();
            }

            @Override
            public void onSuccess(Response<LzyResponse<Object>> response) {
                // The cache changes only after the server accepts the change, and the rest of the
                // cached user info is kept.
                UserInfo userInfo = CacheInfo.getUserInfo();
                userInfo.userPhone = phone;
                CacheInfo.setUserInfo(userInfo);
                showMessage("修改成功");
                // The result is set before finish so that the caller receives it.
                setResult(RESULT_CODE);
                finish();
            }

            @Override
            public void onError(Response<LzyResponse<Object>> response) {
                // The countdown and the entered values stay, so the user can correct the code and
                // submit again.
                showMessage(NetErrUtil.parse(response));
            }
        });
    }
}
