/*
 * Drives EditVideoActivity under Robolectric from an intent carrying a recorded VideoInfo and
 * checks what tapping next does. In the success case a small source file is written to the cache
 * dir, a duration and a frame are registered for the editor's output path with
 * ShadowMediaMetadataRetriever, and a LiveEventBus observer with an always-resumed owner collects
 * what is posted under KEY_EVENT_VIDEO_INFO. After the click the test pumps the main looper until
 * the activity finishes, then checks that one VideoInfo arrived with the output path, the
 * duration, a cover file and the original tag, and that the result is RESULT_OK. When the source
 * file does not exist, the editor must show a toast naming it, stay open and enable next again.
 */
package com.app.video.activity;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.Observer;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.app.video.R;
import com.app.video.bean.VideoInfo;
import com.app.video.widget.EditVideoView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor generates the video and hands its VideoInfo on through KEY_EVENT_VIDEO_INFO.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditVideoActivityTest {

    /**
     * The tag "draft" is checked at the end to show that fields the editor does not set are
     * carried through.
     */
    private static VideoInfo recorded(File file) {
        VideoInfo info = new VideoInfo();
        info.filePath = file.getAbsolutePath();
        // Matches the 20000 ms registered for the output path, so the duration check holds whether
        // the editor keeps this value or reads the generated file.
        info.fileDuration = 20_000;
        info.tag = "draft";
        return info;
    }

    /** The video is written on a worker thread; waits for the editor to close. */
    private static void awaitFinishing(Activity activity) throws InterruptedException {
        // Up to 100 rounds of 20 ms, about two seconds; each round runs the main looper so results
        // posted back from the worker are handled.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle runs tasks queued in the same round that set finishing, before the
        // assertions read their effects.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void handsTheEditedVideoOnToPublishing() throws Exception {
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "recorded.mp4");
        // try-with-resources closes the stream before the editor opens the file.
        try (FileOutputStream out = new FileOutputStream(source)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        final List<VideoInfo> handedOn = new ArrayList<>();
        // Registered before the activity is built so the post is not missed; LiveData delivers
        // only to owners at least started, hence the resumed owner.
        LiveEventBus.get(EditVideoActivity.KEY_EVENT_VIDEO_INFO, VideoInfo.class).observe(new Resumed(), new Observer<VideoInfo>() {
            @Override
            public void onChanged(@Nullable VideoInfo videoInfo) {
                handedOn.add(videoInfo);
            }
        });
        EditVideoActivity activity = Robolectric.buildActivity(EditVideoActivity.class,
                EditVideoActivity.newIntent(RuntimeEnvironment.getApplication(), recorded(source))).setup().get();
        // Read before the click so the retriever data below is registered under exactly the path
        // the editor writes.
        String output = ((EditVideoView) activity.findViewById(R.id.edit_video_view)).getGenerateVideoPath();
        // Robolectric's retriever returns only what is registered for a path, so the output gets a
        // 20000 ms duration and a 72x128 first frame here.
        ShadowMediaMetadataRetriever.addMetadata(output, MediaMetadataRetriever.METADATA_KEY_DURATION, "20000");
        ShadowMediaMetadataRetriever.addFrame(output, 0, Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888));

        activity.findViewById(R.id.tv_next).performClick();
        awaitFinishing(activity);

        // Exactly one event: the editor posts once per click.
        assertEquals(1, handedOn.size());
        VideoInfo info = handedOn.get(0);
        assertEquals(output, info.filePath);
        assertEquals(20_000, info.fileDuration);
        assertTrue(new File(info.coverPath).isFile());
        assertEquals("draft", info.tag);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void staysOpenWhenTheVideoCannotBeGenerated() throws Exception {
        // This file is never created, so generating must fail.
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.mp4");
        EditVideoActivity activity = Robolectric.buildActivity(EditVideoActivity.class,
                EditVideoActivity.newIntent(RuntimeEnvironment.getApplication(), recorded(missing))).setup().get();

        activity.findViewById(R.id.tv_next).performClick();
        // Waits, up to about two seconds, until any toast has been shown.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertTrue(ShadowToast.getTextOfLatestToast().contains("gone.mp4"));
        assertFalse(activity.isFinishing());
        // Next must be enabled again after the failure so the user can retry.
        assertTrue(activity.findViewById(R.id.tv_next).isEnabled());
    }

    /** An observer's owner that stays resumed. */
    private static class Resumed implements LifecycleOwner {
        /**
         * A LifecycleRegistry starts INITIALIZED; ON_RESUME in the constructor moves it to
         * RESUMED, so observers attached later are active at once.
         */
        private final LifecycleRegistry registry = new LifecycleRegistry(this);

        Resumed() {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }
}
