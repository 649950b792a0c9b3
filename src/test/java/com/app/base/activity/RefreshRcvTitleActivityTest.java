/*
 * Checks that RefreshRcvTitleActivity keeps asking for more rows while the list's end is on
 * screen. With pages of three rows and two rows, loading stops after the third request gets an
 * empty page, and a refresh repeats the same cycle from the first page.
 */
package com.app.base.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.app.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RefreshRcvTitleActivityTest {

    @Test
    public void showsTheFirstPageAndLoadsMoreUntilAPageIsEmpty() {
        ListTestActivity.pages(new String[]{"a", "b", "c"}, new String[]{"d", "e"});
        ListTestActivity activity = Robolectric.buildActivity(ListTestActivity.class).setup().get();
        // Idling the main looper lets the posted load-more requests and the layout pass run before
        // the assertions.
        shadowOf(getMainLooper()).idle();

        // reaching the end asked for page 2, then for page 3, which was empty and ended paging
        assertEquals(2, activity.loadMoreCalls);
        assertEquals(Arrays.asList("a", "b", "c", "d", "e"), activity.getAdapter().getData());
        assertEquals(5, activity.getAdapter().getItemCount());
        RecyclerView rcv = activity.getRecyclerView();
        // All five rows are laid out at once; index 3 is the first row of page two.
        assertEquals(5, rcv.getChildCount());
        assertEquals("d", ((TextView) rcv.getChildAt(3).findViewById(R.id.tv_product_name)).getText().toString());

        // a refresh starts again from page 1 with paging back on
        activity.onRefreshData();
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("a", "b", "c", "d", "e"), activity.getAdapter().getData());
        // The refresh leads to two more requests, page two and then the empty page, which brings
        // the count from 2 to 4.
        assertEquals(4, activity.loadMoreCalls);
    }
}
