/*
 * Drives CategoryActivity against canned AppHarness replies for the banner, the category list and
 * the merchant list, then checks the merchant row it shows and where a click on that row leads.
 * setUp registers every reply before any activity is built, because the page requests all three as
 * soon as it is set up. tearDown closes the harness. The test polls with waitFor instead of idling
 * once, since the replies arrive asynchronously and the adapter and card view fill in separately.
 */
package com.app.pig.home.mall.category;

import static com.app.pig.AppHarness.has;
import static com.app.pig.AppHarness.ok;
import static com.app.pig.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.app.library.http.interceptor.Attribute;
import com.app.pig.R;
import com.app.pig.AppHarness;
import com.app.pig.home.mall.goods.GoodsDetailActivity;
import com.app.pig.home.me.collection.adapter.MyCollectionAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The category page: its banner, the merchants of the category with two goods each.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryJobsTest {

    private AppHarness server;

    @Before
    public void setUp() throws Exception {
        // Attribute fields are static, so login and timeout state are reset for each test;
        // otherwise a token set by another test would carry over.
        Attribute.token = null;
        Attribute.isTimeOut = false;
        // Only the second product in the merchant reply has a nonzero groupActivityId (7), plus
        // groupPeople 2 and difference 10; the assertions below trace those values onto the right
        // half of the row.
        server = new AppHarness()
                .reply("/user/base/getAdBanner/3", ok("[{\"name\":\"b\",\"imgUrl\":\"\",\"eventType\":1,\"url\":\"http://127.0.0.1/\"}]"))
                .reply("/user/base/merchantCategory/0", ok("[{\"id\":5,\"name\":\"美食\"},{\"id\":6,\"name\":\"娱乐\"}]"))
                .reply("/user/merchant/list", ok("{\"records\":[{\"merchantId\":9,\"name\":\"小猪餐厅\",\"productVos\":["
                        + "{\"productId\":1,\"groupActivityId\":0,\"productName\":\"单人餐\",\"sellingPrice\":20,\"marketPrice\":30},"
                        + "{\"productId\":2,\"groupActivityId\":7,\"productName\":\"双人餐\",\"sellingPrice\":59.9,\"marketPrice\":120,\"groupPeople\":2,\"difference\":10}]}]}"));
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void categoryPageListsItsMerchantsWithTwoGoodsAndOpensOne() throws Exception {
        Intent intent = CategoryActivity.newIntent(RuntimeEnvironment.getApplication(), "美食", 5);
        CategoryActivity page = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        // Both conditions are awaited because the merchant list and the banner card come from
        // separate replies, and either may arrive first.
        waitFor(() -> page.mAdapter.getData().size() == 1 && page.cardView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.cardView.getVisibility());
        String sent = server.sent("/user/merchant/list").get(0);
        // The category id 5 passed through the intent must reach the merchant list request.
        assertTrue(sent, has(sent, "categoryId", "5"));

        MyCollectionAdapter.ViewData row = (MyCollectionAdapter.ViewData) page.mAdapter.getData().get(0);
        assertEquals("小猪餐厅", row.storeName);
        assertEquals("单人餐", row.leftGoodsName);
        assertEquals("双人餐", row.rightGoodsName);
        // groupPeople 2 and difference 10 from the reply render as "2人团减10.0", so the difference
        // is shown as a decimal.
        assertEquals("2人团减10.0", row.rightGroupDescribe);

        // A bare View carrying the right container's id stands in for the click, so the test
        // relies on the listener choosing its action by view id alone.
        View right = new View(page);
        right.setId(R.id.lay_right_container);
        page.mAdapter.getOnItemChildClickListener().onItemChildClick(page.mAdapter, right, 0);
        Intent goods = shadowOf(page).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        // The goods id sent on is 7, the right product's groupActivityId, not its productId 2.
        assertEquals(7, goods.getIntExtra(GoodsDetailActivity.KEY_GOODS_ID, 0));
    }
}
