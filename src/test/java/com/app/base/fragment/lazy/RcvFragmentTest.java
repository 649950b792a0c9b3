/*
 * Robolectric tests of RcvFragment's lazy loading. initData must wait until the fragment is both
 * added and marked visible, and must run only once however visibility or hidden state changes
 * later. The second test checks the empty view when there is no data, and that a refresh with
 * pages fills the list through load-more.
 */
package com.app.base.fragment.lazy;

import android.support.v4.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RcvFragmentTest {

    private PagedTestFragment fragment;

    @Before
    public void setUp() {
        fragment = new PagedTestFragment();
    }

    private void show(boolean visible) {
        // The visibility hint is set before the fragment is added, and idling runs the commit and
        // any work it posts.
        fragment.setUserVisibleHint(visible);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void loadsOnceWhenFirstVisible() {
        fragment.pages(new String[]{"a"});
        show(false);
        // the view exists but nothing is loaded while the page is off screen
        assertEquals(0, fragment.initDataCalls);
        // A null list shows that the list has not been set up yet while the fragment has never
        // been visible.
        assertNull(fragment.getRecyclerView());

        fragment.setUserVisibleHint(true);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, fragment.initDataCalls);

        fragment.setUserVisibleHint(false);
        fragment.setUserVisibleHint(true);
        fragment.onHiddenChanged(true);
        fragment.onHiddenChanged(false);
        shadowOf(getMainLooper()).idle();
        // Switching visibility and hidden state back and forth after the first load must not start
        // a second load.
        assertEquals(1, fragment.initDataCalls);
    }

    @Test
    public void showsTheEmptyViewThenPagesInData() {
        show(true);
        // no data: the list shows the empty view as its only row
        assertEquals(1, fragment.initDataCalls);
        assertEquals(1, fragment.getRecyclerView().getChildCount());
        // With no data, the adapter reports a single row of type EMPTY_VIEW, which is the empty
        // view set in initData.
        assertEquals(BaseQuickAdapter.EMPTY_VIEW, fragment.getAdapter().getItemViewType(0));

        fragment.pages(new String[]{"a", "b"}, new String[]{"c"});
        fragment.onRefreshData();
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("a", "b", "c"), fragment.getAdapter().getData());
        // Pages of two rows and one row take two load-more calls: the first adds "c" and the
        // second gets an empty page and ends paging.
        assertEquals(2, fragment.loadMoreCalls);
        assertEquals(3, fragment.getRecyclerView().getChildCount());
    }
}
