/*
 * Checks that LeaseActivity loads a device's price for the scanned serial and blocks the order
 * until both agreement boxes are ticked. Once both are ticked it creates an order, gets a failure
 * toast back, and neither finishes nor starts another screen. The controller is kept so tearDown
 * can run the full shutdown lifecycle before closing the harness.
 */
package com.app.pig.home.map.lease;

import static com.app.pig.AppHarness.ok;
import static com.app.pig.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.library.http.interceptor.Attribute;
import com.app.pig.R;
import com.app.pig.AppHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Job: a scanned device shows its price; both agreements are required before the order, and the
 * Alipay stand-in answers unpaid, so no lease starts.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaseActivityTest {

    private AppHarness server;
    private ActivityController<LeaseActivity> controller;

    @Before
    public void setUp() throws Exception {
        Attribute.token = "tok";
        Attribute.isTimeOut = false;
        server = new AppHarness()
                .reply("/user/deviceOrder/deviceInfo", ok("{\"price\":\"2\",\"rentUnit\":\"1\",\"priceLimit\":\"20\",\"deposit\":\"99\"}"))
                .reply("/user/deviceOrder/create", ok("{\"orderSn\":\"S1\",\"fundAuth\":\"auth-info\"}"));
    }

    @After
    public void tearDown() throws Exception {
        // The controller is null when building the activity failed, and only the harness needs
        // closing then.
        if (controller != null) controller.pause().stop().destroy();
        server.close();
    }

    @Test
    public void deviceShowsItsPriceAndAnUnpaidAuthorisationStartsNoLease() throws Exception {
        controller = Robolectric.buildActivity(LeaseActivity.class,
                LeaseActivity.newIntent(RuntimeEnvironment.getApplication(), "D100")).setup();
        LeaseActivity lease = controller.get();
        // The device serial from the intent is sent as the deviceSn query parameter.
        assertNotNull(server.take("/user/deviceOrder/deviceInfo?deviceSn=D100"));
        TextView fee = lease.findViewById(R.id.tv_rental_fee);
        waitFor(() -> fee.getText().length() > 0);
        // price "2" with rentUnit "1" renders as "2元/小时"; the deposit "99" renders as "99元".
        assertEquals("2元/小时", fee.getText().toString());
        assertEquals("99元", ((TextView) lease.findViewById(R.id.tv_free_price)).getText().toString());

        lease.findViewById(R.id.lay_to_pay).performClick();
        // The main looper is idled so the toast posted by the click is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请同意并勾选《用户协议》", ShadowToast.getTextOfLatestToast());
        ((CheckBox) lease.findViewById(R.id.chb_user_agreement)).setChecked(true);
        lease.findViewById(R.id.lay_to_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请同意并勾选《委托扣款授权书》", ShadowToast.getTextOfLatestToast());
        // Still only the deviceInfo request: the unticked agreement checks stopped the order
        // before any network call.
        assertEquals(1, server.server.getRequestCount());

        ((CheckBox) lease.findViewById(R.id.chb_authorize_book)).setChecked(true);
        lease.findViewById(R.id.lay_to_pay).performClick();
        assertNotNull(server.take("/user/deviceOrder/create"));
        // The create reply is answered unpaid, so the page shows "支付失败" and neither finishes nor
        // starts another screen.
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(lease.isFinishing());
        assertNull(shadowOf(lease).getNextStartedActivity());
    }
}
