/*
 * Confirmation screen shown after a report is sent; it sets its layout and title, and it closes
 * itself when the go-back view is tapped.
 */
package com.app.pig.home.video.client;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.app.base.activity.BaseTitleActivity;
import com.app.pig.R;

public class ReportResultActivity extends BaseTitleActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, ReportResultActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_result;
    }

    @Override
    protected String initTitle() {
        return "举报成功";
    }

    @Override
    protected void initUI() {

    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.tv_go_back})
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.tv_go_back:
                // Finishes only this screen; ReportActivity has already closed the report screens
                // beneath it.
                finish();
                break;
        }
    }
}
