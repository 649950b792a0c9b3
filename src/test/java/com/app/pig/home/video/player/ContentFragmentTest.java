/*
 * Runs the video player screens against AppHarness: VideoListActivity is opened with a list of ids
 * and loads each video through the detail endpoint, while VideoActivity is opened with ready-made
 * VideoData. The tests reach the shown item through the feed's video map and its ContentLayout,
 * click its controls or the share sheet (a child fragment tagged "ShareManager"), and check both
 * the request each action sends and how the item or the screen changes. Every endpoint the actions
 * use is answered from setUp, apart from the cover image and forward count needed only by the
 * share test.
 */
package com.app.pig.home.video.player;

import static com.app.pig.AppHarness.ok;
import static com.app.pig.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.app.library.http.interceptor.Attribute;
import com.app.library.pay.wechat.model.WXHelp;
import com.app.pig.R;
import com.app.pig.common.storage.report.ReportStorage;
import com.app.pig.AppHarness;
import com.app.pig.home.video.bean.VideoData;
import com.app.pig.home.video.client.VideoActivity;
import com.app.pig.home.video.client.ReportTypeActivity;
import com.app.pig.home.video.client.VideoListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import api.API;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * Job: a video opened from a list plays with its history recorded; like, follow, share and deleting
 * one's own video go to their endpoints and show on the item.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentFragmentTest {

    /**
     * picUrl lies under API.URI at media/c.jpg, the path the share test serves a PNG from;
     * likeCount 5 and forwardCount 2 are the counts the tests see rise to 6 and 3.
     */
    private static final String VIDEO = "{\"id\":\"7\",\"uid\":\"u1\",\"merchantId\":\"3\",\"merchantName\":\"小店\","
            + "\"description\":\"好吃 #美食 \",\"likeCount\":5,\"forwardCount\":2,\"markLike\":false,\"markFoucs\":false,"
            + "\"videoUrl\":\"http://media.example/v.mp4\",\"picUrl\":\"" + API.URI + "media/c.jpg\"}";

    private AppHarness server;

    @Before
    public void setUp() throws Exception {
        Attribute.token = "tok";
        Attribute.isTimeOut = false;
        server = new AppHarness()
                .reply("/center/videoInfo/detail", ok(VIDEO))
                .reply("/center/playHistory/add", ok("null"))
                .reply("/center/videoLike/like", ok("null"))
                .reply("/center/userFollow/followMerchant", ok("null"))
                .reply("/center/videoInfo/delete", ok("null"))
                .reply("/center/videoShielding/shielding", ok("null"));
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /**
     * The feed is a ContentFragment, yet it is registered under the tag "VideoFragment".
     */
    private static ContentFragment feed(FragmentActivity activity) {
        return (ContentFragment) activity.getSupportFragmentManager().findFragmentByTag("VideoFragment");
    }

    private VideoListActivity openVideo7() throws Exception {
        ArrayList<String> ids = new ArrayList<>();
        ids.add("7");
        // A single-id list, so the feed holds only video 7 and is empty once that video is
        // removed.
        Intent intent = VideoListActivity.newIntent(RuntimeEnvironment.getApplication(), ids);
        VideoListActivity activity = server.launch(VideoListActivity.class, intent);
        // The activity has to fetch the detail before item 7 can appear; the wait that follows
        // covers the asynchronous reply.
        assertNotNull(server.take("/center/videoInfo/detail"));
        waitFor(() -> feed(activity).getVideoMap().get("7") != null);
        return activity;
    }

    /** Opens the share sheet of the video and taps one of its entries, which the sheet shows. */
    private static void tapOnShareSheet(VideoListActivity activity, int entry) throws Exception {
        // The sheet is opened anew on each call, so the same helper serves several taps in one
        // test.
        feed(activity).getVideoMap().get("7").contentLayout.findViewById(R.id.iv_share).performClick();
        AppHarness.idle();
        waitFor(() -> feed(activity).getChildFragmentManager().findFragmentByTag("ShareManager") != null);
        Fragment sheet = feed(activity).getChildFragmentManager().findFragmentByTag("ShareManager");
        // Asserting the entry is shown first makes a hidden sheet entry fail the test rather than
        // receive a click.
        assertTrue(sheet.getView().findViewById(entry).isShown());
        sheet.getView().findViewById(entry).performClick();
    }

    @Test
    public void openedVideoPlaysAndTakesALikeAndAFollow() throws Exception {
        VideoListActivity activity = openVideo7();
        // recorded through DisplayHandel's work station (VideoStorage.addPlayHistory): the video, no device
        String history = AppHarness.body(server.take("/center/playHistory/add"));
        assertTrue(history.contains("\"videoId\":\"7\""));
        // Unlike the recommend request, the history body carries no deviceId.
        assertFalse(history, history.contains("deviceId"));

        ContentLayout item = feed(activity).getVideoMap().get("7").contentLayout;
        TextView likeNum = item.findViewById(R.id.tv_like_num);
        assertEquals("5", likeNum.getText().toString());
        item.findViewById(R.id.iv_like).performClick();
        assertTrue(AppHarness.body(server.take("/center/videoLike/like")).contains("\"videoId\":\"7\""));
        // The count moves from "5" to "6" only after the like reply has been handled, hence the
        // wait.
        waitFor(() -> "6".equals(likeNum.getText().toString()));
        assertEquals("6", likeNum.getText().toString());
        assertTrue(item.mViewData.merchantInfo.markLike);

        assertEquals(View.VISIBLE, item.findViewById(R.id.iv_collect).getVisibility());
        item.findViewById(R.id.lay_collect).performClick();
        // The follow body sends the merchantId "3" as uid, not the video's uid u1.
        assertTrue(AppHarness.body(server.take("/center/userFollow/followMerchant")).contains("\"uid\":\"3\""));
        waitFor(() -> item.findViewById(R.id.iv_collect).getVisibility() == View.GONE);
        assertEquals(View.GONE, item.findViewById(R.id.iv_collect).getVisibility());
    }

    @Test
    public void shareSheetReportsTheVideoOrBlocksItsPublisher() throws Exception {
        VideoListActivity activity = openVideo7();

        tapOnShareSheet(activity, R.id.lay_share_report);
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportTypeActivity.class.getName(), report.getComponent().getClassName());
        // The report screen receives the video's SubmitData as a serializable extra under
        // "KEY_DATA".
        ReportStorage.SubmitData data = (ReportStorage.SubmitData) report.getSerializableExtra("KEY_DATA");
        assertEquals("7", data.videoId);
        assertEquals("3", data.merchantId);

        tapOnShareSheet(activity, R.id.lay_share_shield);
        // Blocking sends the publisher's uid u1 as shieldingId and takes the video out of the
        // feed; with one video loaded, the map ends up empty.
        assertTrue(AppHarness.body(server.take("/center/videoShielding/shielding")).contains("\"shieldingId\":\"u1\""));
        waitFor(() -> feed(activity).getVideoMap().isEmpty());
        assertNull(feed(activity).getVideoMap().get("7"));
    }

    /**
     * WeChat on this device: its package with the certificate that the WeChat SDK checks
     * (WXApiImplComm.validateAppSignature).
     */
    private static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499")};
        // Registers the package in Robolectric's package manager, so the next share finds it
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    @Test
    public void sharingToWeChatCountsTheShare() throws Exception {
        AppHarness.downloadService();
        ByteArrayOutputStream cover = new ByteArrayOutputStream();
        // A 64×64 PNG stands in for the cover, which the share fetches as its thumbnail.
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, cover);
        server.reply("/media/c.jpg", new MockResponse().setBody(new Buffer().write(cover.toByteArray())))
                .reply("/center/videoInfo/increaseForwardCount", ok("null"));
        VideoListActivity activity = openVideo7();
        TextView shareNum = feed(activity).getVideoMap().get("7").contentLayout.findViewById(R.id.tv_share_num);
        assertEquals("2", shareNum.getText().toString());

        // Without WeChat the user is told so and nothing is counted.
        tapOnShareSheet(activity, R.id.lay_share_buddy);
        waitFor(() -> WXHelp.HINT.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(WXHelp.HINT, ShadowToast.getTextOfLatestToast());
        // With WeChat absent the forward count is never requested and the shown count stays "2".
        assertTrue(server.sent("/center/videoInfo/increaseForwardCount").isEmpty());
        assertEquals("2", shareNum.getText().toString());

        // The cover is fetched as the share's thumbnail, the share handed to WeChat, then counted.
        installWeChat();
        tapOnShareSheet(activity, R.id.lay_share_buddy);
        // Once WeChat is installed the same tap sends increaseForwardCount for video 7, and the
        // shown count goes from 2 to 3.
        assertTrue(AppHarness.body(server.take("/center/videoInfo/increaseForwardCount")).contains("\"videoId\":\"7\""));
        waitFor(() -> "3".equals(shareNum.getText().toString()));
        assertEquals("3", shareNum.getText().toString());
    }

    /** The one video, id 9, that the player screen is opened with; isEdit marks it as the user's own. */
    private static ArrayList<VideoData> video9(boolean isEdit) {
        // Built by hand with empty goods info and an empty description, so no detail request is
        // needed to show it.
        VideoData data = new VideoData();
        data.goodsInfo = new VideoData.GoodsInfo();
        data.merchantInfo = new VideoData.MerchantInfo();
        data.merchantInfo.videoId = "9";
        data.merchantInfo.description = "";
        data.videoInfo = new VideoData.VideoInfo();
        data.videoInfo.videoId = "9";
        data.videoInfo.resUrl = "http://media.example/9.mp4";
        data.isEdit = isEdit;
        ArrayList<VideoData> list = new ArrayList<>();
        list.add(data);
        return list;
    }

    @Test
    public void aRecreatedPlayerScreenKeepsOneFeed() throws Exception {
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class,
                VideoActivity.newIntent(RuntimeEnvironment.getApplication(), video9(false))).setup();
        try {
            // as a rotation does
            controller.recreate();
            int feeds = 0;
            for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof ContentFragment) feeds++;
            }
            assertEquals(1, feeds);
        } finally {
            // Shuts the activity down even when the count assertion fails.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void ownVideoIsDeletedFromItsEditMenuAndTheScreenCloses() throws Exception {
        // isEdit true is what makes the item offer iv_edit, which opens the activity's lay_edit
        // menu.
        VideoActivity activity = server.launch(VideoActivity.class,
                VideoActivity.newIntent(RuntimeEnvironment.getApplication(), video9(true)));
        waitFor(() -> feed(activity).getVideoMap().get("9") != null);

        ContentLayout item = feed(activity).getVideoMap().get("9").contentLayout;
        item.findViewById(R.id.iv_edit).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_edit).getVisibility());
        activity.findViewById(R.id.tv_delete).performClick();

        assertTrue(AppHarness.body(server.take("/center/videoInfo/delete")).contains("\"videoId\":\"9\""));
        // The activity finishes only after the delete reply has been handled, so the test waits
        // for it.
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }
}
