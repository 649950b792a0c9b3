/*
 * Checks MainActivity's bottom bar. Each tab position shows exactly one fragment in
 * fragmentContainer, the fragment is kept and reused when its tab is chosen again, and every
 * switch posts a video PAUSE on the LiveEventBus first. select() clicks a tab and checks that
 * event, and shown() finds the visible fragment, so the tests pair the two. One test runs the
 * session chain so that a tab config reply turns the fourth tab into the game page.
 */
package com.app.pig;

import static com.app.pig.AppHarness.idle;
import static com.app.pig.AppHarness.ok;
import static com.app.pig.AppHarness.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.app.navbar.BottomBar;
import com.app.navbar.BottomBarTab;
import com.app.pig.common.notify.EventKey;
import com.app.pig.common.notify.VideoNotify;
import com.app.pig.common.storage.tab.bean.Sensitive;
import com.app.pig.home.game.GameFragment;
import com.app.pig.home.grass.GrassFragment;
import com.app.pig.home.me.MeFragment;
import com.app.pig.home.message.MessageFragment;
import com.app.pig.home.scan.ScanFragment;
import com.app.pig.home.video.HomeFragment;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's five tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    /**
     * Stays null if a test fails before assigning it, which is why tearDown checks for null.
     */
    private AppHarness app;

    @After
    public void tearDown() throws Exception {
        if (app != null) {
            app.close();
        }
    }

    /** Clicks the tab and checks that the switch sent the video pause event first. */
    private static void select(BottomBar bar, int position, List<VideoNotify.Status> events) {
        // The event count before the click marks where this switch's events begin; the first new
        // one must be PAUSE.
        int before = events.size();
        bar.getTabAtPosition(position).performClick();
        // Runs the posted tab switch and the event delivery before the checks.
        idle();
        assertTrue(events.size() > before);
        assertEquals(VideoNotify.Status.PAUSE, events.get(before));
    }

    /** The one tab fragment not hidden. */
    private static Fragment shown(MainActivity home) {
        Fragment shown = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            // Only fragments in the tab container count; assertEquals(null, shown) fails if two of
            // them are visible at once.
            if (fragment.isAdded() && !fragment.isHidden() && fragment.getId() == R.id.fragmentContainer) {
                assertEquals(null, shown);
                shown = fragment;
            }
        }
        return shown;
    }

    @Test
    public void eachTabShowsItsFragmentAndKeepsItAndSwitchingPausesTheVideo() throws Exception {
        app = new AppHarness(null);
        MainActivity home = app.launch();
        List<VideoNotify.Status> events = new ArrayList<>();
        // Observes with home's lifecycle and records every status in order.
        LiveEventBus.get(EventKey.KEY_EVENT_VIDEO_RESULT, VideoNotify.Status.class).observe(home, events::add);
        BottomBar bar = home.findViewById(R.id.bottomBar);
        Fragment first = shown(home);
        assertTrue(first instanceof GrassFragment);

        // Expected fragments for positions 1 to 4; position 0, the grass page, is already showing
        // at start.
        Class<?>[] types = {HomeFragment.class, ScanFragment.class, MessageFragment.class, MeFragment.class};
        Fragment[] fragments = new Fragment[types.length];
        for (int i = 0; i < types.length; i++) {
            select(bar, i + 1, events);
            fragments[i] = shown(home);
            assertTrue(String.valueOf(fragments[i]), types[i].isInstance(fragments[i]));
        }
        select(bar, 0, events);
        // assertSame proves the earlier fragment instance was kept rather than created again.
        assertSame(first, shown(home));
        select(bar, 3, events);
        // fragments[i] holds position i + 1, so position 3 maps to fragments[2].
        assertSame(fragments[2], shown(home));
    }

    @Test
    public void aRecreatedMainScreenShowsOnlyTheSelectedTabPage() throws Exception {
        app = new AppHarness(null);
        // Built directly rather than through app.launch so that the test can call recreate(); the
        // finally block below tears it down.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            idle();
            ((BottomBar) controller.get().findViewById(R.id.bottomBar)).getTabAtPosition(4).performClick();
            idle();
            controller.recreate();
            idle();
            // After recreation, shown() must find exactly one visible fragment, and it is the
            // grass page, not the tab clicked at position 4.
            assertTrue(shown(controller.get()) instanceof GrassFragment);
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theTabConfigMakesTheFourthTabTheGamePage() throws Exception {
        // isShow 0 is the flag that, per onlyFlagZeroMeansTheGamePage, selects the game page.
        app = new AppHarness("tok-old").signedIn()
                .reply("/auth/user/refreshToken", ok("\"tok-new\""))
                .reply("/user/base/getLatestVersion", ok("{\"versionNo\":9,\"status\":3}"))
                .reply("/user/info/getSensitiveConfig", ok("{\"isShow\":0}"));
        MainActivity home = app.launch();
        app.take("/auth/user/verify");
        app.timing();
        app.take("/user/info/getSensitiveConfig");
        settle();
        BottomBarTab four = ((BottomBar) home.findViewById(R.id.bottomBar)).getTabAtPosition(3);
        // The tab's label is its child at index 1.
        assertEquals(home.getString(R.string.tab_six), ((TextView) four.getChildAt(1)).getText().toString());
        four.performClick();
        idle();
        assertTrue(shown(home) instanceof GameFragment);
    }

    @Test
    public void onlyFlagZeroMeansTheGamePage() {
        Sensitive sensitive = new Sensitive();
        // Only 0 maps to GAME; 1 and 7 both give MESSAGE, so any non-zero flag does.
        assertEquals(Sensitive.Type.GAME, sensitive.getType(0));
        assertEquals(Sensitive.Type.MESSAGE, sensitive.getType(1));
        assertEquals(Sensitive.Type.MESSAGE, sensitive.getType(7));
    }
}
