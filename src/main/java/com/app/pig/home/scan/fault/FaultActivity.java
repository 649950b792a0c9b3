/*
 * Fault-report form. The type passed in titles the screen and heads the text, and the text must
 * not be empty. The report is posted as JSON to the opinion endpoint, carrying the shared params,
 * the contact and a signature. A loading view covers the request. On success a thanks message
 * shows and the screen closes; on failure the parsed error shows and the form stays.
 */
package com.app.pig.home.scan.fault;

import api.API;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.activity.BaseTitleActivity;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.utils.KeyBoardUtil;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.common.utils.ValueUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Reports a cabinet or other fault of the rental; it is sent as an opinion, headed by the fault
 * type.
 */
public class FaultActivity extends BaseTitleActivity {

    /**
     * Intent extra that holds the fault type as a string.
     */
    private static final String KEY_FAULT_TYPE = "KEY_FAULT_TYPE";

    @BindView(R.id.edit_content)
    AppCompatEditText editContent;
    @BindView(R.id.edit_contact)
    AppCompatEditText editContact;

    /**
     * Starts the screen directly rather than returning an intent; the type may be null or empty,
     * and the title handles both.
     */
    public static void toActivity(Context context, String type) {
        Intent intent = new Intent(context, FaultActivity.class);
        intent.putExtra(KEY_FAULT_TYPE, type);
        context.startActivity(intent);
    }

    private String getFaultType() {
        return getIntent().getStringExtra(KEY_FAULT_TYPE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fault;
    }

    @Override
    protected String initTitle() {
        // Example: a null or empty type gives the generic title, while a type "X" makes "X" the
        // title itself.
        return TextUtils.isEmpty(getFaultType()) ? "故障申报" : getFaultType();
    }

    @Override
    protected void initUI() {
    }

    @Override
    protected void initData() {
    }

    @OnClick({R.id.tv_submit})
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.tv_submit: {
                String content = ValueUtil.toString(editContent.getText()).trim();
                if (TextUtils.isEmpty(content)) {
                    showMessage("请描述故障情况");
                    KeyBoardUtil.showSoftInput(getContext(), editContent);
                    return;
                }
                // Example: with type "X" and content "door stuck", the sent text is "【X】door
                // stuck". The contact field is optional and may be sent empty.
                submitData("【" + ValueUtil.toString(getFaultType()) + "】" + content, ValueUtil.toString(editContact.getText()).trim());
                break;
            }
        }
    }

    private void submitData(String content, String contactDetails) {
        // Starts from the common request params, and the form's fields are added on top.
        PostParams params = CacheInfo.getCommParams(getContext());
        params.put("opinionContent", content);
        // This form attaches no images, so the field is sent empty.
        params.put("imgUrls", "");
        params.put("contactDetails", contactDetails);
        // The sign is computed from the params as they stand, so it must come after every other
        // put; a field added later would not be covered.
        params.put("sign", SignUtil.postSign(params));

        OkGo.<LzyResponse<Object>>post(API.HandleOpinion)
                .tag(getHttpTag())
                .upJson(params.toJson())
                .execute(new JsonCallback<LzyResponse<Object>>() {
                    @Override
                    public void onStart(Request<LzyResponse<Object>, ? extends Request> request) {
                        // Each callback calls super first, so JsonCallback's own handling runs
                        // before this screen's.
                        super.onStart(request);
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        showMessage("提交成功，我们会尽快处理");
                        finish();
                    }

                    @Override
                    public void onError(Response<LzyResponse<Object>> response) {
                        super.onError(response);
                        showMessage(NetErrUtil.parse(response));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingView();
                    }
                });
    }
}
