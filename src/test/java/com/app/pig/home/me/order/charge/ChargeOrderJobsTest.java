/*
 * Tests the power-bank order flows: the detail screen for an unpaid order, and the pay button in
 * the list. ORDER is one canned order used in both the detail reply and the list reply. The detail
 * test waits for the pay button, checks the status and rate texts and the id that was sent, then
 * follows the button into ChargeOrderPayActivity and pays from the wallet with MyOrderJobsTest's
 * password helper. The list test simulates a tap on the row's pay button, confirms the dialog and
 * checks the pay request.
 */
package com.app.pig.home.me.order.charge;

import static com.app.pig.AppHarness.click;
import static com.app.pig.AppHarness.has;
import static com.app.pig.AppHarness.ok;
import static com.app.pig.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.TextView;

import com.app.library.http.interceptor.Attribute;
import com.app.pig.R;
import com.app.pig.AppHarness;
import com.app.pig.home.me.order.my.MyOrderJobsTest;
import com.app.pig.home.me.pay.ChargeOrderPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Power-bank orders: an unpaid order's detail leads to paying it; the list's pay button asks first,
 * then asks the server for the Alipay order.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeOrderJobsTest {

    /**
     * payStatus 1 with deviceStatus 2 produces the status text checked below, and price 2 with
     * rentUnit 小时 gives the rate text 2.00元/小时.
     */
    private static final String ORDER = "{\"orderCode\":\"202012011000000001\",\"merchantName\":\"小猪餐厅\",\"merchantAddress\":\"人民路1号\","
            + "\"money\":4,\"payStatus\":1,\"deviceStatus\":2,\"price\":2,\"rentUnit\":\"小时\",\"createTime\":\"2020-12-01 10:00:00\","
            + "\"chargingTime\":\"2小时\"}";

    private AppHarness server;

    @Before
    public void setUp() throws Exception {
        Attribute.token = "tok";
        Attribute.isTimeOut = false;
        server = new AppHarness()
                .reply("/user/deviceOrder/detail", ok(ORDER))
                .reply("/user/deviceOrder/list", ok("{\"records\":[" + ORDER + "]}"))
                .reply("/user/account/wallet", ok("\"100.00\""))
                .reply("/user/deviceOrder/toPay", ok("{\"payInfo\":\"alipay-order\"}"));
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void anUnpaidOrderDetailLeadsToPayingIt() throws Exception {
        // The id given to newIntent, 1024, is only used to fetch the detail; the pay request later
        // uses the orderCode from the reply.
        Intent intent = ChargeOrderDetailsActivity.newIntent(RuntimeEnvironment.getApplication(), "1024");
        ChargeOrderDetailsActivity detail = Robolectric.buildActivity(ChargeOrderDetailsActivity.class, intent).setup().get();
        View pay = detail.findViewById(R.id.tv_to_pay);
        // Waiting for the pay button to show means the detail has loaded.
        waitFor(() -> pay.getVisibility() == View.VISIBLE);
        assertEquals("归还未支付", ((TextView) detail.findViewById(R.id.tv_order_status)).getText().toString());
        assertEquals("2.00元/小时", ((TextView) detail.findViewById(R.id.tv_charging_standard)).getText().toString());
        // The detail is fetched with the id as orderSn in the query string.
        assertTrue(server.take("/user/deviceOrder/detail").getPath().contains("orderSn=1024"));

        click(pay);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChargeOrderPayActivity.class.getName(), next.getComponent().getClassName());
        // paid from the wallet: the order's code and the password are sent
        ChargeOrderPayActivity payPage = server.launch(ChargeOrderPayActivity.class, next);
        ((AppCompatCheckBox) payPage.findViewById(R.id.chb_protocol)).setChecked(true);
        // The protocol box is ticked first because the helper leaves it alone; the helper then
        // confirms and enters the digits.
        MyOrderJobsTest.payWithPassword(payPage);
        String sent = AppHarness.body(server.take("/user/deviceOrder/toPay"));
        // The pay request names the order by the reply's orderCode and carries the payPassword
        // value that the helper's digits produce.
        assertTrue(sent, has(sent, "orderSn", "\"202012011000000001\"") && has(sent, "payPassword", "\"e10adc3949ba59abbe56e057f20f883e\""));
    }

    @Test
    public void theListPayButtonAsksThenRequestsTheAlipayOrder() throws Exception {
        ChargeOrderActivity list = Robolectric.buildActivity(ChargeOrderActivity.class).setup().get();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // A new View with tv_to_pay's id goes straight to the child-click listener, so no row
        // needs to be bound.
        View toPay = new View(list);
        toPay.setId(R.id.tv_to_pay);
        list.getAdapter().getOnItemChildClickListener().onItemChildClick(list.getAdapter(), toPay, 0);
        // Idling lets the confirm dialog show before it is read.
        AppHarness.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The confirm is the dialog's own tv_positive view, found by id, not AlertDialog's
        // standard button.
        click(dialog.findViewById(R.id.tv_positive));
        String sent = AppHarness.body(server.take("/user/deviceOrder/toPay"));
        // Confirming asks for the Alipay order, sending the order code as orderSn.
        assertTrue(sent, sent.contains("\"orderSn\":\"202012011000000001\""));
    }
}
