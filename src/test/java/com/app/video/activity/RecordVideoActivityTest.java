/*
 * Drives RecordVideoActivity under Robolectric by tapping its record button and moving the paused
 * main looper's clock, then checks the recorded parts, the 15-second minimum, the 60-second
 * maximum and the failure path. Each test starts from a freshly set-up activity, and tearDown
 * deletes every part through TXUGCRecord.getInstance, whose shared recorder would otherwise carry
 * parts into the next test. Recorded time passes only through idle, which advances the looper
 * clock so timers fire without real waiting. Completing hands work to a worker thread, so
 * awaitStartedActivity mixes looper idling with real sleeps until the editor's intent appears.
 */
package com.app.video.activity;

import android.app.Application;
import android.content.Intent;
import android.media.MediaFormat;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.app.video.R;
import com.app.video.bean.VideoInfo;
import com.app.video.widget.RecordVideoView;
import com.tencent.ugc.TXUGCRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recording on the stand-in camera: parts between the 15 s minimum and the 60 s maximum, then the
 * video goes on to editing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordVideoActivityTest {

    private RecordVideoActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(RecordVideoActivity.class).setup().get();
        // idle(0) runs tasks queued during setup without moving the clock.
        idle(0);
    }

    @After
    public void tearDown() {
        TXUGCRecord.getInstance(RuntimeEnvironment.getApplication()).getPartsManager().deleteAllParts();
    }

    private void idle(long ms) {
        // Advances the looper clock by ms and runs every task due by then, so 10_000 acts as ten
        // seconds at once.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
    }

    /** The copy or merge runs on a worker thread; waits for the editor to be started. */
    private Intent awaitStartedActivity() throws InterruptedException {
        // Up to 100 rounds of a 10 ms idle and a 50 ms real sleep, about six seconds; the sleep
        // lets the worker progress and the idle delivers what it posts back.
        for (int i = 0; i < 100; i++) {
            idle(10);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) return intent;
            Thread.sleep(50);
        }
        // null means no activity was started within the wait.
        return null;
    }

    private static void assertHandedToEditing(Intent intent) {
        assertNotNull(intent);
        assertEquals(EditVideoActivity.class.getName(), intent.getComponent().getClassName());
        VideoInfo info = (VideoInfo) intent.getSerializableExtra(EditVideoActivity.KEY_VIDEO_INFO);
        // Both files must exist on disk, not merely be named.
        assertTrue(new File(info.filePath).isFile());
        assertTrue(new File(info.coverPath).isFile());
    }

    @Test
    public void recordsTwoPartsAndHandsTheJoinedVideoToEditing() throws Exception {
        RecordVideoView recorder = activity.findViewById(R.id.record_video_view);
        tap(R.id.circleView);       // start
        // 10 s, then 6 s after resuming, gives 16 s over two parts, past the 15 s minimum.
        idle(10_000);
        tap(R.id.circleView);       // pause
        tap(R.id.circleView);       // resume
        idle(6_000);
        tap(R.id.circleView);       // pause
        assertEquals(2, recorder.getPartsPathList().size());
        assertTrue(recorder.getDuration() >= 16_000);
        // the stand-in camera writes no media: the parts' samples are given to the platform reader
        for (String part : recorder.getPartsPathList()) {
            // Each part is registered as one AVC track of 320x240 holding a single sample, so
            // reading the parts finds a video track.
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(part),
                    MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 320, 240), new byte[]{0, 0, 0, 1, 9});
        }

        tap(R.id.iv_complete);
        assertHandedToEditing(awaitStartedActivity());
    }

    @Test
    public void stopsByItselfAtTheMaximumOf60Seconds() throws Exception {
        tap(R.id.circleView);
        // 61 s of looper time passes the 60 s limit, so recording must stop and hand over without
        // tapping complete.
        idle(61_000);

        // The timer reads 60s, not 61s: counting stops at the limit.
        assertEquals("60s", ((AppCompatTextView) activity.findViewById(R.id.tv_time)).getText().toString());
        assertHandedToEditing(awaitStartedActivity());
    }

    @Test
    public void keepsARecordingShorterThan15SecondsOpen() throws Exception {
        RecordVideoView recorder = activity.findViewById(R.id.record_video_view);
        tap(R.id.circleView);
        // 10 s is under the minimum, so completing must be refused with the minimum-duration
        // toast.
        idle(10_000);
        tap(R.id.iv_complete);
        idle(100);

        assertEquals("录制时长不能少于15秒", ShadowToast.getTextOfLatestToast());
        // The part is kept after the refusal, so recording can go on.
        assertEquals(1, recorder.getPartsPathList().size());
        // Nothing is expected to start, so the short check is used instead of the six-second wait.
        assertNull(awaitStartedActivityQuickly());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_complete).getVisibility());
    }

    @Test
    public void saysSoWhenTheRecordingCannotBeSaved() throws Exception {
        RecordVideoView recorder = activity.findViewById(R.id.record_video_view);
        tap(R.id.circleView);
        // 16 s passes the minimum, so the failure can come only from saving.
        idle(16_000);
        tap(R.id.iv_complete);
        // the part is lost before it is copied, as when storage fails
        for (String part : recorder.getPartsPathList()) new File(part).delete();

        // Waits the full six seconds or so, expects no editor, and the save-failure toast must be
        // the latest one.
        assertNull(awaitStartedActivity());
        assertEquals("录制失败->视频保存失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Runs only the main looper for 100 ms and does not wait on worker threads.
     */
    private Intent awaitStartedActivityQuickly() {
        idle(100);
        return shadowOf(activity).getNextStartedActivity();
    }
}
