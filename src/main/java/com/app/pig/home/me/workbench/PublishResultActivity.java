/*
 * Confirmation screen shown once a publish succeeds. It sets the success title and a fixed layout,
 * and its only button closes the screen, returning to whatever opened it.
 */
package com.app.pig.home.me.workbench;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.app.base.activity.BaseTitleActivity;
import com.app.pig.R;

/**
 * Shown after a video is published; it goes under review before it plays in the feed.
 */
public class PublishResultActivity extends BaseTitleActivity {

    /**
     * The intent carries no extras, so a caller needs nothing but a context.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, PublishResultActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_result;
    }

    @Override
    protected String initTitle() {
        return "发布成功";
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
                // Nothing is saved or sent on the way back; the screen just leaves the back stack.
                finish();
                break;
        }
    }
}
