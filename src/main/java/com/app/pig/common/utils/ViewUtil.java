/*
 * Applies shared defaults to views: an empty-state view's visibility and text, and a
 * RecyclerView's horizontal padding.
 */
package com.app.pig.common.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.library.widget.EmptyView;

public class ViewUtil {

    public static void setEmptyView(EmptyView emEmptyView, boolean isShow, int ivType, String tvCaption, String tvExplain) {

        int realVisibility = isShow ? View.VISIBLE : View.GONE;

        emEmptyView.setVisibility(realVisibility);
        // Caption, explanation and image type are set only when the view is shown; hiding it
        // leaves the old values in place.
        if (emEmptyView.getVisibility() == View.GONE) return;

        emEmptyView.setIvType(ivType);
        emEmptyView.setTvCaption(tvCaption);
        emEmptyView.setTvExplain(tvExplain);
    }

    public static void setRcvDefPaddingConfig(RecyclerView rcvRecyclerView) {
        int L = ValueUtil.getRCVPaddingLeft(rcvRecyclerView.getContext());
        int R = ValueUtil.getRCVPaddingRight(rcvRecyclerView.getContext());

        // Top and bottom padding are reset to 0, replacing any values set before.
        rcvRecyclerView.setPadding(L, 0, R, 0);
    }
}
