/*
 * Merchant screen for checking a customer's code by hand. The typed code, trimmed, goes through
 * CodeStorage as an INPUT request while a loading view covers the wait. A returned VerifyResult
 * opens the success screen and this one closes. An empty entry is refused before any request is
 * made, and the history button opens VerifyHistoryActivity.
 */
package com.app.pig.home.me.workbench;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.activity.BaseTitleActivity;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.utils.KeyBoardUtil;
import com.app.pig.R;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.code.CodeStorage;
import com.app.pig.common.storage.enums.CodeType;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.me.workbench.bean.VerifyResult;
import com.lzy.okgo.model.Response;

/**
 * 验证券码：the merchant types a customer's code and verifies it; the verify history opens from
 * here too.
 */
public class VerifyCodeActivity extends BaseTitleActivity {

    /**
     * Filled by VerifyCodeActivity_ViewBinding and set back to null on unbind.
     */
    @BindView(R.id.edit_input_code)
    AppCompatEditText editInputCode;

    public static Intent newIntent(Context context) {
        return new Intent(context, VerifyCodeActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_code;
    }

    @Override
    protected String initTitle() {
        return "验证券码";
    }

    @Override
    protected void initUI() {
    }

    @Override
    protected void initData() {
    }

    @OnClick({R.id.tv_verify, R.id.tv_verify_history})
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.tv_verify: {
                // The trim makes an entry of only spaces count as empty.
                String code = ValueUtil.toString(editInputCode.getText()).trim();
                if (TextUtils.isEmpty(code)) {
                    showMessage("请输入券码");
                    // The keyboard is raised on the field so the merchant can type straight away.
                    KeyBoardUtil.showSoftInput(getContext(), editInputCode);
                    return;
                }
                verifyCode(code);
                break;
            }
            case R.id.tv_verify_history:
                startActivity(VerifyHistoryActivity.newIntent(getContext()));
                break;
        }
    }

    private void verifyCode(String code) {
        CodeStorage.request(getContext(), getHttpTag(), code, CodeType.INPUT, new HttpCallBack<VerifyResult>() {
            @Override
            public void onStart() {
                showLoadingView();
            }

            @Override
            public void onFinish() {
                closeLoadingView();
            }

            @Override
            public void onSuccess(Response<LzyResponse<VerifyResult>> response) {
                // A success with no data does nothing: no message is shown and the screen stays
                // open.
                if (response.body().data == null) {
                    return;
                }
                // The result screen offers "continue verifying", which opens a fresh one of these.
                startActivity(VerifySuccessActivity.newIntent(getContext(), response.body().data));
                // Finishing after startActivity leaves the success screen on top, with this one
                // gone from the stack.
                finish();
            }

            @Override
            public void onError(Response<LzyResponse<VerifyResult>> response) {
                // On an error the typed code stays in the field, so it can be corrected and sent
                // again.
                showMessage(NetErrUtil.parse(response));
            }
        });
    }
}
