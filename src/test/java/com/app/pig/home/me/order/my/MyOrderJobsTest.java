/*
 * Drives the order screens under Robolectric against an AppHarness stub that answers the list,
 * merchant, wallet, pay, cancel and detail requests. setUp fixes the app clock and the list
 * answers, and each test or helper then sets the detail answer before opening a screen, because
 * the detail decides the title and the actions shown. The list test walks the pager tabs and
 * checks each request and footer row. The detail tests run one status per case, cancel an unpaid
 * order, or go on to the pay screen, where payWithPassword confirms with a six-digit password
 * before or after the countdown ends.
 */
package com.app.pig.home.me.order.my;

import static com.app.pig.AppHarness.click;
import static com.app.pig.AppHarness.has;
import static com.app.pig.AppHarness.idle;
import static com.app.pig.AppHarness.ok;
import static com.app.pig.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.library.http.interceptor.Attribute;
import com.app.library.widget.CommonTitleBar;
import com.app.pig.AppHarness;
import com.app.pig.R;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.common.view.PayActivity;
import com.app.pig.home.mall.goods.GoodsDetailActivity;
import com.app.pig.home.mall.pay.result.GroupPayResultActivity;
import com.app.pig.home.me.order.my.adapter.MyOrderAdapter;
import com.app.pig.home.me.order.my.adapter.MyOrderDetailsAdapter;
import com.app.pig.home.me.order.my.enums.MyOrderStatus;
import com.app.pig.home.me.pay.MyOrderPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * My orders by status, the detail's actions per status, cancelling, and paying within the time left.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrderJobsTest {

    private AppHarness server;
    /** The app's clock in seconds (payTimeLeft is a deadline on it). */
    private long now;

    @Before
    public void setUp() throws Exception {
        Attribute.token = "tok";
        Attribute.isTimeOut = false;
        // Negates the app's own remaining time for a deadline of zero, so a payTimeLeft built as
        // now + 600 reads to the app as 600 seconds left.
        now = -ValueUtil.getRemainingTime(0);
        server = new AppHarness()
                .reply("/user/order/list", b -> {
                    // A request filtered to status 0, 5 or 10 gets one order whose id is 77 plus
                    // the status (77, 82, 87). Any other status, such as the all tab's -2, gets
                    // order 77 in status 0 and order 97 in status 20.
                    for (int s : new int[]{0, 5, 10}) {
                        if (has(b, "status", String.valueOf(s))) return ok("{\"records\":[" + order(77 + s, s) + "]}");
                    }
                    return ok("{\"records\":[" + order(77, 0) + "," + order(97, 20) + "]}");
                })
                .reply("/user/merchant/applicableMerchant", ok("{\"merchantId\":9,\"name\":\"小猪餐厅\"}"))
                .reply("/user/account/wallet", ok("\"100.00\""))
                .reply("/user/order/toPay", ok("\"ok\""))
                .reply("/user/order/cancel", ok("null"));
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private String order(int id, int status) {
        // Every listed order is a group order (type 1, activity 7) with ten minutes left to pay.
        return "{\"orderId\":" + id + ",\"orderSn\":\"SN-" + id + "\",\"groupActivityId\":7,\"productName\":\"双人餐\",\"quantity\":1,"
                + "\"unitPrice\":59.9,\"originalPrice\":120,\"payAmount\":59.9,\"status\":" + status + ",\"type\":1,"
                + "\"payTimeLeft\":" + (now + 600) + "}";
    }

    /** A group order's detail in this status, payable for the seconds given. */
    private String detail(int status, long secondsLeft) {
        // Statuses of 10 and above also carry a pay time and payType 3, so paid orders can show a
        // payment-method line.
        return ok("{\"type\":1,\"orderInfo\":{\"status\":" + status + ",\"orderSn\":\"SN-77\"},"
                + "\"groupProductDetailVo\":{\"groupActivityId\":7,\"productName\":\"双人餐\",\"imgUrl\":\"\"},"
                + "\"userGroupOrderDetailVo\":{\"status\":" + status + ",\"orderSn\":\"SN-77\",\"groupActivityId\":7,\"productName\":\"双人餐\","
                + "\"payAmount\":59.9,\"unitPrice\":59.9,\"quantity\":1,\"orderCode\":\"C-1\",\"payTimeLeft\":" + (now + secondsLeft)
                + ",\"groupTimeLeft\":" + (now + 600) + (status >= 10 ? ",\"payTime\":\"2020-12-01\",\"payType\":3" : "") + "}}");
    }

    private static List<String> rows(MyOrderFragment tab) {
        List<String> out = new ArrayList<>();
        for (Object o : tab.getAdapter().getData()) {
            MyOrderAdapter.ViewData row = (MyOrderAdapter.ViewData) o;
            // Only rows with a footer are kept, giving one "status:operate" entry per order; an
            // order with no action shows "null", as status 20 does.
            if (row.footer != null) out.add(row.footer.status + ":" + row.footer.operate);
        }
        return out;
    }

    @Test
    public void eachTabListsTheOrdersOfItsStatusWithTheirAction() throws Exception {
        // The activity is opened on the WAIT_PAY status, so the pager must start on index 1.
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class,
                MyOrderActivity.newIntent(RuntimeEnvironment.getApplication(), MyOrderStatus.WAIT_PAY)).setup().get();
        ViewPager pager = find(orders.getWindow().getDecorView(), ViewPager.class);
        assertEquals(1, pager.getCurrentItem());
        // Each entry holds the pager index, the status that tab must send, and the footer rows
        // expected. The all tab sends -2 and so gets both stubbed orders.
        String[][] tabs = {{"1", "0", "[待支付:去支付]"}, {"2", "5", "[组团中:邀请好友]"}, {"3", "10", "[待使用:去使用]"},
                {"0", "-2", "[待支付:去支付, 已使用:null]"}};
        for (String[] tab : tabs) {
            pager.setCurrentItem(Integer.parseInt(tab[0]));
            idle();
            MyOrderFragment fragment = tab(orders, Integer.parseInt(tab[0]));
            // The list loads asynchronously, so the test waits for rows before it reads them.
            waitFor(() -> !rows(fragment).isEmpty());
            assertEquals(tab[2], rows(fragment).toString());
            List<String> sent = server.sent("/user/order/list");
            String last = sent.get(sent.size() - 1);
            // Only the latest list request is checked; it must ask for this tab's status and page
            // 1.
            assertTrue(last, has(last, "status", tab[1]) && has(last, "pageNo", "1"));
        }
        // a row opens the order's detail
        MyOrderFragment all = tab(orders, 0);
        // The test expects position 3 of the all tab's data to fall in the second order, 97,
        // because orders span several rows.
        all.getAdapter().getOnItemClickListener().onItemClick(all.getAdapter(), null, 3);
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(MyOrderDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("97", detail.getStringExtra(MyOrderDetailsActivity.KEY_ORDER_ID));
        // The title passed to the detail is the row's status text, here that of status 20.
        assertEquals("已使用", detail.getStringExtra(MyOrderDetailsActivity.KEY_TITLE));
    }

    private static MyOrderFragment tab(MyOrderActivity orders, int index) {
        // The array order must match the pager: index 0 is ALL, 1 WAIT_PAY, 2 GROUP_IN, 3
        // WAIT_USE.
        MyOrderStatus[] statuses = {MyOrderStatus.ALL, MyOrderStatus.WAIT_PAY, MyOrderStatus.GROUP_IN, MyOrderStatus.WAIT_USE};
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            // Fragments are matched by their status argument, not by their place in the manager's
            // list. The values are enum constants, so == compares them.
            if (f instanceof MyOrderFragment && f.getArguments().getSerializable(MyOrderFragment.KEY_STATUS) == statuses[index]) {
                return (MyOrderFragment) f;
            }
        }
        // Fails the test when the tab's fragment has not been created.
        throw new AssertionError("no tab " + index);
    }

    private MyOrderDetailsActivity openDetail() throws Exception {
        MyOrderDetailsActivity detail = Robolectric.buildActivity(MyOrderDetailsActivity.class,
                MyOrderDetailsActivity.newIntent(RuntimeEnvironment.getApplication(), "待支付", "77")).setup().get();
        waitFor(() -> !detail.getAdapter().getData().isEmpty());
        // Runs the UI work posted after the data arrives, so the title and buttons are in place.
        idle();
        return detail;
    }

    private static List<MyOrderDetailsAdapter.ViewType> types(MyOrderDetailsActivity detail) {
        List<MyOrderDetailsAdapter.ViewType> out = new ArrayList<>();
        for (Object o : detail.getAdapter().getData()) {
            // A row's itemType is the ordinal of its ViewType, so it indexes values().
            out.add(MyOrderDetailsAdapter.ViewType.values()[((MyOrderDetailsAdapter.ViewData) o).itemType]);
        }
        return out;
    }

    @Test
    public void theDetailShowsTheActionsItsStatusAllows() throws Exception {
        // Each case gives the detail's status code, the view type that must appear for it, and the
        // title it must show.
        Object[][] cases = {{0, MyOrderDetailsAdapter.ViewType.WAIT_PAY, "待支付"}, {5, MyOrderDetailsAdapter.ViewType.GROUP_IN, "组团中"},
                {10, MyOrderDetailsAdapter.ViewType.CODE, "待使用"}, {20, MyOrderDetailsAdapter.ViewType.ALREADY_USE, "已使用"},
                {25, MyOrderDetailsAdapter.ViewType.ALREADY_OVERDUE, "已过期"}};
        // The action view types; a detail may show at most its own. Status 10 expects CODE, which
        // is not in this list, so none of these may appear for it.
        MyOrderDetailsAdapter.ViewType[] actions = {MyOrderDetailsAdapter.ViewType.WAIT_PAY, MyOrderDetailsAdapter.ViewType.GROUP_IN,
                MyOrderDetailsAdapter.ViewType.ALREADY_USE, MyOrderDetailsAdapter.ViewType.ALREADY_OVERDUE};
        for (Object[] c : cases) {
            // Each case sets its detail answer before opening a fresh detail screen.
            server.reply("/user/order/detail", detail((int) c[0], 600));
            MyOrderDetailsActivity detail = openDetail();
            List<MyOrderDetailsAdapter.ViewType> types = types(detail);
            assertEquals(c[2], title(detail).getText().toString());
            assertTrue(types.toString(), types.contains(c[1]) && types.contains(MyOrderDetailsAdapter.ViewType.SHOP));
            for (MyOrderDetailsAdapter.ViewType action : actions) {
                assertTrue(c[0] + " " + types, action == c[1] || !types.contains(action));
            }
            if ((int) c[0] == 5) {
                // Under Robolectric no share client is installed, so inviting friends only shows a
                // toast.
                click(detail.findViewById(R.id.tv_invite_friends));
                assertEquals("您还未安装微信客户端!", ShadowToast.getTextOfLatestToast());
            }
            if ((int) c[0] == 20) {
                MyOrderDetailsAdapter.ViewData order = (MyOrderDetailsAdapter.ViewData) detail.getAdapter().getData().get(
                        types.indexOf(MyOrderDetailsAdapter.ViewType.ORDER));
                // payType 3 from the stub must show up as the payment-method line of the order
                // rows.
                assertTrue(order.order.listData.toString(), order.order.listData.contains("支付方式：支付宝"));
                // For a used order the operate button opens the goods page again for group
                // activity 7.
                click(detail.findViewById(R.id.tv_operate));
                Intent again = shadowOf(detail).getNextStartedActivity();
                assertEquals(GoodsDetailActivity.class.getName(), again.getComponent().getClassName());
                assertEquals(7, again.getIntExtra(GoodsDetailActivity.KEY_GOODS_ID, 0));
            }
        }
    }

    @Test
    public void cancellingAnUnpaidOrderSendsItAndReloadsTheDetail() throws Exception {
        // Two answers are given in order: unpaid for the first load, then status -1 for the reload
        // after cancelling.
        server.reply("/user/order/detail", detail(0, 600), detail(-1, 600));
        MyOrderDetailsActivity detail = openDetail();
        click(detail.findViewById(R.id.tv_cancel_order));
        // The title changes only after the reload, so the test waits for it before checking the
        // request log.
        waitFor(() -> "已取消".contentEquals(title(detail).getText()));
        // The cancel goes out as a query parameter carrying the order id.
        assertTrue(server.requests.toString(), server.requests.toString().contains("/user/order/cancel?orderId=77"));
        assertEquals("已取消", title(detail).getText().toString());
        assertTrue(types(detail).toString(), !types(detail).contains(MyOrderDetailsAdapter.ViewType.WAIT_PAY));
    }

    private MyOrderPayActivity openPay(long secondsLeft) throws Exception {
        server.reply("/user/order/detail", detail(0, secondsLeft));
        MyOrderDetailsActivity detail = openDetail();
        // Paying from an unpaid detail must start MyOrderPayActivity; that intent is then used to
        // build the pay screen.
        click(detail.findViewById(R.id.tv_pay_order));
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(MyOrderPayActivity.class.getName(), intent.getComponent().getClassName());
        MyOrderPayActivity pay = Robolectric.buildActivity(MyOrderPayActivity.class, intent).setup().get();
        idle();
        ((AppCompatCheckBox) pay.findViewById(R.id.chb_protocol)).setChecked(true);
        return pay;
    }

    /** Confirms a wallet payment and enters 123456 in the password sheet. */
    public static void payWithPassword(PayActivity pay) {
        click(pay.findViewById(R.id.tv_confirm_payment));
        DialogFragment password = null;
        // The loop keeps the last DialogFragment found, which is taken to be the password sheet.
        for (Fragment f : pay.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) password = (DialogFragment) f;
        }
        assertNotNull(password);
        for (String digit : new String[]{"1", "2", "3", "4", "5", "6"}) {
            // The sheet's keys are found by their "key_<digit>" tags.
            password.getView().findViewWithTag("key_" + digit).performClick();
        }
        password.getView().findViewById(R.id.tv_confirm).performClick();
        idle();
    }

    @Test
    public void anUnpaidOrderIsPaidWithinItsTimeLeft() throws Exception {
        MyOrderPayActivity pay = openPay(600);
        String time = ((TextView) pay.findViewById(R.id.tv_time)).getText().toString();
        // The countdown shows minutes and seconds. With 600 seconds it reads 10:00, or 09:xx if a
        // second has passed by the time it is read.
        assertTrue(time, time.startsWith("09:") || time.equals("10:00"));
        payWithPassword(pay);
        waitFor(pay::isFinishing);
        String sent = server.sent("/user/order/toPay").get(0);
        // The request carries the order number, and the password as the fixed hex string asserted
        // here rather than the typed digits.
        assertTrue(sent, has(sent, "orderSn", "\"SN-77\"") && has(sent, "payPassword", "\"e10adc3949ba59abbe56e057f20f883e\""));
        assertEquals(GroupPayResultActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anOrderPastItsTimeIsNotPaid() throws Exception {
        MyOrderPayActivity pay = openPay(60);
        // The main looper is moved 61 seconds on, one past the 60-second deadline, so the
        // countdown reaches its cancelled text.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("订单已取消", ((TextView) pay.findViewById(R.id.tv_time)).getText().toString());
        payWithPassword(pay);
        // The pause and idle give a background request time to be sent before the test checks that
        // none was.
        Thread.sleep(300);
        idle();
        assertTrue(server.sent("/user/order/toPay").isEmpty());
        assertTrue(!pay.isFinishing());
    }

    private static TextView title(MyOrderDetailsActivity detail) {
        // The title shown in the detail's title bar.
        return ((CommonTitleBar) detail.findViewById(R.id.title_bar)).getTitleBarTitle();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        // A depth-first search that returns the first view of the type, or null when the tree has
        // none.
        if (type.isInstance(view)) return (T) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
