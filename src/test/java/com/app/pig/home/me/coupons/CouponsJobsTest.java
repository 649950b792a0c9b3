/*
 * Drives the coupon screens under Robolectric against a scripted HTTP harness that has canned
 * replies for the coupon list, coupon detail and applicable-merchant paths. The list test waits
 * for the UNUSED tab's adapter to fill. It checks that the request carried that status and how the
 * row formats threshold and amount, then simulates a tap on the use button and expects the detail
 * screen to start. The detail tests build CouponsDetailsActivity from its newIntent and wait on
 * text that the asynchronous loads fill in.
 */
package com.app.pig.home.me.coupons;

import static com.app.pig.AppHarness.click;
import static com.app.pig.AppHarness.ok;
import static com.app.pig.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.app.library.http.interceptor.Attribute;
import com.app.pig.R;
import com.app.pig.common.storage.enums.CouponsStatus;
import com.app.pig.AppHarness;
import com.app.pig.home.me.coupons.adapter.CouponsAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * My coupons by status and a coupon's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponsJobsTest {

    private AppHarness server;

    @Before
    public void setUp() throws Exception {
        // Attribute.token and isTimeOut are static and LoginActivityTest leaves them logged out,
        // so every setUp sets a logged-in state again.
        Attribute.token = "tok";
        Attribute.isTimeOut = false;
        server = new AppHarness()
                .reply("/user/coupon/receiveList", ok("{\"records\":[{\"couponId\":\"7\",\"couponCode\":\"C-77\",\"name\":\"满50减10\","
                        + "\"minPoint\":50,\"offerAmount\":10,\"startDate\":\"2020-12-01\",\"endDate\":\"2020-12-31\"}]}"))
                .reply("/user/coupon/detail", ok("{\"couponId\":\"7\",\"couponCode\":\"C-77\",\"name\":\"满50减10\",\"minPoint\":50,"
                        + "\"startDate\":\"2020-12-01\",\"endDate\":\"2020-12-31\",\"useStatus\":0,\"qrCodeUrl\":\"http://127.0.0.1/q.png\"}"))
                .reply("/user/merchant/applicableMerchant", ok("{\"merchantId\":9,\"name\":\"小猪餐厅\",\"addressDetail\":\"人民路1号\","
                        + "\"hotPosition\":\"市中心\",\"distance\":\"1.2\",\"contactPhone\":\"02000000000\"}"));
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void myCouponsListsTheUnusedOnesAndOpensADetail() throws Exception {
        CouponsActivity coupons = Robolectric.buildActivity(CouponsActivity.class).setup().get();
        // The tab fragments attach and load over the network after setup, so the tab is looked up
        // again on every poll; a null tab counts as not ready.
        waitFor(() -> {
            CouponsFragment t = firstTab(coupons);
            return t != null && t.getAdapter() != null && t.getAdapter().getItemCount() == 1;
        });
        String body = AppHarness.body(server.take("/user/coupon/receiveList"));
        // The tab sends the enum's ordinal as useStatus, so reordering CouponsStatus changes the
        // value this check expects.
        assertTrue(body, body.contains("\"useStatus\":" + CouponsStatus.UNUSED.ordinal()));
        CouponsFragment tab = firstTab(coupons);
        CouponsAdapter.ViewData row = (CouponsAdapter.ViewData) tab.getAdapter().getData().get(0);
        // minPoint 50 becomes the row's threshold text, and offerAmount 10 is formatted with two
        // decimals as 10.00.
        assertEquals("满50可用", row.available);
        assertEquals("10.00", row.price);

        // The child-click listener is called directly with a new View given tv_use's id, so no row
        // has to be inflated or laid out; position 0 is the only row.
        View use = new View(coupons);
        use.setId(R.id.tv_use);
        tab.getAdapter().getOnItemChildClickListener().onItemChildClick(tab.getAdapter(), use, 0);
        Intent detail = shadowOf(coupons).getNextStartedActivity();
        assertEquals(CouponsDetailsActivity.class.getName(), detail.getComponent().getClassName());
    }

    private static CouponsFragment firstTab(CouponsActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // getArguments() is read without a null check, so every CouponsFragment here must
            // carry arguments; matching on KEY_STATUS picks the UNUSED tab whatever its place in
            // the fragment list.
            if (f instanceof CouponsFragment && f.getArguments().getSerializable(CouponsFragment.KEY_STATUS) == CouponsStatus.UNUSED) {
                return (CouponsFragment) f;
            }
        }
        // Returning null while the UNUSED tab is not attached lets the waitFor predicate keep
        // polling.
        return null;
    }

    @Test
    public void couponDetailShowsTheCodeAndTheShop() throws Exception {
        Intent intent = CouponsDetailsActivity.newIntent(org.robolectric.RuntimeEnvironment.getApplication(), "7", "C-77");
        CouponsDetailsActivity detail = Robolectric.buildActivity(CouponsDetailsActivity.class, intent).setup().get();
        TextView shop = detail.findViewById(R.id.tv_store_name);
        // The shop name comes from the applicable-merchant reply, a request separate from the
        // detail, so the test waits for it before reading the other fields.
        waitFor(() -> "小猪餐厅".contentEquals(shop.getText()));
        assertEquals("C-77", ((TextView) detail.findViewById(R.id.tv_code_num)).getText().toString());
        assertEquals("满50可用", ((TextView) detail.findViewById(R.id.tv_available)).getText().toString());
        // hotPosition and distance are joined with " | " and given a km suffix: 市中心 and 1.2 become
        // 市中心 | 1.2km.
        assertEquals("市中心 | 1.2km", ((TextView) detail.findViewById(R.id.tv_store_distance)).getText().toString());
        String sent = AppHarness.body(server.take("/user/coupon/detail"));
        // The detail request carries the coupon code that was passed to newIntent.
        assertTrue(sent, sent.contains("\"couponCode\":\"C-77\""));
    }

    @Test
    public void aTicketWithoutACreationTimeShowsJustItsChannel() throws Exception {
        // This replaces the detail reply for this test only, because setUp builds a new harness
        // for each test; the reply has no creation time and type "0".
        server.reply("/user/coupon/detail", ok("{\"couponId\":\"7\",\"couponCode\":\"C-77\",\"name\":\"满50减10\",\"type\":\"0\"}"));
        Intent intent = CouponsDetailsActivity.newIntent(org.robolectric.RuntimeEnvironment.getApplication(), "7", "C-77");
        CouponsDetailsActivity detail = Robolectric.buildActivity(CouponsDetailsActivity.class, intent).setup().get();
        TextView info = detail.findViewById(R.id.tv_ticket_info);
        waitFor(() -> info.getText().length() > 0);
        // With no creation time, the info text is only a leading newline followed by the channel
        // line for type 0.
        assertEquals("\n获取渠道：主动领取", info.getText().toString());
    }
}
