package com.app.navbar;

import android.support.annotation.IdRes;

/**
 * Told when the bottom bar switches to another tab.
 */
public interface OnTabSelectListener {

    /**
     * @param tabId the id of the newly selected tab (R.id.tab_one ...)
     */
    void onTabSelected(@IdRes int tabId);
}
