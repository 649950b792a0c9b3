/*
 * Drives the pay-password screens against an AppHarness stub server. Each test builds a real
 * activity with Robolectric, types into its EditText fields and clicks, then takes the request the
 * screen sent and checks its JSON body and the latest toast. setUp seeds a token, the stub replies
 * and a cached UserInfo before any activity is built, so screens that read them at start see the
 * same state. The last test advances the main looper clock to show that the SMS count-down
 * outlives one activity instance and survives a fresh one.
 */
package com.app.pig.home.me.password;

import static com.app.pig.AppHarness.click;
import static com.app.pig.AppHarness.has;
import static com.app.pig.AppHarness.ok;
import static com.app.pig.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.app.library.http.interceptor.Attribute;
import com.app.library.widget.TextViewTimer;
import com.app.litepal.bean.UserInfo;
import com.app.pig.AppHarness;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Changing the pay password with the old one, the forgotten-password path and the lock of
 * its SMS send button.
 */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordJobsTest {

    /**
     * Expected JSON string values, quotes included, that the request fields must carry for the
     * typed passwords. has() pairs each with a field name, so the screen must send these values
     * and not the plain digits.
     */
    private static final String MD5_123456 = "\"e10adc3949ba59abbe56e057f20f883e\"";
    private static final String MD5_654321 = "\"c33367701511b4f6020ec61ded352059\"";

    /**
     * A fresh server is built for each test and closed in tearDown, so requests recorded in one
     * test never show up in the next.
     */
    private AppHarness server;

    @Before
    public void setUp() throws Exception {
        // Attribute.token and isTimeOut are static state, and other tests clear them on logout, so
        // each test sets them again before building a screen.
        Attribute.token = "tok";
        Attribute.isTimeOut = false;
        server = new AppHarness()
                .reply("/user/info/personal", ok("{\"telPhone\":\"13900000001\",\"isPayPassWord\":1}"))
                .reply("/user/base/sendSmsCode", ok("null"))
                .reply("/user/info/updatePayPassword", ok("null"));
        // The cached user must exist before any activity is built; password 1 agrees with the
        // isPayPassWord flag in the personal reply, so every source says a pay password is already
        // set.
        UserInfo user = new UserInfo();
        user.userPhone = "13900000001";
        user.password = 1;
        CacheInfo.setUserInfo(user);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /**
     * Sets the text directly on the view found by id; the id must belong to an EditText or the
     * cast fails.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void theOldPasswordChangesItAndTheScreenCloses() throws Exception {
        ModifyPassWordActivity modify = Robolectric.buildActivity(ModifyPassWordActivity.class).setup().get();
        type(modify, R.id.edit_old_password, "123456");
        type(modify, R.id.edit_pay_password, "654321");
        type(modify, R.id.edit_verify_password, "654321");
        click(modify.findViewById(R.id.tv_setting));
        // The update is sent and answered off the main thread; waiting until the screen finishes
        // means the response was handled before the body and the toast are checked.
        waitFor(modify::isFinishing);
        String sent = AppHarness.body(server.take("/user/info/updatePayPassword"));
        // The body doubles as the failure message, so a failing run prints what was actually sent.
        assertTrue(sent, has(sent, "oldPayPassword", MD5_123456) && has(sent, "payPassword", MD5_654321));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChangeNeedsSixDigitsEqualEntriesAndKeepsTheScreenOnARefusal() throws Exception {
        ModifyPassWordActivity modify = Robolectric.buildActivity(ModifyPassWordActivity.class).setup().get();
        // A five-digit old password is refused on the device with a toast and no request.
        type(modify, R.id.edit_old_password, "12345");
        type(modify, R.id.edit_pay_password, "654321");
        type(modify, R.id.edit_verify_password, "654321");
        click(modify.findViewById(R.id.tv_setting));
        assertEquals("请输入6位旧支付密码", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.edit_old_password, "123456");
        // The new entries now differ by one digit, which is the second local refusal.
        type(modify, R.id.edit_verify_password, "654320");
        click(modify.findViewById(R.id.tv_setting));
        assertEquals("支付密码不一致", ShadowToast.getTextOfLatestToast());
        // Neither refusal reached the server, so the length and equality checks both run before
        // sending.
        assertTrue(server.sent("/user/info/updatePayPassword").isEmpty());

        // This reply replaces the earlier one and is not wrapped by ok(): it is a refusal with
        // success false whose errorMessage must reach the toast.
        server.reply("/user/info/updatePayPassword", "{\"success\":false,\"code\":\"10001\",\"errorMessage\":\"原支付密码错误\"}");
        type(modify, R.id.edit_verify_password, "654321");
        click(modify.findViewById(R.id.tv_setting));
        // The refusal arrives asynchronously, so the toast is polled; String.valueOf turns a null
        // toast text into a string that does not match, instead of throwing.
        waitFor(() -> "原支付密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("原支付密码错误", ShadowToast.getTextOfLatestToast());
        // On a refusal the screen stays open so the user can try again.
        assertFalse(modify.isFinishing());
    }

    @Test
    public void aForgottenPasswordIsSetAgainWithAnSmsCode() throws Exception {
        ModifyPassWordActivity modify = Robolectric.buildActivity(ModifyPassWordActivity.class).setup().get();
        // The forget link only records a start intent, so the forgotten-password screen is built
        // directly below.
        click(modify.findViewById(R.id.tv_forget_password));
        assertEquals(ForgetPassWordActivity.class.getName(), shadowOf(modify).getNextStartedActivity().getComponent().getClassName());

        ForgetPassWordActivity forget = Robolectric.buildActivity(ForgetPassWordActivity.class).setup().get();
        click(forget.findViewById(R.id.tv_send_auth_code));
        String sms = AppHarness.body(server.take("/user/base/sendSmsCode"));
        // The SMS goes to the cached phone with smsType 1; the phone-change flow uses smsType 0.
        assertTrue(sms, has(sms, "phone", "\"13900000001\"") && has(sms, "smsType", "1"));
        type(forget, R.id.edit_pay_password, "123456");
        type(forget, R.id.edit_verify_password, "123456");
        type(forget, R.id.edit_auth_code, "8888");
        click(forget.findViewById(R.id.tv_setting));
        waitFor(forget::isFinishing);
        String sent = AppHarness.body(server.take("/user/info/updatePayPassword"));
        // The forgotten path carries the code and the new password but no oldPayPassword field at
        // all.
        assertTrue(sent, has(sent, "payPassword", MD5_123456) && has(sent, "verificationCode", "\"8888\"") && !sent.contains("oldPayPassword"));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSendButtonStaysLockedForSixtySecondsEvenAcrossReopening() throws Exception {
        SettingPassWordActivity first = Robolectric.buildActivity(SettingPassWordActivity.class).setup().get();
        TextViewTimer send = first.findViewById(R.id.tv_send_auth_code);
        // The first click sends the code and disables the button at once.
        click(send);
        assertFalse(send.isEnabled());
        // A second click while locked must not add a request; take() then removes the single one
        // that was sent.
        click(send);
        server.take("/user/base/sendSmsCode");

        // Half of the sixty seconds passes on the main looper's clock before the screen is opened
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        SettingPassWordActivity reopened = Robolectric.buildActivity(SettingPassWordActivity.class).setup().get();
        TextViewTimer again = reopened.findViewById(R.id.tv_send_auth_code);
        // The new instance is still counting, so the remaining time is held outside the activity
        // that started the count.
        assertTrue(again.isCounting());
        click(again);
        // Idling and a short real sleep give any stray request time to arrive before the count is
        // checked; still one means the reopened button sent nothing.
        AppHarness.idle();
        Thread.sleep(300);
        assertEquals(1, server.sent("/user/base/sendSmsCode").size());

        // Another 31 seconds brings the total to 61, past the sixty-second lock, so the original
        // button is enabled again with its default label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(send.isEnabled());
        assertEquals("发送验证码", send.getText().toString());
        click(send);
        // The unlocked button sends a second code request.
        waitFor(() -> server.sent("/user/base/sendSmsCode").size() == 2);
        assertEquals(2, server.sent("/user/base/sendSmsCode").size());
    }
}
