/*
 * Runs the video publish screen under Robolectric against stubbed signature, add and topic-search
 * answers. A publish needs text: without it a toast appears and no request is sent. With text the
 * screen asks for an upload signature, then sends the add request, then opens the result page.
 * Further tests check that the last shelf choice is sent, that an empty signature leaves the
 * button usable, that the button fits a phone screen with a large cover, and that text and goods
 * survive a trip through the video editor. The last two type part of a topic and pick a
 * suggestion.
 */
package com.app.pig.home.me.workbench;

import static com.app.pig.AppHarness.ok;
import static com.app.pig.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.app.library.http.interceptor.Attribute;
import com.app.library.widget.CommonTitleBar;
import com.app.pig.R;
import com.app.pig.AppHarness;
import com.app.pig.home.me.workbench.bean.Publish;
import com.app.video.activity.EditVideoActivity;
import com.app.video.bean.VideoInfo;
import com.app.video.widget.EditVideoView;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

/**
 * Job: a recorded video is published with its text: upload signature, upload, AddVideo, then the
 * result page; an empty text is refused. The text and goods typed are back after editing the video.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {

    /**
     * Gives each test fresh files for its clip, its cover and the vod directory.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AppHarness server;
    private ActivityController<PublishActivity> controller;

    /** A signature as the video cloud reads it: an HMAC (20 bytes) and a live query string. */
    private static String signature() {
        // The expiry is an hour past the current time in seconds, so the signature is still live
        // when it is read.
        byte[] query = ("secretId=sid&expireTime=" + (System.currentTimeMillis() / 1000 + 3600)).getBytes(StandardCharsets.UTF_8);
        byte[] raw = new byte[20 + query.length];
        // The query is copied in after the first 20 bytes, the place the doc comment gives to the
        // HMAC.
        System.arraycopy(query, 0, raw, 20, query.length);
        return Base64.getEncoder().encodeToString(raw);
    }

    @Before
    public void setUp() throws Exception {
        Attribute.token = "tok";
        Attribute.isTimeOut = false;
        // Each test gets its own vod directory inside the temporary folder.
        System.setProperty("vod.dir", folder.newFolder("vod").getPath());
        server = new AppHarness()
                .reply("/center/videoInfo/videoSig", ok("{\"signature\":\"" + signature() + "\"}"))
                .reply("/center/videoInfo/add", ok("null"));
    }

    @After
    public void tearDown() throws Exception {
        // Only tests that built the screen themselves set the controller; those started through
        // server.launch leave it null.
        if (controller != null) controller.pause().stop().destroy();
        server.close();
    }

    /** The publish screen for a recorded clip. */
    private PublishActivity openWithAClip() throws Exception {
        File video = folder.newFile("clip.mp4");
        // Four bytes make the clip a real, non-empty file.
        Files.write(video.toPath(), new byte[]{1, 2, 3, 4});
        VideoInfo info = new VideoInfo();
        info.filePath = video.getPath();
        controller = Robolectric.buildActivity(PublishActivity.class,
                PublishActivity.newIntent(RuntimeEnvironment.getApplication(), info)).setup();
        return controller.get();
    }

    @Test
    public void videoWithTextIsUploadedAddedAndTheResultOpens() throws Exception {
        PublishActivity publish = openWithAClip();

        publish.findViewById(R.id.tv_publish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入内容信息", ShadowToast.getTextOfLatestToast());
        // With no text the publish is refused before any request reaches the stub.
        assertEquals(0, server.server.getRequestCount());

        ((EditText) publish.findViewById(R.id.edit_input_content)).setText("新店开业");
        publish.findViewById(R.id.tv_publish).performClick();
        // The signature request must come first, then the add request, whose body carries the
        // typed text and a fileId.
        assertNotNull(server.take("/center/videoInfo/videoSig"));
        String body = AppHarness.body(server.take("/center/videoInfo/add"));
        assertTrue(body, body.contains("\"description\":\"新店开业\"") && body.contains("\"fileId\":\""));
        waitFor(publish::isFinishing);
        assertEquals(PublishResultActivity.class.getName(),
                shadowOf(publish).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theShelfChosenLastIsSentWithTheVideo() throws Exception {
        PublishActivity publish = openWithAClip();
        ((EditText) publish.findViewById(R.id.edit_input_content)).setText("新店开业");
        AppHarness.click(publish.findViewById(R.id.tv_put_shelf));
        // Choosing put-on-shelf and then off-shelf must send releaseStatus 0; the last choice
        // wins.
        AppHarness.click(publish.findViewById(R.id.tv_off_shelf));
        AppHarness.click(publish.findViewById(R.id.tv_publish));
        String body = AppHarness.body(server.take("/center/videoInfo/add"));
        assertTrue(body, body.contains("\"releaseStatus\":0"));
    }

    @Test
    public void anEmptySignatureLetsThePublishBeTriedAgain() throws Exception {
        // The signature answer has no signature field. The screen must then show the busy toast
        // and keep the publish button enabled so it can be tried again.
        server.reply("/center/videoInfo/videoSig", ok("{}"));
        controller = Robolectric.buildActivity(PublishActivity.class,
                PublishActivity.newIntent(RuntimeEnvironment.getApplication(), new VideoInfo())).setup();
        PublishActivity publish = controller.get();
        ((EditText) publish.findViewById(R.id.edit_input_content)).setText("新店开业");
        publish.findViewById(R.id.tv_publish).performClick();
        waitFor(() -> "服务器繁忙,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("服务器繁忙,请稍后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(publish.findViewById(R.id.tv_publish).isEnabled());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void withACoverThePublishButtonIsOnAPhoneScreen() throws Exception {
        File cover = folder.newFile("cover.png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        VideoInfo info = new VideoInfo();
        info.coverPath = cover.getPath();
        controller = Robolectric.buildActivity(PublishActivity.class,
                PublishActivity.newIntent(RuntimeEnvironment.getApplication(), info)).setup();
        PublishActivity publish = controller.get();
        // The cover loads asynchronously, so the test waits for it and then runs the pending
        // layout.
        waitFor(() -> publish.iv_video_cover.getDrawable() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(publish.iv_video_cover.getDrawable());

        View button = publish.findViewById(R.id.tv_publish);
        Rect seen = new Rect();
        int[] at = new int[2];
        button.getLocationOnScreen(at);
        // The button must be fully visible, with its visible height equal to its height, and its
        // bottom must lie within the window.
        assertTrue(button.getGlobalVisibleRect(seen) && button.getHeight() > 0 && seen.height() == button.getHeight()
                && at[1] + button.getHeight() <= publish.getWindow().getDecorView().getHeight());
    }

    @Test
    public void textAndGoodsAreBackAfterEditingTheVideo() throws Exception {
        File video = folder.newFile("clip.mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3, 4});
        VideoInfo info = new VideoInfo();
        info.filePath = video.getPath();
        // The duration matches the 20000 reported later for the edited video.
        info.fileDuration = 20_000;
        // The manager screen starts first, so the publish screen opened after editing is started
        // from it.
        VideoStatusActivity manager = server.launch(VideoStatusActivity.class, VideoStatusActivity.newIntent(RuntimeEnvironment.getApplication()));
        PublishActivity publish = server.launch(PublishActivity.class, PublishActivity.newIntent(manager, info));
        ((EditText) publish.findViewById(R.id.edit_input_content)).setText("新店开业");
        AppHarness.click(publish.findViewById(R.id.lay_add_goods));
        Publish.GoodsInfo goods = new Publish.GoodsInfo();
        goods.goodsName = "双人餐";
        // Stands in for the goods picker returning a chosen item under KEY_DATA.
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("KEY_DATA", goods));

        // The title bar's right button opens the video editor.
        AppHarness.click(((CommonTitleBar) publish.findViewById(R.id.title_bar)).getTitleBarRightBtn());
        EditVideoActivity editor = server.launch(EditVideoActivity.class, shadowOf(publish).getNextStartedActivity());
        String output = ((EditVideoView) editor.findViewById(R.id.edit_video_view)).getGenerateVideoPath();
        // The editor's output path is given a duration and a first frame, so the metadata shadow
        // can read the generated video.
        ShadowMediaMetadataRetriever.addMetadata(output, MediaMetadataRetriever.METADATA_KEY_DURATION, "20000");
        ShadowMediaMetadataRetriever.addFrame(output, 0, Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888));
        AppHarness.click(editor.findViewById(R.id.tv_next));
        waitFor(editor::isFinishing);

        // The manager's next started activity is the new publish screen; it must carry the text
        // and goods entered before editing.
        PublishActivity again = server.launch(PublishActivity.class, shadowOf(manager).getNextStartedActivity());
        assertEquals("新店开业", again.edit_input_content.getText().toString());
        assertEquals("双人餐", again.tv_goods_name.getText().toString());
    }

    /** The publish screen with "好吃 #美" typed, once the topics found for 美 are listed. */
    private RecyclerView typePartOfATopic() throws Exception {
        // The stub answers the topic search with a single topic.
        server.reply("/center/videoTopic/search", ok("{\"records\":[{\"topic\":\"美食\",\"videoCount\":3}]}"));
        controller = Robolectric.buildActivity(PublishActivity.class,
                PublishActivity.newIntent(RuntimeEnvironment.getApplication(), new VideoInfo())).setup();
        RecyclerView topics = controller.get().findViewById(R.id.rcv);
        ((EditText) controller.get().findViewById(R.id.edit_input_content)).setText("好吃 #美");
        server.take("/center/videoTopic/search");
        // The suggestions arrive asynchronously, so the test waits until the list has rows.
        waitFor(() -> topics.getChildCount() > 0);
        return topics;
    }

    @Test
    public void aTypedTopicListsTopicsToPick() throws Exception {
        RecyclerView topics = typePartOfATopic();
        EditText text = controller.get().findViewById(R.id.edit_input_content);
        Rect seen = new Rect();
        // The suggestion list must be on screen with a visible height, not just filled.
        assertTrue(topics.getGlobalVisibleRect(seen) && seen.height() > 0 && topics.getChildCount() > 0);
        topics.getChildAt(0).performClick();
        assertTrue(text.getText().toString(), text.getText().toString().contains("美食"));
    }

    @Test
    public void aPickedTopicReplacesThePartTyped() throws Exception {
        RecyclerView topics = typePartOfATopic();
        EditText text = controller.get().findViewById(R.id.edit_input_content);
        topics.getChildAt(0).performClick();
        // Picking the topic replaces the partial "#美" with the full topic instead of appending to
        // it.
        assertEquals("好吃 #美食", text.getText().toString());
    }
}
