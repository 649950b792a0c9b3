/*
 * Opens the collection, follow and blocked-video lists against replies holding one record each,
 * and checks the row data the adapters build. Rows are read as the adapters' ViewData objects, so
 * the checks cover how a reply is mapped instead of how it is drawn. Unfollow and unblock are
 * fired through the adapter's child-click listener with a bare View given the button's id. The
 * test then waits for the row's flag to flip and reads the body of the request that action sent.
 */
package com.app.pig.home.me;

import static com.app.pig.AppHarness.ok;
import static com.app.pig.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.app.library.http.interceptor.Attribute;
import com.app.pig.AppHarness;
import com.app.pig.R;
import com.app.pig.home.me.attention.AttentionActivity;
import com.app.pig.home.me.attention.adapter.AttentionAdapter;
import com.app.pig.home.me.blacklist.BlacklistActivity;
import com.app.pig.home.me.blacklist.adapter.BlacklistAdapter;
import com.app.pig.home.me.collection.MyCollectActivity;
import com.app.pig.home.me.collection.adapter.MyCollectionAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Collections, follows (with unfollowing) and blocked videos (with unblocking).
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalListsJobsTest {

    private AppHarness server;

    @Before
    public void setUp() throws Exception {
        Attribute.token = "tok";
        Attribute.isTimeOut = false;
        server = new AppHarness()
                .reply("/user/merchant/collectList", ok("{\"records\":[{\"merchantId\":9,\"name\":\"小猪餐厅\",\"vipRatio\":9,"
                        + "\"hotPosition\":\"市中心\",\"distance\":\"1.2\",\"productVos\":[{\"productId\":5,\"productName\":\"双人餐\","
                        + "\"sellingPrice\":99,\"marketPrice\":128,\"groupPeople\":0}]}]}"))
                .reply("/center/userFollow/followList", ok("{\"records\":[{\"uid\":\"u1\",\"nickName\":\"阿猪\"}]}"))
                .reply("/center/userFollow/nofollow", ok("null"))
                .reply("/center/videoShielding/getShielding", ok("[{\"uid\":\"m1\",\"merchantName\":\"小猪餐厅\"}]"))
                .reply("/center/videoShielding/cancelShielding", ok("null"));
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /**
     * The listener receives this view, so giving it the button's id selects that button's branch;
     * position 0 is the only row in each list.
     */
    private static void childClick(BaseQuickAdapter adapter, View view, int id) {
        view.setId(id);
        adapter.getOnItemChildClickListener().onItemChildClick(adapter, view, 0);
    }

    @Test
    public void collectionsShowTheStoreAndItsFirstProduct() throws Exception {
        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        // The list is filled from the reply after an asynchronous request, so the count is waited
        // for before the row is read.
        waitFor(() -> collect.getAdapter().getItemCount() == 1);
        MyCollectionAdapter.ViewData row = (MyCollectionAdapter.ViewData) collect.getAdapter().getData().get(0);
        assertEquals("小猪餐厅", row.storeName);
        // The distance line joins the hot position and the distance with a bar and appends km.
        assertEquals("市中心 | 1.2km", row.storeDistance);
        assertEquals("双人餐", row.leftGoodsName);
        // The reply's one product fills the left slot only, so the right slot reports no data.
        assertTrue(row.hasLeftGoodsData);
        assertFalse(row.hasRightGoodsData);
    }

    @Test
    public void followsCanBeUnfollowed() throws Exception {
        AttentionActivity follows = Robolectric.buildActivity(AttentionActivity.class).setup().get();
        waitFor(() -> follows.getAdapter().getItemCount() == 1);
        AttentionAdapter.ViewData row = (AttentionAdapter.ViewData) follows.getAdapter().getData().get(0);
        // The row starts marked as followed.
        assertTrue(row.markCollect);
        childClick(follows.getAdapter(), new View(follows), R.id.tv_attention);
        // The flag clears once unfollowing goes through; the nofollow body must carry the row's
        // uid.
        waitFor(() -> !row.markCollect);
        assertTrue(AppHarness.body(server.take("/center/userFollow/nofollow")).contains("\"uid\":\"u1\""));
    }

    @Test
    public void blockedVideosCanBeUnblocked() throws Exception {
        BlacklistActivity blocked = Robolectric.buildActivity(BlacklistActivity.class).setup().get();
        waitFor(() -> blocked.getAdapter().getItemCount() == 1);
        BlacklistAdapter.ViewData row = (BlacklistAdapter.ViewData) blocked.getAdapter().getData().get(0);
        childClick(blocked.getAdapter(), new View(blocked), R.id.tv_shield);
        waitFor(() -> !row.markShield);
        // The row's uid m1 is sent under shieldingId, not under uid.
        assertTrue(AppHarness.body(server.take("/center/videoShielding/cancelShielding")).contains("\"shieldingId\":\"m1\""));
    }
}
