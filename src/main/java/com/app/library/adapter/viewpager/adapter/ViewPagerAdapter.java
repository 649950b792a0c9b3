/*
 * Builds each page from dataList through the subclass's instantiateItemView, attaches it, and
 * binds it at once. Binding is told whether the page's position equals the current position last
 * recorded by setPrimaryItem. The list is held by reference, so a caller that changes it must call
 * notifyDataSetChanged.
 */
package com.app.library.adapter.viewpager.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages built from a list: {@link #instantiateItemView} makes a page's view, {@link #bindItemView}
 * fills it (told whether it is the current page).
 */
public abstract class ViewPagerAdapter<T> extends PagerAdapter {
    protected final List<T> dataList;
    /**
     * Starts at 0, so before the first setPrimaryItem call the first page binds as selected.
     */
    private int mCurrentPosition;

    public ViewPagerAdapter(@NonNull List<T> dataList) {
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        T data = dataList.get(position);
        View view = instantiateItemView(container, data, position);
        container.addView(view);
        // Binding happens once, after the view has its parent. Pages already built are not bound
        // again when the current page changes, so isSelected reflects only the moment of creation.
        bindItemView(view, data, position, position == mCurrentPosition);
        return view;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // Only records the position that later instantiateItem calls compare against.
        mCurrentPosition = position;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    protected abstract View instantiateItemView(@NonNull ViewGroup container, T data, int position);

    protected abstract void bindItemView(@NonNull View itemView, T data, int position, boolean isSelected);
}
