/*
 * Screen where the user writes the reason text for a video report and submits it. It receives a
 * ReportStorage.SubmitData through its Intent and shows the reason name already chosen. On every
 * text change it copies the input into that object, refreshes the n/120 counter and recolors the
 * submit button. Tapping submit first checks that the text is not empty, then sends the object
 * with ReportStorage.requestReport; on success it opens the result screen and closes both this
 * screen and the report type list.
 */
package com.app.pig.home.video.client;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.activity.BaseTitleActivity;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.utils.ActUtil;
import com.app.library.utils.KeyBoardUtil;
import com.app.library.widget.ShapeButton;
import com.app.pig.R;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.report.ReportStorage;
import com.lzy.okgo.model.Response;

import java.util.Locale;

public class ReportActivity extends BaseTitleActivity implements TextWatcher {
    /**
     * Intent extra key under which newIntent stores the SubmitData and initData reads it back.
     */
    static final String KEY_DATA = "KEY_DATA";
    @BindView(R.id.tv_reason)
    AppCompatTextView tv_reason;
    @BindView(R.id.edit_input_content)
    AppCompatEditText edit_input_content;
    @BindView(R.id.tv_content_length)
    AppCompatTextView tv_content_length;
    @BindView(R.id.tv_submit)
    ShapeButton tv_submit;

    /**
     * Report payload set by the caller; toReportThat is overwritten on every text change.
     */
    ReportStorage.SubmitData mSubmitData;

    /**
     * Button background and text colors, loaded once in initColorStyle and swapped by
     * updateBtnStyle depending on whether the input is empty.
     */
    int mAvailableColor;
    int mUnavailableColor;
    int mNormalColor;
    int mPressedColor;
    int mTextNormalColor;
    int mTextPressedColor;

    public static Intent newIntent(Context context, ReportStorage.SubmitData data) {
        Intent intent = new Intent(context, ReportActivity.class);
        // SubmitData is read back with getSerializableExtra, so this putExtra stores it as a
        // Serializable.
        intent.putExtra(KEY_DATA, data);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    protected String initTitle() {
        return "视频举报";
    }

    @Override
    protected void initUI() {
        initColorStyle();
        // The colors are loaded before the watcher is attached, because each text change uses
        // them.
        edit_input_content.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
        mSubmitData = (ReportStorage.SubmitData) getIntent().getSerializableExtra(KEY_DATA);
        tv_reason.setText(mSubmitData.toReportName);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit. For example, typing "abc" gives a length of 3, so the button gets
        // the second color pair and the counter shows "3/120".
        int length = s.length();
        updateBtnStyle(length);
        tv_content_length.setText(String.format(Locale.CHINESE, "%s/120", length));
        // Keeps the payload in step with the field, so submitData sends the latest text without
        // reading the view again.
        mSubmitData.toReportThat = s.toString();
    }

    @OnClick({R.id.tv_submit})
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                // Nothing is sent while the field is empty.
                if (checkInputContent()) {
                    submitData();
                }
                break;
        }
    }

    /**
     * Resolves the six color resources to ints once, so updateBtnStyle can reuse them on each
     * keystroke.
     */
    private void initColorStyle() {
        mAvailableColor = getResources().getColor(R.color.button_bg_gray_available);
        mUnavailableColor = getResources().getColor(R.color.button_bg_gray_unavailable);
        mNormalColor = getResources().getColor(R.color.button_bg_yellow_normal);
        mPressedColor = getResources().getColor(R.color.button_bg_yellow_pressed);

        mTextNormalColor = getResources().getColor(R.color.color_text_light);
        mTextPressedColor = getResources().getColor(R.color.color_text);
    }

    private void updateBtnStyle(int length) {
        // A length of zero uses the button_bg_gray colors and color_text_light; any length above
        // zero switches to the button_bg_yellow colors and color_text.
        if (length == 0) {
            tv_submit.resetNormalColor(mAvailableColor, mUnavailableColor);
            tv_submit.setTextColor(mTextNormalColor);
        } else {
            tv_submit.resetNormalColor(mNormalColor, mPressedColor);
            tv_submit.setTextColor(mTextPressedColor);
        }
    }

    private boolean checkInputContent() {
        // On empty input it shows a prompt and reopens the soft keyboard on the field so the user
        // can type at once; otherwise it hides the keyboard before sending.
        if (TextUtils.isEmpty(edit_input_content.getText())) {
            showMessage("请输入描述您的举报理由");
            KeyBoardUtil.showSoftInput(getContext(), edit_input_content);
            return false;
        }
        KeyBoardUtil.hideKeyboard(edit_input_content);
        return true;
    }


    public void submitData() {
        // The request is tied to this screen's http tag; the loading view is shown when it starts
        // and closed when it finishes, whatever the outcome.
        ReportStorage.requestReport(getContext(), getHttpTag(), mSubmitData, new HttpCallBack<Object>() {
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
                // Opens the result screen first, then finishes the type list and this screen, so
                // going back from the result skips both.
                startActivity(ReportResultActivity.newIntent(getContext()));
                ActUtil.getInstance().finishActivity(ReportTypeActivity.class);
                ActUtil.getInstance().finishActivity(ReportActivity.class);
            }

            @Override
            public void onError(Response<LzyResponse<Object>> response) {
                // On failure the screen stays open with the text kept, so the user can submit
                // again.
                showMessage(NetErrUtil.parse(response));
            }
        });
    }
}
