/*
 * Turns a RecyclerView into a pager of full-screen items and reports page events to one
 * OnViewPagerListener. Attaching to a window hooks in a PagerSnapHelper and registers this class
 * as the child attach listener. The scroll overrides record the last scroll delta, and the detach
 * callback reads its sign to tell a forward release from a backward one. When scrolling goes idle,
 * the position of the snapped view is reported.
 */
package com.app.player.code.view.page;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A linear layout that pages one full item at a time (PagerSnapHelper) and reports pages: the first
 * item shown, each item leaving the screen, and the item a scroll settles on.
 */
public class RecyclerViewManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {

    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private OnViewPagerListener mListener;
    // 最近一次滑动的方向：>= 0 向下一页
    private int mDrift;

    public RecyclerViewManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        mListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mSnapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        // Removes both hooks, so attaching to a window again does not register this listener a
        // second time.
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(this);
        mSnapHelper.attachToRecyclerView(null);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != RecyclerView.SCROLL_STATE_IDLE || mListener == null) return;
        View view = mSnapHelper.findSnapView(this);
        if (view == null) return;
        int position = getPosition(view);
        // only once the page fills the screen alone
        if (getChildCount() == 1) {
            // Example: with 10 items, settling on position 9 reports isBottom true; any other
            // position reports false.
            mListener.onPageSelected(position, position == getItemCount() - 1);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        // Fires whenever a child attaches while it is the only child, such as the first item laid
        // out in an empty list. During a swipe a second child is already attached, so nothing is
        // reported.
        if (mListener != null && getChildCount() == 1) {
            mListener.onInitComplete();
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        if (mListener == null) return;
        // Runs for each view leaving the window, such as the previous page after a swipe, so the
        // position is that of the page that was released.
        mListener.onPageRelease(mDrift >= 0, getPosition(view));
    }
}
