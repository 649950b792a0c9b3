/*
 * Tests the settings screen, help center, phone change, pay-password setup, logout and nickname
 * change against the AppHarness stub. setUp registers the replies every flow needs, with
 * isPayPassWord 0 and a help list whose single id matches the detail path, and caches a user with
 * a phone. Each test builds its activity with Robolectric, clicks views and checks started
 * activities, toasts, recorded request bodies and the cached user. Several tests check that local
 * refusals send no request at all.
 */
package com.app.pig.home.me.setting;

import static com.app.pig.AppHarness.click;
import static com.app.pig.AppHarness.ok;
import static com.app.pig.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.app.library.http.interceptor.Attribute;
import com.app.library.widget.webview.WebActivity;
import com.app.litepal.bean.UserInfo;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.AppHarness;
import com.app.pig.home.me.password.ModifyPassWordActivity;
import com.app.pig.home.me.password.SettingPassWordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * Settings and profile (pay password entry, help center, phone change) and the rules they
 * rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    /**
     * A new stub per test, closed in tearDown.
     */
    private AppHarness server;

    @Before
    public void setUp() throws Exception {
        Attribute.token = "tok";
        Attribute.isTimeOut = false;
        // The help detail path ends in 3, the id of the single help entry, so clicking that entry
        // reaches a registered reply.
        server = new AppHarness()
                .reply("/user/info/personal", ok("{\"telPhone\":\"13900000001\",\"isPayPassWord\":0}"))
                .reply("/user/base/sendSmsCode", ok("null"))
                .reply("/user/info/updatePhone", ok("null"))
                .reply("/user/base/helpList", ok("[{\"id\":3,\"title\":\"如何提现\"}]"))
                .reply("/user/base/helpDetail/3", ok("\"<p>提现说明</p>\""));
        UserInfo user = new UserInfo();
        user.userPhone = "13900000001";
        CacheInfo.setUserInfo(user);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /**
     * Reads the cached user, changes its password flag and writes it back, so the settings screen
     * sees the new value at the next click.
     */
    private static void setPassword(int password) {
        UserInfo user = CacheInfo.getUserInfo();
        user.password = password;
        CacheInfo.setUserInfo(user);
    }

    @Test
    public void payPasswordEntryFollowsUserInfoAndHelpOpensTheHelpCenter() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The flag is changed after the screen is built, so the choice between setting and
        // changing the pay password is made at click time from the cache.
        setPassword(0);
        click(setting.findViewById(R.id.lay_pay_password));
        assertEquals(SettingPassWordActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        setPassword(1);
        click(setting.findViewById(R.id.lay_pay_password));
        assertEquals(ModifyPassWordActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        click(setting.findViewById(R.id.lay_help_center));
        assertEquals(HelpCenterActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helpCenterListsTheHelpAndOpensADetailPage() throws Exception {
        HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        // The help list loads asynchronously; the test waits for exactly one entry.
        waitFor(() -> help.getAdapter().getItemCount() == 1);
        HelpCenterActivity.Help item = (HelpCenterActivity.Help) help.getAdapter().getData().get(0);
        assertEquals("如何提现", item.title);

        // The adapter's listener is called directly with a null view and position 0, so the
        // listener must not depend on its view argument.
        help.getAdapter().getOnItemClickListener().onItemClick(help.getAdapter(), null, 0);
        // The detail request is answered before the web page starts, so the test polls with peek,
        // which leaves the intent in place for the get below.
        waitFor(() -> shadowOf(help).peekNextStartedActivity() != null);
        Intent page = shadowOf(help).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(server.take("/user/base/helpDetail/3") != null);
    }

    @Test
    public void phoneChangeSendsTheCodeToTheNewNumberAndKeepsIt() throws Exception {
        ModifyPhoneNumberActivity phone = Robolectric.buildActivity(ModifyPhoneNumberActivity.class).setup().get();
        ((EditText) phone.findViewById(R.id.edit_phone)).setText("13900000002");
        click(phone.findViewById(R.id.tv_send_auth_code));
        // the send button is locked while the count-down runs
        assertFalse(phone.findViewById(R.id.tv_send_auth_code).isEnabled());
        RecordedRequest sms = server.take("/user/base/sendSmsCode");
        String smsBody = AppHarness.body(sms);
        // The code goes to the new number with smsType 0; the forgotten-password flow uses smsType
        // 1.
        assertTrue(smsBody, smsBody.contains("13900000002") && smsBody.contains("\"smsType\":0"));

        ((EditText) phone.findViewById(R.id.edit_auth_code)).setText("654321");
        click(phone.findViewById(R.id.tv_submit));
        // Submission is answered asynchronously; the screen finishing marks the response as
        // handled.
        waitFor(phone::isFinishing);
        String body = AppHarness.body(server.take("/user/info/updatePhone"));
        assertTrue(body, body.contains("\"telphone\":\"13900000002\"") && body.contains("\"verificationCode\":\"654321\""));
        // Result code 2001 and the new number in the cached user are both set once the change
        // succeeds.
        assertEquals(2001, shadowOf(phone).getResultCode());
        assertEquals("13900000002", CacheInfo.getUserInfo().userPhone);
    }

    @Test
    public void phoneChangeNeedsAnElevenDigitNewNumber() throws Exception {
        ModifyPhoneNumberActivity phone = Robolectric.buildActivity(ModifyPhoneNumberActivity.class).setup().get();
        ((EditText) phone.findViewById(R.id.edit_phone)).setText("1390000");
        click(phone.findViewById(R.id.tv_send_auth_code));
        assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) phone.findViewById(R.id.edit_phone)).setText("13900000001");
        click(phone.findViewById(R.id.tv_submit));
        assertEquals("新手机号与当前手机号相同", ShadowToast.getTextOfLatestToast());
        // Reaches into the underlying mock server and waits 300 ms for any request; null shows
        // that neither refusal sent anything.
        assertNull(server.server.takeRequest(300, java.util.concurrent.TimeUnit.MILLISECONDS));
    }

    @Test
    public void payPasswordNeedsSixEqualDigitsAndACode() throws Exception {
        SettingPassWordActivity pwd = Robolectric.buildActivity(SettingPassWordActivity.class).setup().get();
        EditText first = pwd.findViewById(R.id.edit_pay_password);
        EditText second = pwd.findViewById(R.id.edit_verify_password);
        // The checks run in order: six digits, then equal entries, then a code; each step fixes
        // only the previous fault, so each toast names the next check.
        first.setText("12345");
        second.setText("12345");
        click(pwd.findViewById(R.id.tv_setting));
        assertEquals("请输入6位支付密码", ShadowToast.getTextOfLatestToast());
        first.setText("123456");
        second.setText("123457");
        click(pwd.findViewById(R.id.tv_setting));
        assertEquals("支付密码不一致", ShadowToast.getTextOfLatestToast());
        second.setText("123456");
        click(pwd.findViewById(R.id.tv_setting));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logOutAsksFirstThenEndsTheSession() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting.findViewById(R.id.tv_login_out));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Logout happens only on the dialog's positive button; it clears the token, marks the
        // session timed out and finishes the screen.
        click(dialog.findViewById(R.id.tv_positive));
        assertNull(Attribute.token);
        assertTrue(Attribute.isTimeOut);
        assertTrue(setting.isFinishing());
    }

    @Test
    public void aNewNicknameIsSentWithUpdateInfoAndShown() throws Exception {
        // The personal reply already holds the new name, so a reload after the update shows it
        // too.
        server.reply("/user/info/updateInfo", ok("null"))
                .reply("/user/info/personal", ok("{\"telPhone\":\"13900000001\",\"nickName\":\"小猪\"}"));
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        click(center.findViewById(R.id.lay_user_name));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_nick_name)).setText("小猪");
        click(dialog.findViewById(R.id.tv_positive));
        TextView name = center.findViewById(R.id.tv_user_name);
        // The label changes asynchronously after updateInfo is answered, so it is polled.
        waitFor(() -> "小猪".contentEquals(name.getText()));
        assertTrue(AppHarness.body(server.take("/user/info/updateInfo")).contains("\"nickName\":\"小猪\""));
        assertEquals("小猪", name.getText().toString());
    }
}
