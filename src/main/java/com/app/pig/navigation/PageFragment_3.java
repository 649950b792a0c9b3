/*
 * Third onboarding page in StartPageActivity's pager; it only supplies its layout and sets up no
 * data or views.
 */
package com.app.pig.navigation;

import android.view.View;

import com.app.base.PageFragment;
import com.app.pig.R;

public class PageFragment_3 extends PageFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_page_3;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initUI(View v) {
    }
}
