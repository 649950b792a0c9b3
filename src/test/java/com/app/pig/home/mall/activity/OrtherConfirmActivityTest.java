/*
 * Builds the order confirmation screen from an empty ProductDetail with a token set, clicks the
 * coupon row, and checks that a bottom-sheet dialog shows with the coupon title. The harness
 * answers only the wallet request; every other path gets its refusal body. tearDown closes the
 * harness so calls still in flight don't reach later tests.
 */
package com.app.pig.home.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.BottomSheetDialog;
import android.widget.TextView;

import com.app.library.http.interceptor.Attribute;
import com.app.other.mall_other.mall_adapter.bean.ProductDetail;
import com.app.pig.AppHarness;
import com.app.pig.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The order confirmation: the coupon row opens the coupon sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class OrtherConfirmActivityTest {

    private AppHarness server;

    @Before
    public void setUp() throws Exception {
        Attribute.token = "tok";
        Attribute.isTimeOut = false;
        // Only the wallet answer is set up; any other call the screen makes gets the harness's
        // refusal.
        server = new AppHarness().reply("/user/account/wallet", AppHarness.ok("100.0"));
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void theCouponRowOpensTheCouponSheet() throws Exception {
        OrtherConfirmActivity confirm = Robolectric.buildActivity(OrtherConfirmActivity.class,
                OrtherConfirmActivity.newIntent(RuntimeEnvironment.getApplication(), new ProductDetail(), "3", "SN-1")).setup().get();
        // click re-arms the click debounce and idles the main looper, so the sheet is already
        // showing when getLatestDialog looks for it.
        AppHarness.click(confirm.findViewById(R.id.ll_coupon));
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals("优惠券", ((TextView) sheet.findViewById(R.id.tv_title)).getText().toString());
    }
}
