/*
 * Opens BusinessActivity for merchant 9 against stubbed replies. It checks the header, the follow
 * toggle, the call button and claiming a coupon from the coupon tab. The coupon list reply is
 * built on each request from the claimed field, which the receive reply sets to 1. So a list
 * reloaded after a claim reports availableNum 1, and tapping the same item then opens coupon
 * details instead of claiming again.
 */
package com.app.pig.home.business;

import static com.app.pig.AppHarness.has;
import static com.app.pig.AppHarness.ok;
import static com.app.pig.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.app.library.http.interceptor.Attribute;
import com.app.pig.R;
import com.app.pig.AppHarness;
import com.app.pig.home.me.coupons.CouponsDetailsActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A merchant's shop, following it, calling it and claiming its coupons.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessJobsTest {

    private AppHarness server;
    /**
     * Written by the receive reply and read by the list reply, both lambdas the mock server runs,
     * hence volatile.
     */
    private volatile int claimed;

    @Before
    public void setUp() throws Exception {
        // Set directly so that requests carry a token and the app does not see the session as
        // timed out.
        Attribute.token = "tok";
        Attribute.isTimeOut = false;
        AppHarness.locationOff();
        server = new AppHarness()
                .reply("/user/merchant/detail", ok("{\"merchantId\":9,\"uid\":\"u9\",\"name\":\"小猪餐厅\",\"addressDetail\":\"人民路1号\","
                        + "\"contactPhone\":\"02000000000\",\"latitude\":\"23.1\",\"longitude\":\"113.2\",\"markFollow\":false}"))
                .reply("/user/merchant/getBankDetail", ok("0.1"))
                .reply("/center/userFollow/follow", ok("\"ok\""))
                .reply("/center/userFollow/nofollow", ok("\"ok\""))
                .reply("/user/coupon/availableList", b -> ok("{\"records\":[{\"couponId\":\"7\",\"couponCode\":\"C-7\",\"name\":\"满50减10\","
                        + "\"availableNum\":" + claimed + ",\"minPoint\":50,\"offerAmount\":10,\"startDate\":\"2020-12-01\",\"endDate\":\"2020-12-31\"}]}"))
                .reply("/user/coupon/receive", b -> {
                    // From now on every availableList reply reports availableNum 1.
                    claimed = 1;
                    return "{\"success\":true,\"code\":\"000\",\"data\":\"ok\"}";
                });
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /**
     * couponTab decides whether the shop opens on its coupon tab.
     */
    private BusinessActivity open(boolean couponTab) throws Exception {
        Intent intent = BusinessActivity.newIntent(RuntimeEnvironment.getApplication(), 9, couponTab);
        BusinessActivity shop = Robolectric.buildActivity(BusinessActivity.class, intent).setup().get();
        // The name and the other header fields come from the detail reply, so waiting for the name
        // means that reply was applied.
        waitFor(() -> "小猪餐厅".contentEquals(shop.tv_business_name.getText()));
        return shop;
    }

    @Test
    public void shopShowsTheMerchantFollowsUnfollowsAndCalls() throws Exception {
        BusinessActivity shop = open(false);
        // has checks a key and value in a recorded request body; merchantId 9 comes from the
        // intent.
        assertTrue(has(server.sent("/user/merchant/detail").get(0), "merchantId", "9"));
        assertEquals("人民路1号", shop.tv_business_address.getText().toString());
        assertEquals(3, shop.tabLayout.getTabCount());
        assertEquals("商品", shop.tabLayout.getTabAt(0).getText().toString());
        assertEquals(0, shop.tabLayout.getSelectedTabPosition());

        assertEquals("关注", shop.tv_add_attention.getText().toString());
        shop.tv_add_attention.performClick();
        // The label changes only after the follow reply returns, so the test waits for it.
        waitFor(() -> "取消".contentEquals(shop.tv_add_attention.getText()));
        // uid is sent as a JSON string, taken from the detail reply.
        assertTrue(has(server.sent("/center/userFollow/follow").get(0), "uid", "\"u9\""));
        shop.tv_add_attention.performClick();
        waitFor(() -> "关注".contentEquals(shop.tv_add_attention.getText()));
        // The second click unfollows, because the first one left the shop followed.
        assertEquals(1, server.sent("/center/userFollow/nofollow").size());

        shop.tv_call.performClick();
        Intent dial = shadowOf(shop).getNextStartedActivity();
        assertEquals("tel:02000000000", dial.getData().toString());
    }

    @Test
    public void aRatioReplyWithoutDataStillShowsTheShop() throws Exception {
        // Replaces the ratio reply with null data; the header must still be filled.
        server.reply("/user/merchant/getBankDetail", ok("null"));
        BusinessActivity shop = open(false);
        assertEquals("人民路1号", shop.tv_business_address.getText().toString());
    }

    @Test
    public void couponTabClaimsACouponAndOpensAClaimedOne() throws Exception {
        BusinessActivity shop = open(true);     // as the 领券 banner (eventType 4) opens it
        assertEquals("优惠券", shop.tabLayout.getTabAt(shop.tabLayout.getSelectedTabPosition()).getText().toString());
        waitFor(() -> coupons(shop) != null && coupons(shop).getAdapter().getData().size() == 1);
        CouponFragment tab = coupons(shop);
        BaseQuickAdapter adapter = tab.getAdapter();
        // An unattached view with the tv_operate id is enough to reach the listener's operate
        // branch without a laid-out row.
        View operate = new View(shop);
        operate.setId(R.id.tv_operate);

        // The first tap claims coupon 7, and the test expects a receive request followed by a
        // second availableList request.
        adapter.getOnItemChildClickListener().onItemChildClick(adapter, operate, 0);
        waitFor(() -> server.sent("/user/coupon/availableList").size() == 2);
        assertTrue(has(server.sent("/user/coupon/receive").get(0), "couponId", "7"));

        // Once the reloaded item reports availableNum 1, the same tap opens
        // CouponsDetailsActivity.
        waitFor(() -> ((com.app.pig.common.storage.coupons.bean.Coupons.Item) adapter.getData().get(0)).availableNum == 1);
        adapter.getOnItemChildClickListener().onItemChildClick(adapter, operate, 0);
        Intent detail = shadowOf(shop).getNextStartedActivity();
        assertEquals(CouponsDetailsActivity.class.getName(), detail.getComponent().getClassName());
    }

    /**
     * Returns null until the fragment has both a view and an adapter, so callers poll it with
     * waitFor.
     */
    private static CouponFragment coupons(BusinessActivity shop) {
        for (Fragment f : shop.getSupportFragmentManager().getFragments()) {
            if (f instanceof CouponFragment && f.getView() != null && ((CouponFragment) f).getAdapter() != null) return (CouponFragment) f;
        }
        return null;
    }
}
