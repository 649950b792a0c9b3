/*
 * Drives VerifyCodeActivity under Robolectric against an AppHarness whose only reply is one fixed
 * verifyCode result. One test types a code padded with spaces and clicks verify. It checks that
 * the request body carries the trimmed code with type 1, that the activity finishes and hands the
 * VerifyResult to VerifySuccessActivity, and that the history link then opens
 * VerifyHistoryActivity. The other test clicks with the field empty and expects a toast, no
 * started activity and no request at all.
 */
package com.app.pig.home.me.workbench;

import static com.app.pig.AppHarness.ok;
import static com.app.pig.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.app.library.http.interceptor.Attribute;
import com.app.pig.R;
import com.app.pig.home.me.workbench.bean.VerifyResult;
import com.app.pig.AppHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job: the merchant types a customer's code, it is verified and the result page opens; the
 * history opens from the same screen.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyCodeActivityTest {

    /**
     * Built anew in setUp and closed in tearDown, so replies and recorded requests never carry
     * from one test into the next.
     */
    private AppHarness server;

    @Before
    public void setUp() throws Exception {
        // These are static fields shared by every test in the process, so they are set again
        // before each test rather than trusted from an earlier one.
        Attribute.token = "tok";
        Attribute.isTimeOut = false;
        // Only verifyCode is answered; the quantity of 2 in this reply is what the first test
        // later reads back from the result extra.
        server = new AppHarness().reply("/user/workbench/verifyCode",
                ok("{\"verifyCode\":\"88990011\",\"verifyName\":\"双人套餐\",\"amount\":59.0,\"originalPrice\":88.0,\"quantity\":2}"));
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void typedCodeIsVerifiedAndTheResultOpens() throws Exception {
        VerifyCodeActivity activity = Robolectric.buildActivity(VerifyCodeActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_input_code)).setText(" 88990011 ");
        activity.findViewById(R.id.tv_verify).performClick();

        // Type 1 marks a typed code; WorkBenchJobsTest shows a scanned code sent with type 0.
        String body = AppHarness.body(server.take("/user/workbench/verifyCode"));
        assertTrue(body, body.contains("\"code\":\"88990011\"") && body.contains("\"type\":1"));
        // The activity finishes itself after a successful verify, so once isFinishing is true the
        // result page's intent is already queued.
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VerifySuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, ((VerifyResult) next.getSerializableExtra(VerifySuccessActivity.KEY_VERIFY_RESULT)).quantity);

        // The finishing activity still holds its views, so the history link can be clicked on it.
        activity.findViewById(R.id.tv_verify_history).performClick();
        assertEquals(VerifyHistoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyCodeSendsNothing() throws Exception {
        VerifyCodeActivity activity = Robolectric.buildActivity(VerifyCodeActivity.class).setup().get();
        activity.findViewById(R.id.tv_verify).performClick();
        // lets the click debounce of the bindings reset
        shadowOf(Looper.getMainLooper()).idle();
        // The empty field is caught before any network call: the toast is shown and nothing is
        // started.
        assertEquals("请输入券码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // This counts every request the server saw, not just verifyCode, so any call at all fails
        // the test.
        assertEquals(0, server.server.getRequestCount());
    }
}
