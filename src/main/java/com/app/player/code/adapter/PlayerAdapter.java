/*
 * RecyclerView adapter that inflates item_player rows into PlayerHolder and leaves the item count
 * and the binding to an IListener. With no listener it reports zero items and binds nothing, so
 * the list stays empty.
 */
package com.app.player.code.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.player.R;
import com.app.player.code.listener.IListener;

public class PlayerAdapter extends RecyclerView.Adapter<PlayerHolder> {

    private Context mContext;
    private IListener mListener;

    public PlayerAdapter(Context context, IListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public PlayerHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The view type argument is ignored, so every row uses the same layout.
        return new PlayerHolder(getItemView(viewGroup));
    }

    @Override
    public void onBindViewHolder(@NonNull PlayerHolder holder, int position) {
        if (mListener == null) return;
        mListener.onBindData(holder, position);
    }

    @Override
    public int getItemCount() {
        return mListener == null ? 0 : mListener.getItemCount();
    }

    public IListener getListener() {
        return mListener;
    }

    private View getItemView(@NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return LayoutInflater.from(mContext).inflate(R.layout.item_player, parent, false);
    }
}
