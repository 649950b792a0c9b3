/*
 * Lets a user change their payment password through three masked fields for the old, new and
 * repeated password, each with an eye icon that toggles visibility. Tapping the submit view runs
 * checkData, and request runs only when that passes, sending MD5 hashes of the old and new values.
 * On success the user info is fetched again before a message is shown and the screen closes. On
 * error the parsed network message is shown and the screen stays open.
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
import com.app.library.widget.dialog.PasswordDialog;
import com.app.pig.R;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.http.callback.ResultCallBack;
import com.app.pig.common.utils.PassWordUtil;
import com.app.pig.home.me.MeRemoteStorage;
import com.app.pig.home.me.password.remote.RemoteUpdatePassWord;
import com.lzy.okgo.model.Response;

public class ModifyPassWordActivity extends BaseTitleActivity {


    /**
     * The binding class fills these in before use and its unbind clears them, so they are null
     * outside the bound lifetime.
     */
    @BindView(R.id.edit_old_password)
    AppCompatEditText edit_old_password;

    @BindView(R.id.iv_old_eye_status)
    AppCompatImageView iv_old_eye_status;

    @BindView(R.id.edit_pay_password)
    AppCompatEditText edit_pay_password;

    @BindView(R.id.iv_pay_eye_status)
    AppCompatImageView iv_pay_eye_status;

    @BindView(R.id.edit_verify_password)
    AppCompatEditText edit_verify_password;

    @BindView(R.id.iv_verify_eye_status)
    AppCompatImageView iv_verify_eye_status;


    public static Intent newIntent(Context context) {
        return new Intent(context, ModifyPassWordActivity.class);
    }


    /**
     * One handler serves all five clickable views and dispatches by view id; the binding routes
     * every click here through a debouncing listener.
     */
    @OnClick({R.id.tv_forget_password, R.id.tv_setting, R.id.iv_old_eye_status, R.id.iv_pay_eye_status, R.id.iv_verify_eye_status})
    protected void onClickEvent(View v) {
        switch (v.getId()) {

            case R.id.tv_forget_password:
                startActivity(ForgetPassWordActivity.newIntent(getContext()));
                break;

            case R.id.tv_setting:
                // Each validation failure shows its own message and sets its own focus, so nothing
                // else happens here when checkData returns false.
                if (checkData()) {
                    request(edit_old_password.getText().toString(), edit_pay_password.getText().toString());
                }
                break;


            // The icon's tag records visibility. A null tag is treated as masked, so the first tap
            // reveals the text and sets a non-null tag. The next tap masks the text again and
            // clears the tag.
            case R.id.iv_old_eye_status:
                if(iv_old_eye_status.getTag() == null){
                    edit_old_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_old_eye_status.setImageResource(R.mipmap.me_comm_eye_on_icon);
                    iv_old_eye_status.setTag("");
                }else{
                    edit_old_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_old_eye_status.setImageResource(R.mipmap.me_comm_eye_off_icon);
                    iv_old_eye_status.setTag(null);
                }
                break;

            // Uses the same tag-based toggle for the new password field.
            case R.id.iv_pay_eye_status:
                if(iv_pay_eye_status.getTag() == null){
                    edit_pay_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_pay_eye_status.setImageResource(R.mipmap.me_comm_eye_on_icon);
                    iv_pay_eye_status.setTag("");
                }else{
                    edit_pay_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_pay_eye_status.setImageResource(R.mipmap.me_comm_eye_off_icon);
                    iv_pay_eye_status.setTag(null);
                }
                break;

            case R.id.iv_verify_eye_status:
                if(iv_verify_eye_status.getTag() == null){
                    edit_verify_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_verify_eye_status.setImageResource(R.mipmap.me_comm_eye_on_icon);
                    iv_verify_eye_status.setTag("");
                }else{
                    edit_verify_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_verify_eye_status.setImageResource(R.mipmap.me_comm_eye_off_icon);
                    iv_verify_eye_status.setTag(null);
                }
                break;
        }
    }

    /**
     * Returns true only when all three fields pass. The checks run in a fixed order: every
     * emptiness check comes before any length check, and the match check comes last. For example,
     * an old value of "123" with an empty new field reports the empty new field first, not the
     * short old one. Each failure shows one message and opens the keyboard on the field at fault.
     */
    private boolean checkData() {
        if (TextUtils.isEmpty(edit_old_password.getText())) {
            showMessage("请输入旧的六位数支付密码");
            KeyBoardUtil.showSoftInput(this, edit_old_password);
            return false;
        } else if (TextUtils.isEmpty(edit_pay_password.getText())) {
            showMessage("请输入新的六位数支付密码");
            KeyBoardUtil.showSoftInput(this, edit_pay_password);
            return false;
        } else if (TextUtils.isEmpty(edit_verify_password.getText())) {
            showMessage("请再次输入支付密码");
            KeyBoardUtil.showSoftInput(this, edit_verify_password);
            return false;
        } else if (edit_old_password.getText().length() != PasswordDialog.PASSWORD_LENGTH) {
            showMessage("请输入6位旧支付密码");
            edit_old_password.setSelection(edit_old_password.getText().length());
            KeyBoardUtil.showSoftInput(this, edit_old_password);
            return false;
        } else if (edit_pay_password.getText().length() != PasswordDialog.PASSWORD_LENGTH) {
            showMessage("请输入6位新支付密码");
            edit_pay_password.setSelection(edit_pay_password.getText().length());
            KeyBoardUtil.showSoftInput(this, edit_pay_password);
            return false;
        } else if (edit_verify_password.getText().length() != PasswordDialog.PASSWORD_LENGTH) {
            showMessage("请输入6位确认密码");
            edit_verify_password.setSelection(edit_verify_password.getText().length());
            KeyBoardUtil.showSoftInput(this, edit_verify_password);
            return false;
        } else if (!edit_pay_password.getText().toString().equals(edit_verify_password.getText().toString())) {
            showMessage("支付密码不一致");
            KeyBoardUtil.showSoftInput(this, edit_pay_password);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only the MD5 hashes from PassWordUtil are passed to RemoteUpdatePassWord.modify. The loading
     * view opens on start and closes on finish.
     */
    private void request(final String oldPassWord, final String newPassWord) {
        RemoteUpdatePassWord.modify(getHttpTag(), getContext(), PassWordUtil.getMD5(oldPassWord), PassWordUtil.getMD5(newPassWord), new HttpCallBack<Object>() {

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
                // After a successful change, the user info is requested again through
                // MeRemoteStorage. onResult ignores its item and message, so any result that
                // reaches it closes the screen.
                MeRemoteStorage.requestUserInfo(getContext(), getHttpTag(), new ResultCallBack<MeRemoteStorage.Item>() {
                    @Override
                    public void onResult(MeRemoteStorage.Item item, String msg, Object... args) {
                        // This nested request has its own lifecycle apart from the outer onFinish,
                        // so it closes the loading view itself.
                        closeLoadingView();
                        showMessage("修改成功");
                        finish();
                    }
                });
            }

            @Override
            public void onError(Response<LzyResponse<Object>> response) {
                // NetErrUtil.parse turns the failed response into the message shown. The fields
                // keep their contents for another attempt.
                showMessage(NetErrUtil.parse(response));
            }
        });
    }

    @Override
    protected String initTitle() {
        return "修改支付密码";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_mofify_password;
    }

    @Override
    protected void initUI() {
    }

    @Override
    protected void initData() {
    }
}
