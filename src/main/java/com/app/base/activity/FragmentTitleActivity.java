/*
 * Hosts a single fragment as FragmentActivity does, but on the title layout. After the fragment is
 * attached, the title bar takes its text from initTitle(), and its left button always finishes the
 * activity with no onBackPressed path.
 */
package com.app.base.activity;

import android.os.Bundle;
import android.view.View;

import com.app.base.R;
import com.app.library.widget.CommonTitleBar;

public abstract class FragmentTitleActivity extends FragmentActivity {

    protected CommonTitleBar mCommonTitleBar;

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
        mCommonTitleBar = findViewById(R.id.title_bar);

        mCommonTitleBar.getTitleBarTitle().setText(initTitle());
        mCommonTitleBar.getTitleBarLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing directly skips onBackPressed, so fragment back stack entries are not
                // popped first.
                finish();
            }
        });
    }

    /**
     * 初始化标题
     */
    protected abstract String initTitle();
}
