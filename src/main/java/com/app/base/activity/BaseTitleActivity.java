/*
 * Adds a title bar above BaseActivity's frame by switching to a layout that has title and status
 * bar views. super.bindView first binds the container and loading indicator; then the title text
 * comes from initTitle(). The left button either finishes the activity or goes through
 * onBackPressed, as isAutoFinishActivity() decides on each tap.
 */
package com.app.base.activity;

import android.os.Bundle;
import android.view.View;

import com.app.base.R;
import com.app.library.widget.CommonTitleBar;

/**
 * BaseTitleActivity
 */

public abstract class BaseTitleActivity extends BaseActivity {

    protected CommonTitleBar commonTitleBar;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_fragment_title;
    }

    @Override
    protected void bindView(Bundle savedInstanceState) {
        super.bindView(savedInstanceState);
        initTitleView();
    }

    /**
     * 初始化标题栏View
     */
    protected void initTitleView() {
        commonTitleBar = findViewById(R.id.title_bar);

        commonTitleBar.getTitleBarTitle().setText(initTitle());
        commonTitleBar.getTitleBarLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is checked on every tap. Override this method to return false to route
                // the tap through onBackPressed and any handling the subclass adds there.
                if (isAutoFinishActivity()) {
                    finish();
                } else {
                    onBackPressed();
                }
            }
        });
    }

    /**
     * 初始化标题栏标题
     */
    protected abstract String initTitle();

    /**
     * 隐藏顶部状态栏截距栏
     */
    protected void hideStatusBarDivider() {
        findViewById(R.id.v_status_bar_divider).setVisibility(View.GONE);
    }

    /**
     * 隐藏顶部状态栏
     */
    protected void hideStatusBar() {
        findViewById(R.id.v_status_bar).setVisibility(View.GONE);
    }

    /**
     * 设置点击左上角返回按钮时，是否销毁该acitivty，默认为true，如果返回false，则调用onBackPressed
     */
    protected boolean isAutoFinishActivity() {
        return true;
    }
}
