/*
 * Each ListView row gets one helper, created together with the inflated row and stored as that
 * row's tag. When a recycled row comes back, get() takes the helper from the tag and updates only
 * its position. Child views are looked up by id once per row and cached, so repeated setters avoid
 * findViewById. The setters return this so calls can be chained.
 */
package com.app.library.adapter.listview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * View holder of a {@link QuickAdapter} row: finds the row's views once and sets their content.
 */
public class BaseAdapterHelper {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    int position;

    private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        // With attachToRoot false, the ListView adds the row itself, while passing the parent
        // still applies the layout root's LayoutParams.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get() reads this tag back. Any convertView passed to get() must therefore have been
        // created here, or the cast there fails.
        convertView.setTag(this);
    }

    /**
     * The holder of a recycled row, or a new row when there is none.
     */
    static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new BaseAdapterHelper(context, parent, layoutId, position);
        }
        BaseAdapterHelper helper = (BaseAdapterHelper) convertView.getTag();
        // A recycled row now shows a different item, so its position is overwritten.
        helper.position = position;
        return helper;
    }

    public View getView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast. A wrong expected type fails with a ClassCastException where the result
        // is used, not here.
        return (T) view;
    }

    public BaseAdapterHelper setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseAdapterHelper setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public BaseAdapterHelper setVisible(int viewId, boolean visible) {
        // GONE also removes the view from the layout; it does not just hide it.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
