/*
 * Last onboarding page; its iv_go button marks the start pages as seen and leaves onboarding for
 * the page Controller chooses.
 */
package com.app.pig.navigation;

import android.view.View;

import com.app.base.PageFragment;
import com.app.pig.R;
import com.app.pig.common.page.Controller;

public class PageFragment_4 extends PageFragment {

    @Override
    protected void initUI(View v) {
        v.findViewById(R.id.iv_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored as true, so StartPageModel.queryStatus reports the pages as seen from now
                // on.
                StartPageModel.recordStatus(getContext(), true);
                if (getActivity() == null) {
                    return;
                }
                Controller.goToPage(getActivity());
                // Finishing the host activity keeps Back from returning to the onboarding pager.
                getActivity().finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_page_4;
    }

    @Override
    protected void initData() {
    }
}
