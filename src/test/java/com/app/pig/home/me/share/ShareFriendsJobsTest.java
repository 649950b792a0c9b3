/*
 * Checks the invite screen: it shows the invite code from the personal reply with a prefix, and
 * the invite button tells the user when WeChat is missing instead of sharing.
 */
package com.app.pig.home.me.share;

import static com.app.pig.AppHarness.click;
import static com.app.pig.AppHarness.ok;
import static com.app.pig.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.app.library.http.interceptor.Attribute;
import com.app.library.pay.wechat.model.WXHelp;
import com.app.pig.R;
import com.app.pig.AppHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Inviting friends shows the invite code and hands the link to WeChat.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareFriendsJobsTest {

    /**
     * A new stub per test, closed in tearDown.
     */
    private AppHarness server;

    @Before
    public void setUp() throws Exception {
        Attribute.token = "tok";
        Attribute.isTimeOut = false;
        // The personal reply carries the invite code and the link the share would use.
        server = new AppHarness().reply("/user/info/personal", ok("{\"code\":\"PIG123\",\"qrCodeInfo\":\"http://127.0.0.1/invite?c=PIG123\"}"));
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void theInviteCodeShowsAndSharingNeedsWeChat() throws Exception {
        ShareFriendsActivity share = Robolectric.buildActivity(ShareFriendsActivity.class).setup().get();
        TextView code = share.findViewById(R.id.tv_code_num);
        // The code arrives asynchronously; the label stays empty until then.
        waitFor(() -> code.getText().length() > 0);
        assertEquals("邀请码：PIG123", code.getText().toString());
        // no WeChat on this device: the user is told so
        click(share.findViewById(R.id.tv_invite_friends));
        // The toast text is the one held in WXHelp.HINT, so the test does not repeat the wording.
        assertEquals(WXHelp.HINT, ShadowToast.getTextOfLatestToast());
    }
}
