/*
 * Builds the vertical paging RecyclerView for the player list and turns its events into IListener
 * calls: the initial layout calls onViewAttached, releasing a page calls onItemViewHide, selecting
 * a page calls onItemViewShow (plus onLoadMore on the last page), and item taps call onItemClick.
 * The constructors add no children, so nothing appears until initView has run.
 */
package com.app.player.code.view;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.app.player.code.adapter.PlayerAdapter;
import com.app.player.code.listener.IListener;
import com.app.player.code.view.page.OnViewPagerListener;
import com.app.player.code.view.page.RecyclerViewManager;
import com.app.player.model.OnItemClickSupport;

public class LifeView extends RelativeLayout {

    public LifeView(Context context) {
        this(context, null);
    }

    public LifeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LifeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initView(final Context context, PlayerAdapter adapter, final IListener listener) {
        RecyclerViewManager manager = new RecyclerViewManager(context, LinearLayoutManager.VERTICAL, false);
        manager.setOnViewPagerListener(new OnViewPagerListener() {

            @Override
            public void onInitComplete() {
                listener.onViewAttached();
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                listener.onItemViewHide(position);
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                listener.onItemViewShow(position);

                // On the last page, the item is played first and more data is requested
                // afterwards.
                if (isBottom) listener.onLoadMore();
            }
        });

        RecyclerView recyclerView = new RecyclerView(context);
        // Turns off the edge glow when scrolling past the first or last item.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(manager);
        // Every item tap goes to the same onItemClick, which acts on the recorded play position
        // rather than on the tapped position.
        OnItemClickSupport.addTo(recyclerView).setOnItemClickListener(new OnItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                if (listener == null) return;
                listener.onItemClick();
            }
        });
        recyclerView.setAdapter(adapter);

        addView(recyclerView, new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }
}
