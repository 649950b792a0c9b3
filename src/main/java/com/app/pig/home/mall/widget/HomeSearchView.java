/*
 * Forwards taps on three parts of a search bar, the address area, the content area and the scan
 * icon, to a LayoutListener. Callers can also set the search text and enable or disable those
 * three parts.
 */
package com.app.pig.home.mall.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.app.pig.R;

public class HomeSearchView extends FrameLayout implements View.OnClickListener {

    private LayoutListener mLayoutListener;

    public interface LayoutListener {

        void onClickSearchAddress();

        void onClickSearchContent();

        void onClickScan();
    }

    /**
     * The inflated root; setSearchText and setEnabled look up children in it on each call.
     */
    private View view;

    public HomeSearchView(@NonNull Context context) {
        this(context, null);
    }

    public HomeSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeSearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        view = View.inflate(context, R.layout.layout_home_search, this);
        view.findViewById(R.id.lay_search_address).setOnClickListener(this);
        view.findViewById(R.id.lay_search_content).setOnClickListener(this);
        view.findViewById(R.id.iv_scan).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped while no listener is set.
        if (mLayoutListener == null) {
            return;
        }
        // Dispatch is by view id; any other id does nothing.
        switch (v.getId()) {
            case R.id.lay_search_address:
                mLayoutListener.onClickSearchAddress();
                break;
            case R.id.lay_search_content:
                mLayoutListener.onClickSearchContent();
                break;
            case R.id.iv_scan:
                mLayoutListener.onClickScan();
                break;
        }
    }

    public void setLayoutListener(LayoutListener listener) {
        mLayoutListener = listener;
    }

    public void setSearchText(String msg) {
        View view = this.view.findViewById(R.id.tv_search);
        // If the layout has no tv_search, the text is not set; the cast needs that view to be an
        // AppCompatTextView.
        if (view != null) {
            ((AppCompatTextView) view).setText(msg);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the three tap targets change state; super.setEnabled is not called, so this view's
        // own enabled flag stays as it was.
        view.findViewById(R.id.lay_search_address).setEnabled(enabled);
        view.findViewById(R.id.lay_search_content).setEnabled(enabled);
        view.findViewById(R.id.iv_scan).setEnabled(enabled);
    }
}
