/*
 * Launches MainActivity under Robolectric against AppHarness, which answers requests with the
 * replies registered per path and records what was sent. Each test reaches the video tab through
 * the bottom bar, finds the HomeFragment and its child pages, then checks both the request bodies
 * (via take, sent and has) and what the pages hold. Static login state and first-run flags are
 * reset before each test, and every launched activity is torn down afterwards.
 */
package com.app.pig.home.video;

import static com.app.pig.AppHarness.click;
import static com.app.pig.AppHarness.has;
import static com.app.pig.AppHarness.idle;
import static com.app.pig.AppHarness.ok;
import static com.app.pig.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.app.library.http.interceptor.Attribute;
import com.app.litepal.bean.AuthInfo;
import com.app.litepal.manager.AuthInfoManager;
import com.app.navbar.BottomBar;
import com.app.pig.AppHarness;
import com.app.pig.MainActivity;
import com.app.pig.R;
import com.app.pig.home.me.login.LoginActivity;
import com.app.pig.navigation.StartPageModel;
import com.app.pig.protocol.ProtocolModel;
import com.app.player.code.view.widget.RedHeartView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Job: the video tab's store, recommended and followed lists (the last one needing a login), the
 * double-tap like counted once within 3 s, and the first-use lead overlay shown once.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTabJobsTest {

    /**
     * %s is the video id: "7" feeds the recommended page and "8" the followed page; likeCount 5
     * with markLike false is why a single counted like must show "6".
     */
    private static final String VIDEO = "{\"id\":\"%s\",\"uid\":\"u1\",\"merchantId\":\"3\",\"merchantName\":\"小店\","
            + "\"description\":\"好吃\",\"likeCount\":5,\"forwardCount\":2,\"markLike\":false,\"markFoucs\":false,"
            + "\"videoUrl\":\"http://media.example/v.mp4\",\"picUrl\":\"http://media.example/c.jpg\"}";

    private AppHarness server;
    /**
     * Holds every MainActivity that openVideoTab builds, including the second one in the
     * lead-overlay test, so tearDown can shut them all down.
     */
    private final List<ActivityController<MainActivity>> launched = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // These fields are static and outlive a test, so each run starts signed out (token null)
        // and with isTimeOut false for the login test to wait on.
        Attribute.token = null;
        Attribute.isTimeOut = false;
        // Both status records are set to true before any launch, so no test depends on what an
        // earlier run stored.
        StartPageModel.recordStatus(RuntimeEnvironment.getApplication(), true);
        ProtocolModel.recordStatus(RuntimeEnvironment.getApplication(), true);
        AppHarness.locationOff();
        // Replies are registered before launch so the tab's first loads already find them;
        // signedIn and the like test add more later.
        server = new AppHarness()
                .reply("/center/videoInfo/recommend", ok(String.format(VIDEO, "7")))
                .reply("/user/merchant/list", ok("{\"records\":[{\"merchantId\":9,\"name\":\"小猪餐厅\",\"distance\":\"1.2\"}]}"))
                .reply("/center/userFollow/getListFollowVideo", ok("{\"records\":[" + String.format(VIDEO, "8") + "]}"));
    }

    @After
    public void tearDown() throws Exception {
        // Runs pause, stop and destroy in lifecycle order for each launched activity.
        for (ActivityController<MainActivity> controller : launched) controller.pause().stop().destroy();
        server.close();
    }

    /** A stored token the backend accepts. */
    private void signedIn() {
        // Saving an AuthInfo with a token is what signs the app in; the verify reply returns uid
        // u1, the same uid the videos carry.
        AuthInfo authInfo = new AuthInfo();
        authInfo.token = "tok";
        AuthInfoManager.saveOrUpdate(authInfo);
        server.reply("/auth/user/verify", ok("{\"userId\":\"u1\"}"))
                .reply("/user/info/personal", ok("{\"telPhone\":\"13900000001\",\"nickName\":\"pig\"}"));
    }

    /** Starts the app and taps the video tab. */
    private HomeFragment openVideoTab() throws Exception {
        // setup() takes the activity through create, start and resume.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        launched.add(main);
        idle();
        // Every launch sends a verify request, signed in or not, and it is taken here before the
        // tab is tapped.
        server.take("/auth/user/verify");
        ((BottomBar) main.get().findViewById(R.id.bottomBar)).getTabAtPosition(1).performClick();
        idle();
        // Returns the first HomeFragment attached to the activity; reaching the end means the tab
        // never attached one and fails the test.
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) return (HomeFragment) f;
        }
        throw new AssertionError("no video tab");
    }

    /**
     * Searches only the HomeFragment's child fragments and returns the first instance of the
     * requested type, or null when no such page is attached.
     */
    private static <T extends Fragment> T tab(HomeFragment home, Class<T> type) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    @Test
    public void videoTabShowsRecommendedStoreAndFollowedLists() throws Exception {
        signedIn();
        HomeFragment home = openVideoTab();
        // The home pager opens on page 1, the recommended list; page 0 holds stores and page 2 the
        // followed list.
        assertEquals(1, home.viewPager.getCurrentItem());
        VideoFragment videos = tab(home, VideoFragment.class);
        // The recommend request carries a deviceId field even when signed in.
        assertTrue(AppHarness.body(server.take("/center/videoInfo/recommend")).contains("\"deviceId\""));
        waitFor(() -> videos.getVideoMap().get("7") != null);
        assertNotNull(videos.getVideoMap().get("7"));

        // the store list is loaded along with the tab's pages
        home.tabLayout.getTabAt(0).select();
        StoreFragment store = tab(home, StoreFragment.class);
        waitFor(() -> store.getAdapter().getItemCount() == 1);
        String stores = server.sent("/user/merchant/list").get(0);
        // Stores are requested from pageNo 1 with pageSize 20 and a latitude field, even though
        // location is switched off in setUp.
        assertTrue(stores, has(stores, "pageNo", "1") && has(stores, "pageSize", "20") && stores.contains("\"latitude\""));
        assertEquals("小猪餐厅", ((com.app.pig.home.video.adapter.StoreAdapter.ViewData) store.getAdapter().getItem(0)).name);

        home.tabLayout.getTabAt(2).select();
        idle();
        // The followed list is fetched only once tab 2 is selected, and its paging differs from
        // the store list: pageNo 0 with pageSize 1.
        String follows = AppHarness.body(server.take("/center/userFollow/getListFollowVideo"));
        assertTrue(follows, has(follows, "pageNo", "0") && has(follows, "pageSize", "1"));
        FavoriteFragment favorite = tab(home, FavoriteFragment.class);
        waitFor(() -> favorite.getVideoMap().get("8") != null);
        // a followed merchant's video is marked followed
        assertTrue(favorite.getVideoMap().get("8").merchantInfo.markCollect);
    }

    @Test
    public void followedListAsksForALoginWhenNotSignedIn() throws Exception {
        HomeFragment home = openVideoTab();
        // With no stored token the app sets isTimeOut itself; the test waits for that before
        // opening the followed tab.
        waitFor(() -> Attribute.isTimeOut);
        assertTrue(Attribute.isTimeOut);
        home.tabLayout.getTabAt(2).select();
        idle();
        FavoriteFragment favorite = tab(home, FavoriteFragment.class);
        View login = favorite.getLayVessel().findViewById(R.id.tv_login);
        assertNotNull(login);
        // Signed out, the followed page shows a login prompt and sends no list request at all.
        assertTrue(server.sent("/center/userFollow/getListFollowVideo").isEmpty());
        login.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(favorite.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    /** A double tap on the video's heart area. */
    private static void doubleTap(RedHeartView heart) {
        // Each row is {downTime, eventTime, action}: two presses 60 ms apart, each lasting 10 ms,
        // all at (50, 50) with no meta state.
        long t = SystemClock.uptimeMillis();
        long[][] steps = {{t, t, MotionEvent.ACTION_DOWN}, {t, t + 10, MotionEvent.ACTION_UP},
                {t + 60, t + 60, MotionEvent.ACTION_DOWN}, {t + 60, t + 70, MotionEvent.ACTION_UP}};
        for (long[] s : steps) {
            MotionEvent e = MotionEvent.obtain(s[0], s[1], (int) s[2], 50, 50, 0);
            heart.onTouchEvent(e);
            // Events come from MotionEvent's pool, so each is returned once the view has handled
            // it.
            e.recycle();
        }
    }

    @Test
    public void doubleTapLikesAreCountedOnceWithinThreeSeconds() throws Exception {
        signedIn();
        HomeFragment home = openVideoTab();
        VideoFragment videos = tab(home, VideoFragment.class);
        waitFor(() -> videos.getVideoMap().get("7") != null);
        RedHeartView heart = videos.getVideoMap().get("7").contentLayout.findViewById(R.id.red_heart_view);
        // The like reply is registered only here, after the video has loaded.
        server.reply("/center/videoLike/like", ok("null"));

        // just shown: too soon after the video came up
        doubleTap(heart);
        // Advances the main looper clock by 3 s, running any callbacks that fall due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        doubleTap(heart);
        // Two double taps after the wait still produce one request: 5 becomes "6", not "7".
        doubleTap(heart);
        assertTrue(AppHarness.body(server.take("/center/videoLike/like")).contains("\"videoId\":\"7\""));
        waitFor(() -> videos.getVideoMap().get("7").merchantInfo.markLike);
        assertEquals(1, server.sent("/center/videoLike/like").size());
        assertEquals("6", videos.getVideoMap().get("7").merchantInfo.likeNum);
    }

    @Test
    public void leadOverlayShowsOnlyOnFirstUse() throws Exception {
        HomeFragment first = openVideoTab();
        // On first use layIntercept is visible; clicking layLead hides it.
        assertEquals(View.VISIBLE, first.layIntercept.getVisibility());
        click(first.layLead);
        assertEquals(View.GONE, first.layIntercept.getVisibility());

        // A second MainActivity in the same test still shows it hidden, so the choice outlives the
        // activity that made it.
        HomeFragment again = openVideoTab();
        assertEquals(View.GONE, again.layIntercept.getVisibility());
    }
}
