/*
 * Runs the app's session lifecycle against mock HTTP replies served through AppHarness. A launch
 * with a stored token sends a verify request. Each app.timing() call then runs a refresh, and only
 * a successful refresh goes on to the version request and then the tab config request. Assertions
 * read the static Attribute fields and the stored AuthInfo and UserInfo rows, which the app writes
 * asynchronously, so each test waits or settles before checking them. Every test builds its own
 * harness, and tearDown closes it.
 */
package com.app.pig;

import static com.app.pig.AppHarness.ok;
import static com.app.pig.AppHarness.settle;
import static com.app.pig.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.app.library.http.interceptor.Attribute;
import com.app.library.timing.TimingService;
import com.app.litepal.bean.UserInfo;
import com.app.litepal.manager.AuthInfoManager;
import com.app.litepal.manager.UserInfoManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The stored token is verified at start and refreshed by the timing event,
 * which goes on to the version check and the tab config.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    /**
     * Paths the mock backend answers; requests are fetched and counted by these.
     */
    private static final String VERIFY = "/auth/user/verify";
    private static final String REFRESH = "/auth/user/refreshToken";
    private static final String VERSION = "/user/base/getLatestVersion";
    private static final String TABS = "/user/info/getSensitiveConfig";

    private AppHarness app;

    @After
    public void tearDown() throws Exception {
        app.close();
    }

    /**
     * An HTTP 200 body that carries success false and code 401; on verify it ends the session,
     * while on refresh it only stops the chain.
     */
    private static MockResponse rejected() {
        return new MockResponse().setBody("{\"success\":false,\"code\":\"401\",\"errorMessage\":\"expired\"}");
    }

    @Test
    public void startVerifiesTheTokenAndTheTimingEventRefreshesItThenChecksVersionAndTabs() throws Exception {
        // No VERIFY or personal reply is set here, so the phone number checked below comes from
        // what signedIn() provides.
        app = new AppHarness("tok-old").signedIn()
                .reply(REFRESH, ok("\"tok-new\""))
                .reply(VERSION, ok("{\"versionNo\":9,\"status\":3}"))
                .reply(TABS, ok("{\"isShow\":1}"));
        app.launch();
        RecordedRequest verify = app.take(VERIFY);
        // The verify request carries the stored token as the token query parameter.
        assertEquals("tok-old", verify.getRequestUrl().queryParameter("token"));
        app.take("/user/info/personal");
        // Saving the profile is asynchronous, so the test waits for the stored user to show the
        // phone before it reads the started services.
        waitFor(() -> UserInfoManager.query() != null && "13900000001".equals(UserInfoManager.query().userPhone));
        List<String> services = new ArrayList<>();
        // getNextStartedService removes one intent per call and returns null once none remain, so
        // this loop collects every service started so far, in any order.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            services.add(next.getComponent().getClassName());
        }
        assertTrue(services.toString(), services.contains(TimingService.class.getName()));
        assertEquals("13900000001", UserInfoManager.query().userPhone);
        assertFalse(Attribute.isTimeOut);

        // A timing event refreshes with the old token as oldToken; the version and tab requests
        // come only after the new token arrives.
        app.timing();
        RecordedRequest refresh = app.take(REFRESH);
        assertEquals("tok-old", refresh.getRequestUrl().queryParameter("oldToken"));
        app.take(VERSION);
        RecordedRequest tabs = app.take(TABS);
        assertEquals("3", tabs.getRequestUrl().queryParameter("type"));
        // The refreshed token replaces both the in-memory value and the stored AuthInfo.
        assertEquals("tok-new", Attribute.token);
        assertEquals("tok-new", AuthInfoManager.query().token);
        // Lets pending main-looper work run, so an update dialog would already be showing here if
        // the reply called for one.
        settle();
        // status 3: no update dialog
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aRejectedTokenLogsOut() throws Exception {
        // There is no signedIn() here; a user row is saved by hand so the test can check that the
        // logout deletes it.
        app = new AppHarness("tok-old").reply(VERIFY, rejected());
        UserInfo user = new UserInfo();
        user.userId = "u1";
        UserInfoManager.saveOrUpdate(user);
        app.launch();
        app.take(VERIFY);
        // The assertions below expect the token and both stored rows to be cleared by the time the
        // flag turns true.
        waitFor(() -> Attribute.isTimeOut);
        assertTrue(Attribute.isTimeOut);
        assertNull(Attribute.token);
        assertNull(AuthInfoManager.query());
        assertNull(UserInfoManager.query());
    }

    @Test
    public void aServerErrorOrANetworkFailureKeepsTheSession() throws Exception {
        // An HTTP 500 fails at the transport level, unlike the 200-with-401 body of rejected(),
        // and must leave the session intact.
        app = new AppHarness("tok-old").reply(VERIFY, new MockResponse().setResponseCode(500));
        app.launch();
        app.take(VERIFY);
        settle();
        assertFalse(Attribute.isTimeOut);
        assertEquals("tok-old", Attribute.token);

        // The server can't be reached at all.
        app.server.shutdown();
        // With the server shut down, the second launch cannot connect, and the stored token must
        // survive.
        app.launch();
        settle();
        assertFalse(Attribute.isTimeOut);
        assertEquals("tok-old", AuthInfoManager.query().token);
    }

    @Test
    public void versionStatusTwoForcesTheUpdateAndOtherStatusesOfferIt() throws Exception {
        // The two VERSION replies are served one per request in this order, so the first timing
        // event sees status 2 and the second sees status 1.
        app = new AppHarness("tok-old").signedIn()
                .reply(REFRESH, ok("\"tok-new\""))
                .reply(VERSION, ok("{\"versionNo\":9,\"versionName\":\"2.0\",\"status\":2}"),
                        ok("{\"versionNo\":9,\"versionName\":\"2.0\",\"status\":1}"));
        app.launch();
        app.take(VERIFY);
        app.timing();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog forced = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(forced.isShowing());
        // A forced update cannot be cancelled and hides its negative button.
        assertFalse(shadowOf(forced).isCancelable());
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // Dismissed so that the next wait can tell a newly shown dialog from this one.
        forced.dismiss();

        app.timing();
        // getLatestDialog keeps returning the dismissed dialog until another one is shown, so the
        // test waits on identity.
        waitFor(() -> ShadowDialog.getLatestDialog() != forced);
        AlertDialog optional = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(optional.isShowing());
        assertTrue(shadowOf(optional).isCancelable());
        assertEquals(View.VISIBLE, optional.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void aFailedRefreshSkipsTheVersionCheck() throws Exception {
        app = new AppHarness("tok-old").signedIn()
                .reply(REFRESH, rejected());
        app.launch();
        app.take(VERIFY);
        app.timing();
        app.take(REFRESH);
        settle();
        // sent returns every recorded request for a path; an empty list means the chain stopped at
        // the refresh.
        assertTrue(app.sent(VERSION).isEmpty());
        assertEquals("tok-old", Attribute.token);
    }
}
