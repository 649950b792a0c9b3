/*
 * PopupWindow subclass whose constructor and showAsDropDown override both pass their arguments to
 * PopupWindow unchanged.
 */
package com.app.other.poptabview;

import android.view.View;
import android.widget.PopupWindow;

public class FixPopupWindow extends PopupWindow {

    public FixPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
