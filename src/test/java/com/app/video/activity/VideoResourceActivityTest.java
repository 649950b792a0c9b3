/*
 * Checks VideoResourceActivity against a content provider registered under the media authority,
 * which answers every query with three videos of 20,000, 14,999 and 15,000 ms. The list fills in
 * asynchronously, so the test polls the adapter until data arrives, then expects only the two
 * videos of at least 15 s, with c.mp4 first. Picking the first row must show the complete button,
 * and completing must start EditVideoActivity with the picked path, its duration and a cover file
 * made from the frame registered for that path.
 */
package com.app.video.activity;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.video.R;
import com.app.video.adapter.ResourceAdapter;
import com.app.video.bean.Resource;
import com.app.video.bean.VideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The picker lists the device's videos of 15 s or more and hands the picked one to editing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoResourceActivityTest {

    /** The device's media store, holding three videos. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * uri, selection and sort order are ignored; values land by column position, so the
         * activity's projection must name five columns in the order these values fill, file path
         * first and duration last.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/sdcard/DCIM/a.mp4", 720, 1280, 1_000_000L, 20_000L});
            // 14,999 ms is one millisecond under 15 s and must be left out; c.mp4 at exactly
            // 15,000 ms must be kept.
            cursor.addRow(new Object[]{"/sdcard/DCIM/b.mp4", 720, 1280, 800_000L, 14_999L});
            cursor.addRow(new Object[]{"/sdcard/DCIM/c.mp4", 1080, 1920, 2_000_000L, 15_000L});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void listsVideosOf15SecondsOrMoreAndHandsThePickedOneToEditing() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        VideoResourceActivity activity = Robolectric.buildActivity(VideoResourceActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        ResourceAdapter adapter = (ResourceAdapter) list.getAdapter();
        // Polls for up to about two seconds until the adapter holds data, then idles 100 ms more
        // for follow-up tasks.
        for (int i = 0; i < 100 && adapter.getData().isEmpty(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));

        List<Resource> shown = adapter.getData();
        assertEquals(2, shown.size());
        // The provider returns a.mp4 first, so this order shows the activity sorts the list
        // itself.
        assertEquals("/sdcard/DCIM/c.mp4", shown.get(0).getFilePath());
        assertEquals("/sdcard/DCIM/a.mp4", shown.get(1).getFilePath());

        // Registered before the click so the cover can be made from this frame.
        ShadowMediaMetadataRetriever.addFrame("/sdcard/DCIM/c.mp4", 0,
                Bitmap.createBitmap(108, 192, Bitmap.Config.ARGB_8888));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_complete).getVisibility());
        activity.findViewById(R.id.tv_complete).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditVideoActivity.class.getName(), intent.getComponent().getClassName());
        VideoInfo info = (VideoInfo) intent.getSerializableExtra(EditVideoActivity.KEY_VIDEO_INFO);
        assertEquals("/sdcard/DCIM/c.mp4", info.filePath);
        // 15,000 ms, the duration from c.mp4's row in the provider.
        assertEquals(15_000L, info.fileDuration);
        assertTrue(new File(info.coverPath).isFile());
    }
}
