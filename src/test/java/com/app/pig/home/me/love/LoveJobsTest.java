/*
 * Checks the liked-videos screen, which loads two liked videos: v1 is released and v2 is not.
 * Tapping v1 loads its detail and starts VideoActivity. Tapping v2 shows a confirm dialog whose
 * positive button sends an unlike for it, after which the list loads again with one entry.
 */
package com.app.pig.home.me.love;

import static com.app.pig.AppHarness.ok;
import static com.app.pig.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.app.library.http.interceptor.Attribute;
import com.app.pig.AppHarness;
import com.app.pig.common.storage.recommend.bean.Recommend;
import com.app.pig.home.video.client.VideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The liked videos (MyLove); a released one plays, a removed one is offered for removal.
 */
@RunWith(RobolectricTestRunner.class)
public class LoveJobsTest {

    private AppHarness server;

    @Before
    public void setUp() throws Exception {
        Attribute.token = "tok";
        Attribute.isTimeOut = false;
        // Each of the list and detail paths gets two replies. The test expects the second likeList
        // reply, holding only v1, on the reload after the unlike, and the second detail reply, for
        // v2, on the second tap.
        server = new AppHarness()
                .reply("/center/videoInfo/likeList", ok("{\"records\":[{\"id\":\"v1\",\"releaseStatus\":1,\"markLike\":true,"
                        + "\"likeCount\":3},{\"id\":\"v2\",\"releaseStatus\":0,\"markLike\":true,\"likeCount\":1}]}"),
                        ok("{\"records\":[{\"id\":\"v1\",\"releaseStatus\":1,\"markLike\":true,\"likeCount\":3}]}"))
                .reply("/center/videoInfo/detail", ok("{\"id\":\"v1\",\"releaseStatus\":1,\"videoUrl\":\"http://media.example/v1.mp4\"}"),
                        ok("{\"id\":\"v2\",\"releaseStatus\":0,\"markLike\":true,\"likeCount\":1}"))
                .reply("/center/videoLike/dislike", ok("null"));
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void likedVideosPlayAndARemovedOneIsDroppedWithAnUnlike() throws Exception {
        LoveActivity love = Robolectric.buildActivity(LoveActivity.class).setup().get();
        // Waits until both liked videos from the first likeList reply are in the adapter.
        waitFor(() -> love.getAdapter().getItemCount() == 2);

        love.getAdapter().getOnItemClickListener().onItemClick(love.getAdapter(), null, 0);
        // A one-element array lets the lambda store the started intent, because captured locals
        // must be effectively final.
        Intent[] opened = new Intent[1];
        // The activity is started only after the detail reply arrives, so the started intent is
        // polled for.
        waitFor(() -> (opened[0] = shadowOf(love).getNextStartedActivity()) != null);
        assertEquals(VideoActivity.class.getName(), opened[0].getComponent().getClassName());

        love.getAdapter().getOnItemClickListener().onItemClick(love.getAdapter(), null, 1);
        // releaseStatus 0 in v2's detail leads to a dialog instead of playback; the wait covers
        // the detail request before the dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !server.sent("/center/videoLike/dislike").isEmpty());
        // The unlike body names the removed video's id.
        assertTrue(server.sent("/center/videoLike/dislike").get(0).contains("v2"));
        waitFor(() -> love.getAdapter().getItemCount() == 1);
        // After the reload, only v1 remains.
        assertEquals("v1", ((Recommend) love.getAdapter().getData().get(0)).id);
    }
}
