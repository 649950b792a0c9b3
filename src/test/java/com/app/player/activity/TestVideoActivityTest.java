/*
 * Drives TestVideoActivity through its refresh, add and remove buttons and its playerView,
 * advancing the main looper after each step so posted work and player callbacks can run. It then
 * reads the play state of each PlayData in mSource and whether the holder's videoPlay icon shows.
 * mSource stays null until data is loaded, and every test begins on a new activity.
 */
package com.app.player.activity;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.app.player.R;
import com.app.player.code.adapter.PlayerHolder;
import com.app.player.code.bean.PlayData;
import com.app.player.code.enums.PlayStatus;
import com.app.player.code.notify.PlayerNotify;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The player's sample screen drives PlayerView / ControlView / LifeView / PlayView over the stand-in
 * Aliyun player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TestVideoActivityTest {

    private TestVideoActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(TestVideoActivity.class).setup().get();
    }

    /**
     * Moves the main looper clock forward by ms, running every task that falls due within that
     * span.
     */
    private void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private PlayData item(int position) {
        // Valid only after data has been loaded; before that mSource is null.
        return activity.mSource.getData().get(position);
    }

    @Test
    public void opensAndPlaysItsSampleList() {
        activity.findViewById(R.id.refresh_data).performClick();
        idle(1000);

        assertNotNull(activity.mSource);
        assertEquals(1, activity.mSource.getData().size());
        assertEquals(PlayStatus.STARTED, item(0).playStatus);
        // A started item has been played at least once; while it plays, the play icon is hidden.
        assertTrue(item(0).playTimes >= 1);
        assertEquals(View.GONE, activity.mSource.findHolder(0).videoPlay.getVisibility());
        // With only one item there is nothing after it, so the last-item toast is shown.
        assertEquals("已经是最后一项", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removeBeforeAnyVideoDoesNothing() {
        activity.findViewById(R.id.remove_data).performClick();
        idle(100);

        // mSource is still null, so remove had no list to act on and did not create one.
        assertNull(activity.mSource);
    }

    @Test
    public void pausesOnTheAppsPauseEventAndResumesOnATap() {
        activity.findViewById(R.id.refresh_data).performClick();
        idle(1000);

        // A PAUSE notification pauses the playing item and shows its play icon; a tap on the item
        // resumes it and hides the icon again.
        PlayerNotify.sendNotify(PlayerNotify.Status.PAUSE);
        idle(100);
        PlayerHolder holder = activity.mSource.findHolder(0);
        assertEquals(PlayStatus.PAUSED, item(0).playStatus);
        assertEquals(View.VISIBLE, holder.videoPlay.getVisibility());

        holder.itemView.performClick();
        idle(100);
        assertEquals(PlayStatus.STARTED, item(0).playStatus);
        assertEquals(View.GONE, holder.videoPlay.getVisibility());
    }

    @Test
    public void reportsAnErrorForASourceItCannotOpen() {
        // Points at a file that does not exist; setNewData makes it item 0, and after a second of
        // looper time that item is in ERROR.
        PlayData missing = new PlayData(new File("missing-video.mp4").getAbsolutePath(), null);
        missing.id = "missing";
        activity.playerView.setNewData(missing, new View(activity));
        idle(1000);

        assertEquals(PlayStatus.ERROR, item(0).playStatus);
    }

    @Test
    public void feedPagesOneVideoAtATimeAndPlaysThePageItSettlesOn() {
        activity.findViewById(R.id.refresh_data).performClick();
        activity.findViewById(R.id.add_data).performClick();
        idle(1000);
        // Refresh loads one item and add appends a second, giving two.
        assertEquals(2, activity.mSource.getData().size());

        RecyclerView feed = findFeed(activity.playerView);
        feed.smoothScrollToPosition(1);
        // Reads as (i < 200 && still scrolling) || i < 5: at least five 16 ms frames, and at most
        // 200 (3.2 s) while the scroll goes on.
        for (int i = 0; i < 200 && feed.getScrollState() != RecyclerView.SCROLL_STATE_IDLE || i < 5; i++) {
            idle(16);
        }
        // The extra 500 ms lets the feed act on the page it settled on before the checks.
        idle(500);

        assertEquals(1, activity.mSource.getPlayPosition());
        assertEquals(PlayStatus.STARTED, item(1).playStatus);
        assertEquals(PlayStatus.PAUSED, item(0).playStatus);
    }

    /**
     * Depth-first search that returns the first RecyclerView under view, or null when none exists.
     */
    private static RecyclerView findFeed(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findFeed(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
