/*
 * Generic in the item type, so handlers get the item without a cast.
 */
package com.app.library.widget.gridview.listener;

import android.view.View;

/**
 * Click on a cell of a GridViewPager: the cell view, its position in the whole list and its item.
 */
public interface OnItemClickListener<T> {
    void onItemClick(View view, int position, T t);
}
