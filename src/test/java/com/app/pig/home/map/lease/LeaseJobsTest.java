/*
 * Runs the power bank rental screens, LeaseActivity and LeaseResultActivity, against an AppHarness
 * backend with a token set. Each test sets the device-info or order-detail reply, builds a screen,
 * and uses take to wait for requests while the main looper runs. Looper clock time measures the
 * gap between polls, and idling the clock forward shows whether another poll is scheduled.
 * tearDown closes the harness, cancelling calls in flight before the screens are destroyed.
 */
package com.app.pig.home.map.lease;

import static com.app.pig.AppHarness.ok;
import static com.app.pig.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.app.library.http.interceptor.Attribute;
import com.app.pig.AppHarness;
import com.app.pig.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

/**
 * Rent a power bank: a device with no price unit is an invalid code; the result screen polls the
 * order every 2 s until the device is in use or the order cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaseJobsTest {

    private AppHarness server;

    @Before
    public void setUp() throws Exception {
        Attribute.token = "tok";
        Attribute.isTimeOut = false;
        server = new AppHarness();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void aDeviceWithNeitherPriceUnitNorDepositIsInvalid() throws Exception {
        // The reply has a price but no price unit or deposit, which the screen treats as an
        // invalid device code.
        server.reply("/user/deviceOrder/deviceInfo", ok("{\"price\":\"2\"}"));
        LeaseActivity lease = Robolectric.buildActivity(LeaseActivity.class,
                LeaseActivity.newIntent(RuntimeEnvironment.getApplication(), "D9")).setup().get();
        server.take("/user/deviceOrder/deviceInfo?deviceSn=D9");
        waitFor(() -> "无效设备码！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("无效设备码！", ShadowToast.getTextOfLatestToast());
        // The fee view stays empty because the invalid device is never shown.
        assertEquals("", ((TextView) lease.findViewById(R.id.tv_rental_fee)).getText().toString());
    }

    @Test
    public void theResultPollsEveryTwoSecondsUntilTheDeviceIsInUse() throws Exception {
        // The first poll is answered with status 0; every later poll gets status 1 with the
        // message shown as the status text.
        server.reply("/user/deviceOrder/detail", ok("{\"deviceStatus\":0}"), ok("{\"deviceStatus\":1,\"powerBank\":\"充电宝已弹出\"}"));
        LeaseResultActivity result = Robolectric.buildActivity(LeaseResultActivity.class,
                LeaseResultActivity.newIntent(RuntimeEnvironment.getApplication(), "S1")).setup().get();
        assertTrue(server.take("/user/deviceOrder/detail").getPath().contains("orderSn=S1"));
        // Looper clock time, not wall time. take advances it in 50 ms steps while waiting, so the
        // difference measures the scheduled delay between polls.
        long first = SystemClock.uptimeMillis();
        TextView status = result.findViewById(R.id.tv_status);
        server.take("/user/deviceOrder/detail");
        // The second poll comes at least 2000 ms after the first.
        assertTrue(SystemClock.uptimeMillis() - first >= 2000);
        waitFor(() -> "充电宝已弹出".equals(status.getText().toString()));
        assertEquals("充电宝已弹出", status.getText().toString());
        assertEquals(View.VISIBLE, result.findViewById(R.id.iv_status).getVisibility());
        // in use: no more polls
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five more seconds of looper time would cover further 2 s polls. No request and a total
        // of two detail calls show that polling stopped at status 1.
        assertNull(server.server.takeRequest(300, TimeUnit.MILLISECONDS));
        assertEquals(2, server.sent("/user/deviceOrder/detail").size());
    }

    @Test
    public void leavingTheResultStopsThePolling() throws Exception {
        server.reply("/user/deviceOrder/detail", ok("{\"deviceStatus\":0}"));
        ActivityController<LeaseResultActivity> result = Robolectric.buildActivity(LeaseResultActivity.class,
                LeaseResultActivity.newIntent(RuntimeEnvironment.getApplication(), "S3")).setup();
        server.take("/user/deviceOrder/detail");
        // settle lets the first reply be handled, so the next poll is already scheduled when the
        // screen is destroyed.
        AppHarness.settle();
        result.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five seconds after destroy, no poll has fired.
        assertNull(server.server.takeRequest(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void aCancelledOrderStopsThePollingWithAFailure() throws Exception {
        // Status 10 ends the polling and shows the failure text.
        server.reply("/user/deviceOrder/detail", ok("{\"deviceStatus\":10}"));
        LeaseResultActivity result = Robolectric.buildActivity(LeaseResultActivity.class,
                LeaseResultActivity.newIntent(RuntimeEnvironment.getApplication(), "S2")).setup().get();
        TextView status = result.findViewById(R.id.tv_status);
        waitFor(() -> "租借失败，请返回重新操作！".equals(status.getText().toString()));
        assertEquals("租借失败，请返回重新操作！", status.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Only the first request was sent: no poll followed the failure.
        assertEquals(1, server.sent("/user/deviceOrder/detail").size());
    }
}
