/*
 * Keeps its own copy of the items, so later changes to the list passed in do not show until
 * replaceAll. getView gets a recycled or new BaseAdapterHelper for the row and passes it with the
 * row's item to the subclass's convert, which fills the views.
 */
package com.app.library.adapter.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter of one row layout; {@link #convert} fills a row from its item.
 */
public abstract class QuickAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected final int layoutResId;
    protected final List<T> data;

    public QuickAdapter(Context context, int layoutResId) {
        this(context, layoutResId, null);
    }

    public QuickAdapter(Context context, int layoutResId, List<T> data) {
        this.context = context;
        this.layoutResId = layoutResId;
        // A null list starts the adapter empty. Otherwise the list is copied.
        this.data = data == null ? new ArrayList<T>() : new ArrayList<>(data);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow an item across replaceAll.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, layoutResId, position);
        convert(helper, getItem(position));
        return helper.getView();
    }

    public void replaceAll(List<T> items) {
        data.clear();
        // A null list leaves the adapter empty. The notify makes the ListView redraw in both
        // cases.
        if (items != null) data.addAll(items);
        notifyDataSetChanged();
    }

    protected abstract void convert(BaseAdapterHelper helper, T item);
}
