/*
 * Walks ScanPayActivity through its checks before paying a scanned merchant: the agreement, an
 * installed payment app, a nonzero amount, then the wallet password. setUp logs in with a token
 * and queues two answers for the payment endpoint, so the first password attempt is refused and
 * the second accepted. enterPassword repeats the confirm, keypad and submit steps for each
 * attempt. The final request and the result screen are checked after the activity finishes.
 */
package com.app.pig.home.mall.pay;

import static com.app.pig.AppHarness.has;
import static com.app.pig.AppHarness.idle;
import static com.app.pig.AppHarness.ok;
import static com.app.pig.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.widget.EditText;

import com.app.library.http.interceptor.Attribute;
import com.app.library.widget.pay.PayType;
import com.app.library.widget.pay.PayTypeLayout;
import com.app.pig.R;
import com.app.pig.AppHarness;
import com.app.pig.home.mall.pay.bean.PayMerchant;
import com.app.pig.home.mall.pay.result.PayResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Paying a scanned merchant.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanPayJobsTest {

    private AppHarness server;

    @Before
    public void setUp() throws Exception {
        Attribute.token = "tok";
        Attribute.isTimeOut = false;
        server = new AppHarness()
                .reply("/user/account/wallet", ok("\"100.00\""))
                .reply("/user/account/paymentToMerchant", "{\"success\":false,\"code\":\"500\",\"errorMessage\":\"密码输入错误\"}", ok("\"ok\""));
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void payingAMerchantNeedsTheAgreementAndAnAmountThenShowsTheResult() throws Exception {
        PayMerchant merchant = new PayMerchant();
        merchant.merchantId = 9;
        merchant.merchantName = "小猪餐厅";
        ScanPayActivity pay = Robolectric.buildActivity(ScanPayActivity.class,
                ScanPayActivity.newIntent(RuntimeEnvironment.getApplication(), merchant)).setup().get();
        idle();
        assertEquals("小猪餐厅", pay.tvStoreName.getText().toString());

        // With the agreement unchecked, confirm only toasts.
        pay.findViewById(R.id.tv_confirm_payment).performClick();
        idle();
        assertEquals("请勾选协议", ShadowToast.getTextOfLatestToast());

        ((AppCompatCheckBox) pay.findViewById(R.id.chb_protocol)).setChecked(true);
        ((PayTypeLayout) pay.findViewById(R.id.lay_pay_type)).select(PayType.WECHAT);
        // The WECHAT pay type is refused with a toast because the test environment has no such app
        // installed.
        pay.findViewById(R.id.tv_confirm_payment).performClick();
        idle();
        assertEquals("尚未安装微信，不支持微信支付", ShadowToast.getTextOfLatestToast());

        ((PayTypeLayout) pay.findViewById(R.id.lay_pay_type)).select(PayType.ALIPAY);
        pay.findViewById(R.id.tv_confirm_payment).performClick();
        idle();
        // An empty amount is rejected on the client, so no payment request has been sent yet.
        assertEquals("请输入支付金额", ShadowToast.getTextOfLatestToast());
        assertTrue(server.sent("/user/account/paymentToMerchant").isEmpty());

        ((PayTypeLayout) pay.findViewById(R.id.lay_pay_type)).select(PayType.WALLET);
        ((EditText) pay.findViewById(R.id.edit_payment_amount)).setText("12.5");
        // WALLET with amount "12.5" is what opens the password dialog in enterPassword.
        enterPassword(pay, "123456");     // refused: paying again takes a new entry
        waitFor(() -> "密码输入错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        enterPassword(pay, "654321");
        waitFor(pay::isFinishing);

        // Index 1 is the accepted second attempt; index 0 is the refused one.
        String sent = server.sent("/user/account/paymentToMerchant").get(1);
        // merchantId and payAmount are sent as quoted strings, payType 1 matches the selected
        // wallet, and the password is sent as the fixed quoted string shown.
        assertTrue(sent, has(sent, "merchantId", "\"9\"") && has(sent, "payAmount", "\"12.5\"") && has(sent, "payType", "1")
                && has(sent, "payPassword", "\"c33367701511b4f6020ec61ded352059\""));
        assertEquals(PayResultActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Clicks confirm, idles so the dialog is attached, keeps the last DialogFragment found (the
     * newest after a refused attempt), taps each digit by its tag and submits.
     */
    private static void enterPassword(ScanPayActivity pay, String digits) {
        pay.findViewById(R.id.tv_confirm_payment).performClick();
        idle();
        DialogFragment password = null;
        for (Fragment f : pay.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) password = (DialogFragment) f;
        }
        for (char digit : digits.toCharArray()) {
            password.getView().findViewWithTag("key_" + digit).performClick();
        }
        password.getView().findViewById(R.id.tv_confirm).performClick();
    }
}
