/*
 * Collects feedback text, an optional contact and up to five pictures, then posts them to
 * API.HandleOpinion. On submit, checkData must pass before updateData runs. updateData either
 * submits at once when no pictures are pending, or first uploads them through UploadUtil. In the
 * second case it submits the returned urls, joined by commas, from the upload's onFinish. A
 * successful post opens the feedback record screen and finishes this activity. The picture list
 * shown in rcv is created through createDefPictureData from the base class.
 */
package com.app.pig.home.me.ide;

import api.API;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.utils.KeyBoardUtil;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.common.utils.UploadUtil;
import com.app.pig.home.me.MeRemoteStorage;
import com.app.pig.home.me.tenants.BasePictureActivity;
import com.app.pig.home.me.tenants.adapter.PictureAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.LinkedList;
import java.util.List;

public class IdeActivity extends BasePictureActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, IdeActivity.class);
    }

    @BindView(R.id.edit_content)
    AppCompatEditText editContent;
    @BindView(R.id.edit_contact)
    AppCompatEditText editContact;
    @BindView(R.id.rcv)
    RecyclerView rcv;

    @Override
    protected void initData() {

    }

    @Override
    protected String initTitle() {
        return "意见反馈";
    }

    @Override
    protected void initUI() {
        createDefPictureData(rcv);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_ide;
    }

    @Override
    protected int getMaxPictureSize() {
        // Upper bound on attached pictures, handed to the picture base class through this
        // override.
        return 5;
    }

    /**
     * Both buttons arrive here. The record link always navigates, but submit sends only when
     * validation passes.
     */
    @OnClick({R.id.tv_opinion, R.id.tv_submit})
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_opinion:
                goToRecordActivity();
                break;
            case R.id.tv_submit:
                if (checkData())
                    updateData();
                break;
        }
    }

    private void goToRecordActivity() {
        startActivity(IdeRecordActivity.newIntent(getContext()));
    }

    /**
     * Empty text and text shorter than 10 characters get the same message, and the keyboard is
     * raised on the content field. For example, 9 characters fails and 10 passes. Returns true
     * only when both checks pass.
     */
    private boolean checkData() {
        if (TextUtils.isEmpty(editContent.getText())) {
            showMessage("请填写10个字以上的问题描述");
            KeyBoardUtil.showSoftInput(IdeActivity.this, editContent);
            return false;
        }

        if (editContent.getText().length() < 10) {
            showMessage("请填写10个字以上的问题描述");
            // Places the cursor after the existing text so the user keeps typing where they left
            // off.
            editContent.setSelection(editContent.getText().length());
            KeyBoardUtil.showSoftInput(IdeActivity.this, editContent);
            return false;
        }

        return true;
    }

    private void updateData() {
        String content = editContent.getText().toString();

        // An empty contact field is sent as null, not as an empty string.
        String contactDetails = null;
        if (!TextUtils.isEmpty(editContact.getText())) {
            contactDetails = editContact.getText().toString();
        }


        // getUploadFile extracts the pictures that still need uploading from the list adapter.
        // Null or empty skips the upload and submits with no image urls.
        List<PictureAdapter.ViewData> list = getUploadFile((PictureAdapter) rcv.getAdapter());
        if (list == null || list.isEmpty()) {
            submitData(content, null, contactDetails);
            return;
        }

        List<String> pathList = new LinkedList<>();

        for (PictureAdapter.ViewData data : list)
            pathList.add((String) data.url);

        // Copied into a final local so the anonymous callback can capture it.
        final String contact = contactDetails;
        UploadUtil.upload(getHttpTag(), pathList, new UploadUtil.ResultCallBack() {
            // Carries the upload result from onSuccess to onFinish. It stays null if onSuccess
            // never runs.
            private List<String> dataList;

            @Override
            public void onStart() {
                showLoadingView();
            }

            @Override
            public void onError(String msg) {
                showMessage(msg);
            }

            @Override
            public void onSuccess(List<String> result) {
                dataList = result;
            }

            @Override
            public void onFinish() {
                // Submission waits for onFinish, after the loading view is closed. parseData then
                // decides whether there is anything to send.
                closeLoadingView();
                parseData(dataList);
            }

            // Joins the uploaded image urls with commas and submits the feedback
            private void parseData(List<String> dataList) {
                // With no result from the upload, nothing is submitted, and the message from
                // onError is the only feedback.
                if (dataList == null) return;

                StringBuilder stringBuilder = new StringBuilder();

                int size = dataList.size();
                for (int i = 0; i < size; i++) {
                    // A comma goes before every url except the first, so [a, b, c] becomes "a,b,c"
                    // and a single url gets no comma.
                    if (i != 0) stringBuilder.append(",");
                    stringBuilder.append(dataList.get(i));
                }

                submitData(content, stringBuilder.toString(), contact);
            }
        });
    }

    private void submitData(final String content, String imgUrls, String contactDetails) {
        // Common request fields come from CacheInfo, and the three feedback fields are added to
        // them. imgUrls and contactDetails may be null.
        PostParams params = CacheInfo.getCommParams(getContext());
        params.put("opinionContent", content);
        params.put("imgUrls", imgUrls);
        params.put("contactDetails", contactDetails);
        // The sign is put after every other field, so postSign receives the params with all values
        // already present.
        params.put("sign", SignUtil.postSign(params));

        PostRequest<LzyResponse<MeRemoteStorage.Item>> request = OkGo
                .<LzyResponse<MeRemoteStorage.Item>>post(API.HandleOpinion)
                .tag(getHttpTag())
                .upJson(params.toJson())
                ;

        request.execute(new JsonCallback<LzyResponse<MeRemoteStorage.Item>>() {

            @Override
            public void onStart(Request<LzyResponse<MeRemoteStorage.Item>, ? extends Request> request) {
                super.onStart(request);
                showLoadingView();
            }

            @Override
            public void onSuccess(Response<LzyResponse<MeRemoteStorage.Item>> response) {
                closeLoadingView();
                goToRecordActivity();
                finish();
            }

            @Override
            public void onError(Response<LzyResponse<MeRemoteStorage.Item>> response) {
                // Closes the loading view and shows the error text parsed from the response. The
                // form stays open for another attempt.
                super.onError(response);
                closeLoadingView();
                showMessage(NetErrUtil.parse(response));
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
