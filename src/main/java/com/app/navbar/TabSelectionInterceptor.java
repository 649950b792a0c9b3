package com.app.navbar;

import android.support.annotation.IdRes;

/**
 * Callers ask this before switching tabs; returning true stops the switch, so the current tab
 * stays selected and the new one is never shown.
 */
public interface TabSelectionInterceptor {

    /**
     * This method is invoked before tab selection is done.
     * It passes two parameters which give you the id
     * of both, tab currently selected and the new tab which will get
     * selected.
     *
     * @param oldIndex The id of tab which is currently selected
     * @param newIndex The id of tab which will be selected.
     * @return boolean Pass true if tab selection should be intercepted or else false
     */
    boolean shouldInterceptTabSelection(@IdRes int oldIndex, @IdRes int newIndex);
}
