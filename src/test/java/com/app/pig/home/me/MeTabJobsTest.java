/*
 * Starts the main activity as on a fresh launch, with the start page and protocol statuses already
 * recorded and the harness answering the verify, personal-info and banner calls. The test selects
 * the fifth tab and finds the me fragment among the support fragments. It waits for the nickname
 * from the personal-info reply, then clicks the me rows and reads each started activity from the
 * shadow. Between two clicks on the real-name row the cached user's auth flag is changed, and the
 * target page changes with it without any new request.
 */
package com.app.pig.home.me;

import static com.app.pig.AppHarness.click;
import static com.app.pig.AppHarness.ok;
import static com.app.pig.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.app.library.http.interceptor.Attribute;
import com.app.litepal.bean.UserInfo;
import com.app.navbar.BottomBar;
import com.app.pig.AppHarness;
import com.app.pig.MainActivity;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.home.me.center.NameAuthActivity;
import com.app.pig.home.me.center.NameAuthResultActivity;
import com.app.pig.home.me.coupons.CouponsActivity;
import com.app.pig.home.me.wallet.MyWalletActivity;
import com.app.pig.navigation.StartPageModel;
import com.app.pig.protocol.ProtocolModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * From the app's start: the "me" tab shows the user and leads to the real-name check (the result
 * page for a certified user, the form otherwise), the wallet and the coupons.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabJobsTest {

    private AppHarness server;
    /**
     * Kept in a field so tearDown can take the activity through pause, stop and destroy; it stays
     * null if a test fails before building it.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        Attribute.token = null;
        Attribute.isTimeOut = false;
        server = new AppHarness()
                .reply("/auth/user/verify", ok("{\"userId\":\"1\"}"))
                .reply("/user/info/personal", ok("{\"nickName\":\"小猪\",\"isAccountAuth\":1,\"vipLevel\":0}"))
                .reply("/user/base/getAdBanner/", ok("[]"));
        Application app = RuntimeEnvironment.getApplication();
        // Both statuses are written before the main activity is built, so they are in place when
        // it starts.
        StartPageModel.recordStatus(app, true);
        ProtocolModel.recordStatus(app, true);
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) controller.pause().stop().destroy();
        server.close();
    }

    @Test
    public void theMeTabShowsTheUserAndOpensTheRealNamePagesByStatus() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        BottomBar bar = main.findViewById(R.id.bottomBar);
        // The tab is found by its id instead of by position, so the loop still selects the
        // fifth-tab id if the order of tabs changes.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getTabAtPosition(i).getId() == R.id.tab_five) bar.selectTabAtPosition(i);
        }
        // Lets the tab switch run on the main looper before the fragment list is read.
        AppHarness.idle();
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // If no me fragment is attached, me stays null and the wait below fails.
            if (f instanceof MeFragment) shown = f;
        }
        final MeFragment me = (MeFragment) shown;
        // Waits for both the fragment view and the nickname; the reply's vipLevel 0 is what gives
        // the open label asserted next.
        waitFor(() -> me.getView() != null && "小猪".contentEquals(((TextView) me.getView().findViewById(R.id.tv_nick_name)).getText()));
        assertEquals("立即开通", ((TextView) me.getView().findViewById(R.id.tv_vip_level)).getText().toString());
        // drop what the start itself opened (the permission request)
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }

        click(me.getView().findViewById(R.id.lay_me_name_attestation));
        // The reply's isAccountAuth 1, now in the cache, sends this click to the result page.
        assertEquals(NameAuthResultActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        UserInfo user = CacheInfo.getUserInfo();
        // Setting the cached flag to 0 is enough to send the next click to the form.
        user.isAccountAuth = 0;
        CacheInfo.setUserInfo(user);
        click(me.getView().findViewById(R.id.lay_me_name_attestation));
        assertEquals(NameAuthActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(me.getView().findViewById(R.id.lay_me_wallet));
        assertEquals(MyWalletActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(me.getView().findViewById(R.id.lay_me_coupons));
        assertEquals(CouponsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
