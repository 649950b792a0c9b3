/*
 * Checks how the power-bank order list is rendered and how ChargeOrderStatus builds status text.
 * The list reply holds three orders in different pay and device states. The first test checks the
 * first-page request, binds each row into a holder the adapter creates under a new RecyclerView,
 * and compares the status text, the order number and the pay button's visibility. The second test
 * calls getDescribe directly over pay and device combinations, including unknown codes.
 */
package com.app.pig.home.me.order.charge;

import static com.app.pig.AppHarness.ok;
import static com.app.pig.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.library.http.interceptor.Attribute;
import com.app.pig.AppHarness;
import com.app.pig.R;
import com.app.pig.home.me.order.charge.enums.ChargeOrderStatus;
import com.app.pig.home.me.order.charge.enums.DeviceStatus;
import com.chad.library.adapter.base.BaseViewHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Power-bank orders: the list shows each order with the status text ChargeOrderStatus gives from
 * its pay and device states, and a pay button only on the unpaid ones.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeOrderListJobsTest {

    private AppHarness server;

    @Before
    public void setUp() throws Exception {
        Attribute.token = "tok";
        Attribute.isTimeOut = false;
        // A1 has payStatus 1 with device 1, A2 has payStatus 2 with device 2, and A3 has payStatus
        // 1 with device 4; the expected arrays below follow this order.
        server = new AppHarness().reply("/user/deviceOrder/list", ok("{\"records\":["
                + "{\"orderCode\":\"A1\",\"money\":0,\"payStatus\":1,\"deviceStatus\":1,\"createTime\":\"2020-12-01 10:00\"},"
                + "{\"orderCode\":\"A2\",\"money\":3,\"payStatus\":2,\"deviceStatus\":2},"
                + "{\"orderCode\":\"A3\",\"money\":99,\"payStatus\":1,\"deviceStatus\":4}]}"));
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void theListShowsEachOrdersStatusText() throws Exception {
        ChargeOrderActivity list = Robolectric.buildActivity(ChargeOrderActivity.class).setup().get();
        // The list request goes out during setup and asks for page 1 with a page size of 10.
        String body = AppHarness.body(server.take("/user/deviceOrder/list"));
        assertTrue(body, AppHarness.has(body, "pageNo", "1") && AppHarness.has(body, "pageSize", "10"));
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // createViewHolder needs a parent, so a new RecyclerView with a layout manager is enough;
        // it is never attached to the screen.
        RecyclerView rcv = new RecyclerView(list);
        rcv.setLayoutManager(new LinearLayoutManager(list));
        String[] texts = {"使用中", "归还已支付", "遗失未支付"};
        int[] pay = {View.GONE, View.GONE, View.VISIBLE};
        for (int i = 0; i < 3; i++) {
            // Creating and binding the holder by hand fills row i's views without a layout pass.
            BaseViewHolder holder = (BaseViewHolder) list.getAdapter().createViewHolder(rcv, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            assertEquals(texts[i], ((TextView) holder.getView(R.id.tv_order_status)).getText().toString());
            assertEquals("订单编号：A" + (i + 1), ((TextView) holder.getView(R.id.tv_order_num)).getText().toString());
            // Only A3, unpaid and lost, shows the pay button; A1 is also unpaid but in use, and
            // its button stays hidden.
            assertEquals(texts[i], pay[i], holder.getView(R.id.tv_to_pay).getVisibility());
        }
    }

    @Test
    public void statusTextComesFromPayAndDeviceStates() {
        // WAIT_PAY gives the cancel text for both CANCEL and LEASE, while RETURNED gives the
        // returned-unpaid text.
        assertEquals("取消", ChargeOrderStatus.getDescribe(ChargeOrderStatus.WAIT_PAY, DeviceStatus.CANCEL));
        assertEquals("取消", ChargeOrderStatus.getDescribe(ChargeOrderStatus.WAIT_PAY, DeviceStatus.LEASE));
        assertEquals("归还未支付", ChargeOrderStatus.getDescribe(ChargeOrderStatus.WAIT_PAY, DeviceStatus.RETURNED));
        assertEquals("逾期", ChargeOrderStatus.getDescribe(ChargeOrderStatus.OVERDUE, DeviceStatus.RETURNED));
        assertEquals("遗失已支付", ChargeOrderStatus.getDescribe(ChargeOrderStatus.ALREADY_PAY, DeviceStatus.LOST));
        assertEquals("遗失逾期", ChargeOrderStatus.getDescribe(ChargeOrderStatus.OVERDUE, DeviceStatus.LOST));
        // getStatusEnum(7) and getStatusEnum(3) together produce the fallback text 未知.
        assertEquals("未知", ChargeOrderStatus.getDescribe(ChargeOrderStatus.getStatusEnum(7), DeviceStatus.getStatusEnum(3)));
    }
}
