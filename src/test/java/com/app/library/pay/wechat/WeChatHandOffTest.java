/*
 * Tests the ends of the third-party hand-offs. WXActivity and WXPayActivity turn WeChat SDK
 * responses into LiveEventBus posts, WXHelp.sendWeChatPay shows WXHelp.HINT when WeChat isn't
 * installed, and AliPayHelp posts an order's outcome on its own key. Observers are attached with a
 * resumed activity as owner before any response arrives, so each post lands directly in a list.
 */
package com.app.library.pay.wechat;

import android.app.Application;
import android.support.v7.app.AppCompatActivity;

import com.app.library.pay.alipay.model.AliPayHelp;
import com.app.library.pay.wechat.model.WXHelp;
import com.app.library.pay.wechat.notify.WXEvent;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeChatHandOffTest {

    @Test
    public void weChatsLoginAndPayAnswersReachWXNotify() {
        AppCompatActivity owner = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<WXEvent.Data> logins = new ArrayList<>();
        List<Boolean> pays = new ArrayList<>();
        // Login data and pay outcomes travel on separate keys, so each list collects only its own
        // kind.
        LiveEventBus.get(WXEvent.KEY_EVENT_WX_DATA, WXEvent.Data.class).observe(owner, logins::add);
        LiveEventBus.get(WXEvent.KEY_EVENT_WX_PAY, Boolean.class).observe(owner, pays::add);

        WXActivity entry = Robolectric.buildActivity(WXActivity.class).setup().get();
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.errCode = 0;
        auth.code = "wx-code-1";
        // The SDK response is passed straight to onResp. With errCode 0 the auth code is posted on
        // KEY_EVENT_WX_DATA unchanged, and the entry activity finishes afterwards.
        entry.onResp(auth);
        assertEquals("wx-code-1", logins.get(0).code);
        assertTrue(entry.isFinishing());

        WXPayActivity payEntry = Robolectric.buildActivity(WXPayActivity.class).setup().get();
        PayResp paid = new PayResp();
        paid.errCode = 0;
        // Each pay response posts once: errCode 0 posts true and -2 posts false, which gives two
        // entries in that order.
        payEntry.onResp(paid);
        PayResp cancelled = new PayResp();
        cancelled.errCode = -2;
        payEntry.onResp(cancelled);
        assertEquals(2, pays.size());
        assertTrue(pays.get(0));
        assertFalse(pays.get(1));
    }

    @Test
    public void withoutWeChatThePaymentReportsItMissing() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Robolectric's package manager has no WeChat package installed, so the install check is
        // false and the pay call takes its hint path.
        assertFalse(WXHelp.isInstallWX(activity));
        WXHelp.sendWeChatPay(activity, "prepay-1");
        // Draining the main looper lets any work posted by sendWeChatPay run before the latest
        // toast is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(WXHelp.HINT, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAlipayOrderPostsItsOutcomeUnpaidFromTheStandIn() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<Boolean> results = new ArrayList<>();
        LiveEventBus.get(AliPayHelp.KEY_EVENT_ALIPAY_PAY, Boolean.class).observe(activity, results::add);
        // The order string is handed to the Alipay path, whose outcome arrives on the bus later,
        // so the loop below polls up to 300 rounds of 10 ms for it.
        AliPayHelp.getInstance().pay(activity, "app_id=1&biz_content=x&sign=y");
        for (int i = 0; i < 300 && results.isEmpty(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, results.size());
        // Exactly one outcome is posted, and it is false, meaning unpaid.
        assertFalse(results.get(0));
    }
}
