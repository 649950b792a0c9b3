/*
 * ViewPager whose pages are built on demand from a GVPAdapter. setGVPAdapter installs a
 * PagerAdapter that counts pages with getPageCount and builds each page with createPage, which
 * asks the GVPAdapter for one cell per item position. Pages are plain LinearLayouts of rows; they
 * are removed when the pager destroys them and rebuilt, cells included, when needed again.
 * rowCount and columnCount are fixed at inflation.
 */
package com.app.library.widget.gridview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.app.library.R;
import com.app.library.widget.gridview.adapter.GVPAdapter;

/**
 * 分页网格: lays a GVPAdapter's cells out in pages of rows x columns (app:gvp_rowCount,
 * app:gvp_columnCount; 2 x 5 by default) and pages through them.
 */
public class GridViewPager extends ViewPager {
    private int rowCount = 2;
    private int columnCount = 5;
    private GVPAdapter<?> gvpAdapter;

    public GridViewPager(@NonNull Context context) {
        this(context, null);
    }

    public GridViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GridViewPager);
            // Each is at least 1, so the page size is never 0 and getPageCount never divides by
            // zero.
            rowCount = Math.max(1, a.getInt(R.styleable.GridViewPager_gvp_rowCount, rowCount));
            columnCount = Math.max(1, a.getInt(R.styleable.GridViewPager_gvp_columnCount, columnCount));
            a.recycle();
        }
    }

    public int getPageSize() {
        return rowCount * columnCount;
    }

    /**
     * Number of pages: the items over the page size, rounded up.
     */
    public int getPageCount() {
        if (gvpAdapter == null) return 0;
        int size = getPageSize();
        // Ceiling division: 23 items at 10 per page gives (23 + 9) / 10 = 3 pages, and 0 items
        // gives 0.
        return (gvpAdapter.getCount() + size - 1) / size;
    }

    public void setGVPAdapter(GVPAdapter<?> adapter) {
        gvpAdapter = adapter;
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Read live from gvpAdapter; it is 0 when setGVPAdapter got null, so no page is
                // built without an adapter.
                return getPageCount();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page view is its own key object.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int page) {
                View pageView = createPage(container, page);
                container.addView(pageView);
                return pageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    private View createPage(ViewGroup container, int page) {
        LinearLayout pageLayout = new LinearLayout(getContext());
        pageLayout.setOrientation(LinearLayout.VERTICAL);
        int start = page * getPageSize();
        for (int r = 0; r < rowCount; r++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            for (int c = 0; c < columnCount; c++) {
                // Row-major order: in a 2 × 5 grid, page 1, row 1, column 3 is item 10 + 5 + 3 =
                // 18.
                int position = start + r * columnCount + c;
                // Width 0 with weight 1 gives every column the same width.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                if (position < gvpAdapter.getCount()) {
                    View cell = gvpAdapter.createView(row, position);
                    row.addView(cell, lp);
                } else {
                    // Empty cells keep the columns of the last page aligned.
                    row.addView(new View(getContext()), lp);
                }
            }
            // Height 0 with weight 1 shares the page height evenly among the rows.
            pageLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        return pageLayout;
    }
}
