package com.app.pig.home.me.workbench;

import static com.app.pig.AppHarness.ok;
import static com.app.pig.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.app.library.http.interceptor.Attribute;
import com.app.pig.R;
import com.app.pig.AppHarness;
import com.app.video.bean.VideoInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

/**
 * Job: a recorded video is published with its text: upload signature, upload, AddVideo, then the
 * result page; an empty text is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AppHarness server;
    private ActivityController<PublishActivity> controller;

    /** A signature as the video cloud reads it: an HMAC (20 bytes) and a live query string. */
    private static String signature() {
        byte[] query = ("secretId=sid&expireTime=" + (System.currentTimeMillis() / 1000 + 3600)).getBytes(StandardCharsets.UTF_8);
        byte[] raw = new byte[20 + query.length];
        System.arraycopy(query, 0, raw, 20, query.length);
        return Base64.getEncoder().encodeToString(raw);
    }

    @Before
    public void setUp() throws Exception {
        Attribute.token = "tok";
        Attribute.isTimeOut = false;
        System.setProperty("vod.dir", folder.newFolder("vod").getPath());
        server = new AppHarness()
                .reply("/center/videoInfo/videoSig", ok("{\"signature\":\"" + signature() + "\"}"))
                .reply("/center/videoInfo/add", ok("null"));
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) controller.pause().stop().destroy();
        server.close();
    }

    @Test
    public void videoWithTextIsUploadedAddedAndTheResultOpens() throws Exception {
        File video = folder.newFile("clip.mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3, 4});
        VideoInfo info = new VideoInfo();
        info.filePath = video.getPath();
        controller = Robolectric.buildActivity(PublishActivity.class,
                PublishActivity.newIntent(RuntimeEnvironment.getApplication(), info)).setup();
        PublishActivity publish = controller.get();

        publish.findViewById(R.id.tv_publish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入内容信息", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.server.getRequestCount());

        ((EditText) publish.findViewById(R.id.edit_input_content)).setText("新店开业");
        publish.findViewById(R.id.tv_publish).performClick();
        assertNotNull(server.take("/center/videoInfo/videoSig"));
        String body = AppHarness.body(server.take("/center/videoInfo/add"));
        assertTrue(body, body.contains("\"description\":\"新店开业\"") && body.contains("\"fileId\":\""));
        waitFor(publish::isFinishing);
        assertEquals(PublishResultActivity.class.getName(),
                shadowOf(publish).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTypedTopicListsTopicsToPick() throws Exception {
        server.reply("/center/videoTopic/search", ok("{\"records\":[{\"topic\":\"美食\",\"videoCount\":3}]}"));
        controller = Robolectric.buildActivity(PublishActivity.class,
                PublishActivity.newIntent(RuntimeEnvironment.getApplication(), new VideoInfo())).setup();
        PublishActivity publish = controller.get();
        RecyclerView topics = publish.findViewById(R.id.rcv);

        EditText text = publish.findViewById(R.id.edit_input_content);
        text.setText("好吃 #美");
        server.take("/center/videoTopic/search");
        waitFor(() -> topics.getChildCount() > 0);
        Rect seen = new Rect();
        assertTrue(topics.getGlobalVisibleRect(seen) && seen.height() > 0 && topics.getChildCount() > 0);
        topics.getChildAt(0).performClick();
        assertTrue(text.getText().toString(), text.getText().toString().contains("美食"));
    }
}
