/*
 * Runs the workbench's video manager and the publish flow in Robolectric against canned AppHarness
 * replies. The first test reaches VideoStatusActivity from the workbench entry and waits for the
 * header figures, tab titles and first list. It then checks the status filters that each tab puts
 * into its videoList request. The second opens PublishActivity on a small local clip, drives topic
 * search through the "#" button and typing, and picks a topic. It gets a goods link back from
 * AddGoodsActivity through receiveResult and finally checks that the add request carries both.
 * setUp's replies serve both tests, and the publish test adds the signature and add endpoints only
 * it needs.
 */
package com.app.pig.home.me.workbench;

import static com.app.pig.AppHarness.has;
import static com.app.pig.AppHarness.ok;
import static com.app.pig.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.app.library.http.interceptor.Attribute;
import com.app.pig.AppHarness;
import com.app.pig.R;
import com.app.video.bean.VideoInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

/**
 * Jobs: the workbench's video manager (header counts, tab counts, the list by status), and
 * PublishActivity's topics from TopicList and the goods link picked in AddGoodsActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoManagerJobsTest {

    /**
     * Holds the clip and the vod.dir folder; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AppHarness server;

    @Before
    public void setUp() throws Exception {
        Attribute.token = "tok";
        Attribute.isTimeOut = false;
        // Each list reply holds exactly one record, so waits can key on a count of 1. The topic
        // has spaces around it so the pick can be shown to trim it.
        server = new AppHarness()
                .reply("/center/videoMerchant/detail", ok("{\"fansNo\":12,\"displayCount\":340,\"likeCount\":56}"))
                .reply("/center/videoMerchant/videoInfoListSummary", ok("{\"release\":4,\"unRelease\":2,\"unAudit\":1}"))
                .reply("/center/videoMerchant/videoList", ok("{\"records\":[{\"id\":\"7\",\"description\":\"好吃\",\"picUrl\":\"\"}]}"))
                .reply("/center/videoTopic/search", ok("{\"records\":[{\"id\":\"41\",\"topic\":\" 火锅 \",\"videoCount\":3}]}"))
                .reply("/center/videoMerchant/getGroupActivities", ok("{\"records\":[{\"id\":\"12\",\"productName\":\"双人餐\",\"price\":\"59.9\",\"productImg\":\"\"}]}"));
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void videoManagerShowsCountsAndListsVideosByStatus() throws Exception {
        WorkBenchActivity bench = server.launch(WorkBenchActivity.class, WorkBenchActivity.newIntent(RuntimeEnvironment.getApplication()));
        // The workbench is only the way in: the entry must start VideoStatusActivity, and that
        // very intent is then launched.
        AppHarness.click(bench.findViewById(R.id.lay_video_manager));
        Intent open = shadowOf(bench).getNextStartedActivity();
        assertEquals(VideoStatusActivity.class.getName(), open.getComponent().getClassName());
        VideoStatusActivity manager = server.launch(VideoStatusActivity.class, open);

        // Header figures, tab titles and the list come from three separate requests that may
        // arrive in any order, so one wait covers all three. The third tab's title ends in 1,
        // taken from unAudit.
        waitFor(() -> "340".contentEquals(manager.tvDisplayCount.getText()) && manager.adapter.getItemCount() == 1
                && "审核中 1".equals(String.valueOf(manager.tabLayout.getTabAt(2).getText())));
        // Exactly one detail call is allowed, so opening the screen must not fetch the header
        // twice.
        assertEquals(1, server.sent("/center/videoMerchant/detail").size());
        String listed = server.sent("/center/videoMerchant/videoList").get(0);
        // The first tab is selected by default and asks for page 1 of released videos with
        // auditStatus 3.
        assertTrue(listed, has(listed, "releaseStatus", "1") && has(listed, "auditStatus", "3") && has(listed, "pageNo", "1"));
        assertEquals("12", manager.tvFansCount.getText().toString());
        assertEquals("56", manager.tvLikeCount.getText().toString());
        assertEquals("已上架 4", manager.tabLayout.getTabAt(0).getText().toString());
        assertEquals("已下架 2", manager.tabLayout.getTabAt(1).getText().toString());
        assertEquals(1, server.sent("/center/videoMerchant/videoInfoListSummary").size());
        assertEquals(1, manager.adapter.getItemCount());

        // The second tab sends releaseStatus 0 and leaves auditStatus out of the body entirely,
        // rather than sending it empty.
        manager.tabLayout.getTabAt(1).select();
        waitFor(() -> server.sent("/center/videoMerchant/videoList").size() == 2);
        String off = server.sent("/center/videoMerchant/videoList").get(1);
        assertTrue(off, has(off, "releaseStatus", "0") && !off.contains("auditStatus"));
        // The third tab differs from the first only in auditStatus, 1 instead of 3.
        manager.tabLayout.getTabAt(2).select();
        waitFor(() -> server.sent("/center/videoMerchant/videoList").size() == 3);
        String auditing = server.sent("/center/videoMerchant/videoList").get(2);
        assertTrue(auditing, has(auditing, "releaseStatus", "1") && has(auditing, "auditStatus", "1"));
    }

    /** A signature as the video cloud reads it: an HMAC (20 bytes) and a live query string. */
    private static String signature() {
        // expireTime is now plus 3600 seconds, in epoch seconds, so the signature still reads as
        // unexpired while the test runs.
        byte[] query = ("secretId=sid&expireTime=" + (System.currentTimeMillis() / 1000 + 3600)).getBytes(StandardCharsets.UTF_8);
        byte[] raw = new byte[20 + query.length];
        // The query is copied to offset 20, after a slot the size of the 20-byte HMAC, which keeps
        // the layout the doc comment describes.
        System.arraycopy(query, 0, raw, 20, query.length);
        return Base64.getEncoder().encodeToString(raw);
    }

    @Test
    public void publishTakesATopicFromTheListAndAGoodsLinkFromAddGoods() throws Exception {
        // Points the vod.dir system property at a fresh temp folder; nothing here clears it, so it
        // stays set for the rest of the JVM.
        System.setProperty("vod.dir", folder.newFolder("vod").getPath());
        // Only this test needs the signature and add endpoints; add answers with a null body.
        server.reply("/center/videoInfo/videoSig", ok("{\"signature\":\"" + signature() + "\"}"))
                .reply("/center/videoInfo/add", ok("null"));
        File video = folder.newFile("clip.mp4");
        // Four bytes are written so the file exists with content; only its path is set on the
        // VideoInfo.
        Files.write(video.toPath(), new byte[]{1, 2, 3, 4});
        VideoInfo info = new VideoInfo();
        info.filePath = video.getPath();
        PublishActivity publish = server.launch(PublishActivity.class, PublishActivity.newIntent(RuntimeEnvironment.getApplication(), info));
        EditText edit = publish.findViewById(R.id.edit_input_content);

        // "#" lists the topics with no keyword; typing after it narrows them
        AppHarness.click(publish.findViewById(R.id.tv_topic));
        // The search fired by the "#" button must have no topic field at all.
        String all = AppHarness.body(server.take("/center/videoTopic/search"));
        assertFalse(all, all.contains("\"topic\""));
        waitFor(() -> publish.mAdapter.getItemCount() == 1);
        assertEquals(View.VISIBLE, publish.layIntercept.getVisibility());
        // Appending a character after the "#" fires a second search whose topic is just the typed
        // text.
        edit.append("火");
        assertTrue(AppHarness.body(server.take("/center/videoTopic/search")).contains("\"topic\":\"火\""));

        // choosing one puts it in the text, trimmed
        edit.setText(" #");
        BaseQuickAdapter.OnItemClickListener pick = publish.mAdapter.getOnItemClickListener();
        // The adapter's listener is called directly rather than a row clicked; position 0 is the
        // only topic.
        pick.onItemClick(publish.mAdapter, edit, 0);
        assertEquals(" #火锅", edit.getText().toString());

        // the goods link comes back from AddGoodsActivity
        AppHarness.click(publish.findViewById(R.id.lay_add_goods));
        // Started for a result, so the chosen goods come back through receiveResult below.
        ShadowActivity.IntentForResult forResult = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(AddGoodsActivity.class.getName(), forResult.intent.getComponent().getClassName());
        AddGoodsActivity add = server.launch(AddGoodsActivity.class, forResult.intent);
        // AddGoodsActivity asks for the first page of 20 as soon as it opens.
        String goods = AppHarness.body(server.take("/center/videoMerchant/getGroupActivities"));
        assertTrue(goods, has(goods, "pageNo", "1") && has(goods, "pageSize", "20"));
        waitFor(() -> add.getAdapter().getItemCount() == 1);
        View addButton = new View(add);
        addButton.setId(R.id.tv_add);
        // The child-click listener is called directly with a new view carrying id tv_add, the id a
        // tap on the row's add button would pass.
        add.getAdapter().getOnItemChildClickListener().onItemChildClick(add.getAdapter(), addButton, 0);
        // Picking a goods item finishes AddGoodsActivity at once, which is why its result can be
        // read next.
        assertTrue(add.isFinishing());
        // Hands AddGoodsActivity's result code and intent back to PublishActivity as the answer to
        // its original request.
        shadowOf(publish).receiveResult(forResult.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals(View.VISIBLE, publish.lay_goods_info.getVisibility());
        assertEquals("双人餐", publish.tv_goods_name.getText().toString());
        // The price keeps the reply's text of 59.9 behind a currency sign and one space.
        assertEquals("¥ 59.9", publish.tv_goods_price.getText().toString());

        AppHarness.click(publish.findViewById(R.id.tv_publish));
        String added = AppHarness.body(server.take("/center/videoInfo/add"));
        // groupActivityId goes out as the quoted string "12", matching the goods record's id. The
        // description is the text exactly as it stands, leading space included.
        assertTrue(added, has(added, "groupActivityId", "\"12\"") && added.contains("\"description\":\" #火锅\""));
    }
}
