/*
 * Shows the member card screen to a plain member who has not passed the real-name check, then
 * follows the exchange dialog to the real-name form. The cached user is written before the screen
 * is built, and the card list reply carries one card so the screen can finish loading.
 */
package com.app.pig.home.me.card;

import static com.app.pig.AppHarness.click;
import static com.app.pig.AppHarness.ok;
import static com.app.pig.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.app.library.http.interceptor.Attribute;
import com.app.litepal.bean.UserInfo;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.AppHarness;
import com.app.pig.home.me.center.NameAuthActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The member card offers opening to a plain member and asks for the real-name check
 * before a code can be exchanged.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberCardJobsTest {

    private AppHarness server;

    @Before
    public void setUp() throws Exception {
        Attribute.token = "tok";
        Attribute.isTimeOut = false;
        server = new AppHarness()
                .reply("/user/vipCard/list", ok("[{\"id\":1,\"name\":\"月卡\",\"expirationDay\":30,\"price\":19.9}]"))
                .reply("/user/vipCard/rightsList", ok("[]"));
        UserInfo user = new UserInfo();
        user.vipLevel = 0;
        user.isAccountAuth = 0;
        // vipLevel 0 gives the open label, and isAccountAuth 0 makes the exchange dialog lead to
        // the real-name form.
        CacheInfo.setUserInfo(user);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void aPlainMemberCanOpenAndMustPassTheRealNameCheckToExchange() throws Exception {
        MemberCardActivity card = Robolectric.buildActivity(MemberCardActivity.class).setup().get();
        TextView operation = card.findViewById(R.id.tv_operation_type);
        waitFor(() -> "立即开通".contentEquals(operation.getText()));
        assertEquals("立即开通", operation.getText().toString());
        // The card list was requested while the screen was set up.
        assertTrue(server.take("/user/vipCard/list") != null);

        click(card.findViewById(R.id.lay_service_type));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming starts the form and finishes the card screen instead of asking for a code.
        click(dialog.findViewById(R.id.tv_positive));
        assertEquals(NameAuthActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
        assertTrue(card.isFinishing());
    }
}
