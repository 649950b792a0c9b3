/*
 * A BaseTitleActivity subclass for tests. It supplies a content layout and a title, has one
 * ButterKnife-bound view, and counts calls to initUI and initData so tests can assert that each
 * runs exactly once.
 */
package com.app.base.activity;

import android.support.v7.widget.RecyclerView;

import com.app.base.R;

import butterknife.BindView;

/**
 * Test-only screen on BaseTitleActivity, with its content layout and one bound view.
 */
public class TitleTestActivity extends BaseTitleActivity {

    @BindView(R.id.rcv)
    RecyclerView rcv;
    int uiInits;
    int dataInits;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rcv;
    }

    @Override
    protected String initTitle() {
        return "标题";
    }

    @Override
    protected void initUI() {
        uiInits++;
    }

    @Override
    protected void initData() {
        dataInits++;
    }
}
