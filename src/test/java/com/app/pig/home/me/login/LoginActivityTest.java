/*
 * Tests the login screen's phone-and-SMS flow, its input checks, the WeChat paths and the one-key
 * option, using its own MockWebServer instead of the shared harness. setUp turns ButterKnife's
 * click debounce back on, clears the static token, and installs a dispatcher that answers the SMS,
 * token and personal-info paths and fails everything else. It then builds LoginActivity and idles
 * it. Clicks go through click, which idles the main looper so posted work runs, and requests are
 * read back in arrival order with takeRequest. tearDown destroys the activity before shutting the
 * server down.
 */
package com.app.pig.home.me.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import com.app.library.http.interceptor.Attribute;
import com.app.library.pay.wechat.model.WXHelp;
import com.app.library.pay.wechat.notify.WXNotify;
import com.app.litepal.manager.AuthInfoManager;
import com.app.pig.MainActivity;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.storage.enums.SmsType;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import api.TestServer;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Logging in by phone and SMS code, and the rules around it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Success envelope; %s receives the data as raw JSON, so a string must already carry its
     * quotes, as "tok-1" does.
     */
    private static final String OK = "{\"success\":true,\"code\":\"200\",\"data\":%s}";

    private MockWebServer server;
    private ActivityController<LoginActivity> controller;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        // ButterKnife's click debounce is a static flag re-armed by a main-looper post; a test
        // that ended without idling would leave every bound view unclickable here.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        Attribute.token = null;
        // Starts logged out, with no token and the time-out flag set; the full login test expects
        // both to change.
        Attribute.isTimeOut = true;
        server = TestServer.start();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The paths are matched by prefix, so a path followed by a query string still
                // matches.
                String path = request.getPath();
                if (path.startsWith("/user/base/sendSmsCode")) {
                    return new MockResponse().setBody(String.format(OK, "null"));
                }
                if (path.startsWith("/auth/user/getUserToken")) {
                    return new MockResponse().setBody(String.format(OK, "\"tok-1\""));
                }
                if (path.startsWith("/user/info/personal")) {
                    return new MockResponse().setBody(String.format(OK, "{\"telPhone\":\"13900000001\",\"nickName\":\"pig\"}"));
                }
                // Any other path gets a failure envelope with code 404, so an unexpected call is
                // answered as an error.
                return new MockResponse().setBody("{\"success\":false,\"code\":\"404\",\"errorMessage\":\"none\"}");
            }
        });
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        login = controller.get();
        // Runs whatever the activity posted during setup before any test starts clicking.
        idle();
    }

    @After
    public void tearDown() throws IOException {
        // A destroyed screen no longer hears the WeChat event of a later test.
        controller.pause().stop().destroy();
        server.shutdown();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls up to 150 times, about 30 ms apart, which is roughly 4.5 s, and idles the looper
        // each round so callbacks posted from the network thread run. On timeout it returns
        // quietly and leaves the following assertions to fail.
        for (int i = 0; i < 150 && !done.call(); i++) {
            idle();
            Thread.sleep(30);
        }
    }

    private void click(int id) {
        login.findViewById(id).performClick();
        // Idling after the click runs the handlers that the click posted.
        idle();
    }

    @Test
    public void phoneAndSmsCodeLogInStoreTheTokenAndUserAndOpenTheMainScreen() throws Exception {
        login.edit_phone.setText("13900000001");
        click(R.id.tv_send_auth_code);
        // The send button is disabled once the code request goes out.
        assertFalse(login.tvSendAuthCode.isEnabled());
        // takeRequest returns requests in arrival order, so the first one must be the SMS request.
        RecordedRequest sms = server.takeRequest();
        assertEquals("/user/base/sendSmsCode", sms.getPath());
        JSONObject smsBody = new JSONObject(sms.getBody().readUtf8());
        assertEquals("13900000001", smsBody.getString("phone"));
        // The login screen sends SMS_TYPE_4's code as smsType.
        assertEquals(SmsType.SMS_TYPE_4.getCode(), smsBody.getInt("smsType"));

        login.edit_auth_code.setText("123456");
        click(R.id.tv_login);
        // Login makes the token request and then the personal-info request before finishing, so
        // waiting on isFinishing covers both.
        waitFor(() -> login.isFinishing());

        RecordedRequest token = server.takeRequest();
        assertEquals("/auth/user/getUserToken", token.getPath());
        JSONObject tokenBody = new JSONObject(token.getBody().readUtf8());
        assertEquals("13900000001", tokenBody.getString("phone"));
        assertEquals("123456", tokenBody.getString("verificationCode"));
        // The personal-info request comes after the token request.
        assertEquals("/user/info/personal", server.takeRequest().getPath());
        assertTrue(login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The token is stored in the static Attribute and in AuthInfoManager, the phone goes into
        // the cached user info, and a TABLE_LOGIN flag is set in shared preferences.
        assertEquals("tok-1", Attribute.token);
        assertFalse(Attribute.isTimeOut);
        assertEquals("tok-1", AuthInfoManager.query().token);
        assertEquals("13900000001", CacheInfo.getUserInfo().userPhone);
        assertTrue(login.getSharedPreferences("TABLE_LOGIN", Context.MODE_PRIVATE).getBoolean("TABLE_LOGIN", false));
    }

    @Test
    public void emptyPhoneOrCodeIsRefusedAndNothingIsSent() {
        click(R.id.tv_send_auth_code);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // With no phone entered, the send button stays enabled because nothing was sent.
        assertTrue(login.tvSendAuthCode.isEnabled());
        click(R.id.tv_login);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        login.edit_phone.setText("13900000001");
        click(R.id.tv_login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // None of the refused clicks reaches the server.
        assertEquals(0, server.getRequestCount());
        assertFalse(login.isFinishing());
    }

    @Test
    public void weChatLoginWithoutWeChatSaysSo() {
        click(R.id.iv_wx_login);
        assertEquals(WXHelp.HINT, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatCodeFromTheEntryActivityLogsIn() throws Exception {
        // Posts a code the way the WeChat entry activity would; the open LoginActivity receives it
        // and logs in.
        WXNotify.sendLogin("wx-code");
        waitFor(() -> login.isFinishing());
        RecordedRequest token = server.takeRequest();
        assertEquals("/auth/user/getUserToken", token.getPath());
        // The WeChat code goes to the same token path under the code key.
        assertEquals("wx-code", new JSONObject(token.getBody().readUtf8()).getString("code"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void oneKeyLoginUnavailableStaysOnTheSmsForm() {
        click(R.id.tv_one_key_login);
        // Only the end of the toast is matched; the start of the message is not fixed by this
        // test.
        assertTrue(ShadowToast.getTextOfLatestToast().toString().endsWith("请使用验证码登录"));
        assertFalse(login.isFinishing());
        // The SMS form stays shown and no request goes out.
        assertTrue(login.edit_phone.isShown());
        assertEquals(0, server.getRequestCount());
    }
}
