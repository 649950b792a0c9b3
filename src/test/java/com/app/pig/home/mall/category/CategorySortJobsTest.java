/*
 * Checks that every sort or category choice on CategoryActivity sends a fresh merchant list
 * request for page 1 that carries the choice, and that a member banner opens the member card.
 * setUp builds the page once and waits for the first row, the tab bar and the card before any test
 * runs. Each choice goes through choose, which opens a drop-down popup, picks a row and returns
 * the one request that pick caused. The chosen sort stays in force when the category changes.
 */
package com.app.pig.home.mall.category;

import static com.app.pig.AppHarness.click;
import static com.app.pig.AppHarness.has;
import static com.app.pig.AppHarness.idle;
import static com.app.pig.AppHarness.ok;
import static com.app.pig.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.app.library.http.interceptor.Attribute;
import com.app.pig.AppHarness;
import com.app.pig.R;
import com.app.pig.home.me.card.MemberCardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The category page's sort and filter: each choice reloads page 1 of MerchantList with it.
 */
@RunWith(RobolectricTestRunner.class)
public class CategorySortJobsTest {

    private AppHarness server;
    /**
     * Shared by choose and both tests; built afresh in setUp for every test.
     */
    private CategoryActivity page;

    @Before
    public void setUp() throws Exception {
        Attribute.token = null;
        Attribute.isTimeOut = false;
        server = new AppHarness()
                .reply("/user/base/getAdBanner/3", ok("[{\"name\":\"vip\",\"imgUrl\":\"\",\"eventType\":6}]"))
                .reply("/user/base/merchantCategory/0", ok("[{\"id\":5,\"name\":\"美食\"},{\"id\":6,\"name\":\"娱乐\"}]"))
                .reply("/user/merchant/list", ok("{\"records\":[{\"merchantId\":9,\"name\":\"小猪餐厅\",\"productVos\":[]}]}"));
        Intent intent = CategoryActivity.newIntent(RuntimeEnvironment.getApplication(), "美食", 5);
        page = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        waitFor(() -> page.mAdapter.getData().size() == 1 && page.layTab.getVisibility() == View.VISIBLE
                && page.cardView.getVisibility() == View.VISIBLE);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /** Opens the drop-down under the view and picks the row; returns the list request it caused. */
    private String choose(int dropDown, int row, String name) throws Exception {
        // The count taken before the click lets the method return exactly the request this choice
        // caused, and not an earlier one.
        int before = server.sent("/user/merchant/list").size();
        click(page.findViewById(dropDown));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.lv);
        // Rows are checked by label before clicking, so a reordered list fails here and not later
        // at the request check; String.valueOf turns a null name into "null" instead of throwing.
        assertEquals(name, String.valueOf(((com.app.pig.common.storage.category.bean.MerchantCategory) list.getAdapter().getItem(row)).name));
        // A null view is passed, so the click reaches the list's item listener with only the
        // position and id set.
        list.performItemClick(null, row, row);
        idle();
        assertFalse(popup.isShowing());
        waitFor(() -> server.sent("/user/merchant/list").size() > before);
        List<String> sent = server.sent("/user/merchant/list");
        // Exactly one new request is required, so a choice that reloads twice fails.
        assertEquals(before + 1, sent.size());
        return sent.get(before);
    }

    @Test
    public void sortingAndFilteringReloadTheFirstPageWithTheChoice() throws Exception {
        String first = server.sent("/user/merchant/list").get(0);
        // The page's first load uses sortType 0 and pageNo 1 with the category from the intent.
        assertTrue(first, has(first, "categoryId", "5") && has(first, "sortType", "0") && has(first, "pageNo", "1"));

        // Row 2 of the sort list yields sortType 2, showing the sort code follows the row
        // position.
        String sorted = choose(R.id.lay_sort, 2, "人气最高");
        assertTrue(sorted, has(sorted, "categoryId", "5") && has(sorted, "sortType", "2") && has(sorted, "pageNo", "1"));
        assertEquals("人气最高", page.tvSortName.getText().toString());

        // The category list opens with an extra "全部" row, so row 2 is "娱乐" with id 6 from the
        // reply, and the earlier sortType 2 is kept.
        String other = choose(R.id.lay_category, 2, "娱乐");
        assertTrue(other, has(other, "categoryId", "6") && has(other, "sortType", "2"));
        assertEquals("娱乐", page.tvCategoryName.getText().toString());

        // "全部" sends no category at all
        String all = choose(R.id.lay_category, 0, "全部");
        assertFalse(all, all.contains("categoryId"));
        assertTrue(all, has(all, "sortType", "2"));
    }

    @Test
    public void aMemberBannerOnTheCategoryPageOpensTheMemberCard() throws Exception {
        // The banner widget is searched for its inner ViewPager because its page views are only
        // reachable through that pager's adapter.
        ViewPager pager = pager(page.banner);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);
        // instantiateItem returns the page view for position 0; clicking it fires the banner with
        // eventType 6, which opens MemberCardActivity.
        click((View) pager.getAdapter().instantiateItem(pager, 0));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MemberCardActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Depth-first search checking the view itself first, then each child in order; returns the
     * first ViewPager found, or null when the tree has none.
     */
    private static ViewPager pager(View view) {
        if (view instanceof ViewPager) return (ViewPager) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager found = pager(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
