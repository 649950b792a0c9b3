/*
 * Feeds the grass tab's banner eleven entries, one per eventType plus an invalid goods id and an
 * unknown type, then taps each page and reads which activity it started. setUp stores a token that
 * the mock verify accepts, so MainActivity opens on the grass tab with a live session. openBanner
 * waits for the banner pages and the profile request before any tap. Setting Attribute.isTimeOut
 * to true later shows which targets need a session, since those open LoginActivity instead.
 */
package com.app.pig.home.grass;

import static com.app.pig.AppHarness.click;
import static com.app.pig.AppHarness.idle;
import static com.app.pig.AppHarness.ok;
import static com.app.pig.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.app.library.http.interceptor.Attribute;
import com.app.library.widget.webview.WebActivity;
import com.app.litepal.bean.AuthInfo;
import com.app.litepal.manager.AuthInfoManager;
import com.app.pig.AppHarness;
import com.app.pig.MainActivity;
import com.app.pig.R;
import com.app.pig.home.business.BusinessActivity;
import com.app.pig.home.mall.category.CategoryActivity;
import com.app.pig.home.mall.goods.GoodsDetailActivity;
import com.app.pig.home.me.card.MemberCardActivity;
import com.app.pig.home.me.login.LoginActivity;
import com.app.pig.home.me.share.ShareFriendsActivity;
import com.app.pig.home.me.tenants.TenantsBaseInfoActivity;
import com.app.pig.home.me.tenants.TenantsInfoStatusActivity;
import com.app.pig.home.me.workbench.WorkBenchActivity;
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
import org.robolectric.shadows.ShadowToast;

/**
 * A tap on the grass tab's banner opens the target its eventType names (BannerController.goToPage).
 */
@RunWith(RobolectricTestRunner.class)
public class BannerJobsTest {

    /**
     * Each array index is the pager position tapped below; index 2 has a non-numeric goods id, and
     * index 10 has an unknown eventType.
     */
    private static final String BANNERS = "["
            + "{\"name\":\"web\",\"eventType\":1,\"eventParam\":\"http://127.0.0.1/x\"},"
            + "{\"name\":\"goods\",\"eventType\":2,\"eventParam\":\"5\"},"
            + "{\"name\":\"bad\",\"eventType\":2,\"eventParam\":\"x\"},"
            + "{\"name\":\"shop\",\"eventType\":3,\"eventParam\":\"9\"},"
            + "{\"name\":\"shop2\",\"eventType\":4,\"eventParam\":\"9\"},"
            + "{\"name\":\"美食\",\"eventType\":5,\"eventParam\":\"6\"},"
            + "{\"name\":\"vip\",\"eventType\":6},"
            + "{\"name\":\"share\",\"eventType\":7},"
            + "{\"name\":\"tenants\",\"eventType\":8},"
            + "{\"name\":\"mini\",\"eventType\":10,\"eventParam\":\"a,gh_1\"},"
            + "{\"name\":\"other\",\"eventType\":99}]";

    private AppHarness server;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        // Resets static state left by other tests, so the session comes only from the stored
        // AuthInfo below.
        Attribute.token = null;
        Attribute.isTimeOut = false;
        StartPageModel.recordStatus(RuntimeEnvironment.getApplication(), true);
        ProtocolModel.recordStatus(RuntimeEnvironment.getApplication(), true);
        AppHarness.locationOff();
        server = new AppHarness()
                .reply("/user/base/getAdBanner/1", ok(BANNERS))
                .reply("/center/recommendList/getAllList/0", ok("[]"))
                .reply("/center/recommendList/videos", ok("{\"records\":[]}"))
                .reply("/auth/user/verify", ok("{\"userId\":\"u1\"}"))
                .reply("/user/info/personal", ok("{\"telPhone\":\"13900000001\"}"));
        // signed in: a stored token the backend accepts
        AuthInfo authInfo = new AuthInfo();
        authInfo.token = "tok";
        AuthInfoManager.saveOrUpdate(authInfo);
    }

    @After
    public void tearDown() throws Exception {
        Attribute.isTimeOut = false;
        // main is null if the test never reached openBanner.
        if (main != null) main.pause().stop().destroy();
        server.close();
    }

    private ViewPager openBanner() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        GrassFragment grass = (GrassFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        ViewPager pager = pager(grass.mHomeBanner);
        // 11 is the number of BANNERS entries; waiting for the profile request means the later
        // count of exactly one includes it.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 11
                && !server.sent("/user/info/personal").isEmpty());
        // Ten short sleeps, each followed by idle, let replies and main-looper work that arrive
        // after the wait condition finish before tapping.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            idle();
        }
        assertFalse(Attribute.isTimeOut);
        return pager;
    }

    /** Taps the banner page at the position; returns the screen it opened (null: none). */
    private String tap(ViewPager pager, int position) {
        // Cleared so getNextStartedActivity reports only what this tap starts; null means nothing
        // was started.
        shadowOf(main.get()).clearNextStartedActivities();
        click((View) pager.getAdapter().instantiateItem(pager, position));
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Depth-first search that returns the first ViewPager under view, or null.
     */
    private static ViewPager pager(View view) {
        if (view instanceof ViewPager) return (ViewPager) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager found = pager(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void eachEventTypeOpensItsTarget() throws Exception {
        ViewPager pager = openBanner();
        assertEquals(WebActivity.class.getName(), tap(pager, 0));
        assertEquals(GoodsDetailActivity.class.getName(), tap(pager, 1));
        assertNull(tap(pager, 2));
        // The non-numeric goods id starts nothing and shows this toast instead.
        assertEquals("商品ID有误", ShadowToast.getTextOfLatestToast());
        assertEquals(BusinessActivity.class.getName(), tap(pager, 3));
        assertEquals(BusinessActivity.class.getName(), tap(pager, 4));
        shadowOf(main.get()).clearNextStartedActivities();
        // Tapped inline so the intent's extra can be read; eventParam "6" arrives as int extra 6.
        click((View) pager.getAdapter().instantiateItem(pager, 5));
        Intent category = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(6, category.getIntExtra("KEY_CATEGORY_ID", 0));
        assertEquals(MemberCardActivity.class.getName(), tap(pager, 6));
        assertEquals(ShareFriendsActivity.class.getName(), tap(pager, 7));
        // Positions 9 (eventType 10) and 10 (eventType 99) start no activity; position 8 is
        // covered by the next test.
        assertNull(tap(pager, 9));
        assertNull(tap(pager, 10));

        Attribute.isTimeOut = true;
        assertEquals(LoginActivity.class.getName(), tap(pager, 6));
        assertEquals(LoginActivity.class.getName(), tap(pager, 8));
        // Still one profile request: while timed out, the tenants tap goes to login without
        // fetching the profile.
        assertEquals(1, server.sent("/user/info/personal").size());
    }

    @Test
    public void joiningAsAMerchantGoesByTheApplicationStatus() throws Exception {
        ViewPager pager = openBanner();
        // merchantStatus is the server's code: none -> the form, 1 -> opened (workbench), 0 -> under review
        String[][] cases = {{"-1", TenantsBaseInfoActivity.class.getName()},
                {"1", WorkBenchActivity.class.getName()},
                {"0", TenantsInfoStatusActivity.class.getName()}};
        for (String[] c : cases) {
            // The profile reply is replaced before each tap, because the position 8 tap fetches
            // the profile and chooses the screen from it.
            server.reply("/user/info/personal", ok("{\"telPhone\":\"13900000001\",\"merchantStatus\":" + c[0] + "}"));
            shadowOf(main.get()).clearNextStartedActivities();
            click((View) pager.getAdapter().instantiateItem(pager, 8));
            // A one-element array lets the polling lambda hand out the intent it found.
            Intent[] next = new Intent[1];
            waitFor(() -> (next[0] = shadowOf(main.get()).getNextStartedActivity()) != null);
            assertEquals(c[1], next[0].getComponent().getClassName());
        }
    }
}
