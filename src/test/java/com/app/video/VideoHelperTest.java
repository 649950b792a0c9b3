/*
 * Runs VideoHelper.uploadVideo under Robolectric against a temporary storage folder named through
 * the vod.dir system property, and checks the callbacks it reports to a PublishListener. The
 * listener records each call as a string in events, so a test can assert on both order and
 * arguments, and it keeps the VideoInfo handed to onSuccess in uploaded. Each test builds a video
 * and a cover file with a signature that expires relative to the current clock, calls uploadVideo,
 * and pumps the main looper until "finish" appears.
 */
package com.app.video;

import android.app.Application;
import android.net.Uri;
import android.util.Base64;

import com.app.video.bean.VideoInfo;
import com.app.video.listener.PublishListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * VideoHelper.uploadVideo sends the video and cover to the video cloud (its replacement keeps them in
 * a folder on this machine) and reports the file id and URLs, or the error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoHelperTest {

    /**
     * TemporaryFolder makes a fresh directory before each test and deletes it afterwards, so
     * stored uploads never carry over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * One entry per listener call, in call order, such as "start 100" or "error ..."; "finish"
     * marks the end of an upload.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Set only by onSuccess, so it stays null after a failed upload.
     */
    private VideoInfo uploaded;

    private final PublishListener listener = new PublishListener() {
        @Override
        public void onStart(int maxValue) {
            events.add("start " + maxValue);
        }

        @Override
        public void onProgress(int val) {
            events.add("progress " + val);
        }

        @Override
        public void onSuccess(VideoInfo data) {
            uploaded = data;
            events.add("success");
        }

        @Override
        public void onError(String errMsg) {
            events.add("error " + errMsg);
        }

        @Override
        public void onFinish() {
            events.add("finish");
        }
    };

    @Before
    public void setUp() throws Exception {
        // The property must be set before uploadVideo runs; tearDown clears it so nothing later
        // points at the deleted folder.
        System.setProperty("vod.dir", folder.newFolder("vod").getAbsolutePath());
    }

    @After
    public void tearDown() {
        System.clearProperty("vod.dir");
    }

    /** A signature as the app's server signs it: HMAC-SHA1 (20 bytes) then the signed query. */
    private static String signature(long expireTime) {
        String query = "secretId=AKIDtest&currentTimeStamp=1&expireTime=" + expireTime + "&random=7";
        byte[] original = query.getBytes(StandardCharsets.UTF_8);
        // The first 20 bytes are left zero and the query is copied in from offset 20, so a query
        // of n bytes gives an array of 20 + n.
        byte[] signed = new byte[20 + original.length];
        System.arraycopy(original, 0, signed, 20, original.length);
        return Base64.encodeToString(signed, Base64.NO_WRAP);
    }

    private VideoInfo video(String signature) throws Exception {
        VideoInfo data = new VideoInfo();
        // newFile refuses a name that already exists, so this helper can be called only once per
        // test.
        data.filePath = folder.newFile("clip.mp4").getAbsolutePath();
        // Five known bytes, so the success test can compare the stored copy byte for byte.
        Files.write(new File(data.filePath).toPath(), new byte[]{1, 2, 3, 4, 5});
        data.coverPath = folder.newFile("clip.jpg").getAbsolutePath();
        Files.write(new File(data.coverPath).toPath(), new byte[]{9, 9});
        data.signature = signature;
        return data;
    }

    private void awaitFinish() throws InterruptedException {
        // Up to 100 rounds of 20 ms, about two seconds, running queued main-looper tasks each
        // round; on timeout it returns quietly and the assertions fail.
        for (int i = 0; i < 100 && !events.contains("finish"); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void uploadsTheVideoAndReportsItsIdAndUrls() throws Exception {
        // Expiry one hour ahead in seconds: with 1000 s now, 1000 + 3600 gives 4600.
        VideoInfo data = video(signature(System.currentTimeMillis() / 1000 + 3600));

        VideoHelper.uploadVideo(RuntimeEnvironment.getApplication(), data, listener);
        awaitFinish();

        // Start reports a maximum of 100; the last three events must be full progress, success and
        // finish in that order, with any number of progress events before them.
        assertEquals("start 100", events.get(0));
        assertEquals("progress 100", events.get(events.size() - 3));
        assertEquals("success", events.get(events.size() - 2));
        assertEquals("finish", events.get(events.size() - 1));
        assertNotNull(uploaded.fileId);
        // fileUrl is read as a URI whose path is the stored file, and that path must contain the
        // file id.
        File stored = new File(Uri.parse(uploaded.fileUrl).getPath());
        assertTrue(stored.getPath().contains(uploaded.fileId));
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, Files.readAllBytes(stored.toPath()));
        assertTrue(new File(Uri.parse(uploaded.coverUrl).getPath()).isFile());
    }

    @Test
    public void reportsTheErrorForAnExpiredSignature() throws Exception {
        // Expiry 60 s in the past, so the signature is already expired when the upload starts.
        VideoInfo data = video(signature(System.currentTimeMillis() / 1000 - 60));

        VideoHelper.uploadVideo(RuntimeEnvironment.getApplication(), data, listener);
        awaitFinish();

        assertEquals("start 100", events.get(0));
        // The event itself is the failure message; the error must come right after start, with no
        // progress, and mention the expiry.
        assertTrue(events.get(1), events.get(1).startsWith("error") && events.get(1).contains("expired"));
        assertEquals("finish", events.get(2));
        // A failed upload must leave the caller's VideoInfo without a file id.
        assertEquals(null, data.fileId);
    }
}
