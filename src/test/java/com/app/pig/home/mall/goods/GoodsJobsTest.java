/*
 * Exercises the goods detail screen and the group-buy and pay flow across GoodsDetailActivity,
 * GoodsPayActivity and JoinTeamListActivity against an AppHarness backend. setUp answers the
 * detail, open-group, shop, collect, order and pay paths. The collect handler flips a flag, so
 * later isCollect answers change. open builds a detail screen and waits until the shop name and
 * bottom bar show, which means the detail and shop replies were handled. A test that needs a
 * different answer calls server.reply again, which replaces the earlier answer for that prefix.
 */
package com.app.pig.home.mall.goods;

import static com.app.pig.AppHarness.has;
import static com.app.pig.AppHarness.idle;
import static com.app.pig.AppHarness.ok;
import static com.app.pig.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.library.http.interceptor.Attribute;
import com.app.library.widget.pay.PayType;
import com.app.library.widget.pay.PayTypeLayout;
import com.app.pig.R;
import com.app.pig.common.storage.enums.OrderType;
import com.app.pig.AppHarness;
import com.app.pig.home.mall.pay.GoodsPayActivity;
import com.app.pig.home.mall.pay.result.GroupPayResultActivity;
import com.app.pig.home.mall.team.JoinTeamListActivity;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The goods detail, and buying a group deal and paying it.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsJobsTest {

    /**
     * Detail reply template. %d fills shelvesStatus: the tests use 1 for an item on sale and 2 for
     * one that shows as off the shelf.
     */
    private static final String DETAIL = "{\"productId\":5,\"groupActivityId\":7,\"productName\":\"双人餐\",\"sellingPrice\":59.9,"
            + "\"price\":88.0,\"marketPrice\":120.0,\"shelvesStatus\":%d,\"groupPeople\":2,\"imgUrl\":\"\",\"merchantId\":9}";

    private AppHarness server;
    /**
     * Written by the collect reply on the server's dispatcher thread and read by the isCollect
     * reply, hence volatile.
     */
    private volatile boolean collected;

    @Before
    public void setUp() throws Exception {
        Attribute.token = null;
        Attribute.isTimeOut = false;
        // With location off the app uses its default city instead of waiting for a location fix.
        AppHarness.locationOff();
        // The toPay answer depends on the request body: an Alipay payType gets a payInfo object
        // and any other type gets a plain ok. This lets the wallet and Alipay tests share one
        // setup.
        server = new AppHarness()
                .reply("/user/product/detail", ok(String.format(DETAIL, 1)))
                .reply("/user/product/canGroupList", ok("{\"records\":[{\"groupId\":3,\"nickName\":\"小明\",\"lastPeopleNum\":\"1\",\"lastTime\":0}]}"))
                .reply("/user/merchant/applicableMerchant", ok("{\"merchantId\":9,\"name\":\"小猪餐厅\",\"addressDetail\":\"人民路1号\"}"))
                .reply("/user/merchant/isCollect", b -> ok(String.valueOf(collected)))
                .reply("/user/merchant/collect", b -> {
                    // From here on, isCollect answers true.
                    collected = true;
                    return ok("\"ok\"");
                })
                .reply("/user/order/create", ok("\"SN-1\""))
                .reply("/user/order/toPay", b -> has(b, "payType", String.valueOf(PayType.ALIPAY.getCode()))
                        ? ok("{\"payInfo\":\"order=SN-1\"}") : ok("\"ok\""))
                .reply("/user/account/wallet", ok("\"100.00\""));
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /**
     * waitFor gives up after its bounded rounds without failing, so callers assert on the views
     * afterwards.
     */
    private GoodsDetailActivity open(OrderType type) throws Exception {
        Intent intent = GoodsDetailActivity.newIntent(RuntimeEnvironment.getApplication(), 7, type);
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        waitFor(() -> "小猪餐厅".contentEquals(detail.tv_shop_name.getText()) && detail.lay_bottom_box.getVisibility() == View.VISIBLE);
        return detail;
    }

    @Test
    public void groupItemShowsBothPricesItsOpenGroupsAndTheShopAndCollectingNeedsALogin() throws Exception {
        GoodsDetailActivity detail = open(OrderType.GROUP);
        waitFor(() -> detail.lay_group_list.getChildCount() == 1);
        // The detail request carries the activity id given to newIntent, 7.
        assertTrue(has(server.sent("/user/product/detail").get(0), "groupActivityId", "7"));
        assertEquals("¥59.9", detail.tv_group_price.getText().toString());
        assertEquals("¥88.0", detail.tv_single_price.getText().toString());
        assertEquals(View.VISIBLE, detail.lay_group_buy.getVisibility());
        assertEquals(View.VISIBLE, detail.lay_single_buy.getVisibility());
        assertEquals(1, detail.lay_group_list.getChildCount());
        assertEquals("收藏", detail.tv_collect.getText().toString());

        detail.findViewById(R.id.lay_collect).performClick();
        idle();
        // With no token, the collect click only shows the login toast and sends nothing.
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        assertTrue(server.sent("/user/merchant/collect").isEmpty());

        // Setting the token on the same screen is enough: the next click sends collect with
        // merchantId 9.
        Attribute.token = "tok";
        detail.findViewById(R.id.lay_collect).performClick();
        waitFor(() -> "已收藏".contentEquals(detail.tv_collect.getText()));
        assertEquals("已收藏", detail.tv_collect.getText().toString());
        assertEquals(1, server.sent("/user/merchant/collect").size());
        assertTrue(server.requests.toString(), server.requests.toString().contains("/user/merchant/collect?merchantId=9"));
    }

    @Test
    public void soloItemShowsOnePriceAndAnOffShelfItemSaysSo() throws Exception {
        // A single order shows only the single buy and never asks for open groups.
        GoodsDetailActivity solo = open(OrderType.SINGLE);
        assertEquals(View.VISIBLE, solo.lay_single_buy.getVisibility());
        assertEquals(View.GONE, solo.lay_group_buy.getVisibility());
        assertTrue(server.sent("/user/product/canGroupList").isEmpty());

        // Replaces the detail answer with shelvesStatus 2 for the second screen only.
        server.reply("/user/product/detail", ok(String.format(DETAIL, 2)));
        GoodsDetailActivity off = open(OrderType.GROUP);
        assertEquals(View.VISIBLE, off.tv_off_shelf.getVisibility());
        assertEquals(View.GONE, off.lay_group_buy.getVisibility());
        assertEquals(View.GONE, off.lay_single_buy.getVisibility());
    }

    @Test
    public void groupBuyCreatesTheOrderAndPaysWithTheWalletPassword() throws Exception {
        Attribute.token = "tok";
        GoodsDetailActivity detail = open(OrderType.GROUP);
        // Group buy asks for a result from the pay screen. The test captures that intent and
        // builds the pay screen itself.
        detail.findViewById(R.id.lay_group_buy).performClick();
        Intent payIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(GoodsPayActivity.class.getName(), payIntent.getComponent().getClassName());

        GoodsPayActivity pay = Robolectric.buildActivity(GoodsPayActivity.class, payIntent).setup().get();
        idle();
        assertEquals("双人餐", ((TextView) pay.findViewById(R.id.tv_goods_name)).getText().toString());
        pay.findViewById(R.id.tv_confirm_payment).performClick();
        idle();
        // The password dialog is the first DialogFragment in the pay screen's fragment manager.
        DialogFragment password = passwordDialog(pay);
        // Enters six digits by tapping the keys found by their "key_" tags, then confirms.
        for (String digit : new String[]{"1", "2", "3", "4", "5", "6"}) {
            password.getView().findViewWithTag("key_" + digit).performClick();
        }
        password.getView().findViewById(R.id.tv_confirm).performClick();
        // The pay screen finishes once the wallet payment is answered.
        waitFor(() -> pay.isFinishing());

        String order = server.sent("/user/order/create").get(0);
        assertTrue(order, has(order, "groupActivityId", "7") && has(order, "quantity", "1"));
        String toPay = server.sent("/user/order/toPay").get(0);
        // The pay call sends the order number from the create reply, "SN-1", and the exact
        // payPassword value asserted here.
        assertTrue(toPay, has(toPay, "orderSn", "\"SN-1\"") && has(toPay, "payPassword", "\"e10adc3949ba59abbe56e057f20f883e\""));
        assertEquals(GroupPayResultActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void alipayLeavesTheOrderUnpaidAndJoiningAGroupGoesThroughTheTeamList() throws Exception {
        Attribute.token = "tok";
        GoodsDetailActivity detail = open(OrderType.GROUP);
        // "Look all" opens the team list for a result.
        detail.findViewById(R.id.tv_look_all).performClick();
        Intent team = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(JoinTeamListActivity.class.getName(), team.getComponent().getClassName());
        idle();

        detail.lay_group_buy.performClick();
        Intent payIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        GoodsPayActivity pay = Robolectric.buildActivity(GoodsPayActivity.class, payIntent).setup().get();
        ((PayTypeLayout) pay.findViewById(R.id.lay_pay_type)).select(PayType.ALIPAY);
        pay.findViewById(R.id.tv_confirm_payment).performClick();
        waitFor(() -> "支付失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(server.sent("/user/order/toPay").size() == 1);
        assertTrue(!pay.isFinishing());
        // Drains every activity the pay screen started; none may be a pay result screen.
        for (Intent i; (i = shadowOf(pay).getNextStartedActivity()) != null; ) {
            assertTrue(i.toString(), !i.getComponent().getClassName().contains("PayResult"));
        }
    }

    @Test
    public void joiningAGroupWhileAnOrderIsUnpaidOffersTheOrdersList() throws Exception {
        Attribute.token = "tok";
        // Create is refused with code 10001, and the screen answers with a dialog instead of the
        // pay screen.
        server.reply("/user/order/create", "{\"success\":false,\"code\":\"10001\",\"errorMessage\":\"您有未付款的订单\"}");
        GoodsDetailActivity detail = open(OrderType.GROUP);
        waitFor(() -> detail.lay_group_list.getChildCount() == 1);
        // The join button of the only open-group row sends create with groupId 3, taken from the
        // canGroupList reply.
        detail.lay_group_list.getChildAt(0).findViewById(R.id.tv_go_group).performClick();
        waitFor(() -> !server.sent("/user/order/create").isEmpty() && ShadowDialog.getLatestDialog() != null);
        String order = server.sent("/user/order/create").get(0);
        assertTrue(order, has(order, "groupActivityId", "7") && has(order, "groupId", "3"));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), dialog != null && dialog.isShowing());
        // The dialog's positive button opens the orders list for a result.
        dialog.findViewById(R.id.tv_positive).performClick();
        idle();
        Intent orders = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(com.app.pig.home.me.order.my.MyOrderActivity.class.getName(), orders.getComponent().getClassName());
    }

    @Test
    public void aTeamOrderBackBeforeTheDetailGoesToPayOnceTheDetailLoads() throws Exception {
        Attribute.token = "tok";
        // The first detail load fails with "busy", shown as a toast. The team result below
        // therefore arrives while no detail exists.
        server.reply("/user/product/detail", "{\"success\":false,\"code\":\"500\",\"errorMessage\":\"busy\"}");
        Intent intent = GoodsDetailActivity.newIntent(RuntimeEnvironment.getApplication(), 7, OrderType.GROUP);
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        waitFor(() -> "busy".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        detail.findViewById(R.id.tv_look_all).performClick();
        Intent team = shadowOf(detail).getNextStartedActivityForResult().intent;
        // Hands back group 3 and order SN-9, as the team list would on success.
        shadowOf(detail).receiveResult(team, Activity.RESULT_OK, new Intent()
                .putExtra(GoodsDetailActivity.KEY_TEAM_GROUP_ID, 3).putExtra(GoodsDetailActivity.KEY_TEAM_ORDER_NO, "SN-9"));
        // Without a detail, the screen neither pays nor closes.
        assertTrue(!detail.isFinishing());

        server.reply("/user/product/detail", ok(String.format(DETAIL, 1)));
        // A reload that succeeds lets the held team result go on: the detail finishes and starts
        // the pay screen.
        detail.onRefreshData();
        waitFor(() -> detail.isFinishing());
        Intent payIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        GoodsPayActivity pay = Robolectric.buildActivity(GoodsPayActivity.class, payIntent).setup().get();
        idle();
        assertEquals("双人餐", ((TextView) pay.findViewById(R.id.tv_goods_name)).getText().toString());
    }

    @Test
    public void aTeamListRefreshWithNoGroupsLeftClearsTheRows() throws Exception {
        // The team list alone: a refresh that returns no records must clear the row the first load
        // put there.
        Intent intent = JoinTeamListActivity.newIntent(RuntimeEnvironment.getApplication(), 7);
        JoinTeamListActivity teams = Robolectric.buildActivity(JoinTeamListActivity.class, intent).setup().get();
        // Waits for the first load's single row and for the refresh layout to return to idle, so
        // the autoRefresh below starts a new load.
        waitFor(() -> teams.getAdapter().getData().size() == 1
                && teams.getRefreshLayout().getState() == RefreshState.None);
        server.reply("/user/product/canGroupList", ok("{\"records\":[]}"));
        teams.getRefreshLayout().autoRefresh();
        waitFor(() -> teams.getAdapter().getData().isEmpty());
        assertTrue(teams.getAdapter().getData().isEmpty());
    }

    /**
     * Returns the first DialogFragment found, and fails the test if the pay screen shows none.
     */
    private static DialogFragment passwordDialog(android.support.v4.app.FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) return (DialogFragment) f;
        }
        throw new AssertionError("no password dialog");
    }
}
