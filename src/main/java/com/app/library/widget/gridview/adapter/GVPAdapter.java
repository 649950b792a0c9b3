/*
 * Base class holding one cell layout id and a list of items; GridViewPager calls getCount and
 * createView, and subclasses fill each cell in bind. The click listener is read when a click
 * happens, so setting it after cells exist still works.
 */
package com.app.library.widget.gridview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.library.widget.gridview.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a GridViewPager: one cell layout and the items, each cell bound by {@link #bind}.
 */
public abstract class GVPAdapter<T> {
    private final int layoutResId;
    private final List<T> data;
    private OnItemClickListener<T> onItemClickListener;

    public GVPAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        // The list is held by reference, not copied; null becomes an empty list.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /**
     * Fills a cell.
     *
     * @param position the item's position in the whole list
     */
    public abstract void bind(View view, int position, T item);

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public List<T> getData() {
        return data;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        onItemClickListener = listener;
    }

    /**
     * Inflates and binds the cell of one item; a click reaches the item click listener (a click
     * listener set by bind itself wins).
     */
    public View createView(ViewGroup parent, final int position) {
        // Inflated against parent to get its layout params but not attached; the caller adds it.
        final View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        // Position and item are captured here, so the cell keeps reporting them even if the list
        // changes later.
        final T item = data.get(position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position, item);
                }
            }
        });
        bind(view, position, item);
        return view;
    }
}
