/*
 * Gives every item view the same click listener as the RecyclerView attaches it. On a click, it
 * looks up the view's holder and passes its adapter position to the OnItemClickListener. addTo
 * builds a new instance only when the tag holds none.
 */
package com.app.player.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.player.R;

/**
 * Item clicks for a RecyclerView: each attached item view gets a click listener that reports the
 * item's adapter position. One instance per RecyclerView, kept in its tag.
 */
public class OnItemClickSupport {

    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener == null) return;
            RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
            // getAdapterPosition can return RecyclerView.NO_POSITION while the adapter has pending
            // changes.
            mOnItemClickListener.onItemClicked(mRecyclerView, holder.getAdapterPosition(), v);
        }
    };

    private final RecyclerView.OnChildAttachStateChangeListener mAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // The click listener is set only if a listener is registered at attach time. Views
            // attached before setOnItemClickListener get no click listener until they attach
            // again.
            if (mOnItemClickListener != null) view.setOnClickListener(mOnClickListener);
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    };

    private OnItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // Kept under R.id.item_click_support, so a later addTo on the same RecyclerView returns
        // this instance instead of adding a second attach listener.
        mRecyclerView.setTag(R.id.item_click_support, this);
        mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
    }

    public static OnItemClickSupport addTo(RecyclerView view) {
        OnItemClickSupport support = (OnItemClickSupport) view.getTag(R.id.item_click_support);
        if (support == null) support = new OnItemClickSupport(view);
        return support;
    }

    public OnItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
